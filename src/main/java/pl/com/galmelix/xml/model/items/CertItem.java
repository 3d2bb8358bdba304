package pl.com.galmelix.xml.model.items;

/**
 * A certificate item of an item group.
 */
public class CertItem {

    private final CertRef certRef;

    public CertItem(CertRef certRef) {
        this.certRef = certRef;
    }

    public CertRef getCertRef() {
        return certRef;
    }
}
