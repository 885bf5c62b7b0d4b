package app.services.common;

import android.os.IBinder;

/**
 * A client's details as ClientInfoCreator decodes them, in field id order 1 to 4.
 */
public class ClientInfo {
    /**
     * Field ids 1 to 4 in declaration order. A flag absent from the parcel reads false.
     */
    final String text;
    final IBinder binder;
    final boolean firstFlag;
    final boolean secondFlag;

    public ClientInfo(String text, IBinder binder, boolean firstFlag, boolean secondFlag) {
        this.text = text;
        this.binder = binder;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }
}
