package app.services.common;

import android.content.Intent;

/** An Exception which carries an intent. */
public class IntentException extends Exception {
    /**
     * The intent is kept as given, and this class exposes no getter for it.
     */
    private final Intent intent;

    /**
     * Creates an {@code IntentException} with {@code message} and {@code intent}.
     *
     * @param message A detailed error message.
     * @param intent The intent to carry.
     */
    public IntentException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }
}
