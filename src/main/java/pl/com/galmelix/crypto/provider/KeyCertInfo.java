package pl.com.galmelix.crypto.provider;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;

/**
 * A key on a card with its certificate: the slot that holds it, whether it is locked, and what its certificate
 * says. A certificate with the QcStatements extension is a qualified one. A locked key stands for a token that
 * is not logged in yet: its keys cannot be read, so it has no certificate.
 */
public class KeyCertInfo {

    private static final String QC_STATEMENTS = "1.3.6.1.5.5.7.1.3";

    private final String alias;
    private final String slotName;
    private final byte[] cert;
    private final boolean locked;
    private final X509Certificate certificate;

    public KeyCertInfo(String alias, String slotName, byte[] cert, boolean locked) throws CertificateException {
        this.alias = alias;
        this.slotName = slotName;
        this.cert = cert;
        this.locked = locked;
        this.certificate = cert == null ? null : (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(cert));
    }

    public String getAlias() {
        return alias;
    }

    public String getSlotName() {
        return slotName;
    }

    public byte[] getCert() {
        return cert;
    }

    public X509Certificate getCertificate() {
        return certificate;
    }

    public boolean isLocked() {
        return locked;
    }

    public Boolean getQualified() {
        return certificate != null && certificate.getExtensionValue(QC_STATEMENTS) != null;
    }

    /**
     * Gives the common name of the subject, or "" when it has none.
     */
    public String getBasicSubject() {
        if (certificate == null) {
            return "";
        }
        RDN[] names = X500Name.getInstance(certificate.getSubjectX500Principal().getEncoded()).getRDNs(BCStyle.CN);
        return names.length == 0 ? "" : IETFUtils.valueToString(names[0].getFirst().getValue());
    }

    /**
     * Gives the whole distinguished name of the subject.
     */
    public String getExtendedSubject() {
        return certificate == null ? "" : certificate.getSubjectX500Principal().getName();
    }
}
