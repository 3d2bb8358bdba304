package pl.com.galmelix.crypto.library.wrappers;

import pl.com.galmelix.crypto.common.utils.DetailItem;

/**
 * A row of the entry details table; the same row type as DetailItem.
 */
public class EntryWrapper extends DetailItem {

    public EntryWrapper(String label, String value, String detailText) {
        super(label, value, detailText);
    }
}
