package pl.com.galmelix.digitalsignature.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.com.galmelix.testing.SwingSupport.await;
import static pl.com.galmelix.testing.SwingSupport.button;
import static pl.com.galmelix.testing.SwingSupport.find;
import static pl.com.galmelix.testing.SwingSupport.onEdt;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.ProviderManager;
import pl.com.galmelix.testing.TestToken;

class KeySelectionDialogTest {

    private KeySelectionDialog dialog;

    @AfterEach
    void stop() throws Exception {
        ProviderManager.getInstance().stopCrypto();
    }

    private JComboBox<?> open() throws Exception {
        onEdt(() -> dialog = DialogFactory.createSignDialog(new JDialog(), 1, new SignOptions()));
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        return find(dialog.getContentPane(), JComboBox.class).get(0);
    }

    @Test
    void unlockLogsInAndOkHandsBackTheChosenKey() throws Exception {
        ProviderManager.getInstance().configure(TestToken.directory());
        JComboBox<?> keys = open();
        await(() -> keys.getItemCount() == 1 && ((KeyCertInfo) keys.getItemAt(0)).isLocked() ? true : null);
        SwingUtilities.invokeLater(() -> button(dialog.getContentPane(), "SecondActionDelegate").doClick());
        PinDialog pin = (PinDialog) await(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof PinDialog && window.isVisible()) {
                    return window;
                }
            }
            return null;
        });
        onEdt(() -> {
            find(pin.getContentPane(), JPasswordField.class).get(0).setText("1234");
            button(pin.getContentPane(), "PinFirstButtonListener").doClick();
        });
        await(() -> keys.getItemCount() == 2 ? true : null);
        onEdt(() -> {
            keys.setSelectedIndex(((KeyCertInfo) keys.getItemAt(0)).getQualified() ? 1 : 0);
            button(dialog.getContentPane(), "ThirdActionDelegate").doClick();
        });
        assertEquals("signer", dialog.getFirstKey().getAlias());
        assertFalse(dialog.isDisplayable());
    }

    @Test
    void missingLibraryShowsTheErrorAndAsksToRetry(@TempDir File dir) throws Exception {
        Files.writeString(new File(dir, ProviderManager.CONF_FILE).toPath(), "library=/nowhere/libpkcs11.so\n");
        ProviderManager.getInstance().configure(dir.getPath());
        JComboBox<?> keys = open();
        ConfirmDialog retry = (ConfirmDialog) await(() -> KeySelectionDialog.getHelper(dialog));
        onEdt(() -> {
            assertTrue(find(retry.getContentPane(), JLabel.class).get(0).getText().contains("/nowhere/libpkcs11.so"));
            button(retry.getContentPane(), "ConfirmSecondButtonListener").doClick();
        });
        await(() -> KeySelectionDialog.getUnlockButton(dialog).isEnabled() ? true : null);
        assertEquals(0, keys.getItemCount());
        assertFalse(retry.isConfirmed());
    }
}
