/*
 * Carries the HTTP status and the server's error code of an error answer alongside its message, so
 * callers can branch on either.
 */
package app.api;

/** A non-2xx answer from the store, carrying its HTTP status and the server's error code and message. */
public class ApiException extends Exception {
    public final int status;
    public final String code;

    public ApiException(int status, String code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }

    /** The token is unknown or revoked: the app signs out. */
    public boolean isUnauthorized() {
        return status == 401;
    }
}
