package pl.com.galmelix.xml.model;

/**
 * An entry of the manifest of a signed document.
 */
public class ManifestEntry {

    private final Object entry;

    public ManifestEntry(Object entry) {
        this.entry = entry;
    }

    public Object getEntry() {
        return entry;
    }
}
