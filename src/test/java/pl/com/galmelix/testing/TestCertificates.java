/*
 * Makes test certificates with BouncyCastle. Each starts from a fresh EC key pair and is signed by
 * its own private key, with issuer and subject set to the same name. The encoded form can be put
 * into a KeyCertInfo whose validity is placed around the current clock. Qualified certificates
 * carry a QcStatements extension with only the QcCompliance statement.
 */
package pl.com.galmelix.testing;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.qualified.ETSIQCObjectIdentifiers;
import org.bouncycastle.asn1.x509.qualified.QCStatement;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import pl.com.galmelix.crypto.provider.KeyCertInfo;

/** Self-signed test certificates, qualified (with QcStatements) or not. */
public final class TestCertificates {

    /**
     * Milliseconds in a day: 24 × 3600 × 1000 = 86,400,000. The L makes the multiplication long.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private TestCertificates() {
    }

    public static byte[] certificate(String cn, boolean qualified, Date notBefore, Date notAfter) throws Exception {
        // Every call uses the same serial, 0x1F2E. The QcStatements extension is marked
        // non-critical, and unqualified certificates get none.
        return selfSigned(keyPair(), "CN=" + cn + ",O=Test", BigInteger.valueOf(0x1F2E), notBefore, notAfter,
                qualified ? Extension.create(Extension.qCStatements, false,
                        new DERSequence(new QCStatement(ETSIQCObjectIdentifiers.id_etsi_qcs_QcCompliance))) : null)
                .getEncoded();
    }

    /** An EC P-256 key pair. */
    public static KeyPair keyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        return generator.generateKeyPair();
    }

    /** A SHA256withECDSA certificate of the pair signed by itself, with the extension unless it is null. */
    public static X509Certificate selfSigned(KeyPair pair, String dn, BigInteger serial, Date notBefore, Date notAfter,
            Extension extension) throws Exception {
        X500Name name = new X500Name(dn);
        // Passing one X500Name as both issuer and subject is what makes the certificate
        // self-issued.
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, serial, notBefore, notAfter, name,
                pair.getPublic());
        if (extension != null) {
            builder.addExtension(extension);
        }
        // The converter turns BouncyCastle's certificate holder into a JCA X509Certificate.
        return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(pair.getPrivate())));
    }

    /** A key whose certificate is valid from yesterday for a year. */
    public static KeyCertInfo key(String cn, boolean qualified) throws Exception {
        long now = System.currentTimeMillis();
        // 365 * DAY stays long because DAY is long: 31,536,000,000 ms would not fit in an int. The
        // slot label and trailing false are the same for every test key.
        return new KeyCertInfo(cn, "slot", certificate(cn, qualified, new Date(now - DAY), new Date(now + 365 * DAY)),
                false);
    }
}
