package app.services.common;

/**
 * The type that one of CertResult's constructors takes.
 */
final class CertResultAccessor {
}
