package pl.com.galmelix.xml.d;

/** The ValidityNotBefore element of the signature-info document. */
public class ValidityNotBefore extends TextValue {

    public ValidityNotBefore(String value) {
        super(value);
    }
}
