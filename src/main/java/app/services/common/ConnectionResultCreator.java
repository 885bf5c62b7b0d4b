/*
 * Rebuilds a ConnectionResult from a safe-parcel with two ints (fields 1 and 2), a PendingIntent
 * (field 3) and a string (field 4). Fields are accepted in any order up to the object's end offset
 * and then passed to the constructor as first int, second int, intent, text.
 */
package app.services.common;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConnectionResultCreator implements Parcelable.Creator<ConnectionResult> {
    @Override
    public final ConnectionResult createFromParcel(Parcel parcel) {
        PendingIntent nextIntent;
        int nextSecondValue;
        int nextFirstValue;
        String nextText;
        // The header gives the end offset that bounds the loop below.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        PendingIntent intent = null;
        String text = null;
        // Absent ints default to 0 and absent references to null.
        int firstValue = 0;
        int secondValue = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    nextFirstValue = SafeParcelReader.readInt(parcel, header);
                    nextIntent = intent;
                    nextText = text;
                    nextSecondValue = secondValue;
                    break;
                case 2:
                    nextSecondValue = SafeParcelReader.readInt(parcel, header);
                    nextText = text;
                    nextIntent = intent;
                    nextFirstValue = firstValue;
                    break;
                case 3:
                    nextSecondValue = secondValue;
                    nextFirstValue = firstValue;
                    nextText = text;
                    // The PendingIntent is unparceled from the nested payload with its own
                    // CREATOR.
                    nextIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                case 4:
                    nextIntent = intent;
                    nextSecondValue = secondValue;
                    nextText = SafeParcelReader.createString(parcel, header);
                    nextFirstValue = firstValue;
                    break;
                default:
                    nextIntent = intent;
                    nextSecondValue = secondValue;
                    nextText = text;
                    nextFirstValue = firstValue;
                    // Unknown fields are skipped by size, so a parcel with extra fields still
                    // reads.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
            // Every case sets all four next-values, so this commit only changes the field just
            // read; a repeated id keeps the last value.
            firstValue = nextFirstValue;
            secondValue = nextSecondValue;
            text = nextText;
            intent = nextIntent;
        }
        // Throws if reading did not end exactly at the end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ConnectionResult(firstValue, secondValue, intent, text);
    }

    @Override
    public final ConnectionResult[] newArray(int size) {
        return new ConnectionResult[size];
    }
}
