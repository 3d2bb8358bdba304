/*
 * Checks the XML description that SignatureInfoHelper builds from a CMS signature: fixture bytes
 * are turned into XML, parsed to a DOM, and single text values are read by tag path. One case
 * covers a time-stamped signature's format, signing certificate, time-stamp, signing time and the
 * link between its SignatureValue and KeyInfo; the other covers a counter-signature nested under
 * its parent.
 */
package pl.com.galmelix.crypto.library.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Base64;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

import pl.com.galmelix.crypto.common.utils.SignatureFixture;

class SignatureInfoHelperTest {

    /**
     * The XML bytes are parsed with a default DocumentBuilderFactory, which is not namespace
     * aware, so tags are matched by their plain names.
     */
    private static Document xml(byte[] signature) throws Exception {
        byte[] xml = new SignatureInfoHelper().buildXmlFromBytes(signature, true);
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    /**
     * Each step takes the first descendant with that tag name at any depth, not only a direct
     * child; a name that is missing makes the next step fail on null.
     */
    private static String text(Document doc, String path) {
        org.w3c.dom.Element e = doc.getDocumentElement();
        for (String name : path.split("/")) {
            e = (org.w3c.dom.Element) e.getElementsByTagName(name).item(0);
        }
        return e.getTextContent().trim();
    }

    @Test
    void namesSignerCertificateAndTimeStamp() throws Exception {
        Document doc = xml(SignatureFixture.cms(true, true));
        assertEquals("PKCS7-T", text(doc, "Signature/SignatureFormat"));
        assertTrue(text(doc, "Signature/SigningCertificate/SubjectName").contains("CN=Jan Signer"));
        // The certificate is embedded as Base64 of its encoded form and must match the fixture
        // signer's certificate exactly.
        assertEquals(Base64.getEncoder().encodeToString(SignatureFixture.SIGNER.cert.getEncoded()),
                text(doc, "Signature/SigningCertificate/BinaryData"));
        assertTrue(text(doc, "Signature/TimeStamps/TimeStamp/CertificateInfo/SubjectName").contains("CN=Test TSA"));
        // Both times end in Z, so they are written in UTC.
        assertTrue(text(doc, "Signature/TimeStamps/TimeStamp/TimeStampTime").endsWith("Z"));
        assertTrue(text(doc, "Signature/SigningTime").endsWith("Z"));
        // the signature refers to its KeyInfo, which holds the signer's certificate
        String keyId = doc.getElementsByTagName("SignatureValue").item(0).getAttributes().getNamedItem("Id").getNodeValue();
        assertEquals(keyId, doc.getElementsByTagName("KeyInfo").item(0).getAttributes().getNamedItem("Id").getNodeValue());
        assertEquals(text(doc, "Signature/SigningCertificate/BinaryData"), text(doc, "KeyInfo/BinaryData"));
    }

    @Test
    void nestsCounterSignatureInItsParent() throws Exception {
        Document doc = xml(SignatureFixture.counterSignedCms());
        // Exactly one CounterSignature element, so the counter-signature is nested once under its
        // parent and not repeated.
        assertEquals(1, doc.getElementsByTagName("CounterSignature").getLength());
        assertTrue(text(doc, "CounterSignature/Signature/SigningCertificate/SubjectName").contains("CN=Anna Counter"));
        // a counter-signature signs its parent's signature value
        assertEquals("SignatureValue-1",
                doc.getElementsByTagName("SignatureValue").item(1).getAttributes().getNamedItem("Id").getNodeValue());
    }
}
