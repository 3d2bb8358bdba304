/*
 * Builds and runs a modal Swing dialog for signing and verifying, with a logo column on the left,
 * a tree and a summary view, two certificate panels, a three-way mode selector with a swappable
 * content area, and a tab strip of four pages that only code can switch. The constructor lays out
 * every control once through initComponents, then sizes and centres the window. The static
 * dispatch methods let other classes in the package reach the private event handlers, and those
 * handlers forward to the controller. The overriding public methods enable buttons, set texts,
 * swap panels and select tabs. The steps panel installed by showDialog, showOptions and showResult
 * is the shared state that saveData, openFile, refreshView and finish read back.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import pl.com.galmelix.crypto.library.gui.controller.DialogController;
import pl.com.galmelix.crypto.library.gui.panels.Operation;
import pl.com.galmelix.crypto.library.gui.panels.StepsPanel;
import pl.com.galmelix.crypto.library.gui.icons.IconLoader;
import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.digitalsignature.dialogs.DialogFactory;
import pl.com.galmelix.digitalsignature.util.CertificateFormatter;
import pl.com.galmelix.digitalsignature.util.pdfview.ViewerPanel;
import pl.com.galmelix.common.ui.CustomTabbedPaneUI;

/**
 * The dialog keeps most of its state inside the Swing components rather than in separate fields,
 * so reading state means asking a component. For example, getProgress works out the mode from
 * whichever radio button is selected, and the visible page is just the tabbed pane's selected
 * index.
 */
public class SignDialog extends CryptoDialog {

    /**
     * A fixed serial number keeps the serialized form stable if the class's members change, since
     * the dialog inherits Serializable through the Swing hierarchy.
     */
    private static final long serialVersionUID = -3978440681632819329L;
    // GUI controls
    private javax.swing.JButton closeButton;
    private javax.swing.JButton nextButton;
    private javax.swing.JButton skipButton;
    private javax.swing.JButton openOutputButton;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton saveButton;
    private javax.swing.JButton goButton;
    private javax.swing.JCheckBox clearCheckBox;
    private javax.swing.JCheckBox multipleCheckBox;
    private javax.swing.JLabel messageLabel;
    private javax.swing.JPanel infoPanel;
    private javax.swing.JPanel optionsPanel;
    private javax.swing.JPanel confirmPanel;
    private javax.swing.JPanel messagePanel;
    private javax.swing.JPanel progressPanel;
    private javax.swing.JPanel logPanel;
    /**
     * Together with signRB and verifyRB this forms the mode selector. getProgress and setProgress
     * map these three buttons to the numbers 2, 1 and 0.
     */
    private javax.swing.JRadioButton thirdRB;
    private javax.swing.JRadioButton verifyRB;
    private javax.swing.JRadioButton signRB;
    private javax.swing.JScrollPane logScroll;
    private javax.swing.JLabel progressLabel;
    private javax.swing.JLabel infoLabel;
    private javax.swing.JLabel logoLabel;
    private javax.swing.JLabel primaryCertLabel;
    private javax.swing.JLabel primaryIconLabel;
    private javax.swing.JLabel logLabel;
    private javax.swing.JLabel secondaryCertLabel;
    private javax.swing.JLabel secondaryIconLabel;
    private javax.swing.JLabel emptyLabel;
    private javax.swing.JPanel leftPanel;
    /**
     * Content area under the mode radio buttons. It uses a 1x1 grid, so the single panel given to
     * showPanel fills it completely, and selectPath clears it.
     */
    private javax.swing.JPanel contentPanel4;
    private javax.swing.JPanel summaryPanel;
    private javax.swing.JPanel logoPanel;
    private javax.swing.JPanel tabsPanel;
    private javax.swing.JPanel primaryCertPanel;
    /**
     * Holds the current StepsPanel. The three show methods (showDialog, showOptions and
     * showResult) empty it and then put a freshly built one in.
     */
    private javax.swing.JPanel viewPanel;
    private javax.swing.JPanel secondaryCertPanel;
    private javax.swing.JPanel treePanel;
    private javax.swing.JPanel modePanel;
    private javax.swing.JProgressBar progressBar;
    /**
     * Puts the three mode radio buttons in one group, so selecting one deselects the others and
     * exactly one stays selected once signRB has been preselected.
     */
    private javax.swing.ButtonGroup radioGroup;
    private javax.swing.JPanel detailsPanel;
    /**
     * Four pages are added in this order: confirmPanel at index 0, progressPanel at 1, logPanel at
     * 2 and infoPanel at 3. The indices used by stop, finish and start depend on that order.
     */
    private javax.swing.JTabbedPane tabbedPane;
    private javax.swing.JScrollPane treeScrollPane;
    /**
     * Text table shared by every instance and filled once when the class loads. Entries are looked
     * up by fixed index, for example 0 as the F1 action key and 15 as the font name for every
     * titled border.
     */
    private static final String[] resourceStrings;

    static {
        // encoded texts, each decoded with a repeating five-value XOR mask
        final String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        // The output array has the same length as the input, so index i of resourceStrings always
        // holds the decoded form of entry i.
        resourceStrings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                final int mask;
                // The mask cycles with the character position, and position 0 starts the cycle
                // again for every entry. Traced: positions 0 to 4 use 71, 3, 89, 80 and 35,
                // position 5 uses 71 again, and position 7 (7 % 5 = 2) uses 89.
                switch (pos % 5) {
                    case 0:
                        mask = 71;
                        break;
                    case 1:
                        mask = 3;
                        break;
                    case 2:
                        mask = 89;
                        break;
                    case 3:
                        mask = 80;
                        break;
                    default:
                        mask = 35;
                        break;
                }
                // XOR with the same mask is its own inverse, so applying this loop twice restores
                // the input. The cast back to char keeps the result within 16 bits.
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            // Interning makes equal decoded strings share one instance, so two table entries with
            // the same text are the same object.
            resourceStrings[index] = new String(chars).intern();
        }
    }

    /**
     * Creates the dialog and centres it on the screen.
     */
    public SignDialog() {
        // Must run first, because every control the later lines touch, such as primaryIconLabel
        // and closeButton, is created inside initComponents and is null until then.
        initComponents();
        // The hand cursor marks both certificate icon labels as clickable, since they carry mouse
        // listeners rather than being buttons.
        primaryIconLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        secondaryIconLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        // bind F1 key
        final JRootPane rp = this.getRootPane();
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT fires F1 wherever focus sits inside the dialog. The
        // input map links the key stroke to resourceStrings[0], and the action map must use that
        // same key for the action below to be found.
        rp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), resourceStrings[0]);
        rp.getActionMap().put(resourceStrings[0], new RunAction(this));
        // Modal means that setVisible(true) blocks the calling thread until the dialog is hidden,
        // which is what main relies on.
        this.setModal(true);
        this.setResizable(true);
        // Overrides the packed size that initComponents ends with, so the dialog always opens at
        // 900 x 745 whatever the layout preferred.
        this.setSize(900, 745);
        // With false, the close button starts disabled, because setBusy passes its flag straight
        // to closeButton.setEnabled.
        this.setBusy(false);
        final Dimension dim = this.getSize();
        // Centres the window by subtracting half the dialog size from half the screen size, then
        // truncating to int. On a 1920 x 1080 screen this gives x = 960 - 450 = 510 and y = 540 -
        // 372.5 = 167.5, which becomes 167.
        this.setLocation((int) (getToolkit().getScreenSize().getWidth() / 2.0
                - dim.getSize().getWidth() / 2.0),
                (int) (getToolkit().getScreenSize().getHeight() / 2.0
                -  dim.getSize().getHeight() / 2.0));
    }

    /**
     * Initialize the form.
     */
    private void initComponents() {
        // All components are constructed before any is configured, because the layout groups
        // further down refer to several of them at once and each must already exist.
        radioGroup = new javax.swing.ButtonGroup();
        logoPanel = new javax.swing.JPanel();
        logoLabel = new javax.swing.JLabel();
        leftPanel = new javax.swing.JPanel();
        treePanel = new javax.swing.JPanel();
        treeScrollPane = new javax.swing.JScrollPane();
        summaryPanel = new javax.swing.JPanel();
        viewPanel = new javax.swing.JPanel();
        infoLabel = new javax.swing.JLabel();
        detailsPanel = new javax.swing.JPanel();
        modePanel = new javax.swing.JPanel();
        signRB = new javax.swing.JRadioButton();
        thirdRB = new javax.swing.JRadioButton();
        verifyRB = new javax.swing.JRadioButton();
        contentPanel4 = new javax.swing.JPanel();
        buttonPanel = new javax.swing.JPanel();
        saveButton = new javax.swing.JButton();
        openOutputButton = new javax.swing.JButton();
        secondaryCertPanel = new javax.swing.JPanel();
        secondaryCertLabel = new javax.swing.JLabel();
        secondaryIconLabel = new javax.swing.JLabel();
        primaryCertPanel = new javax.swing.JPanel();
        primaryCertLabel = new javax.swing.JLabel();
        primaryIconLabel = new javax.swing.JLabel();
        tabsPanel = new javax.swing.JPanel();
        tabbedPane = new javax.swing.JTabbedPane();
        confirmPanel = new javax.swing.JPanel();
        skipButton = new javax.swing.JButton();
        goButton = new javax.swing.JButton();
        messagePanel = new javax.swing.JPanel();
        messageLabel = new javax.swing.JLabel();
        progressPanel = new javax.swing.JPanel();
        progressLabel = new javax.swing.JLabel();
        progressBar = new javax.swing.JProgressBar();
        logPanel = new javax.swing.JPanel();
        logScroll = new javax.swing.JScrollPane();
        logLabel = new javax.swing.JLabel();
        nextButton = new javax.swing.JButton();
        closeButton = new javax.swing.JButton();
        infoPanel = new javax.swing.JPanel();
        emptyLabel = new javax.swing.JLabel();
        optionsPanel = new javax.swing.JPanel();
        clearCheckBox = new javax.swing.JCheckBox();
        multipleCheckBox = new javax.swing.JCheckBox();

        // Clicking the window's own close control neither hides nor disposes the dialog, so
        // closing has to be done by code.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        logoPanel.setBackground(new java.awt.Color(255, 255, 255));
        logoLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Loads the logo image from the classpath relative to this class's package, using the path
        // held in resourceStrings[12].
        logoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource(resourceStrings[12])));

        // The logo label stretches to fill its panel in both directions. The vertical group gives
        // it a preferred height of 662, which makes the white logo strip run the full height of
        // the window.
        org.jdesktop.layout.GroupLayout logoPanelLayout = new org.jdesktop.layout.GroupLayout(logoPanel);
        logoPanel.setLayout(logoPanelLayout);
        logoPanelLayout.setHorizontalGroup(
                logoPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(logoLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        logoPanelLayout.setVerticalGroup(
                logoPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(logoLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 662, Short.MAX_VALUE));

        // The tree comes from a field not declared here and is set into the scroll pane so long
        // paths can scroll. Its 4-pixel empty border keeps nodes off the viewport edge.
        treePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, resourceStrings[24], javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font(resourceStrings[15], 0, 11), new java.awt.Color(0, 0, 0)));
        tree.setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4));
        treeScrollPane.setViewportView(tree);

        org.jdesktop.layout.GroupLayout treePanelLayout = new org.jdesktop.layout.GroupLayout(treePanel);
        treePanel.setLayout(treePanelLayout);
        treePanelLayout.setHorizontalGroup(
                treePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(treeScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 229, Short.MAX_VALUE));
        treePanelLayout.setVerticalGroup(
                treePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(treeScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 223, Short.MAX_VALUE));

        summaryPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, resourceStrings[9], javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font(resourceStrings[15], 0, 11), new java.awt.Color(0, 0, 0)));
        // Setting the same 245 x 190 as minimum, preferred and maximum size pins the summary box,
        // so the tree above it takes all the spare vertical space in the left column.
        summaryPanel.setMaximumSize(new java.awt.Dimension(245, 190));
        summaryPanel.setMinimumSize(new java.awt.Dimension(245, 190));
        summaryPanel.setPreferredSize(new java.awt.Dimension(245, 190));
        // The view panel starts with only an empty 229 x 154 gap and no children. The show methods
        // later replace this layout with a 1x1 grid holding a StepsPanel.
        org.jdesktop.layout.GroupLayout viewPanelLayout = new org.jdesktop.layout.GroupLayout(viewPanel);
        viewPanel.setLayout(viewPanelLayout);
        viewPanelLayout.setHorizontalGroup(
                viewPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(0, 229, Short.MAX_VALUE));
        viewPanelLayout.setVerticalGroup(
                viewPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(0, 154, Short.MAX_VALUE));

        org.jdesktop.layout.GroupLayout summaryPanelLayout = new org.jdesktop.layout.GroupLayout(summaryPanel);
        summaryPanel.setLayout(summaryPanelLayout);
        summaryPanelLayout.setHorizontalGroup(
                summaryPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(viewPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(infoLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 229, Short.MAX_VALUE));
        summaryPanelLayout.setVerticalGroup(
                summaryPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(summaryPanelLayout.createSequentialGroup().add(infoLabel).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(viewPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        org.jdesktop.layout.GroupLayout leftPanelLayout = new org.jdesktop.layout.GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        leftPanelLayout.setHorizontalGroup(
                leftPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(summaryPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(treePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE));
        // Vertically, the tree panel grows without limit and the summary panel stays at its
        // preferred height below it, with the whole group aligned to the trailing (bottom) edge.
        leftPanelLayout.setVerticalGroup(
                leftPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, leftPanelLayout.createSequentialGroup().add(treePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(summaryPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)));

        modePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, resourceStrings[18], javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font(resourceStrings[15], 0, 11), new java.awt.Color(0, 0, 0)));
        modePanel.setPreferredSize(new java.awt.Dimension(435, 173));
        radioGroup.add(signRB);
        // signRB is preselected, so getProgress returns 1 until the user or setProgress picks
        // another button.
        signRB.setSelected(true);
        signRB.setText(resourceStrings[5]);
        signRB.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        signRB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        signRB.addActionListener(new pl.com.galmelix.crypto.library.gui.ShowModeListener(this));

        radioGroup.add(thirdRB);
        thirdRB.setText(resourceStrings[16]);
        thirdRB.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        thirdRB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        thirdRB.addActionListener(new pl.com.galmelix.crypto.library.gui.HexModeListener(this));

        radioGroup.add(verifyRB);
        verifyRB.setText(resourceStrings[4]);
        verifyRB.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        verifyRB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        verifyRB.addActionListener(new pl.com.galmelix.crypto.library.gui.RegisterModeListener(this));

        // The lowered soft bevel frames the content area, so it stays visible even when showPanel
        // has left it empty.
        contentPanel4.setLayout(new java.awt.GridLayout(1, 1));
        contentPanel4.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        // The right-aligned flow layout keeps the save and open-output buttons together at the
        // right edge whatever width the mode panel gets.
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        saveButton.setText(resourceStrings[26]);
        saveButton.setMaximumSize(new java.awt.Dimension(121, 23));
        saveButton.setMinimumSize(new java.awt.Dimension(121, 23));
        saveButton.setPreferredSize(new java.awt.Dimension(121, 23));
        saveButton.addActionListener(new pl.com.galmelix.crypto.library.gui.SaveButtonListener(this));

        buttonPanel.add(saveButton);

        openOutputButton.setText(resourceStrings[8]);
        openOutputButton.addActionListener(new pl.com.galmelix.crypto.library.gui.OpenOutputListener(this));

        buttonPanel.add(openOutputButton);

        org.jdesktop.layout.GroupLayout modePanelLayout = new org.jdesktop.layout.GroupLayout(modePanel);
        modePanel.setLayout(modePanelLayout);
        // Horizontally the radio buttons sit in a row with fixed gaps of 14 and 35 pixels and a
        // trailing gap that soaks up the extra width. The content area and the button bar each
        // span the full width beneath them.
        modePanelLayout.setHorizontalGroup(
                modePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(modePanelLayout.createSequentialGroup().add(signRB).add(14, 14, 14).add(thirdRB).add(35, 35, 35).add(verifyRB).addContainerGap(287, Short.MAX_VALUE)).add(buttonPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 547, Short.MAX_VALUE).add(contentPanel4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 547, Short.MAX_VALUE));
        modePanelLayout.setVerticalGroup(
                modePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(modePanelLayout.createSequentialGroup().add(modePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(signRB).add(thirdRB).add(verifyRB)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(contentPanel4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 137, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(buttonPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)));

        secondaryCertPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, resourceStrings[7], javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font(resourceStrings[15], 0, 11), new java.awt.Color(0, 0, 0)));
        secondaryCertLabel.setText(resourceStrings[11]);
        secondaryIconLabel.setText(resourceStrings[11]);
        // Clicking the secondary icon label is routed through a listener object that is handed
        // this dialog.
        secondaryIconLabel.addMouseListener(new pl.com.galmelix.crypto.library.gui.SecondaryIconListener(this));

        org.jdesktop.layout.GroupLayout secondaryCertPanelLayout = new org.jdesktop.layout.GroupLayout(secondaryCertPanel);
        secondaryCertPanel.setLayout(secondaryCertPanelLayout);
        secondaryCertPanelLayout.setHorizontalGroup(
                secondaryCertPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, secondaryCertPanelLayout.createSequentialGroup().add(secondaryCertLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 507, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(secondaryIconLabel)));
        secondaryCertPanelLayout.setVerticalGroup(
                secondaryCertPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(secondaryCertLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.TRAILING, secondaryCertPanelLayout.createSequentialGroup().addContainerGap(44, Short.MAX_VALUE).add(secondaryIconLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 31, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)));

        // Unlike the other titled borders, which use black (0, 0, 0), this one draws its title in
        // dark grey (51, 51, 51).
        primaryCertPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, resourceStrings[21], javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font(resourceStrings[15], 0, 11), new java.awt.Color(51, 51, 51)));
        primaryCertLabel.setText(resourceStrings[11]);
        primaryIconLabel.setText(resourceStrings[17]);
        primaryIconLabel.addMouseListener(new pl.com.galmelix.crypto.library.gui.PrimaryIconListener(this));

        org.jdesktop.layout.GroupLayout primaryCertPanelLayout = new org.jdesktop.layout.GroupLayout(primaryCertPanel);
        primaryCertPanel.setLayout(primaryCertPanelLayout);
        // The certificate text takes a preferred width of 507 and grows, while the icon label
        // keeps its own width on the right. The vertical group pins the icon to the bottom corner,
        // 41 pixels of flexible gap below the top.
        primaryCertPanelLayout.setHorizontalGroup(
                primaryCertPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, primaryCertPanelLayout.createSequentialGroup().add(primaryCertLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 507, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(primaryIconLabel)));
        primaryCertPanelLayout.setVerticalGroup(
                primaryCertPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, primaryCertPanelLayout.createSequentialGroup().addContainerGap(41, Short.MAX_VALUE).add(primaryIconLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 34, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(primaryCertLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE));

        org.jdesktop.layout.GroupLayout detailsPanelLayout = new org.jdesktop.layout.GroupLayout(detailsPanel);
        detailsPanel.setLayout(detailsPanelLayout);
        detailsPanelLayout.setHorizontalGroup(
                detailsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, modePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 563, Short.MAX_VALUE).add(secondaryCertPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(primaryCertPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        // Stacked from the top are the primary certificate, then the secondary certificate, each
        // at its preferred height, and then the mode panel, which takes all the remaining height.
        detailsPanelLayout.setVerticalGroup(
                detailsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(detailsPanelLayout.createSequentialGroup().addContainerGap().add(primaryCertPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(secondaryCertPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(modePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE)));

        tabsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, resourceStrings[10], javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font(resourceStrings[15], 0, 11), new java.awt.Color(0, 0, 0)));
        // With the tabs on the left and the pane disabled, the user cannot switch pages.
        // JTabbedPane ignores clicks while disabled, but setSelectedIndex from start, stop and
        // finish still works.
        tabbedPane.setTabPlacement(javax.swing.JTabbedPane.LEFT);
        tabbedPane.setEnabled(false);
        skipButton.setText(resourceStrings[14]);
        skipButton.setMaximumSize(new java.awt.Dimension(90, 23));
        skipButton.setMinimumSize(new java.awt.Dimension(90, 23));
        skipButton.setPreferredSize(new java.awt.Dimension(90, 23));
        skipButton.addActionListener(new pl.com.galmelix.crypto.library.gui.SkipListener(this));

        goButton.setText(resourceStrings[20]);
        goButton.setMaximumSize(new java.awt.Dimension(90, 23));
        goButton.setMinimumSize(new java.awt.Dimension(90, 23));
        // The go button starts disabled and becomes usable only when setSaveEnabled(true) is
        // called.
        goButton.setEnabled(false);
        goButton.setPreferredSize(new java.awt.Dimension(90, 23));
        goButton.addActionListener(new pl.com.galmelix.crypto.library.gui.GoListener(this));

        messagePanel.setBackground(new java.awt.Color(255, 255, 255));
        messagePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        messageLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        messageLabel.setText(resourceStrings[25]);

        org.jdesktop.layout.GroupLayout messagePanelLayout = new org.jdesktop.layout.GroupLayout(messagePanel);
        messagePanel.setLayout(messagePanelLayout);
        messagePanelLayout.setHorizontalGroup(
                messagePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(messageLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 751, Short.MAX_VALUE));
        messagePanelLayout.setVerticalGroup(
                messagePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(messageLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 51, Short.MAX_VALUE));

        org.jdesktop.layout.GroupLayout confirmPanelLayout = new org.jdesktop.layout.GroupLayout(confirmPanel);
        confirmPanel.setLayout(confirmPanelLayout);
        // The message box spans the width above a trailing-aligned pair of go and skip buttons,
        // and the two buttons share a baseline vertically.
        confirmPanelLayout.setHorizontalGroup(
                confirmPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, confirmPanelLayout.createSequentialGroup().add(confirmPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(messagePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(confirmPanelLayout.createSequentialGroup().add(goButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(skipButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        confirmPanelLayout.setVerticalGroup(
                confirmPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, confirmPanelLayout.createSequentialGroup().addContainerGap().add(messagePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(confirmPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(skipButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(goButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addContainerGap()));

        // Index 0 of the tabbed pane, selected again by stop.
        tabbedPane.addTab("", confirmPanel);

        progressLabel.setForeground(new java.awt.Color(0, 0, 102));
        progressLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        progressLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        // Indeterminate mode animates without a value, so nothing in this class ever sets the
        // bar's progress.
        progressBar.setIndeterminate(true);

        org.jdesktop.layout.GroupLayout progressPanelLayout = new org.jdesktop.layout.GroupLayout(progressPanel);
        progressPanel.setLayout(progressPanelLayout);
        progressPanelLayout.setHorizontalGroup(
                progressPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, progressPanelLayout.createSequentialGroup().addContainerGap().add(progressPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(org.jdesktop.layout.GroupLayout.LEADING, progressLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 757, Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.LEADING, progressBar, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 757, Short.MAX_VALUE)).addContainerGap()));
        progressPanelLayout.setVerticalGroup(
                progressPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, progressPanelLayout.createSequentialGroup().addContainerGap().add(progressLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 72, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(progressBar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap()));
        // Index 1 of the tabbed pane, selected by finish.
        tabbedPane.addTab("", progressPanel);

        logLabel.setBackground(new java.awt.Color(255, 255, 255));
        logLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        logLabel.setText(resourceStrings[13]);
        // A JLabel is not opaque by default, so without this call the white background set above
        // would not be painted behind the log text.
        logLabel.setOpaque(true);
        logScroll.setViewportView(logLabel);

        nextButton.setText(resourceStrings[19]);
        nextButton.setMaximumSize(new java.awt.Dimension(81, 23));
        nextButton.setMinimumSize(new java.awt.Dimension(81, 23));
        nextButton.setPreferredSize(new java.awt.Dimension(81, 23));
        nextButton.addActionListener(new pl.com.galmelix.crypto.library.gui.NextListener(this));

        closeButton.setText(resourceStrings[6]);
        closeButton.addActionListener(new pl.com.galmelix.crypto.library.gui.CloseListener(this));

        org.jdesktop.layout.GroupLayout logPanelLayout = new org.jdesktop.layout.GroupLayout(logPanel);
        logPanel.setLayout(logPanelLayout);
        // The log text scrolls in the full width, and below it the close and next buttons sit on
        // the trailing side with a fixed 22-pixel gap between them. The next button is pinned at a
        // width of 75.
        logPanelLayout.setHorizontalGroup(
                logPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(logPanelLayout.createSequentialGroup().add(logPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(org.jdesktop.layout.GroupLayout.LEADING, logScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 767, Short.MAX_VALUE).add(logPanelLayout.createSequentialGroup().add(closeButton).add(22, 22, 22).add(nextButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 75, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        logPanelLayout.setVerticalGroup(
                logPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, logPanelLayout.createSequentialGroup().addContainerGap().add(logScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 67, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(logPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(closeButton).add(nextButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        // Index 2 of the tabbed pane, selected by start.
        tabbedPane.addTab("", logPanel);

        emptyLabel.setBackground(new java.awt.Color(255, 255, 255));
        emptyLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        emptyLabel.setText(resourceStrings[11]);

        org.jdesktop.layout.GroupLayout infoPanelLayout = new org.jdesktop.layout.GroupLayout(infoPanel);
        infoPanel.setLayout(infoPanelLayout);
        infoPanelLayout.setHorizontalGroup(
                infoPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(emptyLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 777, Short.MAX_VALUE));
        infoPanelLayout.setVerticalGroup(
                infoPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(emptyLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE));

        // Index 3 of the tabbed pane. No method in this class selects it.
        tabbedPane.addTab("", infoPanel);

        clearCheckBox.setText(resourceStrings[23]);
        clearCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        clearCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));

        multipleCheckBox.setText(resourceStrings[22]);
        multipleCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        multipleCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));

        org.jdesktop.layout.GroupLayout optionsPanelLayout = new org.jdesktop.layout.GroupLayout(optionsPanel);
        optionsPanel.setLayout(optionsPanelLayout);
        // The clear option sits on the left and the multiple option on the right, separated by a
        // gap of at least 348 pixels that grows with the width.
        optionsPanelLayout.setHorizontalGroup(
                optionsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, optionsPanelLayout.createSequentialGroup().add(clearCheckBox).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 348, Short.MAX_VALUE).add(multipleCheckBox).addContainerGap()));
        optionsPanelLayout.setVerticalGroup(
                optionsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(optionsPanelLayout.createSequentialGroup().add(optionsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(multipleCheckBox).add(clearCheckBox)).addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        org.jdesktop.layout.GroupLayout tabsPanelLayout = new org.jdesktop.layout.GroupLayout(tabsPanel);
        tabsPanel.setLayout(tabsPanelLayout);
        tabsPanelLayout.setHorizontalGroup(
                tabsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(tabbedPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 798, Short.MAX_VALUE).add(optionsPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        tabsPanelLayout.setVerticalGroup(
                tabsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, tabsPanelLayout.createSequentialGroup().add(tabbedPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 123, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(optionsPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)));

        org.jdesktop.layout.GroupLayout contentPaneLayout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(contentPaneLayout);
        // The logo strip is at its preferred width, followed by a 6-pixel gap. To its right is a
        // column with the left panel and details panel side by side, and below them the tabs panel
        // spans that column.
        contentPaneLayout.setHorizontalGroup(
                contentPaneLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(contentPaneLayout.createSequentialGroup().add(logoPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(6, 6, 6).add(contentPaneLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(contentPaneLayout.createSequentialGroup().add(leftPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(detailsPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(tabsPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        // Vertically, the left panel starts 11 pixels lower than the details panel, and both
        // stretch. The tabs panel keeps its preferred height underneath, while the logo panel runs
        // the full height alongside.
        contentPaneLayout.setVerticalGroup(
                contentPaneLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, contentPaneLayout.createSequentialGroup().add(contentPaneLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(contentPaneLayout.createSequentialGroup().add(11, 11, 11).add(leftPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(detailsPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(tabsPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap()).add(logoPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        // Sizes the window to the layout's preferred size. The constructor then replaces that size
        // with a fixed one.
        pack();
    }

    /** Keeps the dialog at least 790 x 570. */
    @Override
    void onComponentEvent(final ComponentEvent e) {
        // Each clamp reads the size left by the step before it, so both can apply in one event.
        // Traced from 700 x 500: the width is clamped to give 790 x 500, then the height is
        // clamped to give 790 x 570.
        if (getWidth() < 790) {
            this.setSize(790, getHeight());
        }
        if (getHeight() < 570) {
            this.setSize(getWidth(), 570);
        }
    }

    private void onSaveAction(final java.awt.event.ActionEvent evt) {
        // invokeLater queues the save action on the event thread to run after the current event
        // finishes. The dialog is passed twice, once as the owner and once as the target.
        SwingUtilities.invokeLater(new SignatureSaveAction(this, this));
    }

    private void openOutput(final java.awt.event.ActionEvent evt) {
        try {
            // The path is the system property's value joined directly to the output name, with no
            // separator added here. The file is written by saveTo before the command runs, so the
            // command sees the finished file.
            final String fn = System.getProperties().getProperty(resourceStrings[2])
                    + buildOutputName();
            saveTo(new File(fn));
            final String[] cmd = buildCommand(resourceStrings[3], fn);
            // exec starts the process and returns at once. This method neither waits for the
            // process nor reads its output.
            Runtime.getRuntime().exec(cmd);
        } catch (Exception e) {
            // Any failure while saving or starting the process shows an information dialog whose
            // title comes from MessageManager and whose text is the exception message. The stack
            // trace also goes to standard error.
            DialogFactory.createInfoDialog(this,
                    MessageManager.getMessage(resourceStrings[1]),
                    e.getMessage()).setVisible(true);
            e.printStackTrace();
        }
    }

    private void onRegisterModeAction(final java.awt.event.ActionEvent evt) {
        // Passes mode 0, the same number that getProgress returns when neither thirdRB nor signRB
        // is selected.
        controller.changeMode(baseName, dataSource, 0);
    }

    private void onHexModeAction(final java.awt.event.ActionEvent evt) {
        // Passes mode 2, which matches getProgress when thirdRB is selected.
        controller.changeMode(baseName, dataSource, 2);
    }

    private void onShowModeAction(final java.awt.event.ActionEvent evt) {
        // Passes mode 1, which matches getProgress when signRB is selected.
        controller.changeMode(baseName, dataSource, 1);
    }

    private void onCloseAction(final java.awt.event.ActionEvent evt) {
        // The handlers from here down carry no logic of their own; each forwards one user action
        // to the shared controller.
        controller.closeRequested();
    }

    private void onSecondaryLabelClick(final java.awt.event.MouseEvent evt) {
        controller.showSecondaryCertificate();
    }

    private void onPrimaryLabelClick(final java.awt.event.MouseEvent evt) {
        controller.showPrimaryCertificate();
    }

    private void onNextAction(final java.awt.event.ActionEvent evt) {
        controller.browse();
    }

    private void onGoAction(final java.awt.event.ActionEvent evt) {
        controller.execute();
    }

    private void onSkipAction(final java.awt.event.ActionEvent evt) {
        controller.clear();
    }

    /**
     * The dispatch methods are package-private and static, so other classes in this package can
     * trigger a private handler given only the dialog instance and the event.
     */
    static void dispatchShowMode(final SignDialog dialog, final java.awt.event.ActionEvent evt) {
        dialog.onShowModeAction(evt);
    }

    static void dispatchHexMode(final SignDialog dialog, final java.awt.event.ActionEvent evt) {
        dialog.onHexModeAction(evt);
    }

    static void dispatchRegisterMode(final SignDialog dialog, final java.awt.event.ActionEvent evt) {
        dialog.onRegisterModeAction(evt);
    }

    static void dispatchSave(final SignDialog dialog, final java.awt.event.ActionEvent evt) {
        dialog.onSaveAction(evt);
    }

    static void dispatchOpenOutput(final SignDialog dialog, final java.awt.event.ActionEvent evt) {
        dialog.openOutput(evt);
    }

    static void dispatchSecondaryClick(final SignDialog dialog, final java.awt.event.MouseEvent evt) {
        dialog.onSecondaryLabelClick(evt);
    }

    static void dispatchPrimaryClick(final SignDialog dialog, final java.awt.event.MouseEvent evt) {
        dialog.onPrimaryLabelClick(evt);
    }

    static void dispatchSkip(final SignDialog dialog, final java.awt.event.ActionEvent evt) {
        dialog.onSkipAction(evt);
    }

    static void dispatchGo(final SignDialog dialog, final java.awt.event.ActionEvent evt) {
        dialog.onGoAction(evt);
    }

    static void dispatchNext(final SignDialog dialog, final java.awt.event.ActionEvent evt) {
        dialog.onNextAction(evt);
    }

    static void dispatchClose(final SignDialog dialog, final java.awt.event.ActionEvent evt) {
        dialog.onCloseAction(evt);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(final String[] args) {
        // The dialog is modal, so the final setVisible(true) blocks this thread until the dialog
        // is hidden.
        final SignDialog es = new SignDialog();
        es.setResizable(true);
        final Dimension dim = es.getSize();
        es.setLocation((int) (es.getToolkit().getScreenSize().getWidth() / 2.0
                - dim.getSize().getWidth() / 2.0),
                (int) (es.getToolkit().getScreenSize().getHeight() / 2.0
                - dim.getSize().getHeight() / 2.0));
        // Fills the content area under the mode selector with a viewer panel through showPanel.
        es.showPanel(new ViewerPanel(false, true, es));
        // The controller is built around this dialog, but no reference to it is kept in this
        // method.
        new DialogController(es, null, null);
        es.setVisible(true);
    }

    /** {@inheritDoc} */
    @Override
    public void setBusy(final boolean b) {
        // Passes its flag straight to the close button, so true enables closing and false disables
        // it.
        closeButton.setEnabled(b);
    }

    /** {@inheritDoc} */
    @Override
    public void showMessage(final String m) {
        // The text goes onto the next button, not into a message label.
        nextButton.setText(m);
    }

    /** {@inheritDoc} */
    @Override
    public void setReady(final boolean b) {
        // Controls only whether the skip button is enabled.
        skipButton.setEnabled(b);
    }

    /** {@inheritDoc} */
    @Override
    public void setSaveEnabled(final boolean b) {
        // Controls only whether the go button is enabled.
        goButton.setEnabled(b);
    }

    /** {@inheritDoc} */
    @Override
    public void showError(final String m) {
        // The error text replaces the go button's caption.
        goButton.setText(m);
    }

    /** {@inheritDoc} */
    @Override
    public boolean isReady() {
        // Reports the state of the clear checkbox, with no other check.
        return clearCheckBox.isSelected();
    }

    /** {@inheritDoc} */
    @Override
    public boolean isInputValid() {
        // Reports the state of the multiple checkbox, with no other check.
        return multipleCheckBox.isSelected();
    }

    /** {@inheritDoc} */
    @Override
    public void showProgress(final String s, final int i) {
        // i must be a JLabel horizontal alignment constant such as SwingConstants.CENTER, because
        // JLabel.setHorizontalAlignment throws IllegalArgumentException for any other value.
        messageLabel.setHorizontalAlignment(i);
        messageLabel.setText(s);
    }

    /** {@inheritDoc} */
    @Override
    public void showTitle(final String i) {
        // The title goes into the label above the summary view.
        infoLabel.setText(i);
    }

    /** {@inheritDoc} */
    @Override
    public void showStatus(final String s) {
        // The status text goes into the scrolling log label on tab index 2.
        logLabel.setText(s);
    }

    /** {@inheritDoc} */
    @Override
    public int getProgress() {
        // thirdRB is checked before signRB, and anything else, meaning verifyRB, gives 0. So the
        // result is always 0, 1 or 2.
        if (thirdRB.isSelected()) {
            return 2;
        }
        if (signRB.isSelected()) {
            return 1;
        }
        return 0;
    }

    /** {@inheritDoc} */
    @Override
    public void setProgress(final int mode) {
        // Mirrors getProgress. Only 2 and 1 select thirdRB and signRB, and every other value,
        // including negatives, selects verifyRB.
        if (mode == 2) {
            thirdRB.setSelected(true);
            return;
        }
        if (mode == 1) {
            signRB.setSelected(true);
            return;
        }
        verifyRB.setSelected(true);
    }

    /** {@inheritDoc} */
    @Override
    public void prevStep() {
        // Only disables the sign radio button. Nothing in this class enables it again.
        signRB.setEnabled(false);
    }

    /** {@inheritDoc} */
    @Override
    public void showDialog(final boolean directOutput, final boolean password,
            final String str, final String s2) {
        // Builds a StepsPanel for the SIGN operation, with the last two flags fixed to false, and
        // stores it in the steps field that later calls read.
        steps = new StepsPanel(
                Operation.SIGN, directOutput, false, false);
        // Clears the old steps panel before the grid layout is set, so the view ends up holding
        // exactly the new one.
        viewPanel.removeAll();
        viewPanel.repaint();
        viewPanel.setLayout(new GridLayout(1, 1));
        viewPanel.add(steps);
        showTitle(str);
        steps.repaint();
        viewPanel.repaint();
    }

    /** {@inheritDoc} */
    @Override
    public void showOptions(final boolean directOutput, final boolean password,
            final String str, final boolean multiple, final boolean clear,
            final String s) {
        // Builds a StepsPanel for the VERIFY operation from the caller's multiple and clear flags.
        // Otherwise it follows the same replace-and-title steps as showDialog.
        steps = new StepsPanel(Operation.VERIFY,
                directOutput, multiple, clear);
        viewPanel.removeAll();
        viewPanel.setLayout(new GridLayout(1, 1));
        viewPanel.add(steps);
        showTitle(str);
        viewPanel.repaint();
    }

    /** {@inheritDoc} */
    @Override
    public void showResult(final boolean directOutput, final String str,
            final String s2) {
        // Builds a StepsPanel from the STATE_ONE constant instead of an operation, then swaps it
        // into the view the same way as the other two builders.
        steps = new StepsPanel(StepsPanel.STATE_ONE);
        viewPanel.removeAll();
        viewPanel.repaint();
        viewPanel.setLayout(new GridLayout(1, 1));
        viewPanel.add(steps);
        showTitle(str);
        steps.repaint();
        viewPanel.repaint();
    }

    /**
     * Sets progress text.
     */
    public void setProgressText(final String text) {
        // The progress text goes into the label above the indeterminate bar on tab index 1.
        progressLabel.setText(text);
    }

    /** {@inheritDoc} */
    @Override
    public void nextStep() {
        // Resets the controls for the next step. It disables go and skip, clears the message with
        // centre alignment, empties the steps view and blanks the title.
        setSaveEnabled(false);
        setReady(false);
        showProgress("", SwingConstants.CENTER);
        viewPanel.removeAll();
        showTitle("");
    }

    /** {@inheritDoc} */
    @Override
    public void close() {
        // Prints resourceStrings[27] to standard output, then reinstalls the tree's look-and-feel
        // delegate so it redraws from scratch.
        System.out.println(resourceStrings[27]);
        tree.updateUI();
    }

    /** {@inheritDoc} */
    @Override
    public void selectPath(final TreePath tp, final Object cellString) {
        // A non-null cell also empties the content area first, so a selected cell never shows
        // beside an old panel.
        if (cellString != null) {
            contentPanel4.removeAll();
            contentPanel4.updateUI();
        }
        tree.scrollPathToVisible(tp);
        // Scrolling to the path can shift the view sideways, so the horizontal bar is reset to 0
        // to keep the left edge of the tree in view.
        treeScrollPane.getHorizontalScrollBar().setValue(0);
        treeScrollPane.repaint();
        if (cellString != null) {
            // A non-null cellString must be a JLabel, or this cast throws ClassCastException. Each
            // call darkens the same label again, so the effect builds up over repeated selections.
            darkenBackground((JLabel) cellString);
        }
        tree.repaint();
    }

    /** {@inheritDoc} */
    @Override
    public void showPanel(final JPanel tp) {
        // The old panel is removed before the null check, so passing null leaves the content area
        // empty.
        contentPanel4.removeAll();
        if (tp == null) {
            return;
        }
        contentPanel4.add(tp);
        // updateUI makes the newly added panel lay out and show at once.
        contentPanel4.updateUI();
    }

    /** {@inheritDoc} */
    @Override
    public void saveData() {
        // Reads the first label of the current steps panel, so a StepsPanel must already be
        // installed. Clearing the hint icon undoes the icon that finish sets.
        steps.getLabels()[0].getHint().setIcon(null);
    }

    /** {@inheritDoc} */
    @Override
    public void openFile() {
        // Shows the first step label in bold. refreshView undoes this.
        setLabelBold(steps.getLabels()[0].getLabel());
    }

    /** {@inheritDoc} */
    @Override
    public void refreshView() {
        // Returns the first step label to its plain font after openFile has made it bold.
        setLabelPlain(steps.getLabels()[0].getLabel());
    }

    /**
     * Sets plain font for the given label.
     * @param label to set
     */
    public void setLabelPlain(final JLabel label) {
        // deriveFont(int) keeps the font family and size and changes only the style.
        final Font f = label.getFont().deriveFont(Font.PLAIN);
        label.setFont(f);
        // re-set the text so the label picks up the new font
        label.setText(label.getText());
        // revalidate asks the layout to recompute, because the text can change width with its font
        // style.
        label.revalidate();
    }

    /**
     * Sets bold font for the given label.
     */
    private void setLabelBold(final JLabel label) {
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        // re-set the text so the label picks up the new font
        label.setText(label.getText());
        // revalidate lets the parent resize the label, because bold text is usually wider.
        label.revalidate();
    }

    /**
     * Darkens colour of label's background.
     * @param label to set colour for
     */
    private void darkenBackground(final JLabel label) {
        // Each channel drops by 55 and stops at 0. For example, (200, 40, 100) becomes (145, 0,
        // 45), and a white label reaches black on its fifth call: 255, 200, 145, 90, 35, 0.
        final int decrement = 55;
        int r = label.getBackground().getRed() - decrement;
        // The clamp is needed because the Color constructor throws IllegalArgumentException for
        // any component outside 0 to 255.
        if (r < 0) {
            r = 0;
        }
        int g = label.getBackground().getGreen() - decrement;
        if (g < 0) {
            g = 0;
        }
        int b = label.getBackground().getBlue() - decrement;
        if (b < 0) {
            b = 0;
        }
        label.setBackground(new Color(r, g, b));
    }

    /** {@inheritDoc} */
    @Override
    public void reset() {
        // Installs a new tab UI on every reset, replacing the one from the previous call.
        this.tabbedPane.setUI(new CustomTabbedPaneUI());
        // keyInfo drives the primary panel and certInfo the secondary one. A missing value hides
        // that panel entirely instead of leaving old text in it.
        if (keyInfo != null) {
            primaryCertLabel.setText(CertificateFormatter.describeKeyCert(keyInfo));
            final Icon icon = CertificateFormatter.getStatusIcon(
                    keyInfo.getQualified());
            // When no status icon is returned, the label keeps its placeholder text, along with
            // any icon set by an earlier reset.
            if (icon != null) {
                // replace the placeholder text with the status icon
                primaryIconLabel.setText("");
                primaryIconLabel.setIcon(icon);
            }
            primaryCertPanel.setVisible(true);
        } else {
            primaryCertPanel.setVisible(false);
        }
        if (certInfo != null) {
            secondaryCertLabel.setText(CertificateFormatter.describeKeyCert(certInfo));
            final Icon icon = CertificateFormatter.getStatusIcon(certInfo.getQualified());
            if (icon != null) {
                // replace the placeholder text with the status icon
                secondaryIconLabel.setText("");
                secondaryIconLabel.setIcon(icon);
            }
            secondaryCertPanel.setVisible(true);
        } else {
            secondaryCertPanel.setVisible(false);
        }
        // Clears the log text, so nothing from an earlier run remains on the log page.
        showStatus("");
    }

    /** {@inheritDoc} */
    @Override
    public void start() {
        // Shows the log page, because logPanel is at index 2.
        tabbedPane.setSelectedIndex(2);
    }

    /** {@inheritDoc} */
    @Override
    public void stop() {
        // Shows the confirm page with go and skip, because confirmPanel is at index 0.
        tabbedPane.setSelectedIndex(0);
    }

    /** {@inheritDoc} */
    @Override
    public void finish() {
        // Marks the first step with an icon loaded from resourceStrings[28], then shows the
        // progress page at index 1. saveData removes the icon again.
        steps.getLabels()[0].getHint().setIcon(new ImageIcon(
                IconLoader.load(resourceStrings[28])));
        tabbedPane.setSelectedIndex(1);
    }

    /** {@inheritDoc} */
    @Override
    public void setNodes(final TreeNode[] nodes) {
        // Hands the nodes to a task queued on the event thread, so this can be called from any
        // thread and the tree is only touched on the event thread.
        SwingUtilities.invokeLater(new TreeExpandTask(this, nodes));
    }

    /** {@inheritDoc} */
    @Override
    public void showPage(final int n) {
        // mapStep turns the step number into a label line, and -1 means there is no line to
        // update, so nothing is queued.
        final int line = mapStep(n);
        if (line == -1) {
            return;
        }
        // The label change runs later on the event thread, so it happens after this method
        // returns.
        SwingUtilities.invokeLater(
                new LabelStatusUpdater(this, line));
    }

    /** {@inheritDoc} */
    @Override
    public void selectPage(final int n) {
        // Uses the same mapStep lookup and -1 check as showPage, but queues an icon update instead
        // of a status update.
        final int line = mapStep(n);
        if (line == -1) {
            return;
        }
        SwingUtilities.invokeLater(
                new LabelIconUpdater(this, line));
    }

    /**
     * This and the three overrides after it have empty bodies, so calling them changes nothing in
     * this dialog.
     */
    @Override
    public void setCancelEnabled(final boolean b) {
    }

    @Override
    public void clearPanel() {
    }

    @Override
    public void showList(final String heading, final List<String> list,
            final String keyName) {
    }

    @Override
    public void showChoices(final String heading, final List<String> list,
            final String key) {
    }
}
