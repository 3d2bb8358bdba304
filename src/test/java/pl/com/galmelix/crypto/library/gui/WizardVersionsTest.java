/*
 * Drives three wizard windows, SigningDialog, SignDialog and SignatureDialog, from start to
 * finish. Each is joined to a DialogController over a decoded task list and a TaskProcessor on the
 * test token, then pressed through its buttons to sign an XML file and verify the result. run
 * builds the window, queues it to show, replays the actions, waits until the window is disposed
 * and reads the outcome from the re-encoded task list. signAndVerify chains two runs through a
 * temporary directory. The last test starts two windows through their main methods and closes
 * them.
 */
package pl.com.galmelix.crypto.library.gui;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.com.galmelix.crypto.library.gui.Wizard.*;
import static pl.com.galmelix.testing.SwingSupport.await;
import static pl.com.galmelix.testing.SwingSupport.find;
import static pl.com.galmelix.testing.SwingSupport.onEdt;
import static pl.com.galmelix.testing.SwingSupport.pin;
import static pl.com.galmelix.testing.SwingSupport.press;
import static pl.com.galmelix.testing.SwingSupport.window;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Supplier;

import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galmelix.crypto.library.TaskProcessor;
import pl.com.galmelix.crypto.library.gui.controller.DialogController;
import pl.com.galmelix.crypto.provider.ProviderManager;
import pl.com.galmelix.testing.TestToken;
import pl.com.galmelix.xml.XMLDecoder;
import pl.com.galmelix.xml.model.TaskList;

/** The other versions of the wizard, each joined to the controller: one signing and one verifying through its buttons. */
class WizardVersionsTest {

    /**
     * A fresh directory for each test; it holds the document to sign and the signed file that the
     * verify run reads back.
     */
    @TempDir
    File dir;

    @AfterEach
    void stop() throws Exception {
        // ProviderManager is one shared instance, so the crypto started by a run is stopped here
        // before the next test begins.
        ProviderManager.getInstance().stopCrypto();
    }

    /** Runs the tasks in the window, doing the actions in turn: a button's listener name, "keys", "pin" or a PIN. */
    private boolean run(Supplier<CryptoDialog> make, String tasks, String... actions) throws Exception {
        // Each run gets a new processor on the test token's directory, while the decoded task list
        // is what the controller updates and what is encoded again at the end to read the outcome.
        TaskProcessor processor = new TaskProcessor(TestToken.directory());
        TaskList list = XMLDecoder.decode(xml(tasks));
        // A one-slot array, because the lambdas below may not assign a local variable; the window
        // is made inside the event-thread call and read afterwards.
        CryptoDialog[] window = new CryptoDialog[1];
        onEdt(() -> new DialogController(window[0] = make.get(), list, processor));
        // Queued with invokeLater instead of being run and awaited, so the test thread is free to
        // drive the window while it is being shown.
        SwingUtilities.invokeLater(() -> window[0].setVisible(true));
        for (String action : actions) {
            // "keys" and "pin" hand over to chooseKey and pin; any other action that is not all
            // digits is taken as the listener name of a button to press.
            if (action.equals("keys")) {
                chooseKey();
            } else if (action.equals("pin")) {
                pin();
            } else if (action.matches("\\d+")) { // a PIN, typed once the inline field shows empty
                JPasswordField field = find(window[0], JPasswordField.class).get(0);
                // The supplier gives null until the field is on screen and empty, so the PIN is
                // typed only once the field is ready for it.
                await(() -> field.isShowing() && field.getPassword().length == 0 ? true : null);
                onEdt(() -> field.setText(action));
            } else {
                press(window[0], action);
            }
        }
        // A run ends once the window is no longer displayable, so the last action of each sequence
        // has to lead the window to dispose itself.
        await(() -> window[0].isDisplayable() ? null : true);
        // The task list was updated by the controller, and the run counts as a success when its
        // XML form holds a Code="0" attribute.
        return XMLDecoder.encode(list).contains("Code=\"0\"");
    }

    /**
     * Writes a one-element XML document, signs it as XAdES-BES into signed.xml with the sign
     * actions, then verifies signed.xml in a second run with the verify actions; both runs must
     * report Code 0.
     */
    private void signAndVerify(Supplier<CryptoDialog> make, String[] sign, String... verify) throws Exception {
        File doc = new File(dir, "doc.xml");
        Files.writeString(doc.toPath(), "<doc>hello</doc>");
        File signed = new File(dir, "signed.xml");
        assertTrue(run(make, sign(doc, "XAdES-BES", signed), sign));
        assertTrue(run(make, input(signed), verify));
    }

    @Test
    void signingDialog() throws Exception {
        // SigningDialog takes the key through its own select button and asks for the PIN after Go;
        // verifying needs only Go and Next.
        signAndVerify(() -> new SigningDialog(null),
                new String[] { "SelectKeyListener", "keys", "GoActionListener", "pin", "NextActionListener" },
                "GoActionListener", "NextActionListener");
    }

    @Test
    void signDialogAsksForTheKeyOnGo() throws Exception {
        // SignDialog has no separate key button: Go itself brings up the key choice, followed by
        // the PIN prompt.
        signAndVerify(SignDialog::new,
                new String[] { "GoListener", "keys", "pin", "NextListener" },
                "GoListener", "NextListener");
    }

    @Test
    void signatureDialogTakesThePinInlineAndAsksAgainAfterAWrongOne() throws Exception {
        // SignatureDialog takes the PIN in its own field: 0000 is entered first and refused on
        // Process, then 1234 is typed into the emptied field and Process is pressed again.
        signAndVerify(SignatureDialog::new,
                new String[] { "BrowseButtonListener", "keys", "0000", "ProcessButtonListener", "1234", "ProcessButtonListener",
                    "NextTaskListener" },
                "ProcessButtonListener", "NextTaskListener");
    }

    @Test
    void mainsOpenTheirWindows() throws Exception {
        // SignDialog.main runs on its own thread while SignatureDialog.main runs on the test
        // thread; window(...) then finds each open window by its class.
        new Thread(() -> SignDialog.main(new String[0])).start();
        SignatureDialog.main(new String[0]);
        for (CryptoDialog window : new CryptoDialog[] { window(SignDialog.class), window(SignatureDialog.class) }) {
            // A WINDOW_CLOSING event goes through the window's own close handling, as the
            // title-bar close button would, and each window must end up disposed.
            onEdt(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
            await(() -> window.isDisplayable() ? null : true);
        }
    }
}
