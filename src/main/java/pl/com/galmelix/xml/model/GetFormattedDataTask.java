package pl.com.galmelix.xml.model;

/**
 * Names the XAdES level that the signatures of its group are brought to.
 */
public class GetFormattedDataTask extends Task {

    private String format;

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
