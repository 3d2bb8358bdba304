/*
 * Holds the Id, the input data and the binary data of a KeyInfo element and writes them under the
 * given parent, with the input data before the binary data.
 */
package pl.com.galmelix.xml.c;

import org.w3c.dom.Element;

import pl.com.galmelix.xml.d.BinaryData;
import pl.com.galmelix.xml.d.InputData;

/** What a signature signs: the digest of its input data and, when asked for, the signer's certificate. */
public class KeyInfo extends XmlPart {

    private String id;
    private BinaryData binaryData;
    private InputData inputData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public BinaryData getBinaryData() {
        return binaryData;
    }

    public void setBinaryData(BinaryData binaryData) {
        this.binaryData = binaryData;
    }

    public InputData getInputData() {
        return inputData;
    }

    public void setInputData(InputData inputData) {
        this.inputData = inputData;
    }

    @Override
    public void appendTo(Element parent) {
        Element e = add(parent);
        // The Id attribute is set on every call, before any child is appended.
        e.setAttribute("Id", id);
        append(e, inputData);
        append(e, binaryData);
    }
}
