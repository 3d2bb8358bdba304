package pl.com.galmelix.xml.c;

import org.w3c.dom.Element;

/** The SignatureValue element: the Id of the KeyInfo (or of the counter-signed value) that a signature signs. */
public class SignatureValue extends XmlPart {

    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void appendTo(Element parent) {
        Element e = add(parent);
        if (id != null) {
            e.setAttribute("Id", id);
        }
    }
}
