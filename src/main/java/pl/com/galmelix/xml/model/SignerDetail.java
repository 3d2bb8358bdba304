package pl.com.galmelix.xml.model;

/**
 * The detail of the signer of a signed item.
 */
public class SignerDetail extends ContentValue {
}
