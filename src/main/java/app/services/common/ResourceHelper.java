package app.services.common;

import android.content.Context;
import android.content.res.Resources;

/**
 * Gives access to resources through {@link ResourceBase}.
 */
public final class ResourceHelper extends ResourceBase {
    /**
     * Mirrors ResourceBase.CLIENT_VERSION for callers still reading this name.
     */
    @Deprecated
    public static final int clientVersion = ResourceBase.CLIENT_VERSION;

    /**
     * Returns the {@link Resources} for the given {@link Context}.
     *
     * @param context a {@link Context} that can be used to load a {@link Resources} object.
     * @return the {@link Resources} for the given context.
     */
    public static Resources resourcesFor(Context context) {
        // Delegates entirely to ResourceBase.
        return ResourceBase.getResources(context);
    }
}
