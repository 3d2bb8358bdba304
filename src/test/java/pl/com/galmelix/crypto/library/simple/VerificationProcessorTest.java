/*
 * Drives VerificationProcessor the way a caller would, through a small subclass that turns its
 * window off. The signatures come from TaskProcessorAdapterTest.sign over the shared DATA.
 * Signatures that enclose their data must hand that data back, whether verified from bytes or from
 * a file. Detached signatures must verify against their data and fail against other data. A
 * signature with one character altered must be refused with ERROR_VERIFICATION and a description.
 */
package pl.com.galmelix.crypto.library.simple;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galmelix.crypto.library.TaskProcessor;
import pl.com.galmelix.crypto.library.TaskProcessorAdapterTest;
import pl.com.galmelix.testing.TestToken;

class VerificationProcessorTest {

    /**
     * The same bytes that TaskProcessorAdapterTest signs, so the enclosed data can be compared
     * byte for byte.
     */
    private static final byte[] DATA = TaskProcessorAdapterTest.DATA;

    @TempDir
    Path dir;

    /** The processor without its window, as a caller subclasses it. */
    static class Verifier extends VerificationProcessor {
        Verifier() throws Exception {
            // Keys and configuration come from the test token directory.
            super(TestToken.directory());
            // Turned off so verification runs with no window to answer.
            setDisplayWindow(false);
        }
    }

    @Test
    void verifiesBytesAndFilesAndHandsOnTheEnclosedData() throws Exception {
        byte[] signature = TaskProcessorAdapterTest.sign("XAdES_T");
        Verifier verifier = new Verifier();
        // For a signature that encloses its data, the byte form of verifySignature returns that
        // data.
        assertArrayEquals(DATA, verifier.verifySignature(signature));
        Path file = Files.write(dir.resolve("t.xml"), signature);
        Path out = dir.resolve("out.txt");
        // The file form writes the enclosed data to the output path instead of returning it.
        verifier.verifySignature(file.toString(), out.toString());
        assertArrayEquals(DATA, Files.readAllBytes(out));
        // errorFlag is a static field on TaskProcessor; 0 here means the runs above left no error
        // behind.
        assertEquals(0, TaskProcessor.errorFlag);
    }

    @Test
    void verifiesDetachedSignaturesWithTheirData() throws Exception {
        Verifier verifier = new Verifier();
        for (String format : new String[] {"PKCS7+detached", "XAdES_BES+detached"}) {
            byte[] signature = TaskProcessorAdapterTest.sign(format);
            // When the data is supplied alongside a detached signature, nothing is handed back and
            // the result is null.
            assertNull(verifier.verifySignature(signature, DATA));
            Path file = Files.write(dir.resolve("sig"), signature);
            // The file form takes the signature path, the data path and a null third argument; the
            // same two file names are rewritten on each pass of the loop.
            verifier.verifySignature(file.toString(), Files.write(dir.resolve("data"), DATA).toString(), null);
            // Verifying against other bytes fails with ERROR_VERIFICATION for both formats.
            VerificationProcessorException ex = assertThrows(VerificationProcessorException.class,
                    () -> verifier.verifySignature(signature, "other".getBytes(StandardCharsets.UTF_8)));
            assertEquals(TaskProcessor.ERROR_VERIFICATION, ex.getCode());
        }
    }

    @Test
    void refusesATamperedSignatureWithCodeAndDescription() throws Exception {
        String signature = new String(TaskProcessorAdapterTest.sign("XAdES_BES"), StandardCharsets.UTF_8);
        // at is the index just after the first '>' that follows Encoding=, which is the first
        // character of that element's content.
        int at = signature.indexOf('>', signature.indexOf("Encoding=")) + 1;
        // That character is switched between A and B, and any other character becomes A, so the
        // signature differs in exactly one character.
        byte[] tampered = (signature.substring(0, at) + (signature.charAt(at) == 'A' ? 'B' : 'A')
                + signature.substring(at + 1)).getBytes(StandardCharsets.UTF_8);
        VerificationProcessorException ex = assertThrows(VerificationProcessorException.class,
                () -> new Verifier().verifySignature(tampered));
        assertEquals(TaskProcessor.ERROR_VERIFICATION, ex.getCode());
        // Besides the code, the exception carries a description that is not empty.
        assertFalse(ex.getDescription().isEmpty());
    }
}
