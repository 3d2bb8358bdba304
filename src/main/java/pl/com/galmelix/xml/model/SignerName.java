package pl.com.galmelix.xml.model;

/**
 * The signer name of a signed entry.
 */
public class SignerName extends ContentValue {
}
