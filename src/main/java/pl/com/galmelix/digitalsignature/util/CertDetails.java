package pl.com.galmelix.digitalsignature.util;

import java.security.cert.X509Certificate;

/**
 * What the certificate details dialog shows: the certificate, whose fields give the detail rows, and whether it
 * is qualified.
 */
public class CertDetails {

    private final X509Certificate detailData;
    private final boolean status;

    public CertDetails(X509Certificate detailData, boolean status) {
        this.detailData = detailData;
        this.status = status;
    }

    public X509Certificate getDetailData() {
        return detailData;
    }

    /** Whether the certificate is qualified. */
    public boolean getStatus() {
        return status;
    }
}
