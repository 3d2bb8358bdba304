/*
 * Holds a signature's qualifying properties in two separate slots, basic and time-stamp; nothing
 * ties them, so both, either or neither may be set, and each stays null until set.
 */
package pl.com.galmelix.xml.model;

/**
 * The properties that qualify a signature: basic ones or time-stamp ones.
 */
public class QualifyingProperties {

    private BasicProperties basicProperties;
    private TimeStampProperties timeStampProperties;

    public BasicProperties getBasicProperties() {
        return basicProperties;
    }

    public void setBasicProperties(BasicProperties basicProperties) {
        this.basicProperties = basicProperties;
    }

    public TimeStampProperties getTimeStampProperties() {
        return timeStampProperties;
    }

    public void setTimeStampProperties(TimeStampProperties timeStampProperties) {
        this.timeStampProperties = timeStampProperties;
    }
}
