package pl.com.galmelix.crypto.provider;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import pl.com.galmelix.crypto.library.wrappers.CertificateInfoWrapper;

/**
 * A key on a card with its certificate: the slot that holds it, whether it is locked, and what its certificate
 * says. A certificate with the QcStatements extension is a qualified one. A locked key stands for a token that
 * is not logged in yet: its keys cannot be read, so it has no certificate.
 */
public class KeyCertInfo {

    private final String alias;
    private final String slotName;
    private final boolean locked;
    private final CertificateInfoWrapper info;

    public KeyCertInfo(String alias, String slotName, byte[] cert, boolean locked) throws CertificateException {
        this.alias = alias;
        this.slotName = slotName;
        this.locked = locked;
        this.info = cert == null ? null : new CertificateInfoWrapper((X509Certificate) CertificateFactory
                .getInstance("X.509").generateCertificate(new ByteArrayInputStream(cert)));
    }

    public String getAlias() {
        return alias;
    }

    public String getSlotName() {
        return slotName;
    }

    public byte[] getCert() {
        return info == null ? null : info.getCert();
    }

    public X509Certificate getCertificate() {
        return info == null ? null : info.getCertificate();
    }

    public boolean isLocked() {
        return locked;
    }

    public Boolean getQualified() {
        return info != null && info.getQualified();
    }

    /**
     * Gives the common name of the subject, or its whole name when it has none ("" without a certificate).
     */
    public String getBasicSubject() {
        return info == null ? "" : info.getBasicSubject();
    }

    /**
     * Gives the whole distinguished name of the subject.
     */
    public String getExtendedSubject() {
        return info == null ? "" : info.getCertificate().getSubjectX500Principal().getName();
    }
}
