/*
 * Outcome of a certificate check: a success flag, a severity, and for failures an optional message
 * and cause, written to the debug log by logDetails. Failures from failure and failureWithCause
 * use severity 1, while create lets the caller set the severity of a failure.
 */
package app.services.common;

import android.util.Log;

import javax.annotation.Nullable;

class CertResult {
    /**
     * Shared instance returned by successResult, with severity 3 and no message.
     */
    private static final CertResult SUCCESS;
    @Nullable
    final Throwable cause;
    @Nullable
    final String message;
    final boolean success;
    final int severity;

    static {
        SUCCESS = new CertResult(true, 3, 1, null, null);
    }

    // The third argument is not kept.
    private CertResult(boolean success, int severity, int status, @Nullable String message, @Nullable Throwable cause) {
        this.success = success;
        this.severity = severity;
        this.message = message;
        this.cause = cause;
    }

    // Ignores its arguments and builds a plain failure.
    CertResult(boolean success, int severity, int status, String message, Throwable cause, CertResultAccessor accessor) {
        this(false, 1, 5, null, null);
    }

    @Deprecated
    static CertResult successResult() {
        return SUCCESS;
    }

    static CertResult failure(String message) {
        return new CertResult(false, 1, 5, message, null);
    }

    static CertResult failureWithCause(String message, Throwable cause) {
        return new CertResult(false, 1, 5, message, cause);
    }

    /**
     * Successful result with the caller's severity, a new instance on each call.
     */
    static CertResult ofSeverity(int severity) {
        return new CertResult(true, severity, 1, null, null);
    }

    static CertResult create(int severity, int status, String message, @Nullable Throwable cause) {
        return new CertResult(false, severity, status, message, cause);
    }

    @Nullable
    String getMessage() {
        return this.message;
    }

    final void logDetails() {
        // Logs only failures, and only when debug logging is enabled for the tag.
        if (!this.success && Log.isLoggable("GoogleCertificatesRslt", Log.DEBUG)) {
            if (this.cause != null) {
                // Passing the throwable makes the log entry include its stack trace.
                Log.d("GoogleCertificatesRslt", getMessage(), this.cause);
            } else {
                Log.d("GoogleCertificatesRslt", getMessage());
            }
        }
    }
}
