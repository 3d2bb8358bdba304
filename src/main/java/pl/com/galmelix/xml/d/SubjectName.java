package pl.com.galmelix.xml.d;

/** The SubjectName element of the signature-info document. */
public class SubjectName extends TextValue {

    public SubjectName(String value) {
        super(value);
    }
}
