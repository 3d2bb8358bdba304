package pl.com.galmelix.digitalsignature.dialogs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.com.galmelix.testing.SwingSupport.button;
import static pl.com.galmelix.testing.SwingSupport.onEdt;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

import pl.com.galmelix.crypto.library.gui.MessageDialog;
import pl.com.galmelix.digitalsignature.dialogs2.DialogFactory;
import pl.com.galmelix.digitalsignature.dialogs2.InfoDialog;

class ConfirmDialogTest {

    private ConfirmDialog confirm;
    private InfoDialog info;
    private MessageDialog message;

    @Test
    void okConfirmsAndCancelDoesNot() throws Exception {
        onEdt(() -> {
            confirm = new ConfirmDialog(new JDialog(), false, "title", "question", "Yes", "No", false);
            button(confirm.getContentPane(), "ConfirmFirstButtonListener").doClick();
        });
        assertTrue(confirm.isConfirmed());
        onEdt(() -> {
            confirm = new ConfirmDialog(new JDialog(), false, "title", "question", "Yes", "No", false);
            button(confirm.getContentPane(), "ConfirmSecondButtonListener").doClick();
        });
        assertFalse(confirm.isConfirmed());
        assertFalse(confirm.isDisplayable());
    }

    @Test
    void infoAndMessageDialogsCloseOnTheirButton() throws Exception {
        onEdt(() -> {
            info = DialogFactory.createInfoDialog(new JDialog(), "title", "done");
            button(info.getContentPane(), "OkButtonListener").doClick();
            message = DialogFactory.createMessageDialog("title", "text");
            assertTrue(message.getMessageLabel().getText().equals("text"));
            button(message.getContentPane(), "FdActionListener").doClick();
        });
        assertFalse(info.isDisplayable());
        assertFalse(message.isDisplayable());
    }
}
