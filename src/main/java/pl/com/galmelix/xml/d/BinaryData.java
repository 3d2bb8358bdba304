package pl.com.galmelix.xml.d;

import java.util.Base64;

/** Binary data of the signature-info document, written in Base64. */
public class BinaryData extends TextValue {

    private final byte[] data;

    public BinaryData(byte[] data) {
        super(data == null ? null : Base64.getEncoder().encodeToString(data));
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
