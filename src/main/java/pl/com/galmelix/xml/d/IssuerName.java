package pl.com.galmelix.xml.d;

/** The IssuerName element of the signature-info document. */
public class IssuerName extends TextValue {

    public IssuerName(String value) {
        super(value);
    }
}
