package pl.com.galmelix.xml.model;

/**
 * A signed entry of a signed group.
 */
public class SignedEntry {

    private final SignerName signerName;

    public SignedEntry(SignerName signerName) {
        this.signerName = signerName;
    }

    public SignerName getSignerName() {
        return signerName;
    }
}
