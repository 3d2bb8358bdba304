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
    private JButton nextPageButton;
    private JButton previousPageButton;
    private JButton lastPageButton;
    private JButton firstPageButton;
    private JButton fitWidthButton;
    private JButton fitHeightButton;
    private JButton zoomOutButton;
    private JButton zoomInButton;
    private JLabel pageNumberLabel;
    private JLabel zoomLabel;
    private JToolBar navigationToolBar;
    private JToolBar zoomToolBar;
    private JPanel zoomPanel;
    private JTextField pageCountField;
    private JTextField totalPagesField;
    private JTextField currentPageField;
    private JFormattedTextField currentPageFormattedField;
    private JTextField zoomField;
    private JButton rotateLeftButton;
    private JButton rotateRightButton;
    private JButton openButton;
    private JButton printButton;
    private JButton zoomOutToolButton;
    private JButton saveButton;
    private JScrollPane contentScrollPane;
    private JPanel toolBarPanel;
    private JButton fastBackButton;
    private JButton fastForwardButton;
    private JPanel pageViewPanel;
    private JButton rotateButton;
    private JButton zoomActionButton;
    private JButton zoomInToolButton;
    private JButton closeButton;
    private static final long serialVersionUID = 5955891649336239741L;
    private PdfDecoder pdfDecoder = new PdfDecoder();
    private int currentPage = 1;
    private float zoomFactor = 1;
    private int rotationAngle = 0;
    private boolean documentOpen = false;

    private static final String[] stringTable;

    public PdfViewerPanel(boolean headless) {
        super(headless);
        buildLayout();
    }

    private void buildLayout() {
        String string;
        boolean headless;

        headless = isCompact();

        setLayout(new BorderLayout());

        pageViewPanel = new JPanel();
        contentScrollPane = new JScrollPane();
        contentScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        contentScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        contentScrollPane.setViewportView(pageViewPanel);
        string = stringTable[15];
        if (headless) {
            // compact toolbar
            toolBarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            toolBarPanel.setBorder(BorderFactory.createEtchedBorder());
            zoomToolBar = new JToolBar();
            zoomToolBar.setFloatable(false);
            zoomToolBar.setRollover(true);

            printButton = new JButton();
            printButton.setIcon(new ImageIcon(getClass().getResource(stringTable[19])));
            printButton.addActionListener(new FitToHeightActionListener(this));

            zoomToolBar.add(printButton);
            saveButton = new JButton();
            saveButton.setIcon(new ImageIcon(getClass().getResource(stringTable[7])));
            saveButton.addActionListener(new FitToWidthActionListener(this));

            zoomToolBar.add(saveButton);
            closeButton = new JButton();
            closeButton.setIcon(new ImageIcon(getClass().getResource(stringTable[4])));
            closeButton.addActionListener(new ZoomOutActionListener(this));

            zoomToolBar.add(closeButton);
            zoomActionButton = new JButton();
            zoomActionButton.setIcon(new ImageIcon(getClass().getResource(stringTable[6])));
            zoomActionButton.addActionListener(new ZoomInActionListener(this));

            zoomToolBar.add(zoomActionButton);
            fastForwardButton = new JButton();
            fastForwardButton.setIcon(new ImageIcon(getClass().getResource(stringTable[22])));
            fastForwardButton.addActionListener(new GoToFirstPageActionListener(this));

            zoomToolBar.add(fastForwardButton);
            previousPageButton = new JButton();
            previousPageButton.setIcon(new ImageIcon(getClass().getResource(stringTable[14])));
            previousPageButton.addActionListener(new GoToPreviousPageActionListener(this));

            zoomToolBar.add(previousPageButton);
            currentPageFormattedField = new JFormattedTextField();
            currentPageFormattedField.setEditable(false);
            currentPageFormattedField.setFont(new Font(stringTable[0], Font.PLAIN, 10));
            currentPageFormattedField.setMaximumSize(new Dimension(32, 24));
            currentPageFormattedField.setMinimumSize(new Dimension(32, 24));
            currentPageFormattedField.setPreferredSize(new Dimension(32, 24));
            zoomToolBar.add(currentPageFormattedField);
            zoomLabel = new JLabel();
            zoomLabel.setFont(new Font(stringTable[0], Font.BOLD, 14));
            zoomLabel.setText("");
            zoomToolBar.add(zoomLabel);
            totalPagesField = new JTextField();
            totalPagesField.setEditable(false);
            totalPagesField.setFont(new Font(stringTable[0], Font.PLAIN, 10));
            totalPagesField.setMaximumSize(new java.awt.Dimension(32, 24));
            totalPagesField.setMinimumSize(new java.awt.Dimension(32, 24));
            totalPagesField.setPreferredSize(new java.awt.Dimension(32, 24));
            zoomToolBar.add(totalPagesField);
            zoomInButton = new JButton();
            zoomInButton.setIcon(new ImageIcon(getClass().getResource(stringTable[9])));
            zoomInButton.addActionListener(new GoToNextPageActionListener(this));


            zoomToolBar.add(zoomInButton);
            firstPageButton = new JButton();
            firstPageButton.setIcon(new ImageIcon(getClass().getResource(stringTable[16])));
            firstPageButton.addActionListener(new GoToLastPageActionListener(this));

            zoomToolBar.add(firstPageButton);
            toolBarPanel.add(zoomToolBar);

            add(toolBarPanel, string);

        } else {
            // full toolbar
            zoomPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            zoomPanel.setBorder(BorderFactory.createEtchedBorder());
            navigationToolBar = new JToolBar();
            navigationToolBar.setFloatable(false);
            navigationToolBar.setRollover(true);

            openButton = new JButton();
            openButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(stringTable[8])));
            openButton.addActionListener(new FitToHeightActionForwarder(this));

            navigationToolBar.add(openButton);
            zoomOutToolButton = new JButton();
            zoomOutToolButton.setIcon(new ImageIcon(getClass().getResource(stringTable[3])));
            zoomOutToolButton.addActionListener(new FitToWidthActionForwarder(this));

            navigationToolBar.add(zoomOutToolButton);
            zoomInToolButton = new JButton();
            zoomInToolButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(stringTable[10])));
            zoomInToolButton.addActionListener(new ZoomOutListener(this));

            navigationToolBar.add(zoomInToolButton);
            zoomField = new JTextField();
            zoomField.setEditable(false);
            zoomField.setPreferredSize(new java.awt.Dimension(52, 20));

            navigationToolBar.add(zoomField);
            rotateButton = new JButton();
            rotateButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(stringTable[11])));
            rotateButton.addActionListener(new ZoomInListener(this));

            navigationToolBar.add(rotateButton);
            fastBackButton = new JButton();
            fastBackButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(stringTable[5])));
            fastBackButton.addActionListener(new FirstPageActionForwarder(this));

            navigationToolBar.add(fastBackButton);
            fitWidthButton = new JButton();
            fitWidthButton.setIcon(new ImageIcon(getClass().getResource(stringTable[2])));
            fitWidthButton.addActionListener(new SkipBackwardActionListener(this));

            navigationToolBar.add(fitWidthButton);
            nextPageButton = new JButton();
            nextPageButton.setIcon(new ImageIcon(getClass().getResource(stringTable[1])));
            nextPageButton.addActionListener(new PreviousPageActionForwarder(this));

            navigationToolBar.add(nextPageButton);
            currentPageField = new JTextField();
            currentPageField.setEditable(false);
            currentPageField.setPreferredSize(new Dimension(44, 20));

            navigationToolBar.add(currentPageField);
            pageNumberLabel = new JLabel();
            pageNumberLabel.setFont(new Font(stringTable[0], Font.PLAIN, 18));
            pageNumberLabel.setText("");

            navigationToolBar.add(pageNumberLabel);
            pageCountField = new JTextField();
            pageCountField.setEditable(false);
            pageCountField.setPreferredSize(new java.awt.Dimension(44, 20));

            navigationToolBar.add(pageCountField);
            zoomOutButton = new JButton();
            zoomOutButton.setIcon(new ImageIcon(getClass().getResource(stringTable[20])));
            zoomOutButton.addActionListener(new NextPageActionForwarder(this));

            navigationToolBar.add(zoomOutButton);
            fitHeightButton = new JButton();
            fitHeightButton.setIcon(new ImageIcon(getClass().getResource(stringTable[17])));
            fitHeightButton.addActionListener(new SkipForwardActionForwarder(this));

            navigationToolBar.add(fitHeightButton);
            lastPageButton = new JButton();
            lastPageButton.setIcon(new ImageIcon(getClass().getResource(stringTable[21])));
            lastPageButton.addActionListener(new LastPageActionForwarder(this));

            navigationToolBar.add(lastPageButton);
            rotateRightButton = new JButton();
            rotateRightButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(stringTable[18])));
            rotateRightButton.addActionListener(new RotateRightListener(this));

            navigationToolBar.add(rotateRightButton);
            rotateLeftButton = new JButton();
            rotateLeftButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(stringTable[13])));
            rotateLeftButton.addActionListener(new RotateLeftListener(this));

            navigationToolBar.add(rotateLeftButton);
            zoomPanel.add(navigationToolBar);

            add(zoomPanel, string);

        }


        pageViewPanel.setLayout(new GridLayout(1, 1));

        add(contentScrollPane, stringTable[12]);
    }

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

    private void zoomOutAction(ActionEvent evt) {
        int scale = (int) Math.round(zoomFactor * 10);

        scale = scale * 10 - 25;

        zoomFactor = (float) scale / 100;

        if (zoomFactor < 0.1) {
            zoomFactor = 0.1f;
        }

        refreshPage();
    }

    private void zoomInAction(ActionEvent evt) {
        int scale = (int) Math.round(zoomFactor * 10);

        scale = scale * 10 + 25;

        zoomFactor = (float) scale / 100;

        if (zoomFactor > 10) {
            zoomFactor = 10;
        }

        refreshPage();
    }

    private void rotateLeft(ActionEvent evt) {
        rotationAngle -= 90;

        if (rotationAngle < 0) {
            rotationAngle += 360;
        }

        refreshPage();
    }

    private void rotateRight(ActionEvent evt) {
        rotationAngle += 90;

        if (rotationAngle == 360) {
            rotationAngle = 0;
        }

        refreshPage();
    }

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

    private void goToFirstPageAction(ActionEvent evt) {
        currentPage = 1;

        try {
            pdfDecoder.decodePage(currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        refreshPage();
    }

    private void goToLastPageAction(ActionEvent evt) {
        currentPage = pdfDecoder.getPageCount();

        try {
            pdfDecoder.decodePage(currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        refreshPage();
    }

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

    private void fitToWidthAction(ActionEvent evt) {
        Dimension d = contentScrollPane.getViewport().getSize();

        int pageWidth = pdfDecoder.getPdfPageData().getCropBoxWidth(currentPage);

        zoomFactor = ((float) ((int) d.getWidth() - 40)) / pageWidth;
        refreshPage();
    }

    private void fitToHeightAction(java.awt.event.ActionEvent evt) {
        Dimension d = contentScrollPane.getViewport().getSize();

        int pageHeight = pdfDecoder.getPdfPageData().getCropBoxHeight(currentPage);

        zoomFactor = ((float) ((int) d.getHeight())) / pageHeight;
        refreshPage();
    }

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

    @Override
    public void loadText(String filename) throws Exception {
        pdfDecoder.openPdfFile(filename);
        loadDocument();
    }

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

    @Override
    public void clear() {
        if (!pdfDecoder.isOpen()) {
            return;
        }
        pdfDecoder.closePdfFile();
        documentOpen = false;
    }

    @Override
    public void reset() {
        if (!documentOpen) {
            return;
        }
        fitToWidthAction(null);
    }

    // Entry points used by the toolbar listener classes.
    static void invokeFitToHeight(PdfViewerPanel controller, ActionEvent event) {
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
        String[] rawStrings = new String[] {
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        for (int index = 0; index < rawStrings.length; index++) {
            char[] chars = rawStrings[index].toCharArray();
            for (int keyIndex = 0; keyIndex < chars.length; keyIndex++) {
                // XOR each character with a five-value repeating key
                char c = chars[keyIndex];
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
            rawStrings[index] = new String(chars).intern();
        }
        stringTable = rawStrings;
    }

}
