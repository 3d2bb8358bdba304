package pl.com.galmelix.transport;

/**
 * An error while reading or writing data.
 */
public class TransportException extends Exception {

    private static final long serialVersionUID = 1L;

    public TransportException(String message, Throwable cause) {
        super(message, cause);
    }
}
