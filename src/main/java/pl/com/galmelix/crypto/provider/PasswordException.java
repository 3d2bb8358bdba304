package pl.com.galmelix.crypto.provider;

/**
 * No PIN could be had for a key, or the PIN given was refused.
 */
public class PasswordException extends Exception {

    private static final long serialVersionUID = 1L;

    /** No PIN was given. */
    public static final int NO_PASSWORD = 2000;

    /** A PIN prompt was forced where no prompt can be shown. */
    public static final int FORCED_PROMPT = 2001;

    private final int code;

    public PasswordException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
