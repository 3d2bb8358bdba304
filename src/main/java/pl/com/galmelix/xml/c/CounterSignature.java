package pl.com.galmelix.xml.c;

import org.w3c.dom.Element;

/** A counter-signature, written inside the signature that it signs. */
public class CounterSignature extends XmlPart {

    private final Signature signature;

    public CounterSignature(Signature signature) {
        this.signature = signature;
    }

    @Override
    public void appendTo(Element parent) {
        signature.appendTo(add(parent));
    }
}
