/*
 * Opens the certificate detail dialog and the entry detail dialog and works them as a user would.
 * The detail table lists one row per item, and clicking a row shows that row's full text in the
 * dialog's text area. click is shared by both tests: it selects the row, then feeds a mouse click
 * straight to every mouse listener on the table, so the click handling runs with the wanted row
 * already selected. Each test ends by pressing the close button and checking that the dialog is
 * disposed.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static pl.com.galmelix.testing.SwingSupport.button;
import static pl.com.galmelix.testing.SwingSupport.find;
import static pl.com.galmelix.testing.SwingSupport.onEdt;
import static pl.com.galmelix.testing.SwingSupport.window;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import pl.com.galmelix.crypto.common.utils.DetailItem;
import pl.com.galmelix.crypto.library.wrappers.EntryWrapper;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.digitalsignature.util.CertificateFormatter;
import pl.com.galmelix.testing.TestCertificates;

class DetailDialogsTest {

    private EscapeDialog dialog;

    /** Selects the row and clicks the table as a user would; gives the detail text then shown. */
    private static String click(EscapeDialog dialog, int row) {
        // The first JTable in the content pane is the detail table.
        JTable table = find(dialog.getContentPane(), JTable.class).get(0);
        table.setRowSelectionInterval(row, row);
        for (MouseListener listener : table.getMouseListeners()) {
            // A single click (count 1) at (5, 5), not a popup trigger, handed to the listeners
            // directly instead of being posted to the event queue.
            listener.mouseClicked(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
        }
        // The detail text is read from the first JTextArea after the click.
        return find(dialog.getContentPane(), JTextArea.class).get(0).getText();
    }

    @Test
    void certificateDetailsShowTheDescriptionAndTheClickedRow() throws Exception {
        KeyCertInfo key = TestCertificates.key("Anna Nowak", true);
        // The expected rows come from DetailItem.createItems on the same certificate.
        DetailItem[] items = DetailItem.createItems(key.getCertificate());
        // Queued instead of run directly, so the test thread can go on to find the dialog by its
        // class with window().
        SwingUtilities.invokeLater(() -> DialogFactory.showCertDetailsDialog(new JDialog(), key));
        dialog = window(TabbedDetailDialog.class);
        onEdt(() -> {
            // The description label is the one whose text starts with <html>; labels with no text
            // are skipped by the null check.
            JLabel info = find(dialog.getContentPane(), JLabel.class).stream()
                    .filter(label -> label.getText() != null && label.getText().startsWith("<html>")).findFirst().get();
            assertEquals(CertificateFormatter.describeKeyCert(key), info.getText());
            // Some label in the dialog must carry an icon.
            assertNotNull(find(dialog.getContentPane(), JLabel.class).stream()
                    .filter(label -> label.getIcon() != null).findFirst().orElse(null));
            assertEquals(items.length, find(dialog.getContentPane(), JTable.class).get(0).getRowCount());
            // Row index 6, the seventh row, must show the detail text of the seventh item.
            assertEquals(items[6].getDetailText(), click(dialog, 6));
            button(dialog.getContentPane(), "TabbedDetailCloseListener").doClick();
        });
        assertFalse(dialog.isDisplayable());
    }

    @Test
    void entryDetailsShowTheClickedRow() throws Exception {
        // Each entry gives a name, the short value shown in the table and the full text shown as
        // its detail.
        EntryWrapper[] rows = { new EntryWrapper("name", "value", "full value"),
                new EntryWrapper("other", "short", "line 1\nline 2") };
        onEdt(() -> {
            dialog = new EntryDetailDialog(new JDialog(), false, "entries", rows);
            JTable table = find(dialog.getContentPane(), JTable.class).get(0);
            assertEquals(2, table.getRowCount());
            // Column 1 holds the short value, not the full text.
            assertEquals("short", table.getValueAt(1, 1));
            assertFalse(table.isCellEditable(1, 1));
            // Clicking row 1 and then row 0 shows that the text follows the clicked row, including
            // text that spans several lines.
            assertEquals("line 1\nline 2", click(dialog, 1));
            assertEquals("full value", click(dialog, 0));
            button(dialog.getContentPane(), "EntryDetailCloseListener").doClick();
        });
        assertFalse(dialog.isDisplayable());
    }
}
