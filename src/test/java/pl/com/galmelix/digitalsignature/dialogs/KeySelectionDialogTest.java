/*
 * Points ProviderManager at a library path where nothing exists and opens the key selection dialog
 * from DialogFactory. The dialog must report the failure in a retry question that names the path.
 * Declining the question leaves the unlock button enabled and the key list empty. Crypto is
 * stopped after each test so the failed setup does not carry into other tests.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.com.galmelix.testing.SwingSupport.await;
import static pl.com.galmelix.testing.SwingSupport.button;
import static pl.com.galmelix.testing.SwingSupport.find;
import static pl.com.galmelix.testing.SwingSupport.onEdt;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galmelix.crypto.provider.ProviderManager;

class KeySelectionDialogTest {

    private KeySelectionDialog dialog;

    @AfterEach
    void stop() throws Exception {
        ProviderManager.getInstance().stopCrypto();
    }

    private JComboBox<?> open() throws Exception {
        // The dialog is made on the event thread and then shown with invokeLater, so the test
        // thread is not held while it opens.
        onEdt(() -> dialog = DialogFactory.createSignDialog(new JDialog(), 1, new SignOptions()));
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        return find(dialog.getContentPane(), JComboBox.class).get(0);
    }

    @Test
    void missingLibraryShowsTheErrorAndAsksToRetry(@TempDir File dir) throws Exception {
        // The configuration file names the library path; loading fails because no library is
        // there.
        Files.writeString(new File(dir, ProviderManager.CONF_FILE).toPath(), "library=/nowhere/libpkcs11.so\n");
        ProviderManager.getInstance().configure(dir.getPath());
        JComboBox<?> keys = open();
        // Polls until the dialog exposes its retry question, which it shows after the load has
        // failed.
        ConfirmDialog retry = await(() -> KeySelectionDialog.getConfirmDialog(dialog));
        onEdt(() -> {
            assertTrue(find(retry.getContentPane(), JLabel.class).get(0).getText().contains("/nowhere/libpkcs11.so"));
            // Declining the retry question.
            button(retry.getContentPane(), "ConfirmCancelButtonListener").doClick();
        });
        // The wait ends once the unlock button is enabled again after the refusal.
        await(() -> KeySelectionDialog.getUnlockButton(dialog).isEnabled() ? true : null);
        // No key was loaded, so the combo box stays empty.
        assertEquals(0, keys.getItemCount());
        assertFalse(retry.isConfirmed());
    }
}
