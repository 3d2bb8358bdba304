package pl.com.galmelix.xml.model;

/**
 * An item of a list holder.
 */
public class ListItem {

    private final EntryInfo entryInfo;

    public ListItem(EntryInfo entryInfo) {
        this.entryInfo = entryInfo;
    }

    public EntryInfo getEntryInfo() {
        return entryInfo;
    }
}
