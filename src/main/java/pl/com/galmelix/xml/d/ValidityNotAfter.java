package pl.com.galmelix.xml.d;

/** The ValidityNotAfter element of the signature-info document. */
public class ValidityNotAfter extends TextValue {

    public ValidityNotAfter(String value) {
        super(value);
    }
}
