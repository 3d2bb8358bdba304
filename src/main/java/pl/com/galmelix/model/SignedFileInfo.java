package pl.com.galmelix.model;

/**
 * What the password dialog shows of a signed file: its description, signer, date, algorithm and serial number,
 * and whether it comes with a warning.
 */
public class SignedFileInfo {

    private final String description;
    private final String signer;
    private final String date;
    private final String algorithm;
    private final String serial;
    private final boolean warning;

    public SignedFileInfo(String description, String signer, String date, String algorithm, String serial,
            boolean warning) {
        this.description = description;
        this.signer = signer;
        this.date = date;
        this.algorithm = algorithm;
        this.serial = serial;
        this.warning = warning;
    }

    public boolean isWarning() {
        return warning;
    }

    public String getDescription() {
        return description;
    }

    public String getSigner() {
        return signer;
    }

    public String getDate() {
        return date;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getSerial() {
        return serial;
    }
}
