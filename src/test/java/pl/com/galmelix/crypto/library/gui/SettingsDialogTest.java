/*
 * Drives the wizard window through its buttons as a user would. open() starts a task list with
 * TaskProcessorAdapter.doTaskList on a background thread, while the test thread finds the
 * SettingsDialog, presses buttons by listener name, picks keys and types the PIN through Wizard
 * and SwingSupport. next() presses the last button and takes the XML result from the future, so
 * each run must end there. The tests then compare the files and XML produced in the temporary
 * folder.
 */
package pl.com.galmelix.crypto.library.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.com.galmelix.crypto.library.gui.Wizard.*;
import static pl.com.galmelix.testing.SwingSupport.await;
import static pl.com.galmelix.testing.SwingSupport.find;
import static pl.com.galmelix.testing.SwingSupport.onEdt;
import static pl.com.galmelix.testing.SwingSupport.pin;
import static pl.com.galmelix.testing.SwingSupport.press;
import static pl.com.galmelix.testing.SwingSupport.ready;
import static pl.com.galmelix.testing.SwingSupport.window;

import java.awt.Window;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFileChooser;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galmelix.crypto.library.TaskProcessorAdapter;
import pl.com.galmelix.crypto.library.gui.panels.Operation;
import pl.com.galmelix.crypto.library.gui.panels.StepsPanel;
import pl.com.galmelix.crypto.library.simple.VerificationProcessor;
import pl.com.galmelix.crypto.provider.ProviderManager;
import pl.com.galmelix.testing.TestToken;
import pl.com.galmelix.testing.TestTsa;

/** The main wizard as TaskProcessorAdapter.doTaskList opens it; its key button, go and next buttons. */
class SettingsDialogTest {

    @TempDir
    File dir;

    /**
     * The dialog of the current run, replaced by each open(); every helper presses buttons on it.
     */
    private SettingsDialog window;
    /**
     * Set by verify() before the last button is pressed, while the window still shows the step
     * rows.
     */
    private boolean done;

    @AfterEach
    void stop() throws Exception {
        ProviderManager.getInstance().stopCrypto();
    }

    private CompletableFuture<String> open(String tasks) throws Exception {
        TaskProcessorAdapter adapter = new TaskProcessorAdapter();
        adapter.init(TestToken.directory());
        // doTaskList runs on a pool thread because the test thread must stay free to operate the
        // window; checked exceptions are wrapped and come out of get() as an ExecutionException.
        CompletableFuture<String> result = CompletableFuture.supplyAsync(() -> {
            try {
                return adapter.doTaskList(xml(tasks));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        window = window(SettingsDialog.class);
        return result;
    }

    /** Presses next on the result tab; gives the result XML. */
    private String next(CompletableFuture<String> result) throws Exception {
        press(window, "NextButtonListener");
        return result.get();
    }

    private String verify(File signed) throws Exception {
        CompletableFuture<String> result = open(input(signed));
        press(window, "GoButtonListener");
        // Waits until next can be pressed, so done() reads the rows after verification has
        // finished.
        ready(window, "NextButtonListener");
        done = Wizard.done(window);
        return next(result);
    }

    /** Presses the save button and saves under that name in the file chooser that opens. */
    private File save(String name) throws Exception {
        ready(window, "NextButtonListener");
        press(window, "SaveAsButtonListener");
        File copy = new File(dir, name);
        // The chooser opens in a window of its own, so this polls every showing window until one
        // holds a JFileChooser.
        JFileChooser chooser = await(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && !find(w, JFileChooser.class).isEmpty()) {
                    return find(w, JFileChooser.class).get(0);
                }
            }
            return null;
        });
        // Selecting and approving run on the event thread, where Swing components must be used.
        onEdt(() -> {
            chooser.setSelectedFile(copy);
            chooser.approveSelection();
        });
        return copy;
    }

    @Test
    void signsWithATimeStampThenVerifiesAndRefusesATamperedCopy() throws Exception {
        File doc = new File(dir, "doc.txt");
        Files.writeString(doc.toPath(), "hello wizard");
        File signed = new File(dir, "doc.p7s");
        TestTsa.start();
        CompletableFuture<String> result = open(sign(doc, "PKCS7-T", signed));
        // The key button opens the key selection dialog that chooseKey() handles; the PIN is asked
        // after go.
        press(window, "KeyButtonListener");
        chooseKey();
        press(window, "GoButtonListener");
        pin();
        File saved = save("umowa.p7s");
        assertTrue(next(result).contains("Code=\"0\""));
        // The copy is written after approval, so await polls until it has content; it must then
        // equal the file the task wrote.
        assertArrayEquals(Files.readAllBytes(signed.toPath()), await(() -> saved.length() > 0 ? Files.readAllBytes(saved.toPath()) : null));
        assertTrue(verify(signed).contains("Code=\"0\"") && done);
        // The tampered copy has "hello" upper-cased; the wizard must then neither report status 0
        // nor mark every step done.
        assertFalse(verify(tampered(signed, "hello")).contains("Code=\"0\"") || done);
    }

    @Test
    void encryptsToTheNamedKeyDecryptsWithTheChosenOneAndSaves() throws Exception {
        File doc = new File(dir, "doc.txt");
        Files.writeString(doc.toPath(), "secret wizard");
        File envelope = new File(dir, "doc.p7m");
        CompletableFuture<String> result = open(encrypt(doc, envelope));
        // No key choice here: the task names the key, so go leads straight to the PIN.
        press(window, "GoButtonListener");
        pin();
        assertTrue(next(result).contains("Code=\"0\""));
        result = open(input(envelope));
        press(window, "GoButtonListener");
        chooseKey();
        pin();
        File copy = save("copy.txt");
        String xml = next(result);
        assertEquals("secret wizard", await(() -> copy.length() > 0 ? Files.readString(copy.toPath()) : null));
        assertTrue(xml.contains(Base64.getEncoder().encodeToString("secret wizard".getBytes())), xml);
        // Reading as ISO_8859_1 maps each byte to one character, so the search shows the plaintext
        // is absent from the envelope bytes.
        assertEquals(-1, Files.readString(envelope.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1).indexOf("secret"));
    }

    @Test
    void theStepListHoldsOneLabelForEachStepOfEveryMode() throws Exception {
        onEdt(() -> {
            assertEquals(4, new StepsPanel(Operation.SIGN, false, true, false).getLabels().length);
            assertEquals(4, new StepsPanel(Operation.ENCRYPT, true, false, false).getLabels().length);
            assertEquals(3, new StepsPanel(Operation.DECRYPT, false, false, true).getLabels().length);
        });
    }

    @Test
    void verificationProcessorVerifiesInTheWizardByDefault() throws Exception {
        File doc = new File(dir, "doc.txt");
        Files.writeString(doc.toPath(), "hello processor");
        File signed = new File(dir, "doc.p7s");
        TaskProcessorAdapter adapter = new TaskProcessorAdapter();
        adapter.init(TestToken.directory());
        assertTrue(adapter.doTaskListNoWindow(xml(sign(doc, "PKCS7", signed)), TestToken.PIN).contains("Code=\"0\""));
        VerificationProcessor processor = new VerificationProcessor(TestToken.directory());
        // verifySignature opens the wizard itself and returns once it closes, so it runs off the
        // test thread while the test presses go and next.
        CompletableFuture<byte[]> content = CompletableFuture.supplyAsync(() -> {
            try {
                return processor.verifySignature(Files.readAllBytes(signed.toPath()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        window = window(SettingsDialog.class);
        press(window, "GoButtonListener");
        press(window, "NextButtonListener");
        assertEquals("hello processor", new String(content.get()));
    }
}
