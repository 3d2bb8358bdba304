/*
 * Drives viewers built by ViewerFactory on the Swing event thread. One test loads XML bytes into a
 * page list. One checks the factory's lookup of an unlisted type. One shows a web viewer in a
 * frame, feeds it XML that names an xml-stylesheet, and then gives it a file path. Viewers are
 * created inside an onEdt lambda that writes the viewer field, because invokeAndWait's Runnable
 * cannot return a value. The web test then polls the embedded browser's HTML until the expected
 * text appears.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.com.galmelix.testing.SwingSupport.await;
import static pl.com.galmelix.testing.SwingSupport.find;
import static pl.com.galmelix.testing.SwingSupport.onEdt;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;
import pl.com.galmelix.digitalsignature.util.DocumentLocation;

/** Each viewer made as the factory makes it, loaded with a small document. */
class ViewersTest {

    @TempDir
    Path dir;

    /**
     * Assigned inside the event-thread lambda in create, which cannot assign a local variable.
     */
    private DataPanel viewer;

    private DataPanel create(Class<?> type) throws Exception {
        // invokeAndWait returns only after the lambda has run, so viewer is already set when the
        // next line reads it.
        onEdt(() -> viewer = ViewerFactory.getInstance().createViewer(type, false));
        return viewer;
    }

    @Test
    void xmlListShowsIndentedLines() throws Exception {
        DataPanel list = create(PageListPanel.class);
        onEdt(() -> {
            try {
                // Runnable cannot throw checked exceptions, so a failed load is rethrown unchecked
                // and fails the test through invokeAndWait.
                list.loadData("<a><b>x</b><c/></a>".getBytes(StandardCharsets.UTF_8), null);
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
            JList<?> lines = find(list, JList.class).get(0);
            // Four rows come from three elements plus the closing tag. Each row is a byte array,
            // and the one at index 1 must begin with four spaces and b.
            assertEquals(4, lines.getModel().getSize());
            assertTrue(new String((byte[]) lines.getModel().getElementAt(1)).startsWith("    b"));
        });
    }

    @Test
    void factoryHasNoClassForAnUnknownType() {
        // A type name with no registered viewer class gives null, not an exception.
        assertNull(ViewerFactory.getInstance().loadClass("pdf"));
    }

    @Test
    void webViewerShowsXmlWithoutItsHiddenStylesheetAndNavigatesToAFile() throws Exception {
        Files.writeString(dir.resolve("style.xsl"), "<xsl:stylesheet version=\"1.0\" "
                + "xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\"><xsl:template match=\"/\">"
                + "<html><body><p><xsl:value-of select=\"doc\"/></p></body></html></xsl:template></xsl:stylesheet>");
        Path page = Files.writeString(dir.resolve("page.html"), "<html><body>On file</body></html>");
        // Points DocumentLocation at the temp directory, where style.xsl and page.html were just
        // written.
        DocumentLocation.setBaseUri(dir.toUri());
        byte[] xml = "<?xml-stylesheet href=\"style.xsl\" type=\"text/xsl\"?><doc>Styled</doc>".getBytes(StandardCharsets.UTF_8);
        DataPanel web = create(WebPageViewer.class);
        JFrame frame = new JFrame();
        try {
            // The frame is shown before any load, so the browser component already sits in a
            // displayed window.
            onEdt(() -> {
                frame.add(web);
                frame.setSize(300, 200);
                frame.setVisible(true);
            });
            // Unlike the list test, loadData and loadText are called from the test thread, not
            // through onEdt.
            web.loadData(xml, "doc.xml");
            String shown = htmlOf(web, "Styled");
            // Styled must appear and <p> must not, so the page is not the stylesheet's output. The
            // shown HTML is also the failure message.
            assertTrue(shown.contains("Styled") && !shown.contains("<p>"), shown);
            web.loadText(page.toString());
            assertTrue(htmlOf(web, "On file").contains("On file"));
        } finally {
            // Runs even when an assertion fails. The frame is disposed on the event thread.
            web.clear();
            onEdt(frame::dispose);
        }
    }

    /** The page that the browser shows, once it shows that text. */
    private static String htmlOf(DataPanel web, String text) throws Exception {
        // Returning null keeps await polling, and the browser is read on the event thread each
        // time.
        JWebBrowser browser = find(web, JWebBrowser.class).get(0);
        return await(() -> {
            // String.valueOf turns null content into the text null, so contains never meets a
            // null.
            String html = String.valueOf(browser.getHTMLContent());
            return html.contains(text) ? html : null;
        });
    }
}
