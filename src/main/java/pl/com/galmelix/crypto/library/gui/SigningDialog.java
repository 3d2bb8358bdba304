/*
 * A modal Swing dialog that takes one file through a signing or verification run. The window has
 * an image column and a content column. The content column has three parts: a mode panel that
 * shows the source in one of three views, an operation panel with a step header and four tab pages
 * that only code can switch, and a certificates strip that describes the signer and verifier
 * certificates or offers key selection. The constructor runs initComponents to build the widgets,
 * then localizeTexts to relabel them, then sizes and centres the window. The private handlers
 * forward to the inherited controller or to inherited save helpers, and the overridden callbacks
 * are how outside code changes buttons, texts, pages and step labels. Much of the behaviour
 * branches on the static flag SettingsDialog.disabled, read afresh in each method, and on
 * inherited state such as steps, keyInfo and certInfo.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import pl.com.galmelix.crypto.library.gui.panels.LabelPanel;
import pl.com.galmelix.crypto.library.gui.panels.Operation;
import pl.com.galmelix.crypto.library.gui.panels.StepsPanel;
import pl.com.galmelix.crypto.library.gui.icons.IconLoader;
import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.digitalsignature.util.CertificateFormatter;
import pl.com.galmelix.common.StringUtils;

/**
 * Extends CryptoDialog, which supplies the fields this class reads but does not declare:
 * controller, steps, keyInfo, certInfo, tree, verbose, baseName, dataSource and the header
 * counters. It answers the inherited view callbacks by toggling and relabelling its own widgets.
 */
public class SigningDialog extends CryptoDialog
{
    /**
     * Size bounds shared by every instance. The static block sets them to 800 by 550 and 1400 by
     * 1000. The constructor clamps its starting size against them, and onComponentEvent uses the
     * minimums to stop the window shrinking further.
     */
    private static int minDialogWidth;
    private static int minDialogHeight;
    private static int maxDialogWidth;
    private static int maxDialogHeight;
    /**
     * Full name of the current data source, as last passed to showDialog, showOptions or
     * showResult. It is kept apart from fileLabel because the label text gets shortened while this
     * value stays whole. Each refresh shortens again from this value.
     */
    private String fileName = "";
    private JButton closeButton;
    private JButton nextButton;
    private JButton skipButton;
    private JButton openOutputButton;
    private JButton saveAsButton;
    private JButton goButton;
    private JPanel certificatesPanel;
    private JButton signerDetailsButton;
    private JButton verifierDetailsButton;
    private JCheckBox secondOptionCheckBox;
    private JCheckBox firstOptionCheckBox;
    private JPanel optionsPanel;
    private JLabel fileLabel;
    private JLabel messageLabel;
    private JPanel headerPanel;
    private JLabel stepPlaceholderLabel;
    private JPanel messagePanel;
    private JRadioButton hexRadio;
    private JRadioButton registerRadio;
    private JRadioButton showRadio;
    private JScrollPane statusScrollPane;
    private JLabel logLabel;
    private JLabel imageLabel;
    private JLabel signerInfoLabel;
    private JLabel signerStatusLabel;
    private JLabel statusLabel;
    private JLabel verifierInfoLabel;
    private JLabel verifierStatusLabel;
    private JLabel emptyTabLabel;
    private JPanel contentPanel;
    /**
     * Host for the source view under the mode radios. Its one-cell GridLayout makes the single
     * panel added by showPanel fill it, and showPanel and selectPath empty it with removeAll.
     */
    private JPanel sourceContentPanel;
    private JPanel imagePanel;
    private JPanel operationPanel;
    private JPanel signerPanel;
    private JPanel verifierPanel;
    private JPanel modePanel;
    private JProgressBar progressBar;
    private JPanel progressTab;
    /**
     * Makes the three mode radios mutually exclusive, so selecting one deselects the others.
     * getProgress relies on exactly one being selected.
     */
    private ButtonGroup modeGroup;
    /**
     * Alternative occupant of the certificates strip. reset swaps it in when no key is known, and
     * onSignAction swaps it back out for the signer cell once keyInfo is set.
     */
    private JPanel keySelectionPanel;
    private JButton selectKeyButton;
    private JScrollPane signerScrollPane;
    private JPanel startTab;
    /**
     * Right half of the header. selectPath replaces its layout and placeholder label with the
     * first label panel of the current steps, and getStepLabelPanel exposes it to other classes in
     * the package.
     */
    private JPanel stepLabelPanel;
    /**
     * Holds four pages in the order they are added: 0 is the start page with go and skip, 1 the
     * progress page, 2 the result page with next and close, and 3 the empty page. The pane is
     * disabled, so the user cannot change pages; only stop, finish and start do, selecting 0, 1
     * and 2.
     */
    private JTabbedPane stepTabs;
    private JLabel operationLabel;
    private JPanel titlePanel;
    private JPanel resultTab;
    private JPanel emptyTab;
    private JScrollPane verifierScrollPane;
    /**
     * Lookup table filled once by the static block. Code refers to entries only by index, both as
     * fallback texts in initComponents and as arguments to MessageManager.getMessage, so the order
     * of entries must not change.
     */
    private static final String[] strings;

    /**
     * Runs once when the class loads, before any dialog is built, so the table and the size bounds
     * are ready for the constructor and initComponents.
     */
    static
    {
        String[] encoded =
        {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", ""
        };

        // The output array has the same length as the input, so each entry keeps its index after
        // decoding.
        strings = new String[encoded.length];

        for (int i = 0; i < encoded.length; i++)
        {
            strings[i] = decodeString(encoded[i]);
        }

        minDialogWidth = 800;
        minDialogHeight = 550;
        maxDialogWidth = 1400;
        maxDialogHeight = 1000;
    }

    // Reverses the XOR applied to the string table entries
    private static String decodeString(String encoded)
    {
        char[] chars = encoded.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            int key;

            // The key comes from a fixed cycle of five, chosen by position. Positions 0, 5 and 10
            // use the first value, positions 1, 6 and 11 the second, and so on, so any text longer
            // than five characters reuses the cycle.
            switch (i % 5)
            {
                case 0: key = 55; break;
                case 1: key = 109; break;
                case 2: key = 108; break;
                case 3: key = 75; break;
                default: key = 50; break;
            }

            // XOR with the same key is its own inverse, so the same cycle applied to an encoded
            // character restores it. The char cast keeps the result in 16 bits.
            chars[i] = (char) (chars[i] ^ key);
        }

        // intern returns the pooled instance for equal contents, so entries with the same text
        // share one object.
        return new String(chars).intern();
    }

    /**
     * Builds and localizes the widgets, binds F1, makes the window modal and resizable, picks a
     * starting size, disables the close button through setBusy and centres the window. size is the
     * requested starting size and may be null while SettingsDialog.disabled is unset.
     */
    public SigningDialog(Dimension size)
    {
        // The flag is read once here and picks between the two sizing paths below.
        boolean disabled = SettingsDialog.disabled;

        // initComponents must run first: localizeTexts and every later line dereference widget
        // fields that stay null until it creates them.
        initComponents();
        localizeTexts();

        // Both status labels get mouse listeners in initComponents, and the hand cursor shows that
        // they react to clicks.
        signerStatusLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        verifierStatusLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        JRootPane rootPane = getRootPane();
        // Registering with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes F1 fire wherever focus sits
        // inside the dialog. The input map entry and the action map entry share the key
        // strings[46], and that shared key is how Swing connects the keystroke to RunAction.
        rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put
        (
                KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
                strings[46]
        );

        rootPane.getActionMap().put(strings[46], new RunAction(this));

        // Modal, so showing the dialog blocks input to other windows of the application until it
        // is hidden.
        setModal(true);
        setResizable(true);

        if (!disabled)
        {
            // A requested size is used only when it meets both minimums. For example, 1024 by 768
            // is kept, while 700 by 900 falls back to the screen-based size.
            if (size != null
                    && size.getWidth() >= minDialogWidth
                    && size.getHeight() >= minDialogHeight)
            {
                setSize(size);
            } else
            {
                // Fall back to the screen size, 50 pixels shorter, at most the maximum size
                int screenWidth = (int) getToolkit().getScreenSize().getWidth();
                int screenHeight = (int) getToolkit().getScreenSize().getHeight() - 50;

                // Worked examples with the 50 pixel reduction. A 1024 by 580 screen gives 1024 by
                // 530, below the minimum height, so the result is 800 by 550. A 1366 by 768 screen
                // gives 1366 by 718, and both fit, so it is kept. A 1920 by 1080 screen gives 1920
                // by 1030, both above the maxima, so the result is 1400 by 1000.
                if (screenWidth < minDialogWidth || screenHeight < minDialogHeight)
                {
                    setSize(minDialogWidth, minDialogHeight);
                } else if (screenWidth <= maxDialogWidth || screenHeight <= maxDialogHeight)
                {
                    setSize(Math.min(screenWidth, maxDialogWidth), Math.min(screenHeight, maxDialogHeight));
                } else
                {
                    setSize(maxDialogWidth, maxDialogHeight);
                }
            }
        } else
        {
            // On this path the last setSize decides the result, so the size ends as the requested
            // width by the screen height less 50. size must be non-null here, since its width is
            // read without a check.
            int width = (int) size.getWidth();
            int height = (int) getToolkit().getScreenSize().getHeight() - 50;

            if (width > maxDialogWidth)
            {
                setSize(maxDialogWidth, maxDialogHeight);
            }

            setSize(width, height);
        }

        // setBusy(false) disables the close button. Because the window's own close control is set
        // to do nothing, the dialog cannot be closed until some caller passes true.
        setBusy(false);

        // Re-reads the size actually applied, since the branches above may have replaced the
        // requested one.
        size = getSize();

        // Centres the window by taking half the screen minus half the dialog on each axis. A 1400
        // by 1000 dialog on a 1920 by 1080 screen lands at 260, 40, and a dialog larger than the
        // screen gets negative coordinates.
        setLocation(
                (int)
                        ((getToolkit().getScreenSize().getWidth()) / 2.0
                                -
                                size.getSize().getWidth() / 2.0),

                (int)
                        ((getToolkit().getScreenSize().getHeight()) / 2.0
                                -
                                size.getSize().getHeight() / 2.0)
        );
    }

    /**
     * Replaces the fallback texts from initComponents with MessageManager lookups, so it must run
     * after initComponents. The TitledBorder casts hold because initComponents gives each of these
     * five panels a titled border. Each title is padded with one space on each side. Widgets not
     * named here, such as the go button, keep their initComponents texts.
     */
    private void localizeTexts()
    {
        ((TitledBorder) modePanel.getBorder()).setTitle(" " +
                MessageManager.getMessage(strings[36]) + " ");
        ((TitledBorder) operationPanel.getBorder()).setTitle(" " +
                MessageManager.getMessage(strings[39]) + " ");
        ((TitledBorder) signerPanel.getBorder()).setTitle(" " +
                MessageManager.getMessage(strings[38]) + " ");
        ((TitledBorder) verifierPanel.getBorder()).setTitle(" " +
                MessageManager.getMessage(strings[37]) + " ");
        ((TitledBorder) keySelectionPanel.getBorder()).setTitle(" " +
                MessageManager.getMessage(strings[30]) + " ");

        showRadio.setText(MessageManager.getMessage(strings[34]));
        hexRadio.setText(MessageManager.getMessage(strings[26]));
        registerRadio.setText(MessageManager.getMessage(strings[32]));

        saveAsButton.setText(MessageManager.getMessage(strings[27]));
        openOutputButton.setText(MessageManager.getMessage(strings[33]));
        skipButton.setText(MessageManager.getMessage(strings[28]));

        nextButton.setText(MessageManager.getMessage(strings[42]));
        closeButton.setText(MessageManager.getMessage(strings[29]));

        firstOptionCheckBox.setText(MessageManager.getMessage(strings[40]));
        secondOptionCheckBox.setText(MessageManager.getMessage(strings[31]));

        // Both details buttons take the same message.
        signerDetailsButton.setText(MessageManager.getMessage(strings[35]));
        verifierDetailsButton.setText(MessageManager.getMessage(strings[35]));

        selectKeyButton.setText(MessageManager.getMessage(strings[41]));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {
        // Every widget is created before any is configured, so each layout group below can refer
        // to components that are set up further down.
        modeGroup = new ButtonGroup();

        imagePanel = new JPanel();
        imageLabel = new JLabel();
        contentPanel = new JPanel();
        modePanel = new JPanel();
        showRadio = new JRadioButton();
        hexRadio = new JRadioButton();
        registerRadio = new JRadioButton();
        sourceContentPanel = new JPanel();
        saveAsButton = new JButton();
        openOutputButton = new JButton();
        operationPanel = new JPanel();
        stepTabs = new JTabbedPane();
        startTab = new JPanel();
        skipButton = new JButton();
        goButton = new JButton();
        messagePanel = new JPanel();
        messageLabel = new JLabel();
        progressTab = new JPanel();
        logLabel = new JLabel();
        progressBar = new JProgressBar();
        resultTab = new JPanel();
        statusScrollPane = new JScrollPane();
        statusLabel = new JLabel();
        nextButton = new JButton();
        closeButton = new JButton();
        emptyTab = new JPanel();
        emptyTabLabel = new JLabel();
        optionsPanel = new JPanel();
        firstOptionCheckBox = new JCheckBox();
        secondOptionCheckBox = new JCheckBox();
        headerPanel = new JPanel();
        titlePanel = new JPanel();
        operationLabel = new JLabel();
        fileLabel = new JLabel();
        stepLabelPanel = new JPanel();
        stepPlaceholderLabel = new JLabel();
        certificatesPanel = new JPanel();
        signerPanel = new JPanel();
        signerStatusLabel = new JLabel();
        signerDetailsButton = new JButton();
        signerScrollPane = new JScrollPane();
        signerInfoLabel = new JLabel();
        verifierPanel = new JPanel();
        verifierStatusLabel = new JLabel();
        verifierDetailsButton = new JButton();
        verifierScrollPane = new JScrollPane();
        verifierInfoLabel = new JLabel();
        keySelectionPanel = new JPanel();
        selectKeyButton = new JButton();

        // The window's close control does nothing on its own. Closing goes through the close
        // button, whose handler passes the request to the controller.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        imagePanel.setBackground(new Color(255, 255, 255));

        imageLabel.setBackground(new Color(255, 255, 255));
        imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // The icon is loaded as a class-path resource through this class's loader.
        imageLabel.setIcon(new ImageIcon(getClass().
                getResource(strings[14])));

        GroupLayout imagePanelLayout = new GroupLayout(imagePanel);
        imagePanel.setLayout(imagePanelLayout);
        imagePanelLayout.setHorizontalGroup
        (
                imagePanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(imageLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The image is held at a fixed 852 pixels tall, and the gap below it grows instead, so the
        // picture is never stretched.
        imagePanelLayout.setVerticalGroup
        (
                imagePanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(imagePanelLayout.createSequentialGroup()
                                .add(imageLabel, GroupLayout.PREFERRED_SIZE, 852, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        modePanel.setBorder(BorderFactory.createTitledBorder(strings[17]));
        modePanel.setPreferredSize(new Dimension(435, 173));

        // showRadio starts selected, which getProgress reports as mode 1. Each radio's listener is
        // handed this dialog.
        modeGroup.add(showRadio);
        showRadio.setSelected(true);
        showRadio.setText(strings[8]);
        showRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        showRadio.setMargin(new Insets(0, 0, 0, 0));
        showRadio.addActionListener(new ShowModeRadioListener(this));

        modeGroup.add(hexRadio);
        hexRadio.setText(strings[20]);
        hexRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        hexRadio.setMargin(new Insets(0, 0, 0, 0));
        hexRadio.addActionListener(new HexModeRadioListener(this));

        modeGroup.add(registerRadio);
        registerRadio.setText(strings[10]);
        registerRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        registerRadio.setMargin(new Insets(0, 0, 0, 0));
        registerRadio.addActionListener(new RegisterModeRadioListener(this));

        sourceContentPanel.setLayout(new GridLayout(1, 1));

        saveAsButton.setText(strings[25]);
        // The same 121 by 23 value is given as minimum, preferred and maximum size, so the layout
        // never resizes the button.
        saveAsButton.setMaximumSize(new Dimension(121, 23));
        saveAsButton.setMinimumSize(new Dimension(121, 23));
        saveAsButton.setPreferredSize(new Dimension(121, 23));
        saveAsButton.addActionListener(new SaveAsActionListener(this));

        openOutputButton.setText(strings[18]);
        openOutputButton.addActionListener(new OpenOutputActionListener(this));

        GroupLayout modePanelLayout = new GroupLayout(modePanel);
        modePanel.setLayout(modePanelLayout);
        // One row holds the three radios with fixed 22 and 16 pixel gaps, then a gap that absorbs
        // spare width and pushes the save and open buttons to the right edge. The source content
        // fills the full width below the row.
        modePanelLayout.setHorizontalGroup
        (
                modePanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(modePanelLayout.createSequentialGroup()
                                .add(modePanelLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(modePanelLayout.createSequentialGroup()
                                                .add(showRadio)
                                                .add(22, 22, 22)
                                                .add(hexRadio)
                                                .add(16, 16, 16)
                                                .add(registerRadio)
                                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .add(saveAsButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .add(16, 16, 16)
                                                .add(openOutputButton))
                                        .add(sourceContentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // BASELINE lines up the radios and buttons on their text baselines. The source content
        // below starts at 178 pixels and takes any extra height.
        modePanelLayout.setVerticalGroup
        (
                modePanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(modePanelLayout.createSequentialGroup()
                                .add(modePanelLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(showRadio)
                                        .add(hexRadio)
                                        .add(registerRadio)
                                        .add(openOutputButton)
                                        .add(saveAsButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(sourceContentPanel, GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE)
                                .addContainerGap())
        );

        operationPanel.setBorder(BorderFactory.createTitledBorder(strings[12]));
        // Tabs sit on the left and have empty titles, and the disabled pane ignores clicks, so the
        // visible page is whatever the callbacks last selected.
        stepTabs.setTabPlacement(JTabbedPane.LEFT);
        stepTabs.setEnabled(false);

        skipButton.setText(strings[22]);
        skipButton.setMaximumSize(new Dimension(90, 23));
        skipButton.setMinimumSize(new Dimension(90, 23));
        skipButton.setPreferredSize(new Dimension(90, 23));
        skipButton.addActionListener(new SkipActionListener(this));

        goButton.setText(strings[6]);
        // Go starts disabled; setSaveEnabled is the only method here that turns it on.
        goButton.setEnabled(false);
        goButton.setMaximumSize(new Dimension(90, 23));
        goButton.setMinimumSize(new Dimension(90, 23));
        goButton.setPreferredSize(new Dimension(90, 23));
        goButton.addActionListener(new GoActionListener(this));

        messagePanel.setBackground(new Color(255, 255, 255));
        messagePanel.setBorder(BorderFactory.createTitledBorder(""));

        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        messageLabel.setText(strings[3]);

        GroupLayout messagePanelLayout = new GroupLayout(messagePanel);
        messagePanel.setLayout(messagePanelLayout);
        messagePanelLayout.setHorizontalGroup
        (
                messagePanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(messageLabel, GroupLayout.DEFAULT_SIZE, 690, Short.MAX_VALUE)
        );
        messagePanelLayout.setVerticalGroup
        (
                messagePanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(messageLabel, GroupLayout.DEFAULT_SIZE, 79, Short.MAX_VALUE)
        );

        GroupLayout startTabLayout = new GroupLayout(startTab);
        startTab.setLayout(startTabLayout);
        // The message area grows with the width. Go and skip are stacked right-aligned after a
        // fixed 40 pixel gap, with a vertical gap of at least 46 pixels between them that can
        // grow.
        startTabLayout.setHorizontalGroup
        (
                startTabLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, startTabLayout.createSequentialGroup()
                                .add(messagePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(40, 40, 40)
                                .add(startTabLayout.createParallelGroup(GroupLayout.TRAILING)
                                        .add(goButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(skipButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );
        startTabLayout.setVerticalGroup
        (
                startTabLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, startTabLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(startTabLayout.createParallelGroup(GroupLayout.TRAILING)
                                        .add(GroupLayout.LEADING, messagePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(startTabLayout.createSequentialGroup()
                                                .add(goButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED, 46, Short.MAX_VALUE)
                                                .add(skipButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );
        // Page index 0, selected by stop.
        stepTabs.addTab("", startTab);

        logLabel.setForeground(new Color(0, 0, 102));
        logLabel.setHorizontalAlignment(SwingConstants.CENTER);
        logLabel.setVerticalAlignment(SwingConstants.TOP);

        // Indeterminate, so the bar animates without a value; nothing in this class sets a
        // percentage.
        progressBar.setIndeterminate(true);

        GroupLayout progressTabLayout = new GroupLayout(progressTab);
        progressTab.setLayout(progressTabLayout);
        progressTabLayout.setHorizontalGroup
        (
                progressTabLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(progressTabLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(progressTabLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(logLabel, GroupLayout.DEFAULT_SIZE, 814, Short.MAX_VALUE)
                                        .add(progressBar, GroupLayout.DEFAULT_SIZE, 814, Short.MAX_VALUE))
                                .addContainerGap())
        );
        progressTabLayout.setVerticalGroup
        (
                progressTabLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, progressTabLayout.createSequentialGroup()
                                .add(30, 30, 30)
                                .add(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(23, 23, 23)
                                .add(logLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(88, 88, 88))
        );
        // Page index 1, selected by finish.
        stepTabs.addTab("", progressTab);

        statusScrollPane.setBorder(BorderFactory.createTitledBorder(""));

        statusLabel.setBackground(new Color(255, 255, 255));
        statusLabel.setHorizontalAlignment(SwingConstants.LEFT);
        statusLabel.setText(strings[19]);
        // Opaque so that the white background set above is actually painted inside the scroll
        // pane.
        statusLabel.setOpaque(true);
        statusScrollPane.setViewportView(statusLabel);

        nextButton.setText(strings[9]);
        nextButton.setMaximumSize(new Dimension(90, 23));
        nextButton.setMinimumSize(new Dimension(90, 23));
        nextButton.setPreferredSize(new Dimension(90, 23));
        nextButton.addActionListener(new NextActionListener(this));

        closeButton.setText(strings[21]);
        closeButton.setMaximumSize(new Dimension(90, 23));
        closeButton.setMinimumSize(new Dimension(90, 23));
        closeButton.setPreferredSize(new Dimension(90, 23));
        closeButton.addActionListener(new CloseActionListener(this));

        GroupLayout resultTabLayout = new GroupLayout(resultTab);
        resultTab.setLayout(resultTabLayout);
        resultTabLayout.setHorizontalGroup
        (
                resultTabLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, resultTabLayout.createSequentialGroup()
                                .add(statusScrollPane, GroupLayout.DEFAULT_SIZE, 683, Short.MAX_VALUE)
                                .add(51, 51, 51)
                                .add(resultTabLayout.createParallelGroup(GroupLayout.TRAILING)
                                        .add(nextButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );
        resultTabLayout.setVerticalGroup
        (
                resultTabLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(resultTabLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(resultTabLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(GroupLayout.TRAILING, statusScrollPane, GroupLayout.DEFAULT_SIZE, 92, Short.MAX_VALUE)
                                        .add(resultTabLayout.createSequentialGroup()
                                                .add(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED, 46, Short.MAX_VALUE)
                                                .add(nextButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );
        // Page index 2, selected by start.
        stepTabs.addTab("", resultTab);

        emptyTabLabel.setBackground(new Color(255, 255, 255));
        emptyTabLabel.setHorizontalAlignment(SwingConstants.LEFT);
        emptyTabLabel.setText(strings[24]);

        GroupLayout emptyTabLayout = new GroupLayout(emptyTab);
        emptyTab.setLayout(emptyTabLayout);
        emptyTabLayout.setHorizontalGroup
        (
                emptyTabLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(emptyTabLabel, GroupLayout.DEFAULT_SIZE, 834, Short.MAX_VALUE)
        );
        emptyTabLayout.setVerticalGroup
        (
                emptyTabLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(emptyTabLabel, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE)
        );
        // Page index 3; no method in this class selects it.
        stepTabs.addTab("", emptyTab);

        // Both options start ticked. isReady reads the first and isInputValid the second.
        firstOptionCheckBox.setSelected(true);
        firstOptionCheckBox.setText(strings[16]);
        firstOptionCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        firstOptionCheckBox.setMargin(new Insets(0, 0, 0, 0));

        secondOptionCheckBox.setSelected(true);
        secondOptionCheckBox.setText(strings[5]);
        secondOptionCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        secondOptionCheckBox.setMargin(new Insets(0, 0, 0, 0));

        GroupLayout optionsPanelLayout = new GroupLayout(optionsPanel);
        optionsPanel.setLayout(optionsPanelLayout);
        optionsPanelLayout.setHorizontalGroup
        (
                optionsPanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, optionsPanelLayout.createSequentialGroup()
                                .add(firstOptionCheckBox)
                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(secondOptionCheckBox)
                                .addContainerGap())
        );
        optionsPanelLayout.setVerticalGroup
        (
                optionsPanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(optionsPanelLayout.createSequentialGroup()
                                .add(optionsPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(secondOptionCheckBox)
                                        .add(firstOptionCheckBox))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // A grid of one row with columns added as needed, so titlePanel and stepLabelPanel split
        // the header width equally.
        headerPanel.setLayout(new GridLayout(1, 0));

        operationLabel.setText(" ");

        fileLabel.setText(" ");

        GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
        titlePanel.setLayout(titlePanelLayout);
        titlePanelLayout.setHorizontalGroup
        (
                titlePanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(titlePanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(titlePanelLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(fileLabel, GroupLayout.PREFERRED_SIZE, 459, GroupLayout.PREFERRED_SIZE)
                                        .add(operationLabel))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        titlePanelLayout.setVerticalGroup
        (
                titlePanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(titlePanelLayout.createSequentialGroup()
                                .add(operationLabel)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(fileLabel)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        headerPanel.add(titlePanel);

        stepPlaceholderLabel.setText(" ");

        // Placeholder layout for the right half of the header. selectPath discards it and installs
        // a one-cell grid holding the step labels.
        GroupLayout stepLabelPanelLayout = new GroupLayout(stepLabelPanel);
        stepLabelPanel.setLayout(stepLabelPanelLayout);
        stepLabelPanelLayout.setHorizontalGroup
        (
                stepLabelPanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(stepLabelPanelLayout.createSequentialGroup()
                                .add(77, 77, 77)
                                .add(stepPlaceholderLabel)
                                .addContainerGap(347, Short.MAX_VALUE))
        );
        stepLabelPanelLayout.setVerticalGroup
        (
                stepLabelPanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(stepLabelPanelLayout.createSequentialGroup()
                                .add(stepPlaceholderLabel)
                                .addContainerGap(28, Short.MAX_VALUE))
        );
        headerPanel.add(stepLabelPanel);

        GroupLayout operationPanelLayout = new GroupLayout(operationPanel);
        operationPanel.setLayout(operationPanelLayout);
        operationPanelLayout.setHorizontalGroup
        (
                operationPanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(operationPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(optionsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(headerPanel, 0, 0, Short.MAX_VALUE)
                        .add(stepTabs)
        );
        // The header stays at 42 pixels, the tabs at 119 and the options row at its preferred
        // height, so this panel never grows vertically.
        operationPanelLayout.setVerticalGroup
        (
                operationPanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(operationPanelLayout.createSequentialGroup()
                                .add(headerPanel, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(stepTabs, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(optionsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );

        // With one row fixed, GridLayout ignores the column count and gives each component present
        // one equal cell. The strip therefore shows as many cells as reset, onSignAction and
        // updateVerifierView leave in it.
        certificatesPanel.setLayout(new GridLayout(1, 2));

        // A null border argument makes TitledBorder use the look-and-feel default border; the
        // title is drawn in dark grey.
        signerPanel.setBorder(BorderFactory.createTitledBorder(null, strings[11],
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, null,
                new Color(51, 51, 51)));

        signerStatusLabel.setText(strings[23]);
        signerStatusLabel.addMouseListener(new SignerStatusClickListener(this));

        signerDetailsButton.setText(strings[7]);
        signerDetailsButton.addActionListener(new SignerDetailsListener(this));

        signerInfoLabel.setText(strings[24]);
        signerInfoLabel.setAutoscrolls(true);
        signerScrollPane.setViewportView(signerInfoLabel);

        GroupLayout signerPanelLayout = new GroupLayout(signerPanel);
        signerPanel.setLayout(signerPanelLayout);
        signerPanelLayout.setHorizontalGroup
        (
                signerPanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, signerPanelLayout.createSequentialGroup()
                                .add(signerScrollPane, GroupLayout.DEFAULT_SIZE, 196, Short.MAX_VALUE)
                                .add(20, 20, 20)
                                .add(signerPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                                        .add(signerStatusLabel)
                                        .add(signerDetailsButton)))
        );
        signerPanelLayout.setVerticalGroup
        (
                signerPanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, signerPanelLayout.createSequentialGroup()
                                .add(signerDetailsButton)
                                .addPreferredGap(LayoutStyle.RELATED, 22, Short.MAX_VALUE)
                                .add(signerStatusLabel, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE))
                        .add(signerScrollPane, GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE)
        );
        certificatesPanel.add(signerPanel);

        verifierPanel.setBorder(BorderFactory.createTitledBorder(strings[15]));

        verifierStatusLabel.setText(strings[24]);
        verifierStatusLabel.addMouseListener(new VerifierStatusClickListener(this));

        verifierDetailsButton.setText(strings[7]);
        verifierDetailsButton.addActionListener(new VerifierDetailsListener(this));

        verifierInfoLabel.setText(strings[24]);
        verifierInfoLabel.setAutoscrolls(true);
        verifierScrollPane.setViewportView(verifierInfoLabel);

        GroupLayout verifierPanelLayout = new GroupLayout(verifierPanel);
        verifierPanel.setLayout(verifierPanelLayout);
        verifierPanelLayout.setHorizontalGroup
        (
                verifierPanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, verifierPanelLayout.createSequentialGroup()
                                .add(verifierScrollPane, GroupLayout.DEFAULT_SIZE, 196, Short.MAX_VALUE)
                                .add(20, 20, 20)
                                .add(verifierPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                                        .add(verifierStatusLabel)
                                        .add(verifierDetailsButton)))
        );
        verifierPanelLayout.setVerticalGroup
        (
                verifierPanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, verifierPanelLayout.createSequentialGroup()
                                .add(verifierDetailsButton)
                                .addPreferredGap(LayoutStyle.RELATED, 25, Short.MAX_VALUE)
                                .add(verifierStatusLabel, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE))
                        .add(verifierScrollPane, GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE)
        );
        certificatesPanel.add(verifierPanel);

        keySelectionPanel.setBorder(BorderFactory.createTitledBorder(strings[4]));
        keySelectionPanel.setEnabled(false);

        selectKeyButton.setText(strings[13]);
        selectKeyButton.addActionListener(new SelectKeyListener(this));

        keySelectionPanel.add(selectKeyButton);

        // Added here as a further cell. reset removes it and adds it back only when keyInfo is
        // null.
        certificatesPanel.add(keySelectionPanel);

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup
        (
                contentPanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, contentPanelLayout.createSequentialGroup()
                                .add(contentPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                                        .add(GroupLayout.LEADING, modePanel, GroupLayout.DEFAULT_SIZE, 867, Short.MAX_VALUE)
                                        .add(GroupLayout.LEADING, certificatesPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(operationPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // Only the mode panel grows in height, from a preferred 245 pixels. The operation panel
        // stays at 224 and the certificates strip at 102, so all extra window height goes to the
        // source view.
        contentPanelLayout.setVerticalGroup
        (
                contentPanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, contentPanelLayout.createSequentialGroup()
                                .add(modePanel, GroupLayout.DEFAULT_SIZE, 245, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(operationPanel, GroupLayout.PREFERRED_SIZE, 224, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(certificatesPanel, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup
        (
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                                .add(imagePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(contentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The image column starts at 605 pixels tall and may grow. The content column keeps an 11
        // pixel bottom margin.
        layout.setVerticalGroup
        (
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(imagePanel, GroupLayout.PREFERRED_SIZE, 605, Short.MAX_VALUE)
                        .add(layout.createSequentialGroup()
                                .add(contentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(11, 11, 11))
        );
        // pack sizes the window to the preferred layout, and the constructor replaces that size
        // right after this returns.
        pack();
    }

    /**
     * Keeps the window at least at the minimum size and refits the file name to the new width. The
     * height check reads getWidth after the width check may have changed it, so a 700 by 400
     * window ends at 800 by 550 after two setSize calls. The refit starts from the full fileName,
     * so widening the window brings back a longer name.
     */
    @Override
    void onComponentEvent(ComponentEvent evt)
    {
        boolean disabled = SettingsDialog.disabled;

        if (!disabled)
        {
            if (getWidth() < minDialogWidth)
            {
                setSize(minDialogWidth, getHeight());
            }

            if (getHeight() < minDialogHeight)
            {
                setSize(getWidth(), minDialogHeight);
            }
        } else if (getWidth() < minDialogWidth)
        {
            setSize(getWidth(), minDialogHeight);
        }

        refreshFileLabel();
    }

    /**
     * Asks the controller to pick a certificate, then rebuilds the strip. keyInfo is checked only
     * after that call returns; when it is set, the key selection cell is swapped for the signer
     * cell. The verifier view is refreshed on every call, whatever the flag.
     */
    private void onSignAction(ActionEvent evt)
    {
        controller.selectCertificate();

        if (!SettingsDialog.disabled)
        {
            if (keyInfo != null)
            {
                // Removing before adding keeps one cell for the key: key selection goes out and
                // the signer comes in.
                certificatesPanel.remove(keySelectionPanel);
                certificatesPanel.add(signerPanel);
            }
            updateSignerView();
        }

        updateVerifierView();
    }

    /**
     * Forwards to the controller first and refreshes the certificate view afterwards, so the view
     * shows the state the call leaves behind.
     */
    private void onVerifyAction(ActionEvent evt)
    {
        controller.verifySelected();
        updateVerifierView();
    }

    private void onChangeKeyAction(ActionEvent evt)
    {
        controller.keyChosen();
        updateSignerView();
    }

    /**
     * The mode numbers passed to changeMode match what getProgress reports: 0 for register, 1 for
     * show and 2 for hex.
     */
    private void onRegisterModeAction(ActionEvent evt)
    {
        controller.changeMode(baseName, dataSource, 0);
    }

    private void onHexModeAction(ActionEvent evt)
    {
        controller.changeMode(baseName, dataSource, 2);
    }

    private void onShowModeAction(ActionEvent evt)
    {
        controller.changeMode(baseName, dataSource, 1);
    }

    /**
     * Whether to close is up to the controller; this handler only passes the request on.
     */
    private void onCloseAction(ActionEvent evt)
    {
        controller.closeRequested();
    }

    private void onVerifierStatusClick(MouseEvent e)
    {
        controller.showSecondaryCertificate();
    }

    private void onSignerStatusClick(MouseEvent e)
    {
        controller.showPrimaryCertificate();
    }

    private void onNextAction(ActionEvent evt)
    {
        controller.browse();
    }

    private void onGoAction(ActionEvent evt)
    {
        controller.execute();
    }

    private void onSkipAction(ActionEvent evt)
    {
        controller.clear();
    }

    /**
     * Save goes through the inherited scheduleUpdate and open through the inherited saveAndOpen;
     * neither calls the controller here.
     */
    private void onSaveAction(ActionEvent evt)
    {
        scheduleUpdate();
    }

    private void onOpenOutputAction(ActionEvent evt)
    {
        saveAndOpen();
    }

    /**
     * Each callback from here to isInputValid touches one widget. setBusy toggles close,
     * showMessage relabels next, setReady toggles skip, setSaveEnabled toggles go, showError
     * relabels go, and isReady and isInputValid read the first and second checkbox.
     */
    @Override
    public void setBusy(boolean enabled)
    {
        closeButton.setEnabled(enabled);
    }

    @Override
    public void showMessage(String s)
    {
        nextButton.setText(s);
    }

    @Override
    public void setReady(boolean enabled)
    {
        skipButton.setEnabled(enabled);
    }

    @Override
    public void setSaveEnabled(boolean enabled)
    {
        goButton.setEnabled(enabled);
    }

    @Override
    public void showError(String s)
    {
        goButton.setText(s);
    }

    @Override
    public boolean isReady()
    {
        return firstOptionCheckBox.isSelected();
    }

    @Override
    public boolean isInputValid()
    {
        return secondOptionCheckBox.isSelected();
    }

    /**
     * Writes to the message label on the start page. alignment is a SwingConstants horizontal
     * value, such as the CENTER that nextStep passes.
     */
    @Override
    public void showProgress(String s, int alignment)
    {
        messageLabel.setHorizontalAlignment(alignment);
        messageLabel.setText(s);
    }

    @Override
    public void showTitle(String dir)
    {
    }

    @Override
    public void showStatus(String s)
    {
        statusLabel.setText(s);
    }

    /**
     * Reports the selected mode radio as a number, using the numbers the mode handlers pass to
     * changeMode: 2 for hex, 1 for show and 0 for register. With the flag set, hex reports 1 and
     * everything else 0.
     */
    @Override
    public int getProgress()
    {
        boolean disabled = SettingsDialog.disabled;

        if (!disabled)
        {
            if (hexRadio.isSelected())
                return 2;

            if (showRadio.isSelected())
                return 1;

            return 0;
        }

        return hexRadio.isSelected() ? 1 : 0;
    }

    /**
     * Inverse of getProgress while the flag is unset: 2 selects hex, 1 selects show, and any other
     * value, negative ones included, falls through to register. Because the radios share
     * modeGroup, the last setSelected call decides which one stays selected.
     */
    @Override
    public void setProgress(int mode)
    {
        boolean disabled = SettingsDialog.disabled;

        if (!disabled)
        {
            if (mode == 2)
            {
                hexRadio.setSelected(true);
                return;
            }

            if (mode == 1)
            {
                showRadio.setSelected(true);
                return;
            }
        } else if (mode == 2)
        {
            showRadio.setSelected(true);
        }

        registerRadio.setSelected(true);
    }

    /**
     * Disables only the show radio; no method in this class enables it again.
     */
    @Override
    public void prevStep()
    {
        showRadio.setEnabled(false);
    }

    @Override
    public void setCancelEnabled(boolean enabled)
    {
        boolean disabled = SettingsDialog.disabled;

        if (!disabled)
        {
            // Each button is null-checked on its own. With the flag unset, a null verifier button
            // ends the method after the signer button has been set.
            if (signerDetailsButton != null)
            {
                signerDetailsButton.setEnabled(enabled);
            }

            if (verifierDetailsButton == null)
            {
                return;
            }

            verifierDetailsButton.setEnabled(enabled);
        } else
        {
            signerDetailsButton.setEnabled(enabled);
        }
    }

    /**
     * Sets up the header for a signing run: a fresh StepsPanel for SIGN, the operation title with
     * a counter, and the bold file name. The inherited cursorY is pre-incremented, so it rises by
     * one on every call and the title shows the new value; a value of 0 beforehand shows 1.
     * fileName has to be stored before refreshFileLabel, which shortens from that field.
     */
    @Override
    public void showDialog(boolean flag, boolean flag2, String baseName2, String dataSource2)
    {
        steps = new StepsPanel(Operation.SIGN, flag, false, false);
        operationLabel.setText(MessageManager.getMessage(strings[0]) + " " + ++cursorY + "" +
                top);

        operationLabel.repaint();

        // Bold is derived from the current font, keeping its family and size.
        Font font = fileLabel.getFont().deriveFont(Font.BOLD);
        fileName = dataSource2;
        fileLabel.setFont(font);
        // The tooltip carries the full name because the label text may be shortened.
        fileLabel.setToolTipText(fileName);
        fileLabel.setText(fileName);
        fileLabel.repaint();
        refreshFileLabel();
    }

    /**
     * Same sequence as showDialog, for a verification run. The StepsPanel receives the compression
     * and encryption flags, and the counter here is scrollOffset, advanced by one per call.
     */
    @Override
    public void showOptions(boolean flag, boolean flag2, String baseName2, boolean compressionPossible, boolean encryptionPossible, String dataSource2)
    {
        steps = new StepsPanel(Operation.VERIFY, flag, compressionPossible, encryptionPossible);
        operationLabel.setText(MessageManager.getMessage(strings[1]) + " " + ++scrollOffset + "" +
                minHeight);

        operationLabel.repaint();

        fileLabel.setFont(fileLabel.getFont().deriveFont(Font.BOLD));
        fileName = dataSource2;
        fileLabel.setToolTipText(fileName);
        fileLabel.setText(fileName);
        fileLabel.repaint();
        refreshFileLabel();
    }

    /**
     * Same sequence again, with a StepsPanel built from STATE_ONE and cursorX as the counter
     * advanced per call.
     */
    @Override
    public void showResult(boolean flag, String baseName2, String dataSource2)
    {
        steps = new StepsPanel(StepsPanel.STATE_ONE);
        operationLabel.setText(MessageManager.getMessage(strings[45]) + " " + ++cursorX + "" +
                bottom);

        operationLabel.repaint();

        fileLabel.setFont(fileLabel.getFont().deriveFont(Font.BOLD));
        fileName = dataSource2;
        fileLabel.setToolTipText(fileName);
        fileLabel.setText(fileName);
        fileLabel.repaint();
        refreshFileLabel();
    }

    /**
     * Sets the text on the progress page, which sits under the bar and is top-aligned.
     */
    public void setLogText(String logText)
    {
        logLabel.setText(logText);
    }

    /**
     * Resets the start page: go and skip are disabled and the message is cleared and centred.
     */
    @Override
    public void nextStep()
    {
        setSaveEnabled(false);
        setReady(false);
        showProgress("", SwingConstants.CENTER);
        showTitle("");
    }

    /**
     * Only reinstalls the inherited tree's UI delegate; it neither hides nor disposes the window.
     */
    @Override
    public void close()
    {
        tree.updateUI();
    }

    /**
     * Marks a clicked tree entry and puts the first step label into the header. With the flag
     * unset, a non-null component clears the source view and the tree scrolls to clickedPath. The
     * component must be a JLabel, since it is cast before its background drops by 55 per channel.
     */
    @Override
    public void selectPath(TreePath clickedPath, Object lastClickedPathComponent)
    {
        boolean disabled = SettingsDialog.disabled;

        if (!disabled)
        {
            if (lastClickedPathComponent != null)
            {
                sourceContentPanel.removeAll();
                sourceContentPanel.updateUI();
            }

            tree.scrollPathToVisible(clickedPath);
        }

        if (lastClickedPathComponent != null)
            lightenLabel((JLabel) lastClickedPathComponent);

        tree.repaint();

        // With the flag unset, a missing steps panel stops the method here. With the flag set
        // there is no check, so steps must already exist.
        if (!disabled && steps == null)
            return;

        // Only the first LabelPanel is shown, so steps must hold at least one.
        LabelPanel panel = steps.getLabels()[0];

        stepLabelPanel.removeAll();
        // The one-cell grid replaces the placeholder layout built in initComponents, so the label
        // panel fills the whole right half of the header.
        stepLabelPanel.setLayout(new GridLayout(1, 1));
        stepLabelPanel.add(panel);
        stepLabelPanel.repaint();
    }

    /**
     * Swaps the source view. The old content is always removed first; a null panel leaves the view
     * empty, and otherwise the new panel fills the one-cell grid. updateUI then runs on the
     * container that now holds the new child.
     */
    @Override
    public void showPanel(JPanel panel)
    {
        sourceContentPanel.removeAll();

        if (!SettingsDialog.disabled)
        {
            if (panel == null)
                return;

            sourceContentPanel.add(panel);

            panel = sourceContentPanel;
        }

        panel.updateUI();
    }

    /**
     * Clears the hint icon of the first step label, undoing the icon that finish sets. With the
     * flag unset, a missing steps panel makes this do nothing.
     */
    @Override
    public void saveData()
    {
        if (!SettingsDialog.disabled)
            if (steps == null)
                return;

        steps.getLabels()[0].getHint().
                setIcon(null);
    }

    /**
     * Sets the first step label to bold, with the same guard on steps as saveData.
     */
    @Override
    public void openFile()
    {
        if (!SettingsDialog.disabled)
            if (steps == null)
                return;

        boldLabel(steps.getLabels()[0].getLabel());
    }

    /**
     * Sets the first step label back to the plain style, with the same guard on steps.
     */
    @Override
    public void refreshView()
    {
        if (!SettingsDialog.disabled)
            if (steps == null)
                return;

        underlineLabel(steps.getLabels()[0].getLabel());
    }

    /**
     * invokeLater queues ExpandPathTask on the event dispatch thread, so the expansion runs after
     * the events already queued rather than during this call.
     */
    @Override
    public void setNodes(TreeNode[] nodes)
    {
        SwingUtilities.invokeLater(new ExpandPathTask(this, nodes));
    }

    /**
     * Rebuilds the certificates strip from the current state. It installs the custom tab UI, takes
     * key selection out, and refreshes the signer and verifier cells. Then, with the flag unset,
     * it either hides the whole strip when verbose is false, or brings key selection back when
     * keyInfo is null.
     */
    @Override
    public void reset()
    {
        boolean disabled = SettingsDialog.disabled;

        stepTabs.setUI(new pl.com.galmelix.common.ui.CustomTabbedPaneUI());

        keySelectionPanel.setVisible(false);
        certificatesPanel.remove(keySelectionPanel);
        updateSignerView();
        updateVerifierView();

        if (!disabled)
        {
            // When verbose is false the whole strip is hidden and go is disabled. The status is
            // cleared on this early return as well.
            if (!verbose)
            {
                certificatesPanel.setVisible(false);
                setSaveEnabled(false);
                showStatus("");
                return;
            }

            // Without a key, both certificate cells give way to key selection and go is disabled.
            if (keyInfo == null)
            {
                certificatesPanel.remove(signerPanel);
                certificatesPanel.remove(verifierPanel);
                certificatesPanel.add(keySelectionPanel);
                keySelectionPanel.setVisible(true);
                setSaveEnabled(false);
            }
        }

        showStatus("");
    }

    /**
     * Selects page 2, the result page with next and close.
     */
    @Override
    public void start()
    {
        stepTabs.setSelectedIndex(2);
    }

    /**
     * Selects page 0, the start page with go and skip.
     */
    @Override
    public void stop()
    {
        stepTabs.setSelectedIndex(0);
    }

    /**
     * Sets the hint icon of the first step label and moves to page 1, the progress page. steps is
     * not null-checked here, so showDialog, showOptions or showResult must have created it first.
     */
    @Override
    public void finish()
    {
        steps.getLabels()[0].getHint().
                setIcon
                (
                        new ImageIcon
                                (
                                        IconLoader.load(strings[2])
                                )
                );

        stepTabs.setSelectedIndex(1);
    }

    /**
     * mapStep turns the incoming index into a page number, where -1 means there is nothing to
     * show. Any other value is handed to StatusUpdateTask on the event dispatch thread. With the
     * flag set nothing is scheduled.
     */
    @Override
    public void showPage(int index)
    {
        int switchIndex = mapStep(index);

        if (!SettingsDialog.disabled)
        {
            if (switchIndex == -1)
                return;

            SwingUtilities.invokeLater(new StatusUpdateTask(this,
                    switchIndex));
        }
    }

    /**
     * Same mapping as showPage, but the result goes to IconUpdateTask; -1 or the flag being set
     * means nothing is scheduled.
     */
    @Override
    public void selectPage(int index)
    {
        int switchIndex = mapStep(index);

        if (!SettingsDialog.disabled)
        {
            if (switchIndex == -1)
                return;

            SwingUtilities.invokeLater(new IconUpdateTask(this, switchIndex));
        }
    }

    /**
     * Switches the label to the plain style of its current font. revalidate makes the container
     * recompute layout for the changed text metrics.
     */
    private void underlineLabel(JLabel label)
    {
        label.setFont(label.getFont().deriveFont(Font.PLAIN));
        label.setText(label.getText());
        label.revalidate();
    }

    /**
     * Bold counterpart of underlineLabel, with the same revalidate so the wider text gets room.
     */
    private void boldLabel(JLabel label)
    {
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        label.setText(label.getText());
        label.revalidate();
    }

    // Darkens the label background by 55 per channel, not going below zero
    private void lightenLabel(JLabel label)
    {
        boolean disabled = SettingsDialog.disabled;

        int backgroundR = label.getBackground().getRed() - 55;
        int backgroundG;
        int backgroundB;

        if (!disabled)
        {
            // Example: white 255, 255, 255 becomes 200, 200, 200, and 30, 100, 255 becomes 0, 45,
            // 200, with red held at zero.
            if (backgroundR < 0)
                backgroundR = 0;

            backgroundG = label.getBackground().getGreen() - 55;

            if (backgroundG < 0)
                backgroundG = 0;

            backgroundB = label.getBackground().getBlue() - 55;

            if (backgroundB < 0)
                backgroundB = 0;
        } else
        {
            backgroundG = backgroundR;
            backgroundB = backgroundR;
        }

        label.setBackground
                (
                new Color
                (
                        backgroundR,
                        backgroundG,
                        backgroundB
                )
        );
    }

    /**
     * Shows the signer cell only when the flag is unset and keyInfo exists; otherwise hides it but
     * leaves it in the strip. The text comes from CertificateFormatter, and the icon is chosen
     * from the key's qualified value. When no icon comes back, the status label keeps its earlier
     * text and icon.
     */
    private void updateSignerView()
    {
        boolean disabled = SettingsDialog.disabled;

        if (!disabled && keyInfo != null)
        {
            signerInfoLabel.setText(CertificateFormatter.describeKeyCert(
                    keyInfo));

            Icon icon = CertificateFormatter.getStatusIcon
                    (
                            keyInfo.getQualified()
                    );

            if (icon != null)
            {
                signerStatusLabel.setText("");
                signerStatusLabel.setIcon(icon);
            }

            signerPanel.setVisible(true);
            return;
        }

        signerPanel.setVisible(false);
    }

    /**
     * With certInfo present, the verifier cell is added, filled and shown. Adding a component that
     * is already in the strip moves it to the end rather than duplicating it, because AWT removes
     * a component from its old parent first. Without certInfo, or with the flag set, the cell is
     * removed from the strip.
     */
    private void updateVerifierView()
    {
        boolean disabled = SettingsDialog.disabled;

        if (!disabled)
        {
            if (certInfo != null)
            {
                certificatesPanel.add(verifierPanel);
                verifierInfoLabel.setText(CertificateFormatter.
                        describeKeyCert(certInfo));

                Icon icon = CertificateFormatter.
                        getStatusIcon
                        (
                                certInfo.getQualified()
                        );

                if (icon != null)
                {
                    verifierStatusLabel.setText("");
                    verifierStatusLabel.setIcon(icon);
                }

                verifierPanel.setVisible(true);
                return;
            }

            verifierPanel.setVisible(false);
        }

        certificatesPanel.remove(verifierPanel);
    }

    // Shortens the file name shown in the header until it fits its parent's width
    private void refreshFileLabel()
    {
        boolean disabled = SettingsDialog.disabled;

        // Each refresh starts from the full fileName plus a fixed suffix entry, so earlier
        // shortening never builds up.
        String fileName2String = fileName +
                strings[43];

        Font fn = fileLabel.getFont();
        FontMetrics fm = fileLabel.getFontMetrics(fn);
        int max = fm.stringWidth(fileName2String);

        // The split result is edited in place below, so the number of pieces stays the same
        // throughout.
        List fileName2Chars = StringUtils.split(fileName2String, "");

        int removed = 2;
        int length = fileName2Chars.size();

        // Working backwards from the second-to-last piece, each pass replaces one more piece with
        // strings[44], rejoins and re-measures until the text fits the parent's width. With 10
        // pieces the positions replaced are 8, 7 and so on down to 0, and removed reaching 11 ends
        // the loop, so the last piece always stays. A parent width of 0 replaces every piece but
        // the last.
        while (length > 2 && max > fileLabel.getParent().getWidth())
        {
            fileName2Chars.set(length - removed, strings[44]);

            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < length; i++)
            {
                sb.append((String) fileName2Chars.get(i));

                if (disabled)
                    break;

                if (i < length - 1)
                    sb.append("");
            }

            removed++;

            max = fm.stringWidth((fileName2String = sb.toString()));

            if (disabled || removed > length)
                break;
        }

        fileLabel.setText(fileName2String);
    }

    @Override
    public void clearPanel()
    {
    }

    @Override
    public void showChoices(String label, List<String> list, String s)
    {
    }

    @Override
    public void showList(String label, List<String> list, String s)
    {
    }

    /**
     * Package-level static entry points to the private handlers, so classes in this package can
     * reach them given the dialog. Each passes its event on unchanged.
     */
    static void fireShowModeAction(SigningDialog dialog, ActionEvent evt)
    {
        dialog.onShowModeAction(evt);
    }

    static void fireHexModeAction(SigningDialog dialog, ActionEvent evt)
    {
        dialog.onHexModeAction(evt);
    }

    static void fireRegisterModeAction(SigningDialog dialog, ActionEvent evt)
    {
        dialog.onRegisterModeAction(evt);
    }

    static void fireSaveAction(SigningDialog dialog, ActionEvent evt)
    {
        dialog.onSaveAction(evt);
    }

    static void fireOpenOutputAction(SigningDialog dialog, ActionEvent evt)
    {
        dialog.onOpenOutputAction(evt);
    }

    static void fireSkipAction(SigningDialog dialog, ActionEvent evt)
    {
        dialog.onSkipAction(evt);
    }

    static void fireGoAction(SigningDialog dialog, ActionEvent evt)
    {
        dialog.onGoAction(evt);
    }

    static void fireNextAction(SigningDialog dialog, ActionEvent evt)
    {
        dialog.onNextAction(evt);
    }

    static void fireCloseAction(SigningDialog dialog, ActionEvent evt)
    {
        dialog.onCloseAction(evt);
    }

    static void fireSignerStatusClick(SigningDialog dialog, MouseEvent e)
    {
        dialog.onSignerStatusClick(e);
    }

    static void fireChangeKeyAction(SigningDialog dialog, ActionEvent evt)
    {
        dialog.onChangeKeyAction(evt);
    }

    static void fireVerifierStatusClick(SigningDialog dialog, MouseEvent e)
    {
        dialog.onVerifierStatusClick(e);
    }

    static void fireVerifyAction(SigningDialog dialog, ActionEvent evt)
    {
        dialog.onVerifyAction(evt);
    }

    static void fireSignAction(SigningDialog dialog, ActionEvent evt)
    {
        dialog.onSignAction(evt);
    }

    /**
     * Gives classes in the package the header's step label panel, whose content selectPath
     * replaces.
     */
    static JPanel getStepLabelPanel(SigningDialog dialog)
    {
        return dialog.stepLabelPanel;
    }
}
