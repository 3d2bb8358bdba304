package pl.com.galmelix.xml.model.values;

/**
 * A file reference of a signature container.
 */
public class FileRef {

    private final ValueInfo valueInfo;

    public FileRef(ValueInfo valueInfo) {
        this.valueInfo = valueInfo;
    }

    public ValueInfo getValueInfo() {
        return valueInfo;
    }
}
