/*
 * Builds signature verification requests for TaskProcessor from signature bytes or from signature
 * file URIs, optionally with detached signed data, result destinations and a reformatting tag.
 * Each input's signature tree comes from SignatureHelper.getSignatureTree, and parseWrappers walks
 * it recursively, calling createSignature for every leaf wrapper to fill a SetSignaturesTask.
 * Those tasks join the TaskGroup from createVerifyingTask, and processTaskList runs the group with
 * or without a window. The first result group is then scanned, and any task with a nonzero status
 * code raises VerificationProcessorException. setDisplayWindow and setTssPassword must be called
 * before a verify call to affect it, because processTaskList reads that shared state and
 * overwrites the password characters after every run.
 */
package pl.com.galmelix.crypto.library.simple;

import java.net.URI;
import java.net.URISyntaxException;

import pl.com.galmelix.crypto.common.utils.SignatureHelper;
import pl.com.galmelix.crypto.library.EmptyPasswordHandler;
import pl.com.galmelix.crypto.library.SignatureType;
import pl.com.galmelix.crypto.library.TaskProcessor;
import pl.com.galmelix.crypto.library.helper.InvisiblePasswordHandler;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;
import pl.com.galmelix.crypto.provider.interfaces.IPasswordHandler;
import pl.com.galmelix.xml.IdGenerator;
import pl.com.galmelix.xml.model.BasicProperties;
import pl.com.galmelix.xml.model.BinaryData;
import pl.com.galmelix.xml.model.DataObjectReference;
import pl.com.galmelix.xml.model.FileData;
import pl.com.galmelix.xml.model.FormattedDataInput;
import pl.com.galmelix.xml.model.GetFormattedDataTask;
import pl.com.galmelix.xml.model.QualifyingProperties;
import pl.com.galmelix.xml.model.ResultApplicationData;
import pl.com.galmelix.xml.model.SetSignaturesTask;
import pl.com.galmelix.xml.model.Signature;
import pl.com.galmelix.xml.model.SignatureFormat;
import pl.com.galmelix.xml.model.SignatureObjects;
import pl.com.galmelix.xml.model.TaskGroup;
import pl.com.galmelix.xml.model.TaskList;
import pl.com.galmelix.xml.model.TaskOutput;
import pl.com.galmelix.xml.model.TimeStampProperties;
import pl.com.galmelix.xml.model.tasks.GetVersionTask;

/**
 * Verification processor
 * 
 *
 */
public class VerificationProcessor {
    /**
     * Created once by the constructor and reused by every processTaskList call, so all
     * verifications on one instance share it.
     */
    TaskProcessor taskProcessor;
    /**
     * When true (the default), processTaskList uses the windowed doTaskList and ignores
     * tssPassword.
     */
    private boolean displayWindow = true;
    /**
     * An empty array makes the windowless path use EmptyPasswordHandler instead of
     * InvisiblePasswordHandler.
     */
    private char[] tssPassword = new char[]{  };

    /**
     * This and the following tag constants are assigned in the static block through decode.
     * createSignature and createVerifyingTask compare or store them as format strings.
     */
    public static final String PKCS7_T_TAG;
    public static final String XADES_T_TAG;

    public static final String XADES_C_TAG;

    public static final String XADES_A_TAG;

    /**
     * Eight format strings indexed by position. createSignature picks one per signature type, and
     * indexes 0 and 1 are also the default formats in createVerifyingTask.
     */
    private static final String[] tagNames;

    /**
     * False if not show signature settings window
     * @param display - show setting window
     */
    protected void setDisplayWindow(boolean display) {
        this.displayWindow = display;
    }

    /**
     * Set password for acces TSS service
     * @param password for TSS service
     */
    protected void setTssPassword(char[] password) {
        // Copies into a new array, so the wiping in processTaskList touches only this copy and not
        // the caller's array; a null argument fails here with NullPointerException.
        tssPassword = new char[password.length];
        for (int i = 0; i < password.length; i++)
            tssPassword[i] = password[i];
    }

    private boolean isDisplayWindow() {
        return displayWindow;
    }

    /**
     * Consctructor for initialization verification process. Set path with 
     * driver configuration files 
     * @param configurationPath - path with driver configuration files 
     * @throws Exception when task processor cannot be created
     */
    public VerificationProcessor(String configurationPath) throws Exception {
        taskProcessor = new TaskProcessor(configurationPath);
    }

    /**
     * Runs the task list and fills its results in place; callers read taskList.getResults()
     * afterwards.
     */
    private void processTaskList(TaskList taskList) throws Exception {
        if (isDisplayWindow())
        {
          taskProcessor.doTaskList(taskList);
        }
        else {
          IPasswordHandler passwordHandler;
          // A password set through setTssPassword is handed to the processor silently; without
          // one, EmptyPasswordHandler is used.
          if (tssPassword.length > 0)
            passwordHandler = new InvisiblePasswordHandler(tssPassword);
          else {
            passwordHandler = new EmptyPasswordHandler();
          }
          taskProcessor.doTaskListNoWindow(taskList, passwordHandler, false);
        }
        // Overwrites each stored password character once the task list has run, so the cleartext
        // does not stay in this object after a verification.
        for (int i = 0; i < tssPassword.length; i++)
          tssPassword[i] = '\u00ff';
    }

    /**
     * Builds one Signature model entry for a leaf wrapper, attaching its format tag, qualifying
     * properties, the signed-data reference and optional result outputs.
     */
    private Signature createSignature(SignatureWrapper signatureWrapper, SignedDataWrapper signedDataWrapper, String destinationURI, boolean createEmptyResultData)
            throws URISyntaxException
    {
        SignatureObjects signatureObjects = new SignatureObjects();
        QualifyingProperties qualifyingProperties = new QualifyingProperties();
        // Starts with timestamp properties carrying the wrapper's timestamp id. Basic formats
        // below replace them with BasicProperties, while timestamped types keep them.
        qualifyingProperties.setTimeStampProperties(new TimeStampProperties());
        qualifyingProperties.getTimeStampProperties().setTimeStampId(signatureWrapper.getTimeStampId());
        signatureObjects.setQualifyingProperties(qualifyingProperties);
        Signature signature = new Signature();
        // Each signature entry gets a fresh identifier from IdGenerator, so entries built in one
        // task never share an id.
        signature.setId(IdGenerator.nextId());

        // Throws URISyntaxException, which propagates to the caller, when the wrapper's element
        // string is not valid URI syntax.
        signature.setSignatureElement(new URI(signatureWrapper.getSignatureElement()));
        SignatureFormat signatureFormat = new SignatureFormat();
        signature.setSignatureFormat(signatureFormat);
        // Types without a timestamp (XAdES_BES, PKCS7, CERBER, EPO_XAdES_BES, SMIME, ELS) get
        // BasicProperties and a null timestamp block. XAdES_T, XAdES_C, XAdES_A, PKCS7_T and
        // SMIME_T keep the timestamp id set above.
        if (signatureWrapper.getSignatureType().equals(SignatureType.XAdES_BES)) {
            signatureFormat.setType(tagNames[1]);

            qualifyingProperties.setBasicProperties(new BasicProperties());
            qualifyingProperties.setTimeStampProperties(null);
        } else if (signatureWrapper.getSignatureType().equals(SignatureType.XAdES_T)) {
            signatureFormat.setType(XADES_T_TAG);
        } else if (signatureWrapper.getSignatureType().equals(SignatureType.XAdES_C)) {
            signatureFormat.setType(XADES_C_TAG);
        } else if (signatureWrapper.getSignatureType().equals(SignatureType.XAdES_A)) {
            signatureFormat.setType(XADES_A_TAG);
        } else if (signatureWrapper.getSignatureType().equals(SignatureType.PKCS7)) {
            signatureFormat.setType(tagNames[0]);
            qualifyingProperties.setBasicProperties(new BasicProperties());
            qualifyingProperties.setTimeStampProperties(null);
        } else if (signatureWrapper.getSignatureType().equals(SignatureType.PKCS7_T)) {
            signatureFormat.setType(PKCS7_T_TAG);
        } else if (signatureWrapper.getSignatureType().equals(SignatureType.CERBER)) {
            signatureFormat.setType(tagNames[2]);
            qualifyingProperties.setBasicProperties(new BasicProperties());
            qualifyingProperties.setTimeStampProperties(null);
        } else if (signatureWrapper.getSignatureType().equals(SignatureType.EPO_XAdES_BES)) {
            signatureFormat.setType(tagNames[6]);
            qualifyingProperties.setBasicProperties(new BasicProperties());
            qualifyingProperties.setTimeStampProperties(null);
        } else if (signatureWrapper.getSignatureType().equals(SignatureType.SMIME)) {
            signatureFormat.setType(tagNames[5]);
            qualifyingProperties.setBasicProperties(new BasicProperties());
            qualifyingProperties.setTimeStampProperties(null);
        } else if (signatureWrapper.getSignatureType().equals(SignatureType.SMIME_T)) {
            signatureFormat.setType(tagNames[7]);
        } else if (signatureWrapper.getSignatureType().equals(SignatureType.ELS)) {
            signatureFormat.setType(tagNames[3]);
            qualifyingProperties.setBasicProperties(new BasicProperties());
            qualifyingProperties.setTimeStampProperties(null);
        }
        else
        {
            // Any type not matched above gets tagNames[4] and keeps the timestamp properties.
            signatureFormat.setType(tagNames[4]);
        }

        // With no wrapper, only the qualifying properties are attached and no data reference is
        // created.
        if (signedDataWrapper == null) {
            signature.setSignatureObjects(signatureObjects);
        } else if (signedDataWrapper.data != null) {
            DataObjectReference dataObjectRef = new DataObjectReference();
            dataObjectRef.setData(new BinaryData(signedDataWrapper.data));
            signature.setDataObjectReference(dataObjectRef);
            signature.setSignatureObjects(signatureObjects);
        } else {
            // A wrapper with neither bytes nor a URI still gets its signature objects but no data
            // reference.
            if (signedDataWrapper.uri != null) {
                DataObjectReference dataObjectRef = new DataObjectReference();
                dataObjectRef.setFileData(SimpleUtils.createInputURI(signedDataWrapper.uri));
                signature.setDataObjectReference(dataObjectRef);
            }
            signature.setSignatureObjects(signatureObjects);
        }

        // A destination adds a file-based result entry for the processed signature.
        if (destinationURI != null) {
            ResultApplicationData resultApplicationDataEntry = new ResultApplicationData();
            resultApplicationDataEntry.setFileData(SimpleUtils.createInputURI(destinationURI));
            signature.addResultApplicationData(resultApplicationDataEntry);
        }

        // An empty in-memory result entry asks for the output to come back as data. The byte-array
        // verify relies on this to return the enclosed content, and it may be added alongside a
        // destination entry.
        if (createEmptyResultData) {
            ResultApplicationData resultApplicationDataEntry = new ResultApplicationData();
            resultApplicationDataEntry.setData(new BinaryData());
            signature.addResultApplicationData(resultApplicationDataEntry);
        }

        return signature;
    }

    /**
     * Flattens the wrapper tree into the task, giving every leaf the same signed data, destination
     * and result flag. For example, root wrappers [A with children B and C, where C has child D]
     * produce entries for B and D only.
     */
    private void parseWrappers(SignatureWrapper[] signatureWrapper, SetSignaturesTask signatures, SignedDataWrapper signedDataWrapper, String destinationURI, boolean createEmptyResultData) throws URISyntaxException
    {
        // wrappers with children contribute only their children's signatures
        for (int i = 0; i < signatureWrapper.length; i++)
            if (signatureWrapper[i].getChilds().length > 0) {
                parseWrappers(signatureWrapper[i].getChilds(), signatures, signedDataWrapper, destinationURI, createEmptyResultData);
            } else {
                signatures.addSignature(createSignature(signatureWrapper[i], signedDataWrapper, destinationURI, createEmptyResultData));
            }
    }

    /**
     * Builds the group that holds a version task and a formatted-data task, whose formats default
     * to tagNames[0] and tagNames[1]. A matching tag overrides one of them: PKCS7_T_TAG changes
     * the version format, XADES_T_TAG, XADES_C_TAG or XADES_A_TAG changes the formatted-data
     * format, and any other tag or null leaves both defaults.
     */
    private TaskGroup createVerifyingTask(String tag)
    {
        GetFormattedDataTask getFormattedDataTask = new GetFormattedDataTask();

        getFormattedDataTask.setFormat(tagNames[1]);
        GetVersionTask getVersionTask = new GetVersionTask();
        getVersionTask.setFormat(tagNames[0]);
        if (tag != null) {
            if (tag.equals(PKCS7_T_TAG)) {
                getVersionTask.setFormat(tag);
            }
            if (tag.equals(XADES_T_TAG)) {
                getFormattedDataTask.setFormat(tag);
            }
            else if (tag.equals(XADES_C_TAG))
                getFormattedDataTask.setFormat(tag);
            else {
                if (tag.equals(XADES_A_TAG)) {
                    getFormattedDataTask.setFormat(tag);
                }
            }
        }
        // The version task is added before the formatted-data task. Callers append their
        // SetSignaturesTask entries after both, so task indexes in the results follow this order.
        TaskGroup taskGroup = new TaskGroup();
        taskGroup.addGetVersionTask(getVersionTask);
        taskGroup.addGetFormattedDataTask(getFormattedDataTask);
        return taskGroup;
    }

    /**
     * Verify signature and return enclosing data
     * @param signature - signature data
     * @return enclosing data if exists
     * @throws VerificationProcessorException when verification failed
     */
    public byte[] verifySignature(byte[] signature) throws VerificationProcessorException {
        return verifySignature(signature, null, null);
    }

    /**
     * Verify signature and return enclosing data
     * @param signature - signature data
     * @param signatureTag - signature tag
     * @return enclosing data if exists
     * @throws VerificationProcessorException when verification failed
     */
    public byte[] verifySignature(byte[] signature, String signatureTag) throws VerificationProcessorException {
        return verifySignature(signature, null, signatureTag);
    }

    /**
     * Verify signature with detached data and return enclosing data
     * @param signature - signature data
     * @param signedData - signed data
     * @return enclosing data if exists
     * @throws VerificationProcessorException when verification failed
     */
    public byte[] verifySignature(byte[] signature, byte[] signedData) throws VerificationProcessorException {
        return verifySignature(signature, signedData, null);
    }

    /**
     * Verify signature with detached data and return enclosing data
     * @param signature - signature data
     * @param signedData - signed data
     * @param signatureTag - signature tag
     * @return enclosing data if exists
     * @throws VerificationProcessorException when verification failed
     */
    public byte[] verifySignature(byte[] signature, byte[] signedData, String signatureTag) throws VerificationProcessorException {
        // Verifies one in-memory signature: the bytes become the formatted input, the signature
        // tree is read from the same bytes, and a single-group task list is run.
        try {
            FormattedDataInput formattedDataInput = new FormattedDataInput();
            BinaryData binaryData = new BinaryData();
            binaryData.setValue(signature);
            formattedDataInput.setData(binaryData);
            SetSignaturesTask setSignaturesTask = new SetSignaturesTask();

            // Wraps the optional detached data so createSignature can attach it as an embedded
            // reference for every leaf signature.
            SignedDataWrapper signedDataWrapper = new SignedDataWrapper(this, signedData);
            SignatureWrapper[] signatureWrappers = SignatureHelper.getSignatureTree(signature);

            // Passing true requests an empty in-memory result entry on each signature, which is
            // where the returned content comes from.
            parseWrappers(signatureWrappers, setSignaturesTask, signedDataWrapper, null, true);

            setSignaturesTask.setFormattedDataInput(formattedDataInput);
            GetFormattedDataTask getFormattedDataTask = new GetFormattedDataTask();
            getFormattedDataTask.setFormat(tagNames[1]);
            GetVersionTask getVersionTask = new GetVersionTask();
            getVersionTask.setFormat(tagNames[0]);

            // The signature tag only chooses the formats of the version and formatted-data tasks.
            // The SetSignaturesTask is added to that group after them.
            TaskGroup taskGroup = createVerifyingTask(signatureTag);
            taskGroup.addSetSignaturesTask(setSignaturesTask);
            TaskList taskList = new TaskList();
            taskList.addTaskGroup(taskGroup);

            processTaskList(taskList);
            BinaryData data = null;
            // Walks every task of the first group of the first result. The first nonzero status
            // code stops the walk with an exception that carries its message, code and error
            // description, or an empty description when no error object is present.
            for (int i = 0; i < taskList.getResults()[0].getGroups()[0].getTasks().length; i++) {
                TaskOutput taskOutput = taskList.getResults()[0].getGroups()[0].getTasks()[i].getOutput();

                // Integer.parseInt throws NumberFormatException for a non-numeric code, and the
                // generic catch below wraps it.
                if ((Integer.parseInt(taskOutput.getStatus().getCode()) != 0) || (Integer.parseInt(taskOutput.getStatus().getCode()) != 0)) {
                    if (taskOutput.getError() != null)
                        throw new VerificationProcessorException(taskOutput.getStatus().getMessage(), Integer.parseInt(taskOutput.getStatus().getCode()), taskOutput.getError().getDescription());
                    throw new VerificationProcessorException(taskOutput.getStatus().getMessage(), Integer.parseInt(taskOutput.getStatus().getCode()), "");
                }
                // When several tasks carry result data, the last one scanned overwrites earlier
                // ones.
                if (taskList.getResults()[0].getGroups()[0].getTasks()[i].getResultData() != null) {
                    if (taskList.getResults()[0].getGroups()[0].getTasks()[i].getResultData().getData() != null)
                        data = taskList.getResults()[0].getGroups()[0].getTasks()[i].getResultData().getData();

                }
            }
            // Null means no task returned data, for example when there is no enclosed content.
            if (data == null)
                return null;
            return data.getValue();
        } catch (VerificationProcessorException e) {
            // Rethrown as is so that status-based exceptions keep their code and description and
            // are not wrapped a second time.
            throw e;
        } catch (Exception e) {
            // Any other failure, including URI syntax and parsing errors, is wrapped keeping only
            // its message, with code 0.
            throw new VerificationProcessorException(e);
        }
    }

    /**
     * Verify signatures in signatures files
     * @param signatureURIs - signature files
     * @throws VerificationProcessorException when verification failed
     */
    public void verifySignature(String[] signatureURIs) throws VerificationProcessorException {
        verifySignature(signatureURIs, null, null, null);
    }

    /**
     * Verify signatures with detached data files in signatures files
     * @param signatureURIs - signature files
     * @param signedDataURIs - signature detached data files
     * @throws VerificationProcessorException when verification failed
     */
    public void verifySignature(String[] signatureURIs, String[] signedDataURIs) throws VerificationProcessorException {
        verifySignature(signatureURIs, signedDataURIs, null, null);
    }

    /**
     * Verify signatures in signatures files
     * @param signatureURIs - signature files
     * @param destinationsURIs - signature destination files
     * @param signatureReformatingTag - target signature format tag
     * @throws VerificationProcessorException when verification failed
     */
    public void verifySignature(String[] signatureURIs, String[] destinationsURIs, String signatureReformatingTag) throws VerificationProcessorException {
        verifySignature(signatureURIs, null, destinationsURIs, signatureReformatingTag);
    }

    /**
     * Verify signatures in signatures files
     * @param signatureURIs - signature files
     * @param signedDataURIs - signature detached data files
     * @param destinationsURIs - signature destination files
     * @param signatureReformatingTag - target signature format tag
     * @throws VerificationProcessorException when verification failed
     */
    public void verifySignature(String[] signatureURIs, String[] signedDataURIs, String[] destinationsURIs, String signatureReformatingTag) throws VerificationProcessorException
    {
        // Verifies several signature files in one task group, one SetSignaturesTask per file,
        // matching detached data and destinations to signatures by array index.
        TaskGroup taskGroup;
        try
        {
            taskGroup = createVerifyingTask(signatureReformatingTag);

            // Without detached data every slot is null, so the indexing below stays within bounds
            // for each signature.
            SignedDataWrapper[] signedDataWrappers = new SignedDataWrapper[signatureURIs.length];

            if ((signedDataURIs != null) && (signedDataURIs.length > 0)) {
                // Sized to the longer array, so missing data files leave null slots. For example,
                // 3 signatures and 1 data file give [wrapper0, null, null], and only the first
                // signature gets detached data.
                signedDataWrappers = new SignedDataWrapper[Math.max(signatureURIs.length, signedDataURIs.length)];
                for (int i = 0; i < signedDataURIs.length; i++) {
                    signedDataWrappers[i] = new SignedDataWrapper(this, signedDataURIs[i]);
                }
            }
            for (int i = 0; i < signatureURIs.length; i++) {
                FormattedDataInput formattedDataInput = new FormattedDataInput();

                // The same FileData serves both as the formatted input and, through getContent, as
                // the source for the signature tree.
                FileData signatureFile = SimpleUtils.createInputURI(signatureURIs[i]);
                formattedDataInput.setFileData(signatureFile);
                SetSignaturesTask setSignaturesTask = new SetSignaturesTask();

                SignatureWrapper[] signatureWrappers = SignatureHelper.getSignatureTree(signatureFile.getContent());
                // Destinations are used only when their count equals the number of signatures. For
                // example, 2 signatures with 1 destination get no destination at all.
                if (destinationsURIs == null) {
                    parseWrappers(signatureWrappers, setSignaturesTask, signedDataWrappers[i], null, false);
                }
                else if (destinationsURIs.length == signatureURIs.length) {
                    parseWrappers(signatureWrappers, setSignaturesTask, signedDataWrappers[i], destinationsURIs[i], false);
                }
                else
                {
                    parseWrappers(signatureWrappers, setSignaturesTask, signedDataWrappers[i], null, false);
                }
                setSignaturesTask.setFormattedDataInput(formattedDataInput);
                // All signature files share one group, so a single processTaskList run covers them
                // and one failing status aborts the whole call.
                taskGroup.addSetSignaturesTask(setSignaturesTask);
            }

            TaskList taskList = new TaskList();
            taskList.addTaskGroup(taskGroup);

            processTaskList(taskList);
            // Same status check as in the byte-array verify, across all tasks of the shared group,
            // with no result data collected.
            for (int i = 0; i < taskList.getResults()[0].getGroups()[0].getTasks().length; i++) {
                TaskOutput taskOutput = taskList.getResults()[0].getGroups()[0].getTasks()[i].getOutput();

                if ((Integer.parseInt(taskOutput.getStatus().getCode()) != 0) || (Integer.parseInt(taskOutput.getStatus().getCode()) != 0)) {
                    if (taskOutput.getError() != null)
                        throw new VerificationProcessorException(taskOutput.getStatus().getMessage(), Integer.parseInt(taskOutput.getStatus().getCode()), taskOutput.getError().getDescription());
                    throw new VerificationProcessorException(taskOutput.getStatus().getMessage(), Integer.parseInt(taskOutput.getStatus().getCode()), "");
                }
            }
        }
        catch (VerificationProcessorException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new VerificationProcessorException(e);
        }
        // Reached only when no exception was thrown. A nonzero TaskProcessor.errorFlag increments
        // the static counter shared by all callers.
        if (TaskProcessor.errorFlag != 0) {
            VerificationProcessorException.errorCount++;
        }
    }

    /**
     * Verify signature in signature file
     * @param signatureURI - signature file
     * @throws VerificationProcessorException when verification failed
     */
    public void verifySignature(String signatureURI) throws VerificationProcessorException {
        // Single-file form with no destination, detached data or tag.
        verifySignature(signatureURI, null, null, null);
    }

    /**
     * Verify signature in signatures file
     * @param signatureURI - signature file
     * @param destinationURI - signature destination file
     * @throws VerificationProcessorException when verification failed
     */
    public void verifySignature(String signatureURI, String destinationURI) throws VerificationProcessorException {
        // Passes the second argument as the destination, with no detached data.
        verifySignature(signatureURI, destinationURI, null, null);
    }

    /**
     * Verify signature in signatures file
     * @param signatureURI - signature file
     * @param signedDataURI - signature detached data file
     * @param destinationURI - not used
     * @throws VerificationProcessorException when verification failed
     */
    public void verifySignature(String signatureURI, String signedDataURI, String destinationURI) throws VerificationProcessorException {
        // Forwards the second argument as detached data and passes null as the destination, so the
        // third argument has no effect.
        verifySignature(signatureURI, null, signedDataURI, null);
    }

    /**
     * Verify signature in signatures file
     * @param signatureURI - signature file
     * @param destinationURI - signature destination file
     * @param signedDataURI - signature detached data file
     * @param signatureReformatingTag - target signature format tag
     * @throws VerificationProcessorException when verification failed
     */
    public void verifySignature(String signatureURI, String destinationURI, String signedDataURI, String signatureReformatingTag) throws VerificationProcessorException {
        // Wraps the single values into one-element arrays. Null optional arguments stay null
        // arrays, which the array form treats as absent, and the one-element destination array
        // matches the single signature's count.
        String[] signatureURIs = { signatureURI };
        String[] signedDataURIs = null;
        if (signedDataURI != null) {
            signedDataURIs = new String[1];
            signedDataURIs[0] = signedDataURI;
        }
        String[] destinationURIs = null;
        if (destinationURI != null) {
            destinationURIs = new String[1];
            destinationURIs[0] = destinationURI;
        }
        verifySignature(signatureURIs, signedDataURIs, destinationURIs, signatureReformatingTag);
    }

    /**
     * Decodes a string constant stored in encoded form.
     */
    private static String decode(String encoded)
    {
        // XORs each character with a key that cycles through five fixed values by position modulo
        // 5, then interns the result so equal tags share one String instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Runs once at class load, before any constructor or method, so every tag constant and
     * tagNames are assigned before createSignature or createVerifyingTask reads them.
     */
    static
    {
        XADES_C_TAG = decode("");
        PKCS7_T_TAG = decode("");
        XADES_T_TAG = decode("");
        XADES_A_TAG = decode("");

        // Eight entries, addressed by fixed index in createSignature and createVerifyingTask, so
        // their order must not change.
        String[] str = new String[8];
        str[0] = decode("");
        str[1] = decode("");
        str[2] = decode("");
        str[3] = decode("");
        str[4] = decode("");
        str[5] = decode("");
        str[6] = decode("");
        str[7] = decode("");
        tagNames = str;
    }
}
