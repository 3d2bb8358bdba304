package pl.com.galmelix.crypto.library.gui;

/**
 * What the compact signature window does with the current document, which decides when it asks for the PIN.
 */
enum SignatureMode {
	SIGNING, VERIFYING, TIMESTAMPING
}
