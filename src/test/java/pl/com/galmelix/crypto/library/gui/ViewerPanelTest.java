/*
 * Checks ViewerPanel against a SignatureDialog wired to a DialogController: loading bytes or a
 * file fills the hex table in the background and sets the dialog's dataSource, and a location the
 * viewer cannot read goes to the error handler. Since loading is asynchronous, every check polls
 * with await.
 */
package pl.com.galmelix.crypto.library.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.com.galmelix.testing.SwingSupport.await;
import static pl.com.galmelix.testing.SwingSupport.find;
import static pl.com.galmelix.testing.SwingSupport.onEdt;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galmelix.crypto.library.gui.controller.DialogController;
import pl.com.galmelix.digitalsignature.util.pdfview.ViewerPanel;
import pl.com.galmelix.transport.DataSource;

/** The document viewer of the wizard: loads bytes or a file in the background and registers them with the dialog. */
class ViewerPanelTest {

    @TempDir
    File dir;

    private SignatureDialog dialog;
    private ViewerPanel panel;

    private int rows() throws Exception {
        // Returns the row count of the first JTable that has rows; null keeps await waiting.
        return await(() -> find(panel, JTable.class).stream().map(JTable::getRowCount).filter(n -> n > 0)
                .findFirst().orElse(null));
    }

    @BeforeEach
    void open() throws Exception {
        // Dialog, controller and panel are built on the event thread; the controller instance is
        // not kept.
        onEdt(() -> {
            dialog = new SignatureDialog();
            new DialogController(dialog, null, null);
            panel = new ViewerPanel(false, false, dialog);
        });
    }

    @Test
    void showsBytesAndFilesInTheHexViewerAndRegistersThem() throws Exception {
        panel.loadFromBytes(new byte[40], 1);
        assertEquals(2, rows());
        assertEquals(40, ((byte[]) dialog.dataSource.getData()).length);

        File file = Files.write(new File(dir, "doc.bin").toPath(), new byte[70]).toFile();
        panel.loadFromTransport(new DataSource(file.toURI()), 1);
        // The file is registered once the background load ends, so the test waits for it before
        // counting rows.
        await(() -> file.equals(dialog.dataSource.getFile()) ? true : null);
        assertEquals(3, rows());
        panel.loadFromBytes(new byte[10], 1);
        // Loading bytes after a file clears the file from the data source.
        await(() -> dialog.dataSource.getFile() == null ? true : null);

        onEdt(() -> panel.showStatus("loading"));
        assertTrue(find(panel, JLabel.class).stream().anyMatch(l -> l.getText().contains("loading")));
    }

    @Test
    void reportsADocumentThatTheViewerCannotRead() throws Exception {
        List<String> errors = new CopyOnWriteArrayList<>();
        panel.setErrorHandler(errors::add);
        // A directory URI cannot be shown as a document; the test passes once the handler has
        // received any message.
        panel.loadFromTransport(new DataSource(dir.toURI()), 1);
        await(() -> errors.isEmpty() ? null : true);
    }
}
