/*
 * Holds the four values a parcel creator reads for one connection outcome; they are set once, by
 * the constructor, and never change.
 */
package app.services.common;

import android.app.PendingIntent;

/**
 * The outcome of a connection as ConnectionResultCreator decodes it.
 */
public class ConnectionResult {
    final int versionCode;
    final int statusCode;
    final PendingIntent resolution;
    final String message;

    /**
     * The arguments follow field ids 1 to 4 in order, which is how the creator maps them.
     */
    public ConnectionResult(int versionCode, int statusCode, PendingIntent resolution, String message) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.resolution = resolution;
        this.message = message;
    }
}
