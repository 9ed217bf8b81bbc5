// Stand-in for the UMP consent SDK (not served here): a consent form or information error.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    /**
     * Unlike the real class, which returns only the message, this prefixes the error code.
     */
    public String getMessage() {
        return errorCode + ": " + message;
    }
}
