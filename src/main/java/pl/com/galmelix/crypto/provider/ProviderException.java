/*
 * Checked exception that ProviderManager throws when configuration, the PKCS#11 library, login or
 * key access fails, optionally keeping the cause.
 */
package pl.com.galmelix.crypto.provider;

/**
 * An error of the cryptographic provider.
 */
public class ProviderException extends Exception {

    private static final long serialVersionUID = 1L;

    public ProviderException(String message) {
        super(message);
    }

    public ProviderException(String message, Throwable cause) {
        super(message, cause);
    }
}
