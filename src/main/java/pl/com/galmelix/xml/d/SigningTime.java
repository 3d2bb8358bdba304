package pl.com.galmelix.xml.d;

/** The SigningTime element of the signature-info document. */
public class SigningTime extends TextValue {
}
