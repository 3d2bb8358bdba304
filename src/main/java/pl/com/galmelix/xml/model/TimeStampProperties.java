package pl.com.galmelix.xml.model;

/**
 * The time-stamp that a signature is expected to carry.
 */
public class TimeStampProperties {

    private String timeStampId;

    public String getTimeStampId() {
        return timeStampId;
    }

    public void setTimeStampId(String timeStampId) {
        this.timeStampId = timeStampId;
    }
}
