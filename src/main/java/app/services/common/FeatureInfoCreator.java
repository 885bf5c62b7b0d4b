/*
 * Rebuilds a Feature from a safe-parcel holding a string (field 1), an int (field 2) and a long
 * (field 3). The fields are read in any order up to the object's end offset and passed to the
 * constructor as text, int, long.
 */
package app.services.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FeatureInfoCreator implements Parcelable.Creator<Feature> {
    @Override
    public final Feature createFromParcel(Parcel parcel) {
        String nextText;
        long nextLong;
        int nextInt;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String text = null;
        // The long defaults to -1 when field 3 is absent, while the int defaults to 0 and the text
        // to null.
        long longValue = -1;
        int intValue = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    nextText = SafeParcelReader.createString(parcel, header);
                    nextLong = longValue;
                    nextInt = intValue;
                    break;
                case 2:
                    nextText = text;
                    nextLong = longValue;
                    nextInt = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    nextLong = SafeParcelReader.readLong(parcel, header);
                    nextText = text;
                    nextInt = intValue;
                    break;
                default:
                    // Skipping by the header's size lets unknown fields pass without breaking
                    // alignment.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    nextText = text;
                    nextLong = longValue;
                    nextInt = intValue;
                    break;
            }
            // Committed together so each pass changes only the field it read; a repeated id keeps
            // the last value.
            intValue = nextInt;
            longValue = nextLong;
            text = nextText;
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new Feature(text, intValue, longValue);
    }

    @Override
    public final Feature[] newArray(int size) {
        return new Feature[size];
    }
}
