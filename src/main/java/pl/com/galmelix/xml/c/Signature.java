/*
 * Collects the parts of one signature and writes them as a Signature element in the parent's
 * namespace. The order is fixed: SignatureValue, SignatureFormat, SigningTime, TimeStamps,
 * SigningCertificate, then each counter-signature in the order it was added. A counter-signature
 * wraps another Signature, so the elements nest as deep as the counter-signatures do.
 */
package pl.com.galmelix.xml.c;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import pl.com.galmelix.xml.d.SigningCertificate;
import pl.com.galmelix.xml.d.SigningTime;

/** One signature in the signature-info document. */
public class Signature extends XmlPart {

    private SignatureValue signatureValue;
    private String signatureFormat;
    private SigningTime signingTime;
    private TimeStamps timeStamps;
    private SigningCertificate signingCertificate;
    private final List<CounterSignature> counterSignatures = new ArrayList<>();

    public void setSignatureValue(SignatureValue signatureValue) {
        this.signatureValue = signatureValue;
    }

    public void setSignatureFormat(String signatureFormat) {
        this.signatureFormat = signatureFormat;
    }

    public void setSigningTime(SigningTime signingTime) {
        this.signingTime = signingTime;
    }

    public void setTimeStamps(TimeStamps timeStamps) {
        this.timeStamps = timeStamps;
    }

    public void setSigningCertificate(SigningCertificate signingCertificate) {
        this.signingCertificate = signingCertificate;
    }

    public void addCounterSignature(CounterSignature counterSignature) {
        counterSignatures.add(counterSignature);
    }

    @Override
    public void appendTo(Element parent) {
        Element e = add(parent);
        append(e, signatureValue);
        if (signatureFormat != null) {
            // SignatureFormat is a plain string, not an XmlPart, so its element is built here by
            // hand in the Signature element's namespace. No element is written when the value is
            // null.
            Element format = e.getOwnerDocument().createElementNS(e.getNamespaceURI(), "SignatureFormat");
            format.setTextContent(signatureFormat);
            e.appendChild(format);
        }
        append(e, signingTime);
        append(e, timeStamps);
        append(e, signingCertificate);
        counterSignatures.forEach(c -> c.appendTo(e));
    }
}
