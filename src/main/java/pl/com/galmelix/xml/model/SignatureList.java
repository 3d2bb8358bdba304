/*
 * Pairs one certificate, fixed at construction, with a growing list of time-stamp references;
 * callers add references to the live list that the getter returns.
 */
package pl.com.galmelix.xml.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The signatures of one certificate within a time-stamp container.
 */
public class SignatureList {

    private final CertificateInfo certificateInfo;
    private final List<TimestampRef> timestampRefs = new ArrayList<>();

    public SignatureList(CertificateInfo certificateInfo) {
        this.certificateInfo = certificateInfo;
    }

    public CertificateInfo getCertificateInfo() {
        return certificateInfo;
    }

    public List<TimestampRef> getTimestampRefs() {
        return timestampRefs;
    }
}
