package pl.com.galmelix.crypto.library.gui.panels;

/**
 * The operation whose steps a StepsPanel lists.
 */
public enum Operation {
	SIGN, VERIFY, ENCRYPT, DECRYPT
}
