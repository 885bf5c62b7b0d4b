/*
 * One public int constant, inlined by the compiler wherever it is read.
 */
package app.services.common;

public final class ResourceIds {
    public static final int resourceId = 2131689522;
}
