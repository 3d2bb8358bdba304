package pl.com.galmelix.xml.d;

/** The InputData element of the signature-info document. */
public class InputData extends TextValue {
}
