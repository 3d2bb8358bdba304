/*
 * Drives TaskProcessorAdapter end to end with task list XML built as strings: signing, verifying,
 * encrypting, decrypting, listing certificates and upgrading a signature, with no windows. A
 * static adapter, set up against the test token directory while the test time stamp server runs,
 * serves most tests, so a test that changes shared settings restores them in a finally block.
 * status() reads the outcome from the result XML, and XMLDecoder or SignatureHelper read the
 * produced signatures to check their type and references.
 */
package pl.com.galmelix.crypto.library;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.validation.SchemaFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.SAXException;

import pl.com.galmelix.crypto.common.utils.SignatureFixture;
import pl.com.galmelix.crypto.common.utils.SignatureHelper;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;
import pl.com.galmelix.digitalsignature.util.DocumentLocation;
import pl.com.galmelix.testing.TestToken;
import pl.com.galmelix.testing.TestTsa;
import pl.com.galmelix.xml.XMLDecoder;
import pl.com.galmelix.xml.model.SetSignaturesTask;

public class TaskProcessorAdapterTest {

    public static final byte[] DATA = "signed text".getBytes(StandardCharsets.UTF_8);
    /**
     * Shared by every test here and by sign(), so a setting made on it, such as the schema
     * factory, carries into later tests.
     */
    private static final TaskProcessorAdapter ADAPTER = new TaskProcessorAdapter();

    @TempDir
    Path dir;

    @BeforeAll
    static void start() throws Exception {
        TestTsa.start();
        ADAPTER.init(TestToken.directory());
    }

    /** A task list that signs the data (a file URI, or Base64 text) in the format; the signature goes to out. */
    static String signing(String format, String data, Path out) {
        // A value starting with file: becomes a FileData URI; anything else goes in as BinaryData,
        // so inline data must be Base64 text.
        String in = data.startsWith("file:") ? "<FileData URI='" + data + "'/>" : "<BinaryData>" + data + "</BinaryData>";
        // Detached gets the string form of format.endsWith("+detached") and the suffix is cut from
        // Type: "PKCS7+detached" gives Detached='true' and Type='PKCS7'. With out null no
        // ResultApplicationData is written and the signature comes back in the result XML.
        return "<TaskList><TaskGroup><SetSignaturesTask><Signature Detached='" + format.endsWith("+detached")
                + "'><SignatureFormat Type='" + format.replace("+detached", "") + "'/><DataObjectReference>" + in
                + "</DataObjectReference>" + (out == null ? "" : "<ResultApplicationData><FileData URI='" + out.toUri()
                + "'/></ResultApplicationData>") + "</Signature></SetSignaturesTask></TaskGroup></TaskList>";
    }

    /** Signs DATA through the adapter; the signature comes back in the result XML. */
    public static byte[] sign(String format) throws Exception {
        // Calls start() itself, so the time stamp server runs and the adapter is initialised even
        // when reached without this class's BeforeAll; init runs again on each call.
        start();
        String result = ADAPTER.doTaskListNoWindow(signing(format, Base64.getEncoder().encodeToString(DATA), null),
                TestToken.PIN);
        assertEquals("0", status(result), result);
        SetSignaturesTask task = (SetSignaturesTask) XMLDecoder.decode(result).getTaskGroups()[0].getTasks()[0];
        return task.getResultData().getData().getValue();
    }

    /** The first status code other than 0 in the result, else "0" (null without any). */
    static String status(String result) {
        // Example: Code="0" then Code="3" stops at "3"; two Code="0" run out of matches with found
        // still "0"; no Code at all leaves null. The assignment inside the condition records each
        // match before the comparison.
        Matcher m = Pattern.compile("Code=\"(\\d+)\"").matcher(result);
        String found = null;
        while (m.find() && (found = m.group(1)).equals("0")) {
            // look on
        }
        return found;
    }

    @Test
    void signsAFileInEachFormatWithoutAWindow() throws Exception {
        Path data = Files.write(dir.resolve("data.txt"), DATA);
        for (SignatureType type : new SignatureType[] {SignatureType.XAdES_BES, SignatureType.XAdES_T, SignatureType.PKCS7, SignatureType.SMIME_T}) {
            Path out = dir.resolve(type + ".sig");
            String in = signing(type.name(), data.toUri().toString(), out);
            // Only PKCS7 passes a second char array after the PIN; the other formats get the PIN
            // alone.
            String result = type == SignatureType.PKCS7 ? ADAPTER.doTaskListNoWindow(in, TestToken.PIN, "0000".toCharArray())
                    : ADAPTER.doTaskListNoWindow(in, TestToken.PIN);
            assertEquals("0", status(result), result);
            assertTrue(result.contains(out.toUri().toString()), result);
            SignatureWrapper signature = SignatureHelper.getSignatureTree(Files.readAllBytes(out))[0];
            assertEquals(type, signature.getSignatureType());
            assertTrue(signature.getReferenceWrappers().get(0).isVerified());
        }
    }

    @Test
    void passwordAndFormatErrorsEndInTheirStatus() throws Exception {
        String in = signing("XAdES_BES", "c2lnbg==", null);
        // A char array other than TestToken.PIN ends in status 3 and sets the static
        // TaskProcessor.errorFlag to 1; with no PIN at all the status is 3 as well.
        assertEquals("3", status(ADAPTER.doTaskListNoWindow(in, "9999".toCharArray())));
        assertEquals(1, TaskProcessor.errorFlag);
        assertEquals("3", status(ADAPTER.doTaskListNoWindow(in)));
        assertEquals("4", status(ADAPTER.doTaskListNoWindow(in.replace("XAdES_BES", "CERBER"), TestToken.PIN)));
        // The successful run comes last because it brings errorFlag back to 0, which the next
        // assertion checks.
        assertEquals("0", status(ADAPTER.doTaskListNoWindow(in, TestToken.PIN)));
        assertEquals(0, TaskProcessor.errorFlag);
    }

    @Test
    void anUnreachableTimeStampAuthorityEndsInItsStatus() throws Exception {
        Path conf = Files.createDirectories(dir.resolve("conf"));
        // replaceAll points any tsa.url line at port 9 on the local host; files without such a
        // line are copied unchanged.
        for (String name : new String[] {"ca.pem", "ca.crl", "security.properties"}) {
            String text = Files.readString(Path.of(TestToken.directory(), name));
            Files.writeString(conf.resolve(name), text.replaceAll("tsa.url=.*", "tsa.url=http://127.0.0.1:9/"));
        }
        try {
            // Making XAdES_T with the time stamp server out of reach gives status 5.
            String result = new TaskProcessor(conf.toString()).doTaskListNoWindow(signing("XAdES_T", "c2lnbg==", null),
                    TestToken.PIN);
            assertEquals("5", status(result), result);
        } finally {
            // The processor is discarded, so only its constructor's effect counts: it loads the
            // test directory's configuration again for the tests that follow.
            new TaskProcessor(TestToken.directory());
        }
    }

    @Test
    void theCertificateCheckTakesSignersOfTheCaAndRefusesOthers() throws Exception {
        // A fixture-made signature passes with the flag false but gives status 2 with true, while
        // one made through the adapter's token passes with true.
        String outside = verifying(SignatureFixture.cms(true, false));
        assertEquals("0", status(ADAPTER.doTaskListNoWindow(outside, false)));
        assertEquals("2", status(ADAPTER.doTaskListNoWindow(outside, true)));
        assertEquals("0", status(ADAPTER.doTaskListNoWindow(verifying(sign("PKCS7")), true)));
    }

    private static String verifying(byte[] signature) {
        return "<TaskList><TaskGroup><SetSignaturesTask><FormattedDataInput><BinaryData>"
                + Base64.getEncoder().encodeToString(signature) + "</BinaryData></FormattedDataInput><Signature>"
                + "<ResultApplicationData><BinaryData/></ResultApplicationData></Signature></SetSignaturesTask></TaskGroup></TaskList>";
    }

    @Test
    void encryptsToANamedKeyAndDecryptsWithoutAWindow() throws Exception {
        String data = Base64.getEncoder().encodeToString(DATA);
        // The replace adds Key='signer' to the Signature element, which signing() always opens
        // with "<Signature " followed by Detached, so the match is certain.
        String result = ADAPTER.doTaskListNoWindow(signing(TaskProcessor.ENVELOPED, data, null)
                .replace("<Signature ", "<Signature Key='signer' "), TestToken.PIN);
        assertEquals("0", status(result), result);
        byte[] envelope = ((SetSignaturesTask) XMLDecoder.decode(result).getTaskGroups()[0].getTasks()[0])
                .getResultData().getData().getValue();
        // The envelope goes back in as FormattedDataInput with the same key name; success means
        // the response holds the Base64 of DATA again.
        result = ADAPTER.doTaskListNoWindow("<TaskList><TaskGroup><SetSignaturesTask><FormattedDataInput><BinaryData>"
                + Base64.getEncoder().encodeToString(envelope) + "</BinaryData></FormattedDataInput><Signature Key='signer'/>"
                + "</SetSignaturesTask></TaskGroup></TaskList>", "0000".toCharArray(), TestToken.PIN);
        assertEquals("0", status(result), result);
        assertTrue(result.contains(data), result);
    }

    @Test
    void listsTheCardCertificates() throws Exception {
        sign("PKCS7");
        // Counts entries by splitting on "<Certificate ": n occurrences give n + 1 pieces, so two
        // certificates in all.
        assertEquals(2, ADAPTER.listCertificates((String) null).split("<Certificate ").length - 1);
        // the type names are blank in the adapter's string table, so "" asks for the qualified ones
        String qualified = ADAPTER.listCertificates("");
        assertEquals(1, qualified.split("<Certificate ").length - 1, qualified);
        assertTrue(qualified.contains("Qualified=\"true\""));
        // The boolean form with true must give the same XML as the empty-string query, and false
        // the same count as null.
        assertEquals(qualified, ADAPTER.listCertificates(true));
        assertEquals(2, ADAPTER.listCertificates(false).split("<Certificate ").length - 1);
    }

    @Test
    void answersAboutTheCardAndSetsTheDocumentFolder() throws Exception {
        assertTrue(ADAPTER.isCardInReader());
        // The folder set here becomes the base URI that DocumentLocation returns.
        ADAPTER.setDocumentDependenciesFolder(dir.toString());
        assertEquals(dir.toUri(), DocumentLocation.getBaseUri());
    }

    @Test
    void describesANewSignature() throws Exception {
        Path sig = Files.write(dir.resolve("t.xml"), sign("XAdES_T"));
        String info = ADAPTER.getSignatureInfo(sig.toString(), true);
        assertTrue(info.contains("XAdES-T") && info.contains("CN=Test qualified key") && info.contains("<TimeStamp>"), info);
    }

    @Test
    void bringsAVerifiedSignatureToTheNamedLevel() throws Exception {
        Path sig = Files.write(dir.resolve("bes.xml"), sign("XAdES_BES"));
        Path out = dir.resolve("a.xml");
        // GetFormattedDataTask in the same group names the level wanted; the SetSignaturesTask
        // reads the XAdES-BES file and writes the upgraded signature to a.xml.
        String result = ADAPTER.doTaskListNoWindow("<TaskList><TaskGroup><GetFormattedDataTask Format='XAdES-A'/>"
                + "<SetSignaturesTask><FormattedDataInput><FileData URI='" + sig.toUri() + "'/></FormattedDataInput>"
                + "<Signature><ResultApplicationData><FileData URI='" + out.toUri() + "'/></ResultApplicationData>"
                + "</Signature></SetSignaturesTask></TaskGroup></TaskList>", TestToken.PIN);
        assertEquals("0", status(result), result);
        SignatureWrapper upgraded = SignatureHelper.getSignatureTree(Files.readAllBytes(out))[0];
        assertEquals(SignatureType.XAdES_A, upgraded.getSignatureType());
        assertTrue(upgraded.getReferenceWrappers().get(0).isVerified() && upgraded.getTimeStampId() != null);
    }

    @Test
    void refusesInputThatFailsTheSchema() throws Exception {
        // With a schema factory set, a task list that fails the schema throws SAXException, while
        // a valid signing list still ends in status 0.
        ADAPTER.setSchemaFactory(SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI));
        try {
            assertThrows(SAXException.class, () -> ADAPTER.doTaskListNoWindow("<TaskList><Task/></TaskList>", TestToken.PIN));
            assertEquals("0", status(ADAPTER.doTaskListNoWindow(signing("PKCS7", "c2lnbg==", null), TestToken.PIN)));
        } finally {
            // Resetting to null matters because ADAPTER is shared, and later tests would otherwise
            // run with validation on.
            ADAPTER.setSchemaFactory(null);
        }
    }
}
