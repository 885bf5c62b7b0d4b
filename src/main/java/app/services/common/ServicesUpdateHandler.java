/*
 * Handler that, on message 1, asks GoogleApiAvailability whether Play services are available and
 * posts an error notification when the status is user-resolvable; other messages are logged and
 * dropped.
 */
package app.services.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.GoogleApiAvailability;

@SuppressLint("HandlerLeak")
final class ServicesUpdateHandler extends Handler {
    final GoogleApiAvailability owner;
    private final Context appContext;

    public ServicesUpdateHandler(GoogleApiAvailability servicesClient, Context context) {
        // Uses the calling thread's looper, or the main looper when that thread has none.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        this.owner = servicesClient;
        // Keeps the application context rather than the passed one, so an Activity is not retained
        // by the handler.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                int status = owner.isGooglePlayServicesAvailable(this.appContext);
                if (owner.isUserResolvableError(status)) {
                    owner.showErrorNotification(this.appContext, status);
                }
                return;

            default:
                Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + message.what);
                return;
        }
    }
}
