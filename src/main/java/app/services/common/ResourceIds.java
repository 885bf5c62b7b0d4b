package app.services.common;

/**
 * Holds a single fixed resource identifier.
 */
public final class ResourceIds {
    public static final int resourceId;

    static {
        resourceId = 2131689522;
    }
}
