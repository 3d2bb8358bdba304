package pl.com.galmelix.xml.d;

import org.w3c.dom.Element;

import pl.com.galmelix.xml.c.XmlPart;

/**
 * A text element of the signature-info document; nothing is written while it has no value.
 */
public abstract class TextValue extends XmlPart {

    private String value;

    protected TextValue() {
    }

    protected TextValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void appendTo(Element parent) {
        if (value != null) {
            add(parent).setTextContent(value);
        }
    }
}
