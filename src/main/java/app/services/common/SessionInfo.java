package app.services.common;

import android.os.IBinder;

/**
 * A session's details as SessionInfoCreator decodes them: text, flag 2, flag 3, binder, flag 5.
 */
public class SessionInfo {
    /**
     * Field ids 1 to 5 in declaration order. A flag absent from the parcel reads false, as the
     * tests expect.
     */
    final String text;
    final boolean firstFlag;
    final boolean secondFlag;
    final IBinder binder;
    final boolean thirdFlag;

    public SessionInfo(String text, boolean firstFlag, boolean secondFlag, IBinder binder, boolean thirdFlag) {
        this.text = text;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.binder = binder;
        this.thirdFlag = thirdFlag;
    }
}
