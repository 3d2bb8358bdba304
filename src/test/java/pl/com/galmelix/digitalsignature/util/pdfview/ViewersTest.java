package pl.com.galmelix.digitalsignature.util.pdfview;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.com.galmelix.testing.SwingSupport.button;
import static pl.com.galmelix.testing.SwingSupport.find;
import static pl.com.galmelix.testing.SwingSupport.onEdt;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.jpedal.PdfDecoder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;
import pl.com.galmelix.digitalsignature.util.DocumentLocation;

/** Each viewer made as the factory makes it, loaded with a small document. */
class ViewersTest {

    @TempDir
    Path dir;

    private DataPanel viewer;

    private DataPanel create(Class<?> type) throws Exception {
        onEdt(() -> viewer = ViewerFactory.getInstance().createViewer(type, false));
        return viewer;
    }

    /** A PDF of two 300 x 100 pages. */
    static byte[] pdf() {
        String page = "<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 100]>>";
        String[] objects = { "<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R 4 0 R]/Count 2>>", page, page };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 5\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<</Size 5/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    @Test
    void pdfViewerPagesAndRotates() throws Exception {
        DataPanel pdf = create(PdfViewerPanel.class);
        onEdt(() -> {
            try {
                pdf.loadData(pdf(), "two.pdf");
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
            List<JTextField> fields = find(pdf, JTextField.class);
            PdfDecoder decoder = find(pdf, PdfDecoder.class).get(0);
            assertEquals(2, decoder.getPageCount());
            assertEquals("2", fields.get(2).getText());
            assertEquals("1", fields.get(1).getText());
            button(pdf, "NextPageActionForwarder").doClick();
            assertEquals("2", fields.get(1).getText());
            button(pdf, "NextPageButtonListener").doClick();
            assertEquals("1", fields.get(1).getText());
            Dimension size = decoder.getPreferredSize();
            button(pdf, "RotateRightListener").doClick();
            assertEquals(size.width, decoder.getPreferredSize().height);
            button(pdf, "RotateLeftListener").doClick();
            button(pdf, "ZoomInListener").doClick();
            assertTrue(decoder.getPreferredSize().width > size.width);
        });
        Path file = Files.write(dir.resolve("two.pdf"), pdf());
        onEdt(() -> {
            try {
                pdf.loadText(file.toString());
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
            button(pdf, "SkipForwardActionForwarder").doClick();
            assertEquals("2", find(pdf, JTextField.class).get(1).getText());
        });
    }

    @Test
    void imagePanelLoadsFitsAndRotates() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        DataPanel image = create(ImagePanel.class);
        onEdt(() -> {
            try {
                image.loadData(png.toByteArray(), null);
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
            ImagePanel panel = (ImagePanel) image;
            assertEquals(40, ImagePanel.getIcon(panel).getIconWidth());
            button(image, "ImagePanelActionHandler").doClick();
            assertEquals(20, ImagePanel.getIcon(panel).getIconWidth());
            button(image, "ImagePanelRefreshHandler").doClick();
            assertEquals(40, ImagePanel.getIcon(panel).getIconWidth());
            image.setSize(100, 100);
            image.doLayout();
            ImagePanel.getScrollPane(panel).doLayout();
            button(image, "ActionForwarder").doClick();
            assertTrue(ImagePanel.getIcon(panel).getIconWidth() > 40);
        });
    }

    @Test
    void rtfAndTextViewersShowTheText() throws Exception {
        Path rtf = Files.write(dir.resolve("a.rtf"), "{\\rtf1\\ansi Hello RTF}".getBytes(StandardCharsets.US_ASCII));
        Path text = Files.write(dir.resolve("a.txt"), "plain text".getBytes(StandardCharsets.UTF_8));
        DataPanel rtfViewer = create(RtfViewerPanel.class);
        DataPanel textViewer = create(SettingsPanel.class);
        onEdt(() -> {
            try {
                rtfViewer.loadText(rtf.toString());
                textViewer.loadText(text.toString());
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
            javax.swing.text.Document rtfText = find(rtfViewer, JEditorPane.class).get(0).getDocument();
            assertEquals("Hello RTF", assertDoesNotThrow(() -> rtfText.getText(0, rtfText.getLength())).trim());
            JTextArea area = find(textViewer, JTextArea.class).get(0);
            assertEquals("plain text", area.getText());
            find(textViewer, JSlider.class).get(0).setValue(20);
            assertEquals(20, area.getFont().getSize());
        });
    }

    @Test
    void xmlListShowsIndentedLines() throws Exception {
        DataPanel list = create(PageListPanel.class);
        onEdt(() -> {
            try {
                list.loadData("<a><b>x</b><c/></a>".getBytes(StandardCharsets.UTF_8), null);
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
            JList<?> lines = find(list, JList.class).get(0);
            assertEquals(4, lines.getModel().getSize());
            assertTrue(new String((byte[]) lines.getModel().getElementAt(1)).startsWith("    b"));
        });
    }

    @Test
    void hexViewerHasARowPer32Bytes() throws Exception {
        File file = Files.write(dir.resolve("data.bin"), new byte[65]).toFile();
        DataPanel hex = ViewerFactory.getInstance().createHexViewer(false);
        JTable table = find(hex, JTable.class).get(0);
        hex.loadData(new byte[64], null);
        assertEquals(2, table.getRowCount());
        hex.loadFile(file);
        assertEquals(3, table.getRowCount());
        assertEquals(1, ((byte[]) table.getValueAt(2, 1)).length);
        hex.clear();
    }

    @Test
    void zipTreeHoldsTheEntriesAndShowsALeaf() throws Exception {
        Path zip = dir.resolve("two.zip");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write(new byte[7]);
            out.putNextEntry(new ZipEntry("dir/b.txt"));
        }
        DataPanel archive = create(ZipViewer.class);
        onEdt(() -> {
            try {
                archive.loadText(zip.toString());
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
            JTree tree = find(archive, JTree.class).get(0);
            tree.expandRow(1);
            assertEquals(4, tree.getRowCount());
            assertEquals("b.txt", ((JLabel) ((javax.swing.tree.DefaultMutableTreeNode) tree.getPathForRow(2)
                    .getLastPathComponent()).getUserObject()).getText());
            tree.setSelectionRow(3);
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            String details = find(archive, JLabel.class).stream().map(JLabel::getText)
                    .filter(t -> t != null && t.startsWith("<html>")).findFirst().orElse("");
            assertTrue(details.contains("7"));
        });
    }

    @Test
    void webViewerTransformsXmlAndNavigatesToAFile() throws Exception {
        Files.writeString(dir.resolve("style.xsl"), "<xsl:stylesheet version=\"1.0\" "
                + "xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\"><xsl:template match=\"/\">"
                + "<html><body><p><xsl:value-of select=\"doc\"/></p></body></html></xsl:template></xsl:stylesheet>");
        Path page = Files.writeString(dir.resolve("page.html"), "<html><body>On file</body></html>");
        DocumentLocation.setBaseUri(dir.toUri());
        byte[] xml = "<?xml-stylesheet href=\"style.xsl\" type=\"text/xsl\"?><doc>Styled</doc>".getBytes(StandardCharsets.UTF_8);
        DataPanel web = create(WebPageViewer.class);
        JFrame frame = new JFrame();
        try {
            onEdt(() -> {
                frame.add(web);
                frame.setSize(300, 200);
                frame.setVisible(true);
            });
            web.loadData(xml, "doc.xml");
            assertTrue(htmlOf(web).contains("<p>Styled</p>"));
            web.loadText(page.toString());
            assertTrue(htmlOf(web).contains("On file"));
        } finally {
            web.clear();
            onEdt(frame::dispose);
        }
    }

    /** The page that the browser shows, once it shows one that is not blank. */
    private static String htmlOf(DataPanel web) throws Exception {
        JWebBrowser browser = find(web, JWebBrowser.class).get(0);
        String[] html = { "" };
        for (int i = 0; i < 100 && !html[0].contains("</p>") && !html[0].contains("On file"); i++) {
            Thread.sleep(200);
            onEdt(() -> html[0] = String.valueOf(browser.getHTMLContent()));
        }
        return html[0];
    }
}
