package pl.com.galmelix.xml.model.items;

/**
 * An item reference of an item group.
 */
public class ItemRef {

    private final ContentInfo contentInfo;

    public ItemRef(ContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }

    public ContentInfo getContentInfo() {
        return contentInfo;
    }
}
