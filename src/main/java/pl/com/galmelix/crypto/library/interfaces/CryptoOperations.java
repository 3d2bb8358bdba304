package pl.com.galmelix.crypto.library.interfaces;

/**
 * The type that a wizard window (CryptoDialog) implements; CryptoDialog itself declares what the wizard engine asks of it.
 */
public interface CryptoOperations {
}
