package pl.com.galmelix.xml.model;

/**
 * A value of a signed document: given inline (content) or by a reference to a file.
 */
public abstract class ContentValue {

    private String content;
    private Reference reference;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Reference getReference() {
        return reference;
    }

    public void setReference(Reference reference) {
        this.reference = reference;
    }

    /** A reference to a file and its data. */
    public static class Reference {
        private final String fileName;
        private final byte[] data;

        public Reference(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getData() {
            return data;
        }
    }
}
