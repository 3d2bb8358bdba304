package pl.com.galmelix.xml.model;

/**
 * Data held in the task list itself (base64 in the XML form).
 */
public class BinaryData {

    private byte[] value;

    public BinaryData() {
    }

    public BinaryData(byte[] value) {
        this.value = value;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }
}
