/*
 * Shared steps for the wizard tests: chooseKey and done work on open windows through SwingSupport,
 * while the other methods build task list XML or a tampered file as plain strings.
 */
package pl.com.galmelix.crypto.library.gui;

import static pl.com.galmelix.testing.SwingSupport.await;
import static pl.com.galmelix.testing.SwingSupport.find;
import static pl.com.galmelix.testing.SwingSupport.onEdt;
import static pl.com.galmelix.testing.SwingSupport.pin;
import static pl.com.galmelix.testing.SwingSupport.press;
import static pl.com.galmelix.testing.SwingSupport.window;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;

import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.digitalsignature.dialogs.KeySelectionDialog;

/** The wizard tests' steps: chooses the key, checks the step rows, writes the task XML. */
final class Wizard {

    private Wizard() {
    }

    /** Chooses the non-qualified key in the key selection dialog, logging in to the token when asked. */
    static void chooseKey() throws Exception {
        KeySelectionDialog keys = window(KeySelectionDialog.class);
        JComboBox<?> combo = find(keys.getContentPane(), JComboBox.class).get(0);
        // Waits for the combo to fill; a single entry leads to unlocking with the PIN and waiting
        // for two.
        if (await(() -> combo.getItemCount() > 0 ? combo.getItemCount() : null) == 1) {
            press(keys, "UnlockActionDelegate");
            pin();
            await(() -> combo.getItemCount() == 2 ? true : null);
        }
        // Takes index 1 when the first item is the qualified key and 0 otherwise, which relies on
        // exactly two items by now.
        onEdt(() -> combo.setSelectedIndex(((KeyCertInfo) combo.getItemAt(0)).getQualified() ? 1 : 0));
        press(keys, "OkActionDelegate");
    }

    /** Whether every step row that the window shows is marked done. */
    static boolean done(Window window) {
        // A row counts as done when its hint label has an icon; with no rows at all the result is
        // true.
        return find(window, pl.com.galmelix.crypto.library.gui.panels.LabelPanel.class).stream()
                .allMatch(row -> row.getHint().getIcon() != null);
    }

    static String xml(String tasks) {
        return "<TaskList><TaskGroup>" + tasks + "</TaskGroup></TaskList>";
    }

    static String sign(File doc, String type, File out) {
        // No Detached attribute is written, and the result goes to the file out.
        return "<SetSignaturesTask><Signature><SignatureFormat Type='" + type + "'/><DataObjectReference><FileData URI='"
                + doc.toURI() + "'/></DataObjectReference><ResultApplicationData><FileData URI='" + out.toURI()
                + "'/></ResultApplicationData></Signature></SetSignaturesTask>";
    }

    static String encrypt(File doc, File out) {
        // The replace relies on sign() writing a bare <Signature> tag.
        return sign(doc, "CMS-ENVELOPED", out).replace("<Signature>", "<Signature Key='signer'>");
    }

    static String input(File in) {
        // The empty BinaryData result puts the output into the response XML.
        return "<SetSignaturesTask><FormattedDataInput><FileData URI='" + in.toURI() + "'/></FormattedDataInput>"
                + "<Signature><ResultApplicationData><BinaryData/></ResultApplicationData></Signature></SetSignaturesTask>";
    }

    static File tampered(File signed, String text) throws Exception {
        File copy = new File(signed.getParentFile(), "tampered-" + signed.getName());
        // ISO_8859_1 maps each byte to one character and back unchanged, so only the replaced text
        // differs; every occurrence is upper-cased.
        Files.writeString(copy.toPath(), Files.readString(signed.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1)
                .replace(text, text.toUpperCase()), java.nio.charset.StandardCharsets.ISO_8859_1);
        return copy;
    }
}
