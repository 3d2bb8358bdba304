package pl.com.galmelix.xml.model;

/**
 * Data given either in the task list ({@link BinaryData}) or by a URI ({@link FileData}).
 */
public abstract class DataContainer {

    private BinaryData data;
    private FileData fileData;

    public BinaryData getData() {
        return data;
    }

    public void setData(BinaryData data) {
        this.data = data;
    }

    public FileData getFileData() {
        return fileData;
    }

    public void setFileData(FileData fileData) {
        this.fileData = fileData;
    }
}
