package pl.com.galmelix.crypto.library.wrappers;

/**
 * One reference of a signature: what it points at, its digest value, whether the digest and the signature
 * verify, and whether the signature carries the signer's certificate.
 */
public class ReferenceWrapper {

    private final String reference;
    private final String referenceValue;
    private final boolean verified;
    private final boolean certificate;

    public ReferenceWrapper(String reference, String referenceValue, boolean verified, boolean certificate) {
        this.reference = reference;
        this.referenceValue = referenceValue;
        this.verified = verified;
        this.certificate = certificate;
    }

    /** The reference's URI or name, null when it has none. */
    public String getReference() {
        return reference;
    }

    /** The digest value of the referenced data, in Base64. */
    public String getReferenceValue() {
        return referenceValue;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean hasCertificate() {
        return certificate;
    }
}
