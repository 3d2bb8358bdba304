package pl.com.galmelix.xml.model;

/**
 * The format tag of a signature (a SignatureType name such as XAdES_T or PKCS7).
 */
public class SignatureFormat {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
