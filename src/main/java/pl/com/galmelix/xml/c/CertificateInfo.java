/*
 * Holds the parts that describe one certificate and writes them as an element named after the
 * runtime class, such as CertificateInfo or SigningCertificate. Every field is optional: append
 * skips null parts, and a TextValue with no value writes nothing.
 */
package pl.com.galmelix.xml.c;

import org.w3c.dom.Element;

import pl.com.galmelix.xml.d.BinaryData;
import pl.com.galmelix.xml.d.IssuerName;
import pl.com.galmelix.xml.d.SerialNumber;
import pl.com.galmelix.xml.d.SubjectName;
import pl.com.galmelix.xml.d.ValidityNotAfter;
import pl.com.galmelix.xml.d.ValidityNotBefore;

/** A certificate in the signature-info document: its encoding and what it says. */
public class CertificateInfo extends XmlPart {

    private BinaryData binaryData;
    private SubjectName subjectName;
    private IssuerName issuerName;
    private SerialNumber serialNumber;
    private ValidityNotBefore validityNotBefore;
    private ValidityNotAfter validityNotAfter;

    public void setBinaryData(BinaryData binaryData) {
        this.binaryData = binaryData;
    }

    public void setSubjectName(SubjectName subjectName) {
        this.subjectName = subjectName;
    }

    public void setIssuerName(IssuerName issuerName) {
        this.issuerName = issuerName;
    }

    public void setSerialNumber(SerialNumber serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setValidityNotBefore(ValidityNotBefore validityNotBefore) {
        this.validityNotBefore = validityNotBefore;
    }

    public void setValidityNotAfter(ValidityNotAfter validityNotAfter) {
        this.validityNotAfter = validityNotAfter;
    }

    @Override
    public void appendTo(Element parent) {
        // Children are written in a fixed order: subject, issuer, serial number, validity start,
        // validity end, and the encoded certificate last. The order in which the setters were
        // called makes no difference.
        Element e = add(parent);
        append(e, subjectName);
        append(e, issuerName);
        append(e, serialNumber);
        append(e, validityNotBefore);
        append(e, validityNotAfter);
        append(e, binaryData);
    }
}
