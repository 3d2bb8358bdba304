/*
 * Builds the small confirm, info and message dialogs through DialogFactory on the event thread and
 * clicks their buttons, found by listener name. Confirm records whether its confirm button was
 * clicked. A null caption hides the matching button. Each dialog is disposed by the button that
 * closes it.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.com.galmelix.testing.SwingSupport.button;
import static pl.com.galmelix.testing.SwingSupport.onEdt;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import pl.com.galmelix.crypto.library.gui.MessageDialog;
import pl.com.galmelix.digitalsignature.dialogs2.InfoDialog;

class ConfirmDialogTest {

    /**
     * These are fields, not locals, because the lambdas passed to onEdt assign them and the
     * assertions read them afterwards.
     */
    private ConfirmDialog confirm;
    private InfoDialog info;
    private MessageDialog message;

    @Test
    void okConfirmsAndCancelDoesNot() throws Exception {
        onEdt(() -> {
            // Owned by a new JDialog, with Yes and No as the captions for confirm and cancel.
            confirm = DialogFactory.createMessageDialog(new JDialog(), "title", "question", "Yes", "No");
            button(confirm.getContentPane(), "ConfirmButtonListener").doClick();
        });
        assertTrue(confirm.isConfirmed());
        onEdt(() -> {
            // The frame-owned variant with its extra flag set to true; what the flag does is not
            // asserted here.
            confirm = DialogFactory.createFrameMessageDialogWithFlag(new JFrame(), "title", "question", "Yes", "No", true);
            button(confirm.getContentPane(), "ConfirmCancelButtonListener").doClick();
        });
        assertFalse(confirm.isConfirmed());
        // Clicking cancel disposes the dialog, so it is no longer displayable.
        assertFalse(confirm.isDisplayable());
    }

    @Test
    void aNullCaptionHidesItsButton() throws Exception {
        onEdt(() -> {
            // A null cancel caption leaves the confirm button shown and hides cancel.
            confirm = DialogFactory.createMessageDialogWithFlag(new JDialog(), "title", "message", "OK", null, false);
            assertTrue(button(confirm.getContentPane(), "ConfirmButtonListener").isVisible());
            assertFalse(button(confirm.getContentPane(), "ConfirmCancelButtonListener").isVisible());
            // With both captions null, the confirm button is hidden too.
            confirm = DialogFactory.createFrameMessageDialog(new JFrame(), "title", "message", null, null);
            assertFalse(button(confirm.getContentPane(), "ConfirmButtonListener").isVisible());
        });
    }

    @Test
    void infoAndMessageDialogsCloseOnTheirButton() throws Exception {
        onEdt(() -> {
            info = DialogFactory.createInfoDialog(new JDialog(), "title", "done");
            button(info.getContentPane(), "OkButtonListener").doClick();
            // This message dialog is made without an owner.
            message = DialogFactory.createMessageDialog("title", "text");
            button(message.getContentPane(), "MessageCloseListener").doClick();
        });
        // Both dialogs were disposed by their own buttons.
        assertFalse(info.isDisplayable());
        assertFalse(message.isDisplayable());
    }
}
