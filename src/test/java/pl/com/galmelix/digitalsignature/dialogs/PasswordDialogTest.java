/*
 * Opens PasswordDialog for a sample SignedFileInfo, puts the given HTML text into the label inside
 * its scroll pane and shows it, then works its buttons by listener name. Agree becomes enabled
 * once the text has been scrolled to the end, or at once if the text fits. OK is enabled only
 * after agree. OK hides the dialog and keeps the typed password, while cancel disposes it and
 * gives null.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.com.galmelix.testing.SwingSupport.button;
import static pl.com.galmelix.testing.SwingSupport.find;
import static pl.com.galmelix.testing.SwingSupport.onEdt;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;

import pl.com.galmelix.model.SignedFileInfo;

class PasswordDialogTest {

    private PasswordDialog dialog;

    private void open() throws Exception {
        // line<br> repeated 200 times makes the label taller than its pane, so a scroll bar is
        // needed.
        open("line<br>".repeat(200));
    }

    private void open(String text) throws Exception {
        onEdt(() -> {
            dialog = new PasswordDialog(new JFrame(), false,
                    new SignedFileInfo("document", "signer", "2026-12-17", "SHA256withRSA", "01", false), false, false);
            // the hidden licence text is blank; a given text stands in for it
            JScrollPane scroll = find(dialog.getContentPane(), JScrollPane.class).stream()
                    .filter(pane -> pane.getViewport().getView() instanceof JLabel).findFirst().get();
            ((JLabel) scroll.getViewport().getView()).setText("<html>" + text + "</html>");
            // Shown inside the same event-thread call, after the text is in place.
            dialog.setVisible(true);
        });
    }

    @Test
    void agreeAfterScrollingThenOkHandsBackThePassword() throws Exception {
        open();
        AbstractButton agree = button(dialog.getContentPane(), "PasswordAgreeButtonListener");
        AbstractButton ok = button(dialog.getContentPane(), "PasswordOkButtonListener");
        onEdt(() -> {
            assertFalse(agree.isEnabled());
            // The vertical bar whose maximum is over 1000 belongs to the long text's pane; shorter
            // bars are passed over.
            JScrollBar bar = find(dialog.getContentPane(), JScrollBar.class).stream()
                    .filter(b -> b.getOrientation() == JScrollBar.VERTICAL && b.getMaximum() > 1000).findFirst().get();
            // Moving the bar to its maximum counts as reading to the end, which enables agree.
            bar.setValue(bar.getMaximum());
            assertTrue(agree.isEnabled());
            // OK stays disabled until agree is clicked.
            assertFalse(ok.isEnabled());
            agree.doClick();
            find(dialog.getContentPane(), JPasswordField.class).get(0).setText("secret");
            ok.doClick();
        });
        // OK hides the dialog but keeps its password readable.
        assertFalse(dialog.isVisible());
        assertArrayEquals("secret".toCharArray(), dialog.getPassword());
    }

    @Test
    void agreeIsEnabledWhenTheTextFitsWithoutScrolling() throws Exception {
        // A single word fits in the pane, so agree is enabled without any scrolling.
        open("line");
        onEdt(() -> assertTrue(button(dialog.getContentPane(), "PasswordAgreeButtonListener").isEnabled()));
    }

    @Test
    void cancelHandsBackNull() throws Exception {
        open();
        onEdt(() -> {
            find(dialog.getContentPane(), JPasswordField.class).get(0).setText("secret");
            button(dialog.getContentPane(), "PasswordCancelListener").doClick();
        });
        assertFalse(dialog.isDisplayable());
        // Cancel discards the typed text, so getPassword gives null.
        assertNull(dialog.getPassword());
    }
}
