package pl.com.galmelix.crypto.library;

import java.awt.Dimension;
import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.cert.CertPathValidator;
import java.security.cert.CertStore;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Set;

import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSSignedData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pl.com.galmelix.crypto.common.utils.SignatureHelper;
import pl.com.galmelix.crypto.library.gui.controller.DialogController;
import pl.com.galmelix.crypto.library.helper.InvisiblePasswordHandler;
import pl.com.galmelix.crypto.library.helper.SignatureInfoHelper;
import pl.com.galmelix.crypto.library.simple.SimpleUtils;
import pl.com.galmelix.crypto.library.wrappers.ReferenceWrapper;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.PasswordException;
import pl.com.galmelix.crypto.provider.ProviderException;
import pl.com.galmelix.crypto.provider.ProviderManager;
import pl.com.galmelix.crypto.provider.interfaces.IPasswordHandler;
import pl.com.galmelix.digitalsignature.util.DocumentLocation;
import pl.com.galmelix.transport.DataWriter;
import pl.com.galmelix.xml.XMLDecoder;
import pl.com.galmelix.xml.model.DataContainer;
import pl.com.galmelix.xml.model.GetFormattedDataTask;
import pl.com.galmelix.xml.model.ResultApplicationData;
import pl.com.galmelix.xml.model.BinaryData;
import pl.com.galmelix.xml.model.SetSignaturesTask;
import pl.com.galmelix.xml.model.Signature;
import pl.com.galmelix.xml.model.Task;
import pl.com.galmelix.xml.model.TaskGroup;
import pl.com.galmelix.xml.model.TaskList;
import pl.com.galmelix.xml.model.TaskOutput;

/**
 * Runs task lists over the card that its configuration directory names. In each TaskGroup the
 * GetVersionTask and GetFormattedDataTask name the PKCS#7 and XAdES level that signatures are brought to; a
 * SetSignaturesTask with input verifies the signatures in it and hands the enclosed data (or, when a level is
 * named, the signature at that level) to its ResultApplicationData; one without input signs each Signature's
 * DataObjectReference with a card key in the Signature's format. Every task gets a TaskOutput: status "0" or
 * one of the ERROR codes, and {@link #errorFlag} is set when one fails.
 */
public class TaskProcessor {

    public static final int OK = 0;
    public static final int ERROR = 1;
    public static final int ERROR_VERIFICATION = 2;
    public static final int ERROR_PASSWORD = 3;
    public static final int ERROR_FORMAT = 4;
    public static final int ERROR_TIMESTAMP = 5;
    public static final int ERROR_CARD = 6;

    /** The format of a Signature that encrypts its data, as CMS enveloped data, to the certificate of its key. */
    public static final String ENVELOPED = "CMS-ENVELOPED";

    private static final int XADES = 0;
    private static final int PKCS7 = 1;
    private static final int SMIME = 2;

    /** 1 when a task of the last run failed, else 0. */
    public static int errorFlag = 0;

    private final ProviderManager manager = ProviderManager.getInstance();
    private int previewMode = 1;
    private Dimension windowDimension;

    /**
     * @param conf the configuration directory of the card (see ProviderManager)
     */
    public TaskProcessor(String conf) throws ProviderException {
        manager.configure(conf);
    }

    public String doTaskListNoWindow(String in) throws Exception {
        return run(in, new EmptyPasswordHandler(), false);
    }

    /**
     * @param cert also check each verified signer's certificate against the configured CA and its CRL
     */
    public String doTaskListNoWindow(String in, boolean cert) throws Exception {
        return run(in, new EmptyPasswordHandler(), cert);
    }

    public String doTaskListNoWindow(String in, char[] signPassword, char[] encPassword) throws Exception {
        return run(in, new InvisiblePasswordHandler(signPassword, encPassword), false);
    }

    public String doTaskListNoWindow(String in, char[] sharedPassword) throws Exception {
        return run(in, new InvisiblePasswordHandler(sharedPassword), false);
    }

    /**
     * Runs the task list in the wizard window, which the user takes through its tasks.
     */
    public String doTaskList(String in) throws Exception {
        TaskList list = XMLDecoder.decode(in);
        doTaskList(list);
        return XMLDecoder.encode(list);
    }

    public void doTaskList(TaskList list) {
        DialogController.showWindow(list, this);
    }

    private String run(String in, IPasswordHandler handler, boolean cert) throws Exception {
        TaskList list = XMLDecoder.decode(in);
        doTaskListNoWindow(list, handler, cert);
        return XMLDecoder.encode(list);
    }

    /**
     * Gives the task list as the processor reads it, without running it.
     */
    public String getTaskList(String in) throws Exception {
        return XMLDecoder.encode(XMLDecoder.decode(in));
    }

    /**
     * Runs the task list and fills the outputs of its tasks and its results.
     */
    public void doTaskListNoWindow(TaskList list, IPasswordHandler handler, boolean verifyCertificates) {
        errorFlag = 0;
        for (TaskGroup group : list.getTaskGroups()) {
            int[] levels = {-1, -1, -1};
            for (Task task : group.getTasks()) {
                if (task instanceof GetFormattedDataTask) {
                    try {
                        SignatureType type = type(((GetFormattedDataTask) task).getFormat());
                        if (type != null) {
                            levels[family(type)] = Math.max(levels[family(type)], level(type));
                        }
                        task.setOutput(new TaskOutput(OK, "", null));
                    } catch (Failure ex) {
                        fail(task, ex.code, ex);
                    }
                }
            }
            for (Task task : group.getTasks()) {
                if (task instanceof SetSignaturesTask) {
                    SetSignaturesTask sst = (SetSignaturesTask) task;
                    try {
                        if (sst.getFormattedDataInput() != null) {
                            verify(sst, levels, verifyCertificates, handler);
                        } else {
                            for (Signature signature : sst.getSignatures()) {
                                sign(signature, levels, handler);
                            }
                        }
                        task.setOutput(new TaskOutput(OK, "", null));
                    } catch (Failure ex) {
                        fail(task, ex.code, ex);
                    } catch (PasswordException ex) {
                        fail(task, ERROR_PASSWORD, ex);
                    } catch (ProviderException ex) {
                        fail(task, ERROR_CARD, ex);
                    } catch (Exception ex) {
                        fail(task, ERROR, ex);
                    }
                }
            }
        }
        list.addResults(new TaskList.Results(list.getTaskGroups()));
    }

    private static void fail(Task task, int code, Exception ex) {
        errorFlag = 1;
        Throwable cause = ex.getCause() == null ? ex : ex.getCause();
        String text = cause.getMessage();
        task.setOutput(new TaskOutput(code, String.valueOf(ex.getMessage()),
                text == null || text.isEmpty() ? cause.toString() : text));
    }

    private void verify(SetSignaturesTask task, int[] levels, boolean verifyCertificates, IPasswordHandler handler)
            throws Exception {
        byte[] input = data(task.getFormattedDataInput());
        CMSEnvelopedData envelope = CmsMaker.enveloped(input);
        if (envelope != null) {
            if (task.getSignatures().isEmpty()) {
                task.addSignature(new Signature());
            }
            KeyCertInfo kci = key(task.getSignatures().get(0).getKey(), handler);
            byte[] content = CmsMaker.decrypt(envelope, kci.getCertificate(), manager.getPrivateKey(kci, handler),
                    manager.getProvider());
            for (Signature signature : task.getSignatures()) {
                hand(signature, content);
            }
            return;
        }
        byte[] detached = null;
        for (Signature signature : task.getSignatures()) {
            if (detached == null && signature.getDataObjectReference() != null) {
                detached = data(signature.getDataObjectReference());
            }
        }
        List<SignatureWrapper> found = new ArrayList<>();
        flatten(SignatureHelper.getSignatureTree(input, detached), found);
        for (SignatureWrapper wrapper : found) {
            Signature asked = null;
            for (Signature signature : task.getSignatures()) {
                if (signature.getSignatureElement() != null
                        && signature.getSignatureElement().toString().equals(wrapper.getSignatureElement())) {
                    asked = signature;
                }
            }
            for (ReferenceWrapper reference : wrapper.getReferenceWrappers()) {
                if (!reference.isVerified()) {
                    throw new Failure(ERROR_VERIFICATION, wrapper.getSignatureElement(),
                            new Exception(String.valueOf(reference.getReference())));
                }
            }
            if (wrapper.getReferenceWrappers().isEmpty()) {
                throw new Failure(ERROR_VERIFICATION, wrapper.getSignatureElement(), null);
            }
            if (asked != null && asked.getSignatureObjects() != null
                    && asked.getSignatureObjects().getQualifyingProperties() != null
                    && asked.getSignatureObjects().getQualifyingProperties().getTimeStampProperties() != null) {
                String stamp = asked.getSignatureObjects().getQualifyingProperties().getTimeStampProperties().getTimeStampId();
                if (stamp != null && !stamp.equals(wrapper.getTimeStampId())) {
                    throw new Failure(ERROR_VERIFICATION, wrapper.getSignatureElement(), new Exception(stamp));
                }
            }
            if (verifyCertificates) {
                checkCertificate(wrapper.getSigningCertificate().getCertificate());
            }
        }
        SignatureType type = found.get(0).getSignatureType();
        int family = family(type);
        byte[] out = levels[family] < 0 ? (family == XADES ? XadesMaker.content(input)
                : family == PKCS7 ? CmsMaker.content(input) : CmsMaker.smimeContent(input))
                : levels[family] > level(type) ? upgrade(input, family, levels[family]) : input;
        for (Signature s : task.getSignatures()) {
            if (!s.getResultApplicationData().isEmpty()) {
                hand(s, out);
            }
        }
    }

    private static void flatten(SignatureWrapper[] wrappers, List<SignatureWrapper> into) {
        for (SignatureWrapper wrapper : wrappers) {
            into.add(wrapper);
            flatten(wrapper.getChilds(), into);
        }
    }

    private void checkCertificate(X509Certificate cert) throws Exception {
        try {
            PKIXParameters params = new PKIXParameters(Set.of(new TrustAnchor(manager.getCaCertificate(), null)));
            params.addCertStore(CertStore.getInstance("Collection", new CollectionCertStoreParameters(List.of(manager.getCrl()))));
            CertPathValidator.getInstance("PKIX").validate(
                    CertificateFactory.getInstance("X.509").generateCertPath(List.of(cert)), params);
        } catch (java.security.GeneralSecurityException ex) {
            throw new Failure(ERROR_VERIFICATION, cert.getSubjectX500Principal().getName(), ex);
        }
    }

    private void sign(Signature signature, int[] levels, IPasswordHandler handler) throws Exception {
        String format = signature.getSignatureFormat() == null ? null : signature.getSignatureFormat().getType();
        boolean envelope = ENVELOPED.equalsIgnoreCase(String.valueOf(format));
        SignatureType type = envelope ? null : type(format);
        if (type == null && !envelope) {
            throw new Failure(ERROR_FORMAT, "", null);
        }
        byte[] data = data(signature.getDataObjectReference());
        if (data == null) {
            throw new Failure(ERROR, signature.getId(), null);
        }
        KeyCertInfo kci = key(signature.getKey(), handler);
        if (handler instanceof InvisiblePasswordHandler) {
            ((InvisiblePasswordHandler) handler).setSignerCertInfo(kci);
        }
        if (envelope) {
            hand(signature, CmsMaker.encrypt(data, List.of(kci.getCertificate())));
            return;
        }
        PrivateKey key = manager.getPrivateKey(kci, handler);
        int family = family(type);
        int level = Math.max(level(type), levels[family]);
        byte[] out;
        if (family == XADES) {
            out = XadesMaker.sign(data, signature.isDetached() ? detachedName(signature) : null, key, kci.getCertificate(),
                    manager.getProvider());
        } else if (family == PKCS7) {
            out = CmsMaker.sign(data, signature.isDetached(), key, kci.getCertificate(), manager.getProvider());
        } else {
            out = CmsMaker.signSmime(data, key, kci.getCertificate(), manager.getProvider());
        }
        hand(signature, level > 0 ? upgrade(out, family, level) : out);
    }

    /** Hands the output to each ResultApplicationData of the signature, to a new BinaryData when it has none. */
    private static void hand(Signature signature, byte[] out) throws Exception {
        if (signature.getResultApplicationData().isEmpty()) {
            ResultApplicationData result = new ResultApplicationData();
            result.setData(new BinaryData());
            signature.addResultApplicationData(result);
        }
        for (ResultApplicationData result : signature.getResultApplicationData()) {
            if (result.getData() != null) {
                result.getData().setValue(out);
            } else if (result.getFileData() != null && out != null) {
                DataWriter.writeToFile(new File(result.getFileData().getUri()), out);
            }
        }
    }

    /** The URI that a detached XAdES reference names: the data's file, or "data" for data in the task list. */
    private static String detachedName(Signature signature) {
        DataContainer ref = signature.getDataObjectReference();
        return ref.getFileData() != null ? ref.getFileData().getUri().toString() : "data";
    }

    private byte[] upgrade(byte[] signature, int family, int level) throws Exception {
        if (family == XADES) {
            return XadesMaker.upgrade(signature, level, tsa(), level >= 2 ? manager.getCaCertificate() : null,
                    level >= 2 ? manager.getCrl() : null);
        }
        if (family == PKCS7) {
            return CmsMaker.stamp(new CMSSignedData(CmsMaker.der(signature)), tsa()).getEncoded("DER");
        }
        return CmsMaker.stampSmime(signature, tsa());
    }

    private TimeStamper tsa() throws ProviderException {
        return new TimeStamper(manager.getTsaUrl());
    }

    /**
     * The key named by its id, else the first qualified key, else the first key of the card.
     */
    private KeyCertInfo key(String id, IPasswordHandler handler) throws Exception {
        KeyCertInfo chosen = null;
        for (KeyCertInfo kci : manager.listKeys(handler)) {
            if (id != null ? id.equals(kci.getAlias())
                    : chosen == null || (kci.getQualified() && !chosen.getQualified())) {
                chosen = kci;
            }
        }
        if (chosen == null) {
            throw new ProviderException(String.valueOf(id));
        }
        return chosen;
    }

    /** The bytes that the container holds or names, null for none. */
    public static byte[] data(DataContainer container) throws Exception {
        if (container == null) {
            return null;
        }
        if (container.getData() != null) {
            return container.getData().getValue();
        }
        return container.getFileData() == null ? null : container.getFileData().getContent();
    }

    /**
     * The format that a tag names (a SignatureType name or its format name), null for a blank tag.
     */
    private static SignatureType type(String tag) throws Failure {
        if (tag == null || tag.trim().isEmpty()) {
            return null;
        }
        for (SignatureType type : SignatureType.values()) {
            if ((type.name().equalsIgnoreCase(tag.trim()) || type.getSignatureFormat().equalsIgnoreCase(tag.trim()))
                    && family(type) >= 0) {
                return type;
            }
        }
        throw new Failure(ERROR_FORMAT, tag, null);
    }

    /** Whether the tag names a time-stamped level (-T, -C or -A); false for a blank or unknown tag. */
    public static boolean stamped(String tag) {
        try {
            SignatureType type = type(tag);
            return type != null && level(type) > 0;
        } catch (Failure ex) {
            return false;
        }
    }

    private static int family(SignatureType type) {
        switch (type) {
        case XAdES_BES: case XAdES_T: case XAdES_C: case XAdES_A: case EPO_XAdES_BES:
            return XADES;
        case PKCS7: case PKCS7_T:
            return PKCS7;
        case SMIME: case SMIME_T:
            return SMIME;
        default:
            return -1;
        }
    }

    private static int level(SignatureType type) {
        switch (type) {
        case XAdES_T: case PKCS7_T: case SMIME_T:
            return 1;
        case XAdES_C:
            return 2;
        case XAdES_A:
            return 3;
        default:
            return 0;
        }
    }

    /**
     * Lists the certificates of that type on the card as XML: a Certificate element (Id, Qualified, Subject and the
     * certificate in Base64) for each. The card's keys are read once it is logged in (by a task that signs).
     */
    public String listCertificates(CertificateType type) throws Exception {
        Document doc = XMLDecoder.newDocument();
        Element root = XMLDecoder.add(doc, "Certificates");
        manager.loadKeys();
        for (KeyCertInfo kci : manager.getKeys()) {
            if (kci.getCert() != null && (type == CertificateType.ALL
                    || kci.getQualified() == (type == CertificateType.QUALIFIED))) {
                Element cert = XMLDecoder.add(root, "Certificate");
                cert.setAttribute("Id", kci.getAlias());
                cert.setAttribute("Qualified", String.valueOf(kci.getQualified()));
                cert.setAttribute("Subject", kci.getExtendedSubject());
                cert.setTextContent(Base64.getEncoder().encodeToString(kci.getCert()));
            }
        }
        return XMLDecoder.toXml(doc);
    }

    /**
     * Sets the folder against which documents' relative references (such as a stylesheet) are resolved.
     */
    public void setDocumentDependenciesFolder(String folder) {
        String uri = SimpleUtils.createInputURI(folder).getUri().toString();
        DocumentLocation.setBaseUri(URI.create(uri.endsWith("/") ? uri : uri + "/"));
    }

    public boolean isCardInReader() {
        return manager.isTokenPresent();
    }

    /**
     * Describes the signatures of the file or resource as signature-info XML.
     */
    public String getSignatureInfo(String uri, boolean verifyCertificates) throws Exception {
        return new String(new SignatureInfoHelper().buildXmlFromUri(SimpleUtils.createInputURI(uri).getUri(),
                verifyCertificates), StandardCharsets.UTF_8);
    }

    /**
     * How the wizard window shows each document: 0 only registers it, 1 (the default) shows it in its viewer,
     * 2 shows it in hex.
     */
    public void setPreviewMode(int mode) {
        previewMode = mode;
    }

    public int getPreviewMode() {
        return previewMode;
    }

    public void setWindowDimension(Dimension dimension) {
        windowDimension = dimension;
    }

    public Dimension getWindowDimension() {
        return windowDimension;
    }

    /**
     * Gives the Base64 form of the text's UTF-8 bytes.
     */
    public static String encodeBase64(String data) {
        return Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.UTF_8));
    }

    /** A task that failed with a status code. */
    static class Failure extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        Failure(int code, String message, Throwable cause) {
            super(message, cause);
            this.code = code;
        }
    }
}
