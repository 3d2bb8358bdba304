package pl.com.galmelix.testing;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;

import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.qualified.ETSIQCObjectIdentifiers;
import org.bouncycastle.asn1.x509.qualified.QCStatement;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import pl.com.galmelix.crypto.provider.KeyCertInfo;

/** Self-signed test certificates, qualified (with QcStatements) or not. */
public final class TestCertificates {

    private static final long DAY = 24L * 3600 * 1000;

    private TestCertificates() {
    }

    public static byte[] certificate(String cn, boolean qualified, Date notBefore, Date notAfter) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        KeyPair pair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=" + cn + ",O=Test");
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(0x1F2E),
                notBefore, notAfter, name, pair.getPublic());
        if (qualified) {
            builder.addExtension(Extension.qCStatements, false,
                    new DERSequence(new QCStatement(ETSIQCObjectIdentifiers.id_etsi_qcs_QcCompliance)));
        }
        return builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(pair.getPrivate())).getEncoded();
    }

    /** A key whose certificate is valid from yesterday for a year. */
    public static KeyCertInfo key(String cn, boolean qualified, boolean locked) throws Exception {
        long now = System.currentTimeMillis();
        return new KeyCertInfo(cn, "slot", certificate(cn, qualified, new Date(now - DAY), new Date(now + 365 * DAY)),
                locked);
    }
}
