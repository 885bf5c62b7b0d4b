/*
 * Rebuilds a SessionInfo from a safe-parcel with a string (field 1), two booleans (fields 2 and
 * 3), a binder (field 4) and a third boolean (field 5). Fields are read in any order up to the
 * object's end offset and passed to the constructor as text, first flag, second flag, binder,
 * third flag.
 */
package app.services.common;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SessionInfoCreator implements Parcelable.Creator<SessionInfo> {
    @Override
    public final SessionInfo createFromParcel(Parcel parcel) {
        boolean nextFirstFlag;
        String nextText;
        boolean nextSecondFlag;
        IBinder nextBinder;
        // End offset from the object header; the loop reads headers until the position reaches it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Absent fields default to false and null.
        boolean firstFlag = false;
        String text = null;
        IBinder binder = null;
        boolean secondFlag = false;
        boolean thirdFlag = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    nextText = SafeParcelReader.createString(parcel, header);
                    nextFirstFlag = firstFlag;
                    nextSecondFlag = secondFlag;
                    nextBinder = binder;
                    break;
                case 2:
                    nextFirstFlag = SafeParcelReader.readBoolean(parcel, header);
                    nextText = text;
                    nextSecondFlag = secondFlag;
                    nextBinder = binder;
                    break;
                case 3:
                    nextSecondFlag = SafeParcelReader.readBoolean(parcel, header);
                    nextText = text;
                    nextFirstFlag = firstFlag;
                    nextBinder = binder;
                    break;
                case 4:
                    nextBinder = SafeParcelReader.readIBinder(parcel, header);
                    nextText = text;
                    nextFirstFlag = firstFlag;
                    nextSecondFlag = secondFlag;
                    break;
                case 5:
                    // The third flag is written directly rather than through a next-value, since
                    // the commit step below does not cover it; the other cases leave it untouched.
                    thirdFlag = SafeParcelReader.readBoolean(parcel, header);
                    nextText = text;
                    nextFirstFlag = firstFlag;
                    nextSecondFlag = secondFlag;
                    nextBinder = binder;
                    break;
                default:
                    // Unknown ids are skipped by their declared size.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    nextText = text;
                    nextFirstFlag = firstFlag;
                    nextSecondFlag = secondFlag;
                    nextBinder = binder;
                    break;
            }
            // Commits the four staged values; a repeated id keeps the last one read.
            text = nextText;
            binder = nextBinder;
            secondFlag = nextSecondFlag;
            firstFlag = nextFirstFlag;
        }
        // Throws if reading did not stop exactly at the end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SessionInfo(text, firstFlag, secondFlag, binder, thirdFlag);
    }

    @Override
    public final SessionInfo[] newArray(int size) {
        return new SessionInfo[size];
    }
}
