package pl.com.galmelix.crypto.library.wrappers;

import java.util.Date;

/**
 * An archive time-stamp of a signature: its time, the URI that names it and the TSA's certificate.
 */
public class ArchiveTimeStampWrapper {

    private final Date time;
    private final String uri;
    private final CertificateInfoWrapper certificate;

    public ArchiveTimeStampWrapper(Date time, String uri, CertificateInfoWrapper certificate) {
        this.time = time;
        this.uri = uri;
        this.certificate = certificate;
    }

    public Date getTime() {
        return time;
    }

    public String getUri() {
        return uri;
    }

    public CertificateInfoWrapper getCertificate() {
        return certificate;
    }
}
