package pl.com.galmelix.xml.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A time-stamp container of a signed document.
 */
public class TimestampContainer {

    private final List<SignatureList> signatureLists = new ArrayList<>();

    public List<SignatureList> getSignatureLists() {
        return signatureLists;
    }
}
