package pl.com.galmelix.xml.model;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * One signature of a SetSignaturesTask: the one to verify in its input, or the one to make over its
 * DataObjectReference with the card key named by {@code key} (the id that listCertificates gives), enclosing
 * that data or, when {@code detached}, leaving it out.
 */
public class Signature {

    private String id;
    private URI signatureElement;
    private String key;
    private boolean detached;
    private SignatureFormat signatureFormat;
    private DataObjectReference dataObjectReference;
    private SignatureObjects signatureObjects;
    private final List<ResultApplicationData> resultApplicationData = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public URI getSignatureElement() {
        return signatureElement;
    }

    public void setSignatureElement(URI signatureElement) {
        this.signatureElement = signatureElement;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isDetached() {
        return detached;
    }

    public void setDetached(boolean detached) {
        this.detached = detached;
    }

    public SignatureFormat getSignatureFormat() {
        return signatureFormat;
    }

    public void setSignatureFormat(SignatureFormat signatureFormat) {
        this.signatureFormat = signatureFormat;
    }

    public DataObjectReference getDataObjectReference() {
        return dataObjectReference;
    }

    public void setDataObjectReference(DataObjectReference dataObjectReference) {
        this.dataObjectReference = dataObjectReference;
    }

    public SignatureObjects getSignatureObjects() {
        return signatureObjects;
    }

    public void setSignatureObjects(SignatureObjects signatureObjects) {
        this.signatureObjects = signatureObjects;
    }

    public List<ResultApplicationData> getResultApplicationData() {
        return resultApplicationData;
    }

    public void addResultApplicationData(ResultApplicationData data) {
        resultApplicationData.add(data);
    }
}
