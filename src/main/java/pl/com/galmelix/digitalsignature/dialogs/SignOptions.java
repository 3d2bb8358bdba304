package pl.com.galmelix.digitalsignature.dialogs;

/**
 * Options of the key selection, handed to the dialog by its factory.
 */
public class SignOptions {
}
