package pl.com.galmelix.crypto.library.gui;

import static pl.com.galmelix.testing.SwingSupport.await;
import static pl.com.galmelix.testing.SwingSupport.button;
import static pl.com.galmelix.testing.SwingSupport.find;
import static pl.com.galmelix.testing.SwingSupport.onEdt;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.digitalsignature.dialogs.KeySelectionDialog;
import pl.com.galmelix.digitalsignature.dialogs.PinDialog;

/** Drives the wizard windows as a user does: waits for windows, presses buttons, types the PIN. */
final class Wizard {

    private Wizard() {
    }

    /** The newest window of that type that shows (other tests may leave older ones open). */
    static <T extends Window> T window(Class<T> type) throws Exception {
        return await(() -> {
            T last = null;
            for (Window w : Window.getWindows()) {
                last = type.isInstance(w) && w.isShowing() ? type.cast(w) : last;
            }
            return last;
        });
    }

    /** Presses the enabled button of the window whose listener has that name, without waiting for it. */
    static void press(Window window, String listener) throws Exception {
        AbstractButton b = ready(window, listener);
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Waits until the button of the window whose listener has that name shows enabled. */
    static AbstractButton ready(Window window, String listener) throws Exception {
        return await(() -> {
            AbstractButton found = button(window, listener);
            return found.isEnabled() && found.isShowing() ? found : null;
        });
    }

    /** Types the PIN into the PIN dialog that opens. */
    static void pin() throws Exception {
        PinDialog pin = window(PinDialog.class);
        onEdt(() -> find(pin.getContentPane(), JPasswordField.class).get(0).setText("1234"));
        press(pin, "PinFirstButtonListener");
        await(() -> pin.isShowing() ? null : true);
    }

    /** Chooses the non-qualified key in the key selection dialog, logging in to the token when asked. */
    static void chooseKey() throws Exception {
        KeySelectionDialog keys = window(KeySelectionDialog.class);
        JComboBox<?> combo = find(keys.getContentPane(), JComboBox.class).get(0);
        if (await(() -> combo.getItemCount() > 0 ? combo.getItemCount() : null) == 1) {
            press(keys, "SecondActionDelegate");
            pin();
            await(() -> combo.getItemCount() == 2 ? true : null);
        }
        onEdt(() -> combo.setSelectedIndex(((KeyCertInfo) combo.getItemAt(0)).getQualified() ? 1 : 0));
        press(keys, "ThirdActionDelegate");
    }

    /** Whether every step row that the window shows is marked done. */
    static boolean done(Window window) {
        return find(window, pl.com.galmelix.crypto.library.gui.panels.LabelPanel.class).stream()
                .allMatch(row -> row.getHint().getIcon() != null);
    }

    static String xml(String tasks) {
        return "<TaskList><TaskGroup>" + tasks + "</TaskGroup></TaskList>";
    }

    static String sign(File doc, String type, File out) {
        return "<SetSignaturesTask><Signature><SignatureFormat Type='" + type + "'/><DataObjectReference><FileData URI='"
                + doc.toURI() + "'/></DataObjectReference><ResultApplicationData><FileData URI='" + out.toURI()
                + "'/></ResultApplicationData></Signature></SetSignaturesTask>";
    }

    static String encrypt(File doc, File out) {
        return sign(doc, "CMS-ENVELOPED", out).replace("<Signature>", "<Signature Key='signer'>");
    }

    static String input(File in) {
        return "<SetSignaturesTask><FormattedDataInput><FileData URI='" + in.toURI() + "'/></FormattedDataInput>"
                + "<Signature><ResultApplicationData><BinaryData/></ResultApplicationData></Signature></SetSignaturesTask>";
    }

    static File tampered(File signed, String text) throws Exception {
        File copy = new File(signed.getParentFile(), "tampered-" + signed.getName());
        Files.writeString(copy.toPath(), Files.readString(signed.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1)
                .replace(text, text.toUpperCase()), java.nio.charset.StandardCharsets.ISO_8859_1);
        return copy;
    }
}
