package pl.com.galmelix.xml.model.details;

/**
 * A signed item of a signature container.
 */
public class SignedItem {

    private final DetailInfo detailInfo;

    public SignedItem(DetailInfo detailInfo) {
        this.detailInfo = detailInfo;
    }

    public DetailInfo getDetailInfo() {
        return detailInfo;
    }
}
