/*
 * Parcelable value holding an enabled flag, an optional message and two small codes, written by
 * writeToParcel and rebuilt by AccessConfigCreator. The codes are stored zero-based (status 0..5,
 * level 0..2), and each getter maps them back to one-based through CodeMapperSix or
 * CodeMapperThree.
 */
package app.services.common;

import android.os.Parcel;
import android.os.Parcelable;

import javax.annotation.Nullable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AccessConfig extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AccessConfig> CREATOR = new AccessConfigCreator();
    private final boolean enabled;
    @Nullable
    private final String message;
    /**
     * Zero-based, 0..5; an out-of-range constructor argument such as 9 is stored as 0.
     */
    private final int statusCode;
    private final int level;

    /**
     * Codes are stored zero-based. Values 0..5 and 0..2 are kept as they are, and any other input
     * becomes 0.
     */
    AccessConfig(boolean enabled, String message, int statusCode, int level) {
        this.enabled = enabled;
        this.message = message;
        this.statusCode = CodeMapperSix.toCode(statusCode)-1;
        this.level = CodeMapperThree.toCode(level)-1;
    }

    @Nullable
    public final String getMessage() {
        return this.message;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final int getLevel() {
        // Returns the stored level plus one, in 1..3; a stored 2 gives 3.
        return CodeMapperThree.toCode(this.level);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, this.enabled);
        // A null message is left out of the parcel, so the creator sees no field 2 and keeps null.
        SafeParcelWriter.writeString(parcel, 2, this.message, false);
        SafeParcelWriter.writeInt(parcel, 3, this.statusCode);
        SafeParcelWriter.writeInt(parcel, 4, this.level);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public final int getStatusCode() {
        return CodeMapperSix.toCode(this.statusCode);
    }
}
