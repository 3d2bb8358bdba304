package pl.com.galmelix.xml.d;

import java.math.BigInteger;

/** The SerialNumber element of the signature-info document, in decimal. */
public class SerialNumber extends TextValue {

    public SerialNumber(BigInteger value) {
        super(value == null ? null : value.toString());
    }
}
