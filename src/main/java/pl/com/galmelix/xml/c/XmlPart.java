package pl.com.galmelix.xml.c;

import org.w3c.dom.Element;

/**
 * A part of the signature-info document that writes itself as an element named after its class.
 */
public abstract class XmlPart {

    public abstract void appendTo(Element parent);

    /** Adds this part's element to the parent, in the parent's namespace. */
    protected Element add(Element parent) {
        Element e = parent.getOwnerDocument().createElementNS(parent.getNamespaceURI(), getClass().getSimpleName());
        parent.appendChild(e);
        return e;
    }

    protected static void append(Element parent, XmlPart part) {
        if (part != null) {
            part.appendTo(parent);
        }
    }
}
