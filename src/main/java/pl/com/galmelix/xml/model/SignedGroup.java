package pl.com.galmelix.xml.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A signed group of a signed document.
 */
public class SignedGroup {

    private final List<SignedEntry> signedEntries = new ArrayList<>();

    public List<SignedEntry> getSignedEntries() {
        return signedEntries;
    }
}
