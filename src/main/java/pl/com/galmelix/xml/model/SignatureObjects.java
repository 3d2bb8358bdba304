/*
 * Wraps a signature's qualifying properties in one settable slot that stays null until set.
 */
package pl.com.galmelix.xml.model;

/**
 * The objects of a signature.
 */
public class SignatureObjects {

    private QualifyingProperties qualifyingProperties;

    public QualifyingProperties getQualifyingProperties() {
        return qualifyingProperties;
    }

    public void setQualifyingProperties(QualifyingProperties qualifyingProperties) {
        this.qualifyingProperties = qualifyingProperties;
    }
}
