/*
 * Checks that SignatureHelper.getSignatureTree turns CMS, PEM, S/MIME and XAdES signatures from
 * SignatureFixture into SignatureWrapper trees with the right type, signer, times and reference
 * results. Each test parses through only(), which also demands one top-level signature, and judges
 * the outcome with verified(). The tampering tests change a single byte or character of otherwise
 * valid output, so a pass on the untouched copy and a fail on the changed one show that
 * verification really reads that content.
 */
package pl.com.galmelix.crypto.common.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.com.galmelix.crypto.common.utils.SignatureFixture.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.Properties;

import jakarta.mail.Session;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.mail.smime.SMIMESignedGenerator;
import org.junit.jupiter.api.Test;

import pl.com.galmelix.common.ArrayUtils;

import pl.com.galmelix.crypto.library.SignatureType;
import pl.com.galmelix.crypto.library.wrappers.ReferenceWrapper;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;

class SignatureHelperTest {

    /**
     * Fails the test unless the tree holds exactly one top-level signature; a counter-signature
     * shows up as a child of it, not as a second entry.
     */
    private static SignatureWrapper only(byte[] signature) throws Exception {
        SignatureWrapper[] tree = SignatureHelper.getSignatureTree(signature);
        assertEquals(1, tree.length);
        return tree[0];
    }

    /**
     * The emptiness check matters because allMatch on an empty list is true, so a signature with
     * no references would otherwise count as verified.
     */
    private static boolean verified(SignatureWrapper sw) {
        return !sw.getReferenceWrappers().isEmpty()
                && sw.getReferenceWrappers().stream().allMatch(ReferenceWrapper::isVerified);
    }

    @Test
    void readsCmsWithAndWithoutTimeStamp() throws Exception {
        // The first argument of cms embeds the content (false gives the detached form used below);
        // the second adds a time stamp and turns the type from PKCS7 into PKCS7_T.
        SignatureWrapper plain = only(cms(true, false));
        assertEquals(SignatureType.PKCS7, plain.getSignatureType());
        assertEquals("Jan Signer", plain.getCertificateSubject());
        assertNotNull(plain.getSigningTime());
        assertNull(plain.getTimeStampId());
        assertTrue(verified(plain));
        assertArrayEquals(SIGNER.cert.getEncoded(), SignatureHelper.getSignerCertificate(plain, null));

        SignatureWrapper stamped = only(cms(true, true));
        assertEquals(SignatureType.PKCS7_T, stamped.getSignatureType());
        assertEquals("7", stamped.getTimeStampId());
        // The token time must lie within 60000 ms, one minute, of the clock at the moment of
        // checking.
        assertTrue(Math.abs(stamped.getTimeStampTime().getTime() - new Date().getTime()) < 60000);
        assertEquals("Test TSA", stamped.getTimeStampingCertificate().getBasicSubject());
        assertTrue(verified(stamped));
    }

    @Test
    void readsCounterSignatureAsChild() throws Exception {
        // The counter-signature is the parent's single child, linked back through getParent, and
        // parent and child must each verify on their own.
        SignatureWrapper parent = only(counterSignedCms());
        assertEquals(1, parent.getChilds().length);
        SignatureWrapper child = parent.getChilds()[0];
        assertTrue(child.isCounterSignature());
        assertSame(parent, child.getParent());
        assertEquals("Anna Counter", child.getCertificateSubject());
        assertEquals("#1.1", child.getSignatureElement());
        assertTrue(verified(parent));
        assertTrue(verified(child));
    }

    @Test
    void readsXadesBesAndT() throws Exception {
        SignatureWrapper bes = only(xades(false));
        assertEquals(SignatureType.XAdES_BES, bes.getSignatureType());
        assertEquals("Jan Signer", bes.getCertificateSubject());
        assertEquals(Date.from(java.time.Instant.parse("2024-05-06T07:08:09Z")), bes.getSigningTime());
        assertEquals("#sig", bes.getSignatureElement());
        assertEquals("sig-value", bes.getSignatureValueId());
        assertEquals(2, bes.getReferenceWrappers().size());
        assertEquals("#obj", bes.getReferenceWrappers().get(0).getReference());
        assertTrue(verified(bes));

        SignatureWrapper t = only(xades(true));
        assertEquals(SignatureType.XAdES_T, t.getSignatureType());
        assertEquals("ts1", t.getTimeStampId());
        assertNotNull(t.getTimeStampTime());
        assertEquals("Test TSA", t.getTimeStampingCertificate().getBasicSubject());
        assertTrue(verified(t));
    }

    @Test
    void tamperedCopyDoesNotVerify() throws Exception {
        // indexOf finds where the content bytes first occur in the encoding, and XOR with 1 flips
        // the low bit of the first one; the signature still parses, so only the reference check
        // fails.
        byte[] cms = cms(true, false);
        int at = ArrayUtils.indexOf(cms, DATA);
        cms[at] ^= 1;
        SignatureWrapper sw = only(cms);
        assertFalse(sw.getReferenceWrappers().get(0).isVerified());

        // Changing one letter of the signed object's text keeps the XML well formed, so parsing
        // succeeds and only the first reference fails.
        String xml = new String(xades(false), StandardCharsets.UTF_8).replace(">signed content<", ">signed Content<");
        SignatureWrapper x = only(xml.getBytes(StandardCharsets.UTF_8));
        assertFalse(x.getReferenceWrappers().get(0).isVerified());
    }

    @Test
    void aTimeStampOverOtherDataOrWithABrokenSignatureDoesNotVerify() throws Exception {
        // A genuine token made over DATA replaces the Base64 text after each
        // EncapsulatedTimeStamp> tag; group 1 keeps the tag itself, so only the token changes.
        String other = Base64.getEncoder().encodeToString(timeStamp(DATA).getEncoded());
        String xml = new String(xades(true), StandardCharsets.UTF_8)
                .replaceAll("(EncapsulatedTimeStamp>)[^<]+", "$1" + other);
        assertFalse(verified(only(xml.getBytes(StandardCharsets.UTF_8))));
        // Here the token stays in place, but one byte inside it changes, which must break the
        // token's own signature.
        byte[] cms = cms(true, true);
        cms[ArrayUtils.indexOf(cms, new byte[] {6, 3, 0x2A, 3, 4}) + 4] ^= 1; // the token's policy 1.2.3.4 to 1.2.3.5
        assertFalse(verified(only(cms)));
    }

    @Test
    void recognisesPemSmimeAndDetachedForms() throws Exception {
        // The MIME encoder splits the Base64 into 76-character lines joined by CRLF, so the parser
        // must accept wrapped text between the armour lines.
        String pem = "-----BEGIN PKCS7-----\n" + Base64.getMimeEncoder().encodeToString(cms(true, false))
                + "\n-----END PKCS7-----\n";
        assertEquals(SignatureType.PKCS7, only(pem.getBytes(StandardCharsets.US_ASCII)).getSignatureType());

        // Builds a real S/MIME multipart message, signing the text body with the fixture key and
        // carrying its certificate; saveChanges sets the MIME headers before writeTo serialises
        // the whole message.
        SMIMESignedGenerator gen = new SMIMESignedGenerator();
        gen.addSignerInfoGenerator(new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withECDSA",
                SIGNER.keys.getPrivate(), SIGNER.cert));
        gen.addCertificates(new JcaCertStore(java.util.List.of(SIGNER.cert)));
        MimeBodyPart body = new MimeBodyPart();
        body.setText("mail body");
        MimeMessage mail = new MimeMessage(Session.getInstance(new Properties()));
        mail.setContent(gen.generate(body));
        mail.saveChanges();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mail.writeTo(out);
        SignatureWrapper smime = only(out.toByteArray());
        assertEquals(SignatureType.SMIME, smime.getSignatureType());
        assertTrue(verified(smime));

        // Without embedded content the references cannot verify; given DATA as content they do,
        // and given other bytes they do not.
        byte[] detached = cms(false, false);
        assertFalse(verified(only(detached)));
        assertTrue(verified(SignatureHelper.getSignatureTree(detached, DATA)[0]));
        assertFalse(verified(SignatureHelper.getSignatureTree(detached, "other".getBytes())[0]));

        // Bytes in no recognised signature form must throw rather than yield a tree.
        assertThrows(Exception.class, () -> SignatureHelper.getSignatureTree("plain text".getBytes()));
    }
}
