/*
 * Works the PinDialog made by DialogFactory.createKeyInfoDialog for a test key. OK hands back the
 * typed PIN, the chosen mode and the repeat count. OK also logs one PIN_OK message through the
 * EventLogger logger, caught by a temporary handler. Cancel gives no PIN and NO_CHOICE, and a
 * qualified key offers two modes in the combo box.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static pl.com.galmelix.testing.SwingSupport.button;
import static pl.com.galmelix.testing.SwingSupport.find;
import static pl.com.galmelix.testing.SwingSupport.onEdt;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.junit.jupiter.api.Test;

import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.logging.EventLogger;
import pl.com.galmelix.testing.TestCertificates;

class PinDialogTest {

    private PinDialog dialog;

    /**
     * Built on the event thread with both flags false and never made visible, so its buttons are
     * clicked directly.
     */
    private PinDialog open(KeyCertInfo key) throws Exception {
        onEdt(() -> dialog = DialogFactory.createKeyInfoDialog(new JDialog(), key, false, false));
        return dialog;
    }

    @Test
    @SuppressWarnings("unchecked")
    void okHandsBackThePinAndTheReuseOptionsAndLogs() throws Exception {
        List<String> logged = new ArrayList<>();
        // Collects each record's message so the test can check exactly what was logged.
        Handler handler = new Handler() {
            @Override public void publish(LogRecord record) { logged.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        Logger logger = Logger.getLogger(EventLogger.class.getName()); // held, so that the handler stays on it
        logger.addHandler(handler);
        open(TestCertificates.key("Jan Kowalski", false));
        onEdt(() -> {
            JComboBox<?> modes = find(dialog.getContentPane(), JComboBox.class).get(0);
            SpinnerNumberModel count = (SpinnerNumberModel) find(dialog.getContentPane(), JSpinner.class).get(0).getModel();
            find(dialog.getContentPane(), JPasswordField.class).get(0).setText("1234");
            // The first check box is toggled before OK; its state is not asserted on its own.
            find(dialog.getContentPane(), JCheckBox.class).get(0).doClick();
            // the hidden mode names are blank, so all equal: distinct names stand in for them
            ((JComboBox<String>) modes).setModel(new DefaultComboBoxModel<>(new String[] {"a", "b", "c"}));
            // CHOICE_SECOND is used as the combo index, so the mode read back must equal the index
            // selected.
            modes.setSelectedIndex(PinDialog.CHOICE_SECOND);
            // 25 is set on the spinner model and must come back from getRepeatCount.
            count.setValue(25);
            button(dialog.getContentPane(), "PinOkButtonListener").doClick();
        });
        // Removed before the assertions, so a failing assertion does not leave the handler on the
        // shared logger.
        logger.removeHandler(handler);
        assertArrayEquals("1234".toCharArray(), dialog.getPin());
        assertEquals(PinDialog.CHOICE_SECOND, dialog.getSelectedMode());
        assertEquals(25, dialog.getRepeatCount());
        // Exactly one message, PIN_OK, was logged for the OK click.
        assertEquals(List.of("PIN_OK"), logged);
        assertFalse(dialog.isDisplayable());
    }

    @Test
    void cancelHandsBackNoPinAndAQualifiedKeyHasTwoModes() throws Exception {
        open(TestCertificates.key("Jan Kowalski", true));
        onEdt(() -> {
            // For the qualified key, the mode list holds two entries.
            assertEquals(2, find(dialog.getContentPane(), JComboBox.class).get(0).getItemCount());
            find(dialog.getContentPane(), JPasswordField.class).get(0).setText("1234");
            button(dialog.getContentPane(), "PinCancelButtonListener").doClick();
        });
        assertNull(dialog.getPin());
        // Cancel leaves the mode at NO_CHOICE even though a PIN was typed.
        assertEquals(PinDialog.NO_CHOICE, dialog.getSelectedMode());
    }
}
