package pl.com.galmelix.crypto.library;

/**
 * The format of a signature, as read from it or asked for in a task.
 * CERBER and ELS are only names here: nothing reads or makes them.
 */
public enum SignatureType {
    XAdES_BES("XAdES-BES"),
    XAdES_T("XAdES-T"),
    XAdES_C("XAdES-C"),
    XAdES_A("XAdES-A"),
    EPO_XAdES_BES("EPO-XAdES-BES"),
    PKCS7("PKCS7"),
    PKCS7_T("PKCS7-T"),
    SMIME("SMIME"),
    SMIME_T("SMIME-T"),
    CERBER("CERBER"),
    ELS("ELS");

    private final String signatureFormat;

    SignatureType(String signatureFormat) {
        this.signatureFormat = signatureFormat;
    }

    /**
     * Gives the format name that the signature-info document writes.
     */
    public String getSignatureFormat() {
        return signatureFormat;
    }
}
