/*
 * Rebuilds an AccessConfig from a safe-parcel by reading tagged fields in whatever order they
 * arrive until the object's end offset, then passing the collected values to the constructor.
 * Field ids match writeToParcel: 1 enabled, 2 message, 3 status code, 4 level.
 */
package app.services.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AccessConfigCreator implements Parcelable.Creator<AccessConfig> {
    @Override
    public final AccessConfig createFromParcel(Parcel parcel) {
        int nextStatusCode;
        int nextLevel;
        String nextMessage;
        boolean nextEnabled;
        // Reads the object header and returns the absolute end position of this object's data; the
        // loop must stop there.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String message = null;
        int level = 0;
        int statusCode = 0;
        // Defaults used when a field is absent: false, null and 0.
        boolean enabled = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Each header carries a field id and size, so fields can arrive in any order; a
            // repeated id overwrites the earlier value.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    nextLevel = level;
                    nextMessage = message;
                    nextStatusCode = statusCode;
                    nextEnabled = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 2:
                    nextEnabled = enabled;
                    nextStatusCode = statusCode;
                    nextLevel = level;
                    nextMessage = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    nextEnabled = enabled;
                    nextMessage = message;
                    nextStatusCode = SafeParcelReader.readInt(parcel, header);
                    nextLevel = level;
                    break;
                case 4:
                    nextLevel = SafeParcelReader.readInt(parcel, header);
                    nextMessage = message;
                    nextEnabled = enabled;
                    nextStatusCode = statusCode;
                    break;
                default:
                    nextLevel = level;
                    nextMessage = message;
                    nextEnabled = enabled;
                    nextStatusCode = statusCode;
                    // Unknown ids are skipped by their declared size, so a parcel with extra
                    // fields still reads.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
            // Each case fills all four next-values, and they are committed together here so every
            // field not read in this pass keeps its prior value.
            enabled = nextEnabled;
            statusCode = nextStatusCode;
            message = nextMessage;
            level = nextLevel;
        }
        // Throws if the read position does not land exactly on the end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The codes read here are already zero-based, and the constructor maps them through toCode
        // and subtracts one again, so a code in range keeps its value and any other becomes 0.
        return new AccessConfig(enabled, message, statusCode, level);
    }

    @Override
    public final AccessConfig[] newArray(int size) {
        return new AccessConfig[size];
    }
}
