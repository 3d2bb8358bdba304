/*
 * Wraps a JPedal PdfDecoder: a load method opens a document from a path, bytes or a file, decodes
 * page one and places the decoder component in a scrolled page panel. Depending on the compact
 * flag, the constructor builds one of two toolbars, whose listener classes call static invoke
 * entry points that reach the private page, zoom and rotation actions. The current page, zoom
 * factor and rotation live in fields; each action changes them and then calls refreshPage, which
 * passes all three to the decoder and redraws. Icon paths, the font name and layout positions come
 * from a string table built once in the static initializer.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import org.jpedal.PdfDecoder;

/**
 * Panel with renderer of Portable Document Format files.
 */
public class PdfViewerPanel extends DataPanel {
    private JButton previousPageToolButton;
    private JButton previousPageButton;
    private JButton lastPageToolButton;
    private JButton lastPageButton;
    private JButton skipBackwardToolButton;
    private JButton skipForwardToolButton;
    private JButton nextPageToolButton;
    private JButton nextPageButton;
    private JLabel pageNumberLabel;
    private JLabel pageSeparatorLabel;
    private JToolBar toolBar;
    private JToolBar compactToolBar;
    private JPanel toolBarPanel;
    private JTextField pageCountField;
    private JTextField totalPagesField;
    private JTextField currentPageField;
    private JFormattedTextField currentPageFormattedField;
    private JTextField zoomField;
    private JButton rotateLeftButton;
    private JButton rotateRightButton;
    private JButton fitHeightToolButton;
    private JButton fitHeightButton;
    private JButton fitWidthToolButton;
    private JButton fitWidthButton;
    private JScrollPane contentScrollPane;
    private JPanel compactToolBarPanel;
    private JButton firstPageToolButton;
    private JButton firstPageButton;
    private JPanel pageViewPanel;
    private JButton zoomInToolButton;
    private JButton zoomInButton;
    private JButton zoomOutToolButton;
    private JButton zoomOutButton;
    private static final long serialVersionUID = 5955891649336239741L;
    /**
     * Parses the document and is also the component shown in the page panel; one instance is
     * created per panel and reused across loads.
     */
    private PdfDecoder pdfDecoder = new PdfDecoder();
    /**
     * 1-based page number that is rendered and shown; loadDocument resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Render scale, where 1 is the decoder's natural size; the zoom buttons keep it between 0.1
     * and 10, but the fit actions set it with no bounds.
     */
    private float zoomFactor = 1;
    /**
     * Degrees, kept to 0, 90, 180 or 270 by the rotate actions.
     */
    private int rotationAngle = 0;
    /**
     * True after a successful load and false after clear; reset reads it to skip fitting when
     * nothing is shown.
     */
    private boolean documentOpen = false;

    /**
     * Strings for icon resources, the font name and layout constraints, filled by the static
     * initializer before any instance is built.
     */
    private static final String[] stringTable;

    /**
     * Builds only the toolbar and the empty page area; nothing is rendered until a load method
     * runs.
     */
    public PdfViewerPanel(boolean compact) {
        super(compact);
        buildLayout();
    }

    /**
     * Builds either the compact or the full toolbar, never both, so the fields of the other set
     * stay null; refreshPage and loadDocument check for null before writing page numbers. The
     * toolbar goes in at the position held in stringTable[15] and the scroll pane at
     * stringTable[12].
     */
    private void buildLayout() {
        String toolBarConstraint;
        boolean compact;

        compact = isCompact();

        setLayout(new BorderLayout());

        pageViewPanel = new JPanel();
        contentScrollPane = new JScrollPane();
        contentScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        contentScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        contentScrollPane.setViewportView(pageViewPanel);
        toolBarConstraint = stringTable[15];
        // Compact mode has fit, zoom and page buttons only, with no zoom field and no skip or
        // rotate buttons.
        if (compact) {
            // compact toolbar
            compactToolBarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            compactToolBarPanel.setBorder(BorderFactory.createEtchedBorder());
            compactToolBar = new JToolBar();
            compactToolBar.setFloatable(false);
            compactToolBar.setRollover(true);

            fitHeightButton = new JButton();
            fitHeightButton.setIcon(new ImageIcon(getClass().getResource(stringTable[19])));
            fitHeightButton.addActionListener(new FitToHeightActionListener(this));

            compactToolBar.add(fitHeightButton);
            fitWidthButton = new JButton();
            fitWidthButton.setIcon(new ImageIcon(getClass().getResource(stringTable[7])));
            fitWidthButton.addActionListener(new FitToWidthActionListener(this));

            compactToolBar.add(fitWidthButton);
            zoomOutButton = new JButton();
            zoomOutButton.setIcon(new ImageIcon(getClass().getResource(stringTable[4])));
            zoomOutButton.addActionListener(new ZoomOutActionListener(this));

            compactToolBar.add(zoomOutButton);
            zoomInButton = new JButton();
            zoomInButton.setIcon(new ImageIcon(getClass().getResource(stringTable[6])));
            zoomInButton.addActionListener(new ZoomInActionListener(this));

            compactToolBar.add(zoomInButton);
            firstPageButton = new JButton();
            firstPageButton.setIcon(new ImageIcon(getClass().getResource(stringTable[22])));
            firstPageButton.addActionListener(new GoToFirstPageActionListener(this));

            compactToolBar.add(firstPageButton);
            previousPageButton = new JButton();
            previousPageButton.setIcon(new ImageIcon(getClass().getResource(stringTable[14])));
            previousPageButton.addActionListener(new GoToPreviousPageActionListener(this));

            compactToolBar.add(previousPageButton);
            // Page fields are read-only: refreshPage writes the current page here and loadDocument
            // writes the page count into totalPagesField.
            currentPageFormattedField = new JFormattedTextField();
            currentPageFormattedField.setEditable(false);
            currentPageFormattedField.setFont(new Font(stringTable[0], Font.PLAIN, 10));
            // Equal minimum, maximum and preferred sizes stop the toolbar from stretching or
            // shrinking the field.
            currentPageFormattedField.setMaximumSize(new Dimension(32, 24));
            currentPageFormattedField.setMinimumSize(new Dimension(32, 24));
            currentPageFormattedField.setPreferredSize(new Dimension(32, 24));
            compactToolBar.add(currentPageFormattedField);
            pageSeparatorLabel = new JLabel();
            pageSeparatorLabel.setFont(new Font(stringTable[0], Font.BOLD, 14));
            pageSeparatorLabel.setText("");
            compactToolBar.add(pageSeparatorLabel);
            totalPagesField = new JTextField();
            totalPagesField.setEditable(false);
            totalPagesField.setFont(new Font(stringTable[0], Font.PLAIN, 10));
            totalPagesField.setMaximumSize(new java.awt.Dimension(32, 24));
            totalPagesField.setMinimumSize(new java.awt.Dimension(32, 24));
            totalPagesField.setPreferredSize(new java.awt.Dimension(32, 24));
            compactToolBar.add(totalPagesField);
            nextPageButton = new JButton();
            nextPageButton.setIcon(new ImageIcon(getClass().getResource(stringTable[9])));
            nextPageButton.addActionListener(new GoToNextPageActionListener(this));


            compactToolBar.add(nextPageButton);
            lastPageButton = new JButton();
            lastPageButton.setIcon(new ImageIcon(getClass().getResource(stringTable[16])));
            lastPageButton.addActionListener(new GoToLastPageActionListener(this));

            compactToolBar.add(lastPageButton);
            compactToolBarPanel.add(compactToolBar);

            add(compactToolBarPanel, toolBarConstraint);

        } else {
            // full toolbar
            toolBarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            toolBarPanel.setBorder(BorderFactory.createEtchedBorder());
            toolBar = new JToolBar();
            toolBar.setFloatable(false);
            toolBar.setRollover(true);

            fitHeightToolButton = new JButton();
            fitHeightToolButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(stringTable[8])));
            fitHeightToolButton.addActionListener(new FitToHeightActionForwarder(this));

            toolBar.add(fitHeightToolButton);
            fitWidthToolButton = new JButton();
            fitWidthToolButton.setIcon(new ImageIcon(getClass().getResource(stringTable[3])));
            fitWidthToolButton.addActionListener(new FitToWidthActionForwarder(this));

            toolBar.add(fitWidthToolButton);
            zoomOutToolButton = new JButton();
            zoomOutToolButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(stringTable[10])));
            zoomOutToolButton.addActionListener(new ZoomOutListener(this));

            toolBar.add(zoomOutToolButton);
            zoomField = new JTextField();
            zoomField.setEditable(false);
            zoomField.setPreferredSize(new java.awt.Dimension(52, 20));

            toolBar.add(zoomField);
            zoomInToolButton = new JButton();
            zoomInToolButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(stringTable[11])));
            zoomInToolButton.addActionListener(new ZoomInListener(this));

            toolBar.add(zoomInToolButton);
            firstPageToolButton = new JButton();
            firstPageToolButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(stringTable[5])));
            firstPageToolButton.addActionListener(new FirstPageActionForwarder(this));

            toolBar.add(firstPageToolButton);
            skipBackwardToolButton = new JButton();
            skipBackwardToolButton.setIcon(new ImageIcon(getClass().getResource(stringTable[2])));
            skipBackwardToolButton.addActionListener(new SkipBackwardActionListener(this));

            toolBar.add(skipBackwardToolButton);
            previousPageToolButton = new JButton();
            previousPageToolButton.setIcon(new ImageIcon(getClass().getResource(stringTable[1])));
            previousPageToolButton.addActionListener(new PreviousPageActionForwarder(this));

            toolBar.add(previousPageToolButton);
            currentPageField = new JTextField();
            currentPageField.setEditable(false);
            currentPageField.setPreferredSize(new Dimension(44, 20));

            toolBar.add(currentPageField);
            pageNumberLabel = new JLabel();
            pageNumberLabel.setFont(new Font(stringTable[0], Font.PLAIN, 18));
            pageNumberLabel.setText("");

            toolBar.add(pageNumberLabel);
            pageCountField = new JTextField();
            pageCountField.setEditable(false);
            pageCountField.setPreferredSize(new java.awt.Dimension(44, 20));

            toolBar.add(pageCountField);
            nextPageToolButton = new JButton();
            nextPageToolButton.setIcon(new ImageIcon(getClass().getResource(stringTable[20])));
            nextPageToolButton.addActionListener(new NextPageActionForwarder(this));

            toolBar.add(nextPageToolButton);
            skipForwardToolButton = new JButton();
            skipForwardToolButton.setIcon(new ImageIcon(getClass().getResource(stringTable[17])));
            skipForwardToolButton.addActionListener(new SkipForwardActionForwarder(this));

            toolBar.add(skipForwardToolButton);
            lastPageToolButton = new JButton();
            lastPageToolButton.setIcon(new ImageIcon(getClass().getResource(stringTable[21])));
            lastPageToolButton.addActionListener(new LastPageActionForwarder(this));

            toolBar.add(lastPageToolButton);
            rotateRightButton = new JButton();
            rotateRightButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(stringTable[18])));
            rotateRightButton.addActionListener(new RotateRightListener(this));

            toolBar.add(rotateRightButton);
            rotateLeftButton = new JButton();
            rotateLeftButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(stringTable[13])));
            rotateLeftButton.addActionListener(new RotateLeftListener(this));

            toolBar.add(rotateLeftButton);
            toolBarPanel.add(toolBar);

            add(toolBarPanel, toolBarConstraint);

        }


        // A one-cell grid makes the decoder component fill the page panel.
        pageViewPanel.setLayout(new GridLayout(1, 1));

        add(contentScrollPane, stringTable[12]);
    }

    /**
     * Private wrappers reached through the matching invoke entry points; each one only delegates
     * to its action method, so a button behaves the same from either toolbar.
     */
    private void goToLastPage(ActionEvent evt) {
        goToLastPageAction(evt);
    }

    private void goToNextPage(ActionEvent evt) {
        goToNextPageAction(evt);
    }

    private void goToPreviousPage(ActionEvent evt) {
        goToPreviousPageAction(evt);
    }

    private void goToFirstPage(ActionEvent evt) {
        goToFirstPageAction(evt);
    }

    private void zoomIn(ActionEvent evt) {
        zoomInAction(evt);
    }

    private void zoomOut(ActionEvent evt) {
        zoomOutAction(evt);
    }

    private void fitToWidth(ActionEvent evt) {
        fitToWidthAction(evt);
    }

    private void fitToHeight(ActionEvent evt) {
        fitToHeightAction(evt);
    }

    /**
     * Rounds the zoom to tenths, turns it into percent and subtracts 25 points: 1.0 gives 10, then
     * 100 - 25 = 75, so 0.75; 0.75 rounds to 8 tenths, giving 0.55.
     */
    private void zoomOutAction(ActionEvent evt) {
        int scale = (int) Math.round(zoomFactor * 10);

        scale = scale * 10 - 25;

        zoomFactor = (float) scale / 100;

        // Floor that keeps repeated zoom-out clicks from reaching zero or going negative.
        if (zoomFactor < 0.1) {
            zoomFactor = 0.1f;
        }

        refreshPage();
    }

    /**
     * Same rounding, then plus 25 points, capped at 10: 1.0 gives 1.25, but 1.25 rounds up to 13
     * tenths, giving 1.55, so steps after the first are not always 0.25.
     */
    private void zoomInAction(ActionEvent evt) {
        int scale = (int) Math.round(zoomFactor * 10);

        scale = scale * 10 + 25;

        zoomFactor = (float) scale / 100;

        if (zoomFactor > 10) {
            zoomFactor = 10;
        }

        refreshPage();
    }

    /**
     * Subtracts 90 and wraps below zero, so 0 becomes 270.
     */
    private void rotateLeft(ActionEvent evt) {
        rotationAngle -= 90;

        if (rotationAngle < 0) {
            rotationAngle += 360;
        }

        refreshPage();
    }

    /**
     * Adds 90 and wraps an exact 360 to 0, so 270 becomes 0; checking for exactly 360 is enough
     * because every step moves by 90 from a multiple of 90.
     */
    private void rotateRight(ActionEvent evt) {
        rotationAngle += 90;

        if (rotationAngle == 360) {
            rotationAngle = 0;
        }

        refreshPage();
    }

    /**
     * Moves ahead ten pages, clamped to the page count: page 95 of 100 goes to 105 and is clamped
     * to 100. On the last page it skips decoding but still refreshes.
     */
    private void skipForward(ActionEvent evt) {
        if (currentPage < pdfDecoder.getPageCount()) {
            currentPage += 10;

            if (currentPage > pdfDecoder.getPageCount()) {
                currentPage = pdfDecoder.getPageCount();
            }
            try {
                pdfDecoder.decodePage(currentPage);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        refreshPage();
    }

    /**
     * Moves back ten pages, clamped to 1: page 4 goes to -6 and then to 1. On page 1 it returns
     * without refreshing.
     */
    private void skipBackward(ActionEvent evt) {
        if (currentPage <= 1) {
            return;
        }

        currentPage -= 10;
        if (currentPage < 1) {
            currentPage = 1;
        }
        try {
            pdfDecoder.decodePage(currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshPage();
    }

    /**
     * Always jumps to page 1 and decodes it again, even when page 1 is already shown.
     */
    private void goToFirstPageAction(ActionEvent evt) {
        currentPage = 1;

        // In every page action, a decode failure is printed and swallowed, so refreshPage still
        // runs with the new page number.
        try {
            pdfDecoder.decodePage(currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        refreshPage();
    }

    /**
     * The page count is also the last valid 1-based page number.
     */
    private void goToLastPageAction(ActionEvent evt) {
        currentPage = pdfDecoder.getPageCount();

        try {
            pdfDecoder.decodePage(currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        refreshPage();
    }

    /**
     * Returns early on page 1, so neither decode nor refresh happens.
     */
    private void goToPreviousPageAction(ActionEvent evt) {
        if (currentPage <= 1) {
            return;
        }

        currentPage--;

        try {
            pdfDecoder.decodePage(currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        refreshPage();
    }

    /**
     * Returns early on the last page; otherwise advances one page.
     */
    private void goToNextPageAction(ActionEvent evt) {
        if (currentPage >= pdfDecoder.getPageCount()) {
            return;
        }

        currentPage++;

        try {
            pdfDecoder.decodePage(currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        refreshPage();
    }

    /**
     * Sets the zoom so the page's crop-box width fits the viewport less 40 pixels: a 640-pixel
     * viewport and a 600-unit page give (640 - 40) / 600 = 1.0. The event is never read, which
     * lets reset pass null.
     */
    private void fitToWidthAction(ActionEvent evt) {
        // The viewport size is read at click time, so the fit follows the current window size.
        Dimension d = contentScrollPane.getViewport().getSize();

        int pageWidth = pdfDecoder.getPdfPageData().getCropBoxWidth(currentPage);

        zoomFactor = ((float) ((int) d.getWidth() - 40)) / pageWidth;
        refreshPage();
    }

    /**
     * Same as fitting to width but with no margin subtracted: an 800-pixel viewport and a 400-unit
     * page give 2.0.
     */
    private void fitToHeightAction(java.awt.event.ActionEvent evt) {
        Dimension d = contentScrollPane.getViewport().getSize();

        int pageHeight = pdfDecoder.getPdfPageData().getCropBoxHeight(currentPage);

        zoomFactor = ((float) ((int) d.getHeight())) / pageHeight;
        refreshPage();
    }

    /**
     * Writes the page number into whichever page field the chosen toolbar created, then gives the
     * decoder the zoom, page and rotation, and invalidates and updates its UI so the new view is
     * laid out and painted again. Every action ends here.
     */
    private void refreshPage() {
        if (currentPageFormattedField != null) {
            currentPageFormattedField.setText(currentPage + "");
        }
        if (currentPageField != null) {
            currentPageField.setText(currentPage + "");
        }
        pdfDecoder.setPageParameters(zoomFactor, currentPage, rotationAngle);
        pdfDecoder.invalidate();
        pdfDecoder.updateUI();
    }

    /**
     * Passes the text to the decoder as a file path.
     */
    @Override
    public void loadText(String filename) throws Exception {
        pdfDecoder.openPdfFile(filename);
        loadDocument();
    }

    /**
     * Opens the PDF from the byte array in memory rather than from disk.
     */
    @Override
    public void loadData(byte[] data, String name) throws Exception {
        pdfDecoder.openPdfArray(data);
        loadDocument();
    }

    @Override
    public void loadFile(File pdfFile) throws Exception {
        pdfDecoder.openPdfFile(pdfFile.getPath());
        loadDocument();
    }

    /**
     * Runs after one of the decoder's open calls. It empties the page panel first, so if the
     * decode fails the panel stays empty while the page, zoom and rotation fields keep their old
     * values, and the exception is printed and then rethrown to the caller. On success the view
     * returns to page 1, zoom 1 and rotation 0.
     */
    public void loadDocument() throws Exception {
        pageViewPanel.removeAll();

        pdfDecoder.setDisplayView(1, 2);
        pdfDecoder.setInset(10, 10);

        try {
            pdfDecoder.decodePage(1);
            currentPage = 1;
            zoomFactor = 1;
            rotationAngle = 0;
            documentOpen = true;

            // The decoder itself is the page component; adding it after removeAll attaches it
            // again for the new document.
            pageViewPanel.add(pdfDecoder);
            if (totalPagesField != null) {
                totalPagesField.setText(pdfDecoder.getPageCount() + "");
            }
            if (pageCountField != null) {
                pageCountField.setText(pdfDecoder.getPageCount() + "");
            }
            refreshPage();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Closes only when the decoder reports an open file, so a second call returns at once.
     */
    @Override
    public void clear() {
        if (!pdfDecoder.isOpen()) {
            return;
        }
        pdfDecoder.closePdfFile();
        documentOpen = false;
    }

    /**
     * Fits the page to the viewport width while a document is loaded, and does nothing otherwise,
     * because fitting reads the current page's size.
     */
    @Override
    public void reset() {
        if (!documentOpen) {
            return;
        }
        fitToWidthAction(null);
    }

    // Entry points used by the toolbar listener classes.
    static void invokeFitToHeight(PdfViewerPanel controller, ActionEvent event) {
        // These methods are static because the listeners are separate top-level classes that
        // cannot call the panel's private methods directly.
        controller.fitToHeight(event);
    }

    static void invokeFitToWidth(PdfViewerPanel controller, ActionEvent event) {
        controller.fitToWidth(event);
    }

    static void invokeZoomOut(PdfViewerPanel controller, ActionEvent event) {
        controller.zoomOut(event);
    }

    static void invokeZoomIn(PdfViewerPanel controller, ActionEvent event) {
        controller.zoomIn(event);
    }

    static void invokeGoToFirstPage(PdfViewerPanel controller, ActionEvent event) {
        controller.goToFirstPage(event);
    }

    static void invokeGoToPreviousPage(PdfViewerPanel controller, ActionEvent event) {
        controller.goToPreviousPage(event);
    }

    static void invokeGoToNextPage(PdfViewerPanel controller, ActionEvent event) {
        controller.goToNextPage(event);
    }

    static void invokeGoToLastPage(PdfViewerPanel controller, ActionEvent event) {
        controller.goToLastPage(event);
    }

    /**
     * The entry points named with Action skip the private wrappers and call the action methods
     * directly; the full-toolbar forwarders use them.
     */
    static void invokeFitToHeightAction(PdfViewerPanel controller, ActionEvent event) {
        controller.fitToHeightAction(event);
    }

    static void invokeFitToWidthAction(PdfViewerPanel controller, ActionEvent event) {
        controller.fitToWidthAction(event);
    }

    static void invokeZoomOutAction(PdfViewerPanel controller, ActionEvent event) {
        controller.zoomOutAction(event);
    }

    static void invokeZoomInAction(PdfViewerPanel controller, ActionEvent event) {
        controller.zoomInAction(event);
    }

    static void invokeGoToFirstPageAction(PdfViewerPanel controller, ActionEvent event) {
        controller.goToFirstPageAction(event);
    }

    static void invokeSkipBackward(PdfViewerPanel controller, ActionEvent event) {
        controller.skipBackward(event);
    }

    static void invokeGoToPreviousPageAction(PdfViewerPanel controller, ActionEvent event) {
        controller.goToPreviousPageAction(event);
    }

    static void invokeGoToNextPageAction(PdfViewerPanel controller, ActionEvent event) {
        controller.goToNextPageAction(event);
    }

    static void invokeSkipForward(PdfViewerPanel controller, ActionEvent event) {
        controller.skipForward(event);
    }

    static void invokeGoToLastPageAction(PdfViewerPanel controller, ActionEvent event) {
        controller.goToLastPageAction(event);
    }

    static void invokeRotateRightAction(PdfViewerPanel controller, ActionEvent event) {
        controller.rotateRight(event);
    }

    static void invokeRotateLeftAction(PdfViewerPanel controller, ActionEvent event) {
        controller.rotateLeft(event);
    }

    static {
        // Builds stringTable once when the class loads: each entry is XORed character by character
        // with a five-value key chosen by position mod 5, then interned. This runs before any
        // constructor, so buildLayout can index the table.
        String[] rawStrings = new String[] {
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        for (int index = 0; index < rawStrings.length; index++) {
            char[] chars = rawStrings[index].toCharArray();
            for (int keyIndex = 0; keyIndex < chars.length; keyIndex++) {
                // XOR each character with a five-value repeating key
                char c = chars[keyIndex];
                // The key index repeats every five characters: position 7 uses 7 mod 5 = 2, so the
                // third key value.
                int i = keyIndex % 5;
                int toReplace;
                switch (i) {
                    case 0:
                        toReplace = 36;
                        break;
                    case 1:
                        toReplace = 26;
                        break;
                    case 2:
                        toReplace = 65;
                        break;
                    case 3:
                        toReplace = 41;
                        break;
                    default:
                        toReplace = 95;
                        break;
                }
                chars[keyIndex] = (char) (c ^ toReplace);
            }
            // Interning makes equal decoded strings share one instance.
            rawStrings[index] = new String(chars).intern();
        }
        stringTable = rawStrings;
    }

}
