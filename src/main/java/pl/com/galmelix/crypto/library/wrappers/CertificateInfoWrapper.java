package pl.com.galmelix.crypto.library.wrappers;

import java.math.BigInteger;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;

/**
 * A certificate met in a signature (a signer's or a TSA's), with what the windows and the signature-info
 * document read from it. A certificate with the QcStatements extension is a qualified one.
 */
public class CertificateInfoWrapper {

    private static final String QC_STATEMENTS = "1.3.6.1.5.5.7.1.3";

    private final X509Certificate certificate;

    public CertificateInfoWrapper(X509Certificate certificate) {
        this.certificate = certificate;
    }

    public X509Certificate getCertificate() {
        return certificate;
    }

    /** The DER encoding of the certificate. */
    public byte[] getCert() {
        try {
            return certificate.getEncoded();
        } catch (CertificateEncodingException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public BigInteger getSerial() {
        return certificate.getSerialNumber();
    }

    public Date getValidityNotBefore() {
        return certificate.getNotBefore();
    }

    public Date getValidityNotAfter() {
        return certificate.getNotAfter();
    }

    public Boolean getQualified() {
        return certificate.getExtensionValue(QC_STATEMENTS) != null;
    }

    /** The common name of the subject, or its whole name when it has none. */
    public String getBasicSubject() {
        RDN[] names = X500Name.getInstance(certificate.getSubjectX500Principal().getEncoded()).getRDNs(BCStyle.CN);
        return names.length == 0 ? certificate.getSubjectX500Principal().getName()
                : IETFUtils.valueToString(names[0].getFirst().getValue());
    }

    /** The decoded certificate: {@code getCertDecoded().getContent().getSubject().getText()}. */
    public Decoded getCertDecoded() {
        return new Decoded();
    }

    /** The decoded certificate. */
    public class Decoded {
        /** The signed content of the certificate (its TBSCertificate). */
        public Content getContent() {
            return new Content();
        }
    }

    /** The signed content of the certificate. */
    public class Content {
        public Name getSubject() {
            return new Name(certificate.getSubjectX500Principal());
        }

        public Name getIssuer() {
            return new Name(certificate.getIssuerX500Principal());
        }
    }

    /** A distinguished name of the certificate. */
    public static class Name {
        private final X500Principal principal;

        Name(X500Principal principal) {
            this.principal = principal;
        }

        /** The name as RFC 2253 text. */
        public String getText() {
            return principal.getName();
        }
    }
}
