/*
 * Checks the HTML texts that CertificateFormatter builds. For a key certificate they show the
 * subject, serial, qualified status and validity warnings. For a signature they show the signer,
 * type, time-stamp time and status, plus a warning when a reference does not verify. Certificates
 * come from TestCertificates, and describe builds one with chosen validity dates.
 */
package pl.com.galmelix.digitalsignature.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.junit.jupiter.api.Test;

import pl.com.galmelix.crypto.common.utils.TimeFormatter;
import pl.com.galmelix.crypto.library.SignatureType;
import pl.com.galmelix.crypto.library.wrappers.CertificateInfoWrapper;
import pl.com.galmelix.crypto.library.wrappers.ReferenceWrapper;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.testing.TestCertificates;

class CertificateFormatterTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000, held as a long so the day offsets
     * below are computed as long values.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Test
    void describesSubjectIssuerSerialAndWhetherQualified() throws Exception {
        String qualified = CertificateFormatter.describeKeyCert(TestCertificates.key("Anna Nowak", true));
        String plain = CertificateFormatter.describeKeyCert(TestCertificates.key("Anna Nowak", false));
        assertTrue(qualified.startsWith("<html>") && qualified.contains("CN=Anna Nowak"));
        assertTrue(qualified.contains("1F2E"));
        assertTrue(qualified.contains(CertificateFormatter.getStatusText(true)));
        assertTrue(plain.contains(CertificateFormatter.getStatusText(false)));
        // The two status texts differ, so the checks above really tell the qualified and plain
        // keys apart.
        assertNotEquals(CertificateFormatter.getStatusText(true), CertificateFormatter.getStatusText(false));
        // The test key is within its validity dates, so neither warning appears.
        assertFalse(qualified.contains("expired") || qualified.contains("not valid yet"));
    }

    @Test
    void showsTheValidityDatesAndWarnsOutsideThem() throws Exception {
        long now = System.currentTimeMillis();
        // Valid from 20 days ago until 10 days ago, so the certificate has expired; both dates
        // must appear as TimeFormatter writes them.
        Date from = new Date(now - 20 * DAY);
        Date to = new Date(now - 10 * DAY);
        String expired = describe(from, to);
        assertTrue(expired.contains(TimeFormatter.format(from)) && expired.contains(TimeFormatter.format(to)));
        assertTrue(expired.contains("expired"));
        // Valid from tomorrow until nine days from now, so the certificate is not valid yet.
        assertTrue(describe(new Date(now + DAY), new Date(now + 9 * DAY)).contains("not valid yet"));
    }

    @Test
    void describesASignatureAndWarnsWhenAReferenceDoesNotVerify() throws Exception {
        SignatureWrapper signature = new SignatureWrapper(SignatureType.PKCS7_T, null, new byte[0], "#s");
        signature.setSigningCertificate(new CertificateInfoWrapper(TestCertificates.key("Anna Nowak", true)
                .getCertificate()));
        // The epoch gives a fixed time-stamp time to look for in the text.
        Date time = new Date(0);
        signature.setTimeStamp("ts", time, null);
        // One reference whose third argument is true, and the text shows no warning.
        signature.getReferenceWrappers().add(new ReferenceWrapper("doc", "AA==", true, true));
        String text = CertificateFormatter.describeSignature(signature, 300);
        assertTrue(text.contains("Anna Nowak") && text.contains("PKCS7-T") && text.contains(TimeFormatter.format(time)));
        assertTrue(text.contains(CertificateFormatter.getStatusText(true)) && !text.contains("does not verify"));
        // A second reference with the third argument false is enough to bring up the warning, even
        // though the first one still verifies.
        signature.getReferenceWrappers().add(new ReferenceWrapper("other", "AA==", false, true));
        assertTrue(CertificateFormatter.describeSignature(signature, 300).contains("does not verify"));
    }

    private static String describe(Date from, Date to) throws Exception {
        // The certificate's encoded bytes, made with the given dates, are wrapped in a
        // non-qualified KeyCertInfo under alias old and slot slot.
        byte[] cert = TestCertificates.certificate("Old", false, from, to);
        return CertificateFormatter.describeKeyCert(new KeyCertInfo("old", "slot", cert, false));
    }
}
