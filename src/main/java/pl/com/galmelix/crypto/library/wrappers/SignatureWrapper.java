package pl.com.galmelix.crypto.library.wrappers;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.com.galmelix.crypto.library.SignatureType;

/**
 * One signature as SignatureHelper reads it: its format, times, certificates, references and time-stamps,
 * where it was read from, and its counter-signatures as children.
 */
public class SignatureWrapper {

    private final SignatureType signatureType;
    private final URI signatureFile;
    private final byte[] signatureBuffer;
    private final String signatureElement;
    private String signatureValueId;
    private Date signingTime;
    private CertificateInfoWrapper signingCertificate;
    private String timeStampId;
    private Date timeStampTime;
    private CertificateInfoWrapper timeStampingCertificate;
    private final List<ReferenceWrapper> referenceWrappers = new ArrayList<>();
    private final List<ArchiveTimeStampWrapper> archiveTimeStampList = new ArrayList<>();
    private final List<SignatureWrapper> childs = new ArrayList<>();
    private SignatureWrapper parent;

    /**
     * @param signatureFile    the file it was read from, or null
     * @param signatureBuffer  the bytes it was read from when no file was given, or null
     * @param signatureElement a URI (a fragment) that names the signature in its document
     */
    public SignatureWrapper(SignatureType signatureType, URI signatureFile, byte[] signatureBuffer,
            String signatureElement) {
        this.signatureType = signatureType;
        this.signatureFile = signatureFile;
        this.signatureBuffer = signatureBuffer;
        this.signatureElement = signatureElement;
    }

    public SignatureType getSignatureType() {
        return signatureType;
    }

    public URI getSignatureFile() {
        return signatureFile;
    }

    public byte[] getSignatureBuffer() {
        return signatureBuffer;
    }

    public String getSignatureElement() {
        return signatureElement;
    }

    public String getSignatureValueId() {
        return signatureValueId;
    }

    public void setSignatureValueId(String signatureValueId) {
        this.signatureValueId = signatureValueId;
    }

    public Date getSigningTime() {
        return signingTime;
    }

    public void setSigningTime(Date signingTime) {
        this.signingTime = signingTime;
    }

    public CertificateInfoWrapper getSigningCertificate() {
        return signingCertificate;
    }

    public void setSigningCertificate(CertificateInfoWrapper signingCertificate) {
        this.signingCertificate = signingCertificate;
    }

    /** The signer's subject, "" when the signing certificate is not known. */
    public String getCertificateSubject() {
        return signingCertificate == null ? "" : signingCertificate.getBasicSubject();
    }

    /** The id of the signature time-stamp, null when the signature has none. */
    public String getTimeStampId() {
        return timeStampId;
    }

    public Date getTimeStampTime() {
        return timeStampTime;
    }

    public CertificateInfoWrapper getTimeStampingCertificate() {
        return timeStampingCertificate;
    }

    public void setTimeStamp(String timeStampId, Date timeStampTime, CertificateInfoWrapper certificate) {
        this.timeStampId = timeStampId;
        this.timeStampTime = timeStampTime;
        this.timeStampingCertificate = certificate;
    }

    public List<ReferenceWrapper> getReferenceWrappers() {
        return referenceWrappers;
    }

    public List<ArchiveTimeStampWrapper> getArchiveTimeStampList() {
        return archiveTimeStampList;
    }

    public SignatureWrapper[] getChilds() {
        return childs.toArray(new SignatureWrapper[0]);
    }

    public SignatureWrapper getParent() {
        return parent;
    }

    public boolean isCounterSignature() {
        return parent != null;
    }

    /** Adds a counter-signature of this signature. */
    public void addCounterSignature(SignatureWrapper child) {
        child.parent = this;
        childs.add(child);
    }
}
