package pl.com.galmelix.digitalsignature.dialogs;

import pl.com.galmelix.crypto.library.CertificateType;

/**
 * Options of the key selection: which certificates the keys offered must have.
 */
public class SignOptions {

    private CertificateType certificateType = CertificateType.ALL;

    public CertificateType getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(CertificateType certificateType) {
        this.certificateType = certificateType;
    }
}
