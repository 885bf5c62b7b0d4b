package app.services.common;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.GooglePlayServicesUtilLight;

/**
 * The Play-services client version and the resources of a context.
 */
public class ResourceBase {
    /**
     * The version code of the Play-services client library this app is built against.
     */
    public static final int CLIENT_VERSION = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;

    public static Resources getResources(Context context) {
        return context.getResources();
    }
}
