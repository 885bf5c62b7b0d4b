/*
 * Rebuilds a ClientInfo from a safe-parcel holding a string (field 1), a binder (field 2) and two
 * booleans (fields 3 and 4). Fields are read in any order until the object's end offset and then
 * passed to the constructor as text, binder, first flag, second flag.
 */
package app.services.common;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ClientInfoCreator implements Parcelable.Creator<ClientInfo> {
    @Override
    public final ClientInfo createFromParcel(Parcel parcel) {
        boolean nextFirstFlag;
        boolean nextSecondFlag;
        IBinder nextBinder;
        String nextText;
        // End offset of this object's data, taken from its header; reading stops there.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Absent fields default to false and null.
        boolean firstFlag = false;
        boolean secondFlag = false;
        IBinder binder = null;
        String text = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // The field id selects which value the payload replaces; a repeated id keeps the last
            // one read.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    nextText = SafeParcelReader.createString(parcel, header);
                    nextFirstFlag = firstFlag;
                    nextSecondFlag = secondFlag;
                    nextBinder = binder;
                    break;
                case 2:
                    nextBinder = SafeParcelReader.readIBinder(parcel, header);
                    nextText = text;
                    nextFirstFlag = firstFlag;
                    nextSecondFlag = secondFlag;
                    break;
                case 3:
                    nextFirstFlag = SafeParcelReader.readBoolean(parcel, header);
                    nextText = text;
                    nextBinder = binder;
                    nextSecondFlag = secondFlag;
                    break;
                case 4:
                    nextSecondFlag = SafeParcelReader.readBoolean(parcel, header);
                    nextText = text;
                    nextBinder = binder;
                    nextFirstFlag = firstFlag;
                    break;
                default:
                    // Skipping by the header's size keeps the position aligned after an unknown
                    // field.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    nextText = text;
                    nextBinder = binder;
                    nextFirstFlag = firstFlag;
                    nextSecondFlag = secondFlag;
                    break;
            }
            // All four next-values are set in every case, so committing them here changes only the
            // field just read.
            secondFlag = nextSecondFlag;
            binder = nextBinder;
            text = nextText;
            firstFlag = nextFirstFlag;
        }
        // Throws if the read position is not exactly at the end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ClientInfo(text, binder, firstFlag, secondFlag);
    }

    @Override
    public final ClientInfo[] newArray(int size) {
        return new ClientInfo[size];
    }
}
