package app.services.common;

import android.content.Intent;

/**
 * IntentException that also carries an error code.
 */
public class ResolutionException extends IntentException {
    private final int code;

    /**
     * Creates a {@code ResolutionException} with {@code code}, {@code message} and {@code intent}.
     *
     * @param code An error code.
     * @param message A detailed error message.
     * @param intent The intent to carry.
     */
    public ResolutionException(int code, String message, Intent intent) {
        // The message and intent are kept by the superclass, and only the code is stored here.
        super(message, intent);
        this.code = code;
    }
}
