/*
 * Holds an item group's certificate items and item references as two live lists, empty at first
 * and filled through the getters.
 */
package pl.com.galmelix.xml.model.items;

import java.util.ArrayList;
import java.util.List;

/**
 * An item group of a signed document.
 */
public class ItemGroup {

    private final List<CertItem> certItems = new ArrayList<>();

    private final List<ItemRef> itemRefs = new ArrayList<>();

    public List<CertItem> getCertItems() {
        return certItems;
    }

    public List<ItemRef> getItemRefs() {
        return itemRefs;
    }
}
