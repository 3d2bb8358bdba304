package pl.com.galmelix.xml.d;

/** The TimeStampTime element of the signature-info document. */
public class TimeStampTime extends TextValue {
}
