package app.services.common;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

/**
 * Rebuilds a SessionInfo from a parcel whose fields arrive as id-tagged entries, in any order.
 */
public final class SessionInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        boolean nextFirstFlag;
        String nextText;
        boolean nextSecondFlag;
        IBinder nextBinder;
        // Reads the object header and returns the parcel position where this object's fields end.
        int end = ParcelReader.validateObjectHeader(parcel);
        boolean firstFlag = false;
        String text = null;
        IBinder binder = null;
        boolean secondFlag = false;
        boolean thirdFlag = false;
        // Fields not present in the parcel keep the defaults above: null text and binder, all
        // flags false.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            // If a field id repeats, the later value wins, because each case replaces only its own
            // variable.
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    nextText = ParcelReader.createString(parcel, header);
                    nextFirstFlag = firstFlag;
                    nextSecondFlag = secondFlag;
                    nextBinder = binder;
                    break;
                case 2:
                    nextFirstFlag = ParcelReader.readBoolean(parcel, header);
                    nextText = text;
                    nextSecondFlag = secondFlag;
                    nextBinder = binder;
                    break;
                case 3:
                    nextSecondFlag = ParcelReader.readBoolean(parcel, header);
                    nextText = text;
                    nextFirstFlag = firstFlag;
                    nextBinder = binder;
                    break;
                case 4:
                    nextBinder = ParcelReader.readIBinder(parcel, header);
                    nextText = text;
                    nextFirstFlag = firstFlag;
                    nextSecondFlag = secondFlag;
                    break;
                case 5:
                    // Field 5 is assigned directly, since no next-value slot is kept for the third
                    // flag.
                    thirdFlag = ParcelReader.readBoolean(parcel, header);
                    nextText = text;
                    nextFirstFlag = firstFlag;
                    nextSecondFlag = secondFlag;
                    nextBinder = binder;
                    break;
                // Unknown ids are skipped by their declared size, so parcels carrying newer fields
                // still decode.
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    nextText = text;
                    nextFirstFlag = firstFlag;
                    nextSecondFlag = secondFlag;
                    nextBinder = binder;
                    break;
            }
            text = nextText;
            binder = nextBinder;
            secondFlag = nextSecondFlag;
            firstFlag = nextFirstFlag;
        }
        // Fails if reading stopped anywhere other than the end position taken from the header.
        ParcelReader.ensureAtEnd(parcel, end);
        // Constructor argument order differs from field id order: text, flag 2, flag 3, binder,
        // flag 5.
        return new SessionInfo(text, firstFlag, secondFlag, binder, thirdFlag);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SessionInfo[size];
    }
}
