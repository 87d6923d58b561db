// Stand-in for UMP's form error: an error code and message.
package consent.form;

public final class FormError extends Exception {
    public final int code;

    public FormError(int code, String message) {
        super(message);
        this.code = code;
    }

    public FormError(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /** The error as handed to the app's listeners: code and message, without the internal cause. */
    public FormError toPublicError() {
        return new FormError(code, getMessage());
    }
}
