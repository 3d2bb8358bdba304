/*
 * Builds a modal Swing dialog that takes the user through signing, signature verification and
 * timestamping, and gives a controller field a set of view callbacks to drive. initComponents lays
 * out a logo header, an options row with a swappable content area, a read-only subject row, and a
 * four-page tabbed pane whose pages are switched only from code. showDialog, showOptions and
 * showResult set the mode and two flags, and onConfirmAction reads them to decide whether a
 * password must be entered first. setPasswordVisible, setConfirmListener and fireConfirm share the
 * static passwordShown flag. Once that flag is raised, confirming goes to the registered listener
 * instead of controller.execute. Every visible string is read by index from stringTable, which the
 * static initializer fills.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import pl.com.galmelix.crypto.common.utils.TimeFormatter;
import pl.com.galmelix.crypto.library.gui.panels.Operation;
import pl.com.galmelix.crypto.library.gui.panels.StepsPanel;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;
import pl.com.galmelix.common.ui.CustomTabbedPaneUI;

public class SignatureDialog extends CryptoDialog {

    /**
     * Minimum width and height that onComponentEvent enforces; the static initializer assigns them
     * the same values again after the string table is built.
     */
    private static int minWidth2 = 860;
    private static int minHeight2 = 640;

    /**
     * Set by showDialog, showOptions and showResult; onConfirmAction combines it with mode and
     * timestampRequested to decide whether the password field must be filled in before going on.
     */
    private boolean detachedSignature = false;
    /**
     * Set from the first flag of showDialog and showOptions; showResult always sets it to true.
     */
    private boolean timestampRequested = false;

    /**
     * Target of fireConfirm; setConfirmListener stores only the first listener it is given, so
     * later registrations leave the earlier one in place.
     */
    private ActionListener confirmListener = null;

    /**
     * Static, so it is shared by every instance of the dialog. setPasswordVisible sets it,
     * fireConfirm clears it, and onConfirmAction reads it to choose between controller.execute and
     * fireConfirm.
     */
    private static boolean passwordShown = false;

    /**
     * Operation the dialog is set up for. It starts as SIGNING and is overwritten by showDialog
     * (SIGNING), showOptions (VERIFYING) or showResult (TIMESTAMPING).
     */
    private SignatureMode mode = SignatureMode.SIGNING;

    private JLabel passwordLabel;
    private JTextField subjectField;
    private JPanel subjectPanel;
    private JButton confirmButton;
    private JButton nextButton;
    private JButton skipButton;
    private JPanel optionsPanel;
    private JButton processButton;
    private JButton browseButton;
    private JCheckBox includeCertCheckBox;
    private JLabel messageLabel;
    private JLabel emptyLabel;
    private JPanel placeholderPanel;
    private JPanel signPanel;
    private JPanel messagePanel;
    private JPanel progressPanel;
    private JPanel resultPanel;
    private JRadioButton hexRadio;
    private JRadioButton registerRadio;
    private JRadioButton showRadio;
    private JScrollPane resultScrollPane;
    private JLabel progressLabel;
    private JLabel logoLabel;
    private JLabel resultLabel;
    private JLabel placeholderLabel;
    private JPanel contentPanel2;
    private JPanel headerPanel;
    private JPanel tabPanel;
    private JPanel setupPanel;
    private JPasswordField passwordField;
    private JPanel passwordPanel;
    private JProgressBar progressBar;
    private ButtonGroup modeGroup;
    private JPanel mainPanel;
    private JTabbedPane tabbedPane;

    /**
     * Holds 37 display strings, indices 0 to 36, filled once by the static initializer; labels,
     * fonts, titles and status fragments in this class are all read from it by index.
     */
    private static final String[] stringTable;

    /**
     * Builds the components, makes the dialog modal and resizable, and disables the confirm button
     * through setBusy(false). It also hides the options row and the password label until one of
     * the mode methods shows the prompt.
     */
    public SignatureDialog() {
        initComponents();
        addWindowListener(new FrameFrontListener(this));
        setModal(true);

        setResizable(true);
        setBusy(false);
        optionsPanel.setEnabled(false);
        optionsPanel.setVisible(false);
        passwordLabel.setVisible(false);

        // Centers the window using the size that pack() set inside initComponents, so this has to
        // run after it. For example, a 1920 pixel wide screen and a 900 pixel wide dialog give x =
        // 960 - 450 = 510.
        Dimension localObject = getSize();
        int i = (int) (getToolkit().getScreenSize().getWidth() / 2.0D - localObject.getSize().getWidth() / 2.0D);
        int j = (int) (getToolkit().getScreenSize().getHeight() / 2.0D - localObject.getSize().getHeight() / 2.0D);
        setLocation(i, j);

        // Puts the keyboard cursor in the password field so a password can be typed straight away.
        passwordField.requestFocus();
    }

    /**
     * Keeps the dialog at least 860 by 640. Width and height are checked one after the other.
     * Dragging to 700 by 500 first sets 860 by 500; the height check then reads the new width and
     * sets 860 by 640.
     */
    @Override
    void onComponentEvent(ComponentEvent evt) {
        if (getWidth() < minWidth2) {
            setSize(minWidth2, getHeight());
        }
        if (getHeight() < minHeight2) {
            setSize(getWidth(), minHeight2);
        }
    }


    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        // Every component is created before any layout below refers to it; the layouts only add
        // existing references.
        this.modeGroup = new ButtonGroup();
        this.headerPanel = new JPanel();
        this.logoLabel = new JLabel();
        this.mainPanel = new JPanel();
        this.setupPanel = new JPanel();
        this.contentPanel2 = new JPanel();
        this.emptyLabel = new JLabel();
        this.optionsPanel = new JPanel();
        this.showRadio = new JRadioButton();
        this.hexRadio = new JRadioButton();
        this.registerRadio = new JRadioButton();
        this.includeCertCheckBox = new JCheckBox();
        this.subjectPanel = new JPanel();
        this.browseButton = new JButton();
        this.subjectField = new JTextField();
        this.tabPanel = new JPanel();
        this.tabbedPane = new JTabbedPane();
        this.signPanel = new JPanel();
        this.skipButton = new JButton();
        this.processButton = new JButton();
        this.messagePanel = new JPanel();
        this.messageLabel = new JLabel();
        this.passwordPanel = new JPanel();
        this.passwordField = new JPasswordField();
        this.passwordLabel = new JLabel();
        this.progressPanel = new JPanel();
        this.progressLabel = new JLabel();
        this.progressBar = new JProgressBar();
        this.resultPanel = new JPanel();
        this.resultScrollPane = new JScrollPane();
        this.resultLabel = new JLabel();
        this.nextButton = new JButton();
        this.confirmButton = new JButton();
        this.placeholderPanel = new JPanel();
        this.placeholderLabel = new JLabel();

        // The window's close button does nothing by itself, so the dialog goes away only through
        // code or listeners that handle closing.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        this.headerPanel.setBackground(new Color(255, 255, 255));


        this.logoLabel.setHorizontalAlignment(SwingConstants.CENTER);

        // The logo is loaded as a classpath resource relative to this class, using the name in
        // stringTable[24].
        this.logoLabel.setIcon(
                new ImageIcon(getClass().getResource(stringTable[24])));

        GroupLayout headerPanelLayout = new GroupLayout(this.headerPanel);
        this.headerPanel.setLayout(headerPanelLayout);
        headerPanelLayout.setHorizontalGroup(
                headerPanelLayout.createParallelGroup(GroupLayout.LEADING).add(this.logoLabel));


        headerPanelLayout.setVerticalGroup(
                headerPanelLayout.createParallelGroup(GroupLayout.LEADING).add(headerPanelLayout.createSequentialGroup().add(this.logoLabel, GroupLayout.DEFAULT_SIZE, 654, Short.MAX_VALUE).addContainerGap()));


        // setupPanel stacks the options row above contentPanel2, which showPanel fills with a
        // caller's panel.
        this.setupPanel.setBorder(BorderFactory.createTitledBorder(stringTable[35]));


        this.setupPanel.setAlignmentX(0.1F);


        this.setupPanel.setAlignmentY(0.1F);


        // A zero preferred size lets the group layouts below decide the real size from their own
        // default and maximum values.
        this.setupPanel.setPreferredSize(new Dimension(0, 0));


        this.contentPanel2.setEnabled(false);


        // A single-cell grid makes whatever panel showPanel adds fill the whole content area.
        this.contentPanel2.setLayout(new GridLayout(1, 1));


        this.emptyLabel.setText(stringTable[33]);


        this.contentPanel2.add(this.emptyLabel);


        this.optionsPanel.setAlignmentX(0.1F);


        this.optionsPanel.setAlignmentY(0.1F);


        this.optionsPanel.setOpaque(false);


        // The three radios share modeGroup, so selecting one clears the others. showRadio starts
        // selected, which matches getProgress returning 1.
        this.modeGroup.add(this.showRadio);


        this.showRadio.setSelected(true);

        this.showRadio.setText(
                stringTable[30]);
        this.showRadio.setBorder(
                BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.showRadio.setMargin(new Insets(0, 0, 0, 0));


        this.showRadio.addActionListener(new ShowRadioListener(this));


        this.modeGroup.add(this.hexRadio);


        this.hexRadio.setText(stringTable[28]);


        this.hexRadio.setBorder(
                BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.hexRadio.setMargin(new Insets(0, 0, 0, 0));


        this.hexRadio.addActionListener(new HexRadioListener(this));

        this.modeGroup.add(this.registerRadio);


        this.registerRadio.setText(stringTable[25]);


        this.registerRadio.setBorder(
                BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.registerRadio.setMargin(new Insets(0, 0, 0, 0));


        this.registerRadio.addActionListener(new
                                                   RegisterRadioListener(this));


        this.includeCertCheckBox.setText(stringTable[21]);


        this.includeCertCheckBox.setBorder(
                BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.includeCertCheckBox.setMargin(new Insets(0, 0, 0, 0));

        // Options row: the three radios sit on the left, and a flexible gap pushes the certificate
        // checkbox to the right edge at a fixed width of 242.
        GroupLayout optionsPanelLayout = new GroupLayout(this.optionsPanel);
        this.optionsPanel.setLayout(optionsPanelLayout);
        optionsPanelLayout.setHorizontalGroup(optionsPanelLayout.createParallelGroup(GroupLayout.LEADING).add(optionsPanelLayout.createSequentialGroup().addContainerGap().add(this.showRadio).addPreferredGap(LayoutStyle.RELATED).add(this.hexRadio).addPreferredGap(LayoutStyle.RELATED).add(this.registerRadio)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(this.includeCertCheckBox, GroupLayout.PREFERRED_SIZE, 242, GroupLayout.PREFERRED_SIZE)));


        optionsPanelLayout.setVerticalGroup(optionsPanelLayout.createParallelGroup(GroupLayout.LEADING).add(optionsPanelLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(optionsPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(this.showRadio).add(this.hexRadio)
                .add(this.registerRadio).add(this.includeCertCheckBox))));


        GroupLayout setupPanelLayout = new GroupLayout(this.setupPanel);
        this.setupPanel.setLayout(setupPanelLayout);
        setupPanelLayout.setHorizontalGroup(setupPanelLayout.createParallelGroup(GroupLayout.LEADING).add(setupPanelLayout.createSequentialGroup().add(10, 10, 10).add(this.optionsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(this.contentPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));


        setupPanelLayout.setVerticalGroup(setupPanelLayout.createParallelGroup(GroupLayout.LEADING).add(setupPanelLayout.createSequentialGroup().add(this.optionsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.contentPanel2, GroupLayout.DEFAULT_SIZE, 373, Short.MAX_VALUE)));


        this.subjectPanel.setBorder(BorderFactory.createTitledBorder(stringTable[27]));


        this.subjectPanel.setAlignmentX(0.1F);


        this.subjectPanel.setAlignmentY(0.1F);

        this.browseButton.setText(
                stringTable[4]);

        this.browseButton.addActionListener(new
                                                    BrowseButtonListener(this));


        // The subject field is read-only, borderless and transparent, so it reads like a label.
        // onSignAction, showDialog, showOptions and setSignature write to it, and nextStep clears
        // it.
        this.subjectField.setEditable(false);
        this.subjectField.setText(
                stringTable[29]);
        this.subjectField.setBorder(null);
        this.subjectField.setOpaque(false);


        this.subjectField.addActionListener(new
                                                    SubjectFieldListener(this));


        GroupLayout subjectPanelLayout = new GroupLayout(this.subjectPanel);
        this.subjectPanel.setLayout(subjectPanelLayout);
        subjectPanelLayout.setHorizontalGroup(subjectPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, subjectPanelLayout.createSequentialGroup().addContainerGap().add(this.subjectField).addPreferredGap(LayoutStyle.RELATED).add(this.browseButton).addContainerGap()));


        subjectPanelLayout.setVerticalGroup(subjectPanelLayout.createParallelGroup(GroupLayout.LEADING).add(subjectPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(this.browseButton).add(this.subjectField, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)));


        this.tabPanel.setBorder(BorderFactory.createTitledBorder(stringTable[36]));

        // Tabs sit on the left and the pane is disabled, so the user cannot switch pages by
        // clicking. Only setSelectedIndex in start, stop, finish and fireConfirm changes the page.
        this.tabbedPane.setTabPlacement(JTabbedPane.LEFT);


        this.tabbedPane.setEnabled(false);
        // Skip and process both start disabled; setReady later controls skip and setSaveEnabled
        // controls process.
        this.skipButton.setText(
                stringTable[23]);
        this.skipButton.setEnabled(false);
        this.skipButton.setMaximumSize(new Dimension(90, 23));
        this.skipButton.setMinimumSize(new Dimension(90, 23));
        this.skipButton.setPreferredSize(new Dimension(90, 23));


        this.skipButton.addActionListener(new
                                                  SkipTaskListener(this));


        this.processButton.setText(
                stringTable[20]);
        this.processButton.setEnabled(false);
        this.processButton.setMaximumSize(new Dimension(90, 23));
        this.processButton.setMinimumSize(new Dimension(90, 23));
        this.processButton.setPreferredSize(new Dimension(90, 23));


        this.processButton.addActionListener(new
                                                     ProcessButtonListener(this));


        // White message box at the top of the signing page; showProgress writes into its label.
        this.messagePanel.setBackground(new Color(255, 255, 255));


        this.messagePanel.setBorder(BorderFactory.createTitledBorder(""));


        this.messageLabel.setHorizontalAlignment(SwingConstants.CENTER);


        this.messageLabel.setText(stringTable[31]);


        GroupLayout messagePanelLayout = new GroupLayout(this.messagePanel);
        this.messagePanel.setLayout(messagePanelLayout);
        messagePanelLayout.setHorizontalGroup(messagePanelLayout.createParallelGroup(GroupLayout.LEADING).add(this.messageLabel, GroupLayout.DEFAULT_SIZE, 849, Short.MAX_VALUE));


        messagePanelLayout.setVerticalGroup(messagePanelLayout.createParallelGroup(GroupLayout.LEADING).add(messagePanelLayout.createSequentialGroup().add(this.messageLabel, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE).add(0, 0, Short.MAX_VALUE)));

        GroupLayout passwordPanelLayout = new GroupLayout(this.passwordPanel);
        this.passwordPanel.setLayout(passwordPanelLayout);
        // The password field can stretch from its preferred width of 104, with container gaps on
        // both sides.
        passwordPanelLayout.setHorizontalGroup(passwordPanelLayout.createParallelGroup(GroupLayout.LEADING).add(passwordPanelLayout.createSequentialGroup().addContainerGap().add(this.passwordField, GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE).addContainerGap()));


        passwordPanelLayout.setVerticalGroup(passwordPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, passwordPanelLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(this.passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));


        // Font style 1 is Font.BOLD; the password label starts bold and red, and the prompt
        // methods restyle it later.
        this.passwordLabel.setFont(new Font(stringTable[0], 1, 11));
        this.passwordLabel.setForeground(Color.red);

        this.passwordLabel.setText(stringTable[22]);

        GroupLayout signPanelLayout = new GroupLayout(this.signPanel);
        this.signPanel.setLayout(signPanelLayout);
        // Signing page: the message box on top, and below it skip on the left, a flexible gap,
        // then the password label, password field and process button on the right.
        signPanelLayout.setHorizontalGroup(signPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, signPanelLayout.createSequentialGroup().add(signPanelLayout.createParallelGroup(GroupLayout.TRAILING).add(this.messagePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(signPanelLayout.createSequentialGroup().add(6, 6, 6).add(this.skipButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(this.passwordLabel).addPreferredGap(LayoutStyle.RELATED).add(this.passwordPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.processButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap()));


        signPanelLayout.setVerticalGroup(signPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, signPanelLayout.createSequentialGroup().add(signPanelLayout.createParallelGroup(GroupLayout.TRAILING).add(signPanelLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(this.processButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(signPanelLayout.createSequentialGroup().add(this.messagePanel, GroupLayout.PREFERRED_SIZE, 92, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(signPanelLayout.createParallelGroup(GroupLayout.TRAILING).add(this.passwordPanel, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE).add(this.skipButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(this.passwordLabel)))).addContainerGap()));


        // Tabs are added in a fixed order that gives the indices 0 signPanel, 1 progressPanel, 2
        // resultPanel and 3 placeholderPanel. start, stop, finish and fireConfirm rely on these
        // numbers.
        this.tabbedPane.addTab("", this.signPanel);


        this.progressLabel.setForeground(new Color(0, 0, 102));


        this.progressLabel.setHorizontalAlignment(SwingConstants.CENTER);


        this.progressLabel.setVerticalAlignment(SwingConstants.TOP);


        // Indeterminate mode animates all the time and shows no percentage, so progress is
        // reported only through progressLabel text.
        this.progressBar.setIndeterminate(true);


        GroupLayout progressPanelLayout = new GroupLayout(this.progressPanel);
        this.progressPanel.setLayout(progressPanelLayout);
        progressPanelLayout.setHorizontalGroup(progressPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, progressPanelLayout.createSequentialGroup().addContainerGap().add(progressPanelLayout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING, this.progressLabel, GroupLayout.DEFAULT_SIZE, 843, Short.MAX_VALUE).add(GroupLayout.LEADING, this.progressBar, GroupLayout.DEFAULT_SIZE, 843, Short.MAX_VALUE))
                .addContainerGap()));


        progressPanelLayout.setVerticalGroup(progressPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, progressPanelLayout.createSequentialGroup().addContainerGap().add(this.progressLabel, GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(this.progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap()));


        this.tabbedPane.addTab("", this.progressPanel);


        this.resultLabel.setBackground(new Color(255, 255, 255));


        this.resultLabel.setHorizontalAlignment(SwingConstants.LEFT);


        this.resultLabel.setText(stringTable[34]);


        this.resultLabel.setOpaque(true);


        // The result label sits in a scroll pane so long text from showStatus can be scrolled.
        this.resultScrollPane.setViewportView(this.resultLabel);


        this.nextButton.setText(
                stringTable[26]);


        this.nextButton.setMaximumSize(new Dimension(81, 23));


        this.nextButton.setMinimumSize(new Dimension(81, 23));


        this.nextButton.setPreferredSize(new Dimension(81, 23));


        this.nextButton.addActionListener(new
                                                    NextTaskListener(this));


        this.confirmButton.setText(stringTable[32]);


        this.confirmButton.addActionListener(new
                                                     ConfirmButtonListener(this));


        GroupLayout resultPanelLayout = new GroupLayout(this.resultPanel);
        this.resultPanel.setLayout(resultPanelLayout);
        // Result page: the scroll area fills the width, with confirm and next below it, 22 pixels
        // apart and right-aligned.
        resultPanelLayout.setHorizontalGroup(resultPanelLayout.createParallelGroup(GroupLayout.LEADING).add(resultPanelLayout.createSequentialGroup().add(resultPanelLayout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING, this.resultScrollPane, GroupLayout.DEFAULT_SIZE, 853, Short.MAX_VALUE).add(resultPanelLayout.createSequentialGroup()
                .add(this.confirmButton).add(22, 22, 22).add(this.nextButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))).addContainerGap()));


        resultPanelLayout.setVerticalGroup(resultPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, resultPanelLayout.createSequentialGroup().addContainerGap().add(this.resultScrollPane, GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(resultPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(this.confirmButton).add(this.nextButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));


        this.tabbedPane.addTab("", this.resultPanel);


        this.placeholderLabel.setBackground(new Color(255, 255, 255));


        this.placeholderLabel.setHorizontalAlignment(SwingConstants.LEFT);


        this.placeholderLabel.setText(stringTable[33]);


        GroupLayout placeholderPanelLayout = new GroupLayout(this.placeholderPanel);
        this.placeholderPanel.setLayout(placeholderPanelLayout);
        placeholderPanelLayout.setHorizontalGroup(placeholderPanelLayout.createParallelGroup(GroupLayout.LEADING).add(this.placeholderLabel, GroupLayout.DEFAULT_SIZE, 863, Short.MAX_VALUE));


        placeholderPanelLayout.setVerticalGroup(placeholderPanelLayout.createParallelGroup(GroupLayout.LEADING).add(this.placeholderLabel, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE));


        // Placeholder page at index 3; no method in this class selects it.
        this.tabbedPane.addTab("", this.placeholderPanel);


        GroupLayout tabPanelLayout = new GroupLayout(this.tabPanel);
        this.tabPanel.setLayout(tabPanelLayout);
        tabPanelLayout.setHorizontalGroup(tabPanelLayout.createParallelGroup(GroupLayout.LEADING).add(this.tabbedPane));


        tabPanelLayout.setVerticalGroup(tabPanelLayout.createParallelGroup(GroupLayout.LEADING).add(this.tabbedPane));


        GroupLayout mainPanelLayout = new GroupLayout(this.mainPanel);
        this.mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(mainPanelLayout.createSequentialGroup().addContainerGap().add(mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(mainPanelLayout.createSequentialGroup().add(this.tabPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap())
                .add(GroupLayout.TRAILING, mainPanelLayout.createSequentialGroup().add(mainPanelLayout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING, this.subjectPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(this.setupPanel, GroupLayout.DEFAULT_SIZE, 898, Short.MAX_VALUE)).add(8, 8, 8)))));


        // Vertically the setup panel takes the spare height, while the subject row and the tab
        // panel keep their preferred heights.
        mainPanelLayout.setVerticalGroup(mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, mainPanelLayout.createSequentialGroup().addContainerGap().add(this.setupPanel, GroupLayout.DEFAULT_SIZE, 428, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(this.subjectPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.tabPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));


        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The logo header keeps its preferred width on the left, and the main panel fills the rest
        // of the dialog.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(this.headerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));


        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(this.mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(this.headerPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));


        // pack() sizes the window to the layout's preferred size; the constructor then centers the
        // dialog using that size.
        pack();
    }

    /**
     * Opens certificate details, or lets the user pick a key and then restyles the browse button
     * to show whether a key is now set.
     */
    private void onSignAction(ActionEvent paramActionEvent) {
        // With a key already chosen (or outside verbose mode) only the certificate details are shown
        if ((this.keyInfo != null) || (!this.verbose)) {
            EventQueue.invokeLater(new DialogShowTask(this, new CertificateInfoDialog(this.keyInfo, this.certInfo)));
            return;
        }
        // selectCertificate is expected to fill keyInfo; the check that follows decides which
        // state to show.
        controller.selectCertificate();

        if (this.keyInfo != null) {
            // Prefix from the table plus the key's extended subject; moving the caret to 0 keeps
            // the start of long text in view.
            this.subjectField.setText(stringTable[5] + this.keyInfo.getExtendedSubject());
            this.subjectField.setCaretPosition(0);

            this.browseButton.setFont(new Font(stringTable[0], 0, 11));
            this.browseButton.setForeground(Color.BLACK);
            this.browseButton.setText(stringTable[4]);
            setSaveEnabled(true);
            clearPanel();
        } else {
            // Style 1 is bold. With no key selected, browse turns bold and red, and
            // setSaveEnabled(false) keeps process disabled.
            this.browseButton.setFont(new Font(stringTable[0], 1, 11));
            this.browseButton.setForeground(Color.RED);
            this.browseButton.setText(stringTable[3]);
            setSaveEnabled(false);
            clearPanel();
        }
    }

    /**
     * Example: VERIFYING with timestampRequested true and detachedSignature false needs no
     * password, so control goes straight to the passwordShown check.
     */
    private void onConfirmAction(ActionEvent paramActionEvent) {
        // A password is needed for signing, for verifying with both flags set and for timestamping a detached signature
        boolean passwordRequired = (this.mode == SignatureMode.SIGNING)
                || ((this.mode == SignatureMode.VERIFYING) && this.timestampRequested && this.detachedSignature)
                || ((this.mode == SignatureMode.TIMESTAMPING) && this.detachedSignature);
        if (passwordRequired) {
            // init returns at most 128 characters. An empty field shows the marked prompt and
            // stops here without running anything.
            if (this.init().length == 0) {
                updatePasswordPrompt(true);
                return;
            }
        }

        // Until setPasswordVisible has raised the shared flag, confirming runs controller.execute.
        // After that, fireConfirm sends it to the registered listener and clears the flag.
        if (!passwordShown) {
            controller.execute();
            return;
        }
        fireConfirm();
    }

    /**
     * Has an empty body; events routed here change nothing.
     */
    private void onNoopAction(ActionEvent paramActionEvent) {
    }

    /**
     * Hands the next action to controller.browse.
     */
    private void onNextAction(ActionEvent paramActionEvent) {
        controller.browse();
    }

    private void onSkipAction(ActionEvent paramActionEvent) {
        controller.clear();
    }

    /**
     * Mode codes: register 0, show 1, hex 2. getProgress returns, and setProgress accepts, the
     * same codes, so the radios and the controller agree.
     */
    private void onRegisterRadioAction(ActionEvent paramActionEvent) {
        this.controller.changeMode(this.baseName, this.dataSource, 0);
    }

    private void onHexRadioAction(ActionEvent paramActionEvent) {
        this.controller.changeMode(this.baseName, this.dataSource, 2);
    }

    private void onShowRadioAction(ActionEvent paramActionEvent) {
        this.controller.changeMode(this.baseName, this.dataSource, 1);
    }

    /**
     * Has an empty body; events routed here change nothing.
     */
    private void onResetAction(ActionEvent paramActionEvent) {
    }

    /**
     * Static forwarders let code holding a dialog reference reach the private handlers; each one
     * passes the event on unchanged.
     */
    static void bridgeSignAction(SignatureDialog dialog, ActionEvent event) {
        dialog.onSignAction(event);
    }

    static void bridgeConfirmAction(SignatureDialog dialog, ActionEvent event) {
        dialog.onConfirmAction(event);
    }

    static void bridgeNoopAction(SignatureDialog dialog, ActionEvent event) {
        dialog.onNoopAction(event);
    }

    static void bridgeNextAction(SignatureDialog dialog, ActionEvent event) {
        dialog.onNextAction(event);
    }

    static void bridgeSkipAction(SignatureDialog dialog, ActionEvent event) {
        dialog.onSkipAction(event);
    }

    static void bridgeRegisterRadio(SignatureDialog dialog, ActionEvent event) {
        dialog.onRegisterRadioAction(event);
    }

    static void bridgeHexRadio(SignatureDialog dialog, ActionEvent event) {
        dialog.onHexRadioAction(event);
    }

    static void bridgeShowRadio(SignatureDialog dialog, ActionEvent event) {
        dialog.onShowRadioAction(event);
    }

    static void bridgeResetAction(SignatureDialog dialog, ActionEvent event) {
        dialog.onResetAction(event);
    }

    /**
     * Starts a window through WindowLauncher on the Swing event thread.
     */
    public static void main(String[] paramArrayOfString) {
        EventQueue.invokeLater(new WindowLauncher());
    }

    /**
     * In verbose mode with no key, process stays disabled whatever the argument is. For example,
     * setSaveEnabled(true) with verbose set and keyInfo null still leaves it disabled. Otherwise
     * process follows the argument.
     */
    @Override
    public void setSaveEnabled(boolean paramBoolean) {
        if (this.verbose) {
            if (this.keyInfo == null) {
                this.processButton.setEnabled(false);
                return;
            }
        }
        this.processButton.setEnabled(paramBoolean);
    }

    /**
     * Controls only the skip button.
     */
    @Override
    public void setReady(boolean paramBoolean) {
        this.skipButton.setEnabled(paramBoolean);
    }

    /**
     * Sets the confirm button's enabled state directly from the argument, so true enables it.
     */
    @Override
    public void setBusy(boolean paramBoolean) {
        this.confirmButton.setEnabled(paramBoolean);
    }

    /**
     * Replaces the result label's text on the result page.
     */
    @Override
    public void showStatus(String paramString) {
        this.resultLabel.setText(paramString);
    }

    /**
     * Writes to the label above the progress bar; showPage and selectPage use it.
     */
    public void setProgressText(String paramString) {
        this.progressLabel.setText(paramString);
    }

    /**
     * The int is used as the message label's horizontal alignment, so it must be a SwingConstants
     * alignment value. nextStep passes 0, which is SwingConstants.CENTER.
     */
    @Override
    public void showProgress(String paramString, int paramInt) {
        this.messageLabel.setHorizontalAlignment(paramInt);
        this.messageLabel.setVerticalAlignment(SwingConstants.TOP);
        this.messageLabel.setText(paramString);
    }

    /**
     * Sets the caption of the next button.
     */
    @Override
    public void showMessage(String paramString) {
        this.nextButton.setText(paramString);
    }

    /**
     * Sets the caption of the process button.
     */
    @Override
    public void showError(String paramString) {
        this.processButton.setText(paramString);
    }

    /**
     * Returns whether the certificate-inclusion checkbox is ticked.
     */
    @Override
    public boolean isReady() {
        return this.includeCertCheckBox.isSelected();
    }

    /**
     * Returns false on every call.
     */
    @Override
    public boolean isInputValid() {
        return false;
    }

    /**
     * The content area is cleared before the null check, so null leaves it empty. updateUI is used
     * to refresh the panel after its children change.
     */
    @Override
    public void showPanel(JPanel paramJPanel) {
        this.contentPanel2.removeAll();
        if (paramJPanel == null) {
            return;
        }
        this.contentPanel2.add(paramJPanel);
        this.contentPanel2.updateUI();
    }

    /**
     * Removes nothing and only refreshes the content area as it is.
     */
    @Override
    public void clearPanel() {
        this.contentPanel2.updateUI();
    }

    /**
     * Installs a new CustomTabbedPaneUI and hides the confirm button on every call. The browse
     * button is then styled from verbose and keyInfo.
     */
    @Override
    public void reset() {
        this.tabbedPane.setUI(new CustomTabbedPaneUI());

        this.confirmButton.setVisible(false);

        // Verbose mode without a key: browse turns bold and red and stays enabled, and process is
        // disabled, so the user has to pick a key first.
        if ((this.verbose) && (this.keyInfo == null)) {
            this.browseButton.setFont(new Font(stringTable[0], 1, 11));
            this.browseButton.setForeground(Color.RED);
            this.browseButton.setText(stringTable[3]);
            this.browseButton.setEnabled(true);
            setSaveEnabled(false);
            return;
        }
        // Verbose mode with a key set ends with browse enabled. Outside verbose mode, browse is
        // disabled.
        if (this.verbose) {
            if ((this.keyInfo == null) && (this.certInfo == null)) {
                this.browseButton.setEnabled(false);
                return;
            }
            this.browseButton.setEnabled(true);
            return;
        }
        this.browseButton.setEnabled(false);
    }

    /**
     * Shows tab 2, the result page.
     */
    @Override
    public void start() {
        this.tabbedPane.setSelectedIndex(2);
    }

    /**
     * Goes back to tab 0, the signing page, and empties the password field so a typed password is
     * not kept.
     */
    @Override
    public void stop() {
        this.tabbedPane.setSelectedIndex(0);
        this.passwordField.setText("");
    }

    /**
     * Shows tab 1, the progress page.
     */
    @Override
    public void finish() {
        this.tabbedPane.setSelectedIndex(1);
    }

    @Override
    public void selectPath(TreePath paramTreePath, Object paramObject) {
    }

    @Override
    public void setNodes(TreeNode[] paramArrayOfTreeNode) {
    }

    @Override
    public void close() {
    }

    /**
     * Maps the selected radio to a mode code: hex 2, show 1, and register (or no selection) 0.
     */
    @Override
    public int getProgress() {
        if (this.hexRadio.isSelected()) {
            return 2;
        }
        if (this.showRadio.isSelected()) {
            return 1;
        }
        return 0;
    }

    /**
     * Any value other than 1 or 2, including negatives, selects the register radio.
     */
    @Override
    public void setProgress(int paramInt) {
        if (paramInt == 2) {
            this.hexRadio.setSelected(true);
            return;
        }
        if (paramInt == 1) {
            this.showRadio.setSelected(true);
            return;
        }
        this.registerRadio.setSelected(true);
    }

    /**
     * Disables only the show radio; the other radios are left as they are.
     */
    @Override
    public void prevStep() {
        this.showRadio.setEnabled(false);
    }

    /**
     * Disables process and skip, empties the centered message, and clears the subject field ready
     * for the next item.
     */
    @Override
    public void nextStep() {
        setSaveEnabled(false);
        setReady(false);
        showProgress("", 0);
        this.subjectField.setText("");
    }

    @Override
    public void showTitle(String paramString) {
    }

    @Override
    public void saveData() {
    }

    @Override
    public void openFile() {
    }

    @Override
    public void refreshView() {
    }

    /**
     * Sets up verification. The password prompt appears only when both the timestamp flag and the
     * detached flag are true. For example, (true, false, ...) hides it, and onConfirmAction then
     * asks for no password.
     */
    @Override
    public void showOptions(boolean paramBoolean1, boolean paramBoolean2, String paramString1, boolean paramBoolean3, boolean paramBoolean4, String paramString2) {
        this.mode = SignatureMode.VERIFYING;
        this.timestampRequested = paramBoolean1;
        // The third and fourth flags are passed only to the StepsPanel created here.
        this.steps = new StepsPanel(Operation.VERIFY, paramBoolean1, paramBoolean3, paramBoolean4);
        showTitle(paramString1);
        this.detachedSignature = paramBoolean2;
        if (paramBoolean1) {
            if (paramBoolean2) {
                if (this.keyInfo != null) {
                    this.subjectField.setText(stringTable[5] + this.keyInfo.getExtendedSubject());
                    this.subjectField.setCaretPosition(0);
                }
                updatePasswordPrompt(false);
                return;
            }
        }
        hidePasswordPrompt();
    }

    @Override
    public void showList(String paramString1, List<String> paramList, String paramString2) {
    }

    @Override
    public void showChoices(String paramString1, List<String> paramList, String paramString2) {
    }

    /**
     * Sets up signing. The prompt is always shown unmarked because onConfirmAction always needs a
     * password in SIGNING mode.
     */
    @Override
    public void showDialog(boolean paramBoolean1, boolean paramBoolean2, String paramString1, String paramString2) {
        this.mode = SignatureMode.SIGNING;
        this.timestampRequested = paramBoolean1;
        this.detachedSignature = paramBoolean2;
        this.steps = new StepsPanel(Operation.SIGN, paramBoolean1, false, false);
        if (this.keyInfo != null) {
            this.subjectField.setText(stringTable[5] + this.keyInfo.getExtendedSubject());
            this.subjectField.setCaretPosition(0);
        }
        showTitle(paramString1);
        updatePasswordPrompt(false);
    }

    /**
     * Sets up timestamping, with timestampRequested forced true. The password prompt is shown only
     * when the signature is detached, matching the TIMESTAMPING rule in onConfirmAction.
     */
    @Override
    public void showResult(boolean paramBoolean, String paramString1, String paramString2) {
        this.mode = SignatureMode.TIMESTAMPING;
        this.steps = new StepsPanel(StepsPanel.STATE_ONE);
        this.detachedSignature = paramBoolean;
        this.timestampRequested = true;
        if (paramBoolean) {
            updatePasswordPrompt(false);
        } else {
            hidePasswordPrompt();
        }
        showTitle(paramString1);
    }

    /**
     * mapStep converts the step; -1 means no match and the call is ignored, otherwise the progress
     * text is cleared.
     */
    @Override
    public void selectPage(int paramInt) {
        paramInt = mapStep(paramInt);
        if (paramInt == -1) {
            return;
        }
        setProgressText("");
    }

    /**
     * Builds the progress text as the prefix from stringTable[15], then one detail chosen by step,
     * then the suffix from stringTable[11]. When a signature is loaded, its branches win; the
     * inputPath branches are used only when signature is null.
     */
    @Override
    public void showPage(int paramInt) {
        paramInt = mapStep(paramInt);
        if (paramInt == -1) {
            return;
        }
        String str = stringTable[15];
        // Clearing the result label happens only in this branch, when a signature is loaded.
        if (this.signature != null) {
            if (paramInt == StepsPanel.optionalStep) {
                str = str + stringTable[8] + this.signature.getCertificateSubject();
            } else if (paramInt == StepsPanel.verifyStep) {
                // A signature held in memory gets a fixed fragment; otherwise the text uses its
                // file path.
                if (this.signature.getSignatureBuffer() != null) {
                    str = str + stringTable[17];
                } else {
                    String path = this.signature.getSignatureFile().getPath();
                    if (path.startsWith("")) {
                        path = path.substring(1, path.length());
                    }
                    str = str + stringTable[13] + path;
                }
            } else if (paramInt == StepsPanel.optionStep) {
                if (this.signature.getSignatureBuffer() != null) {
                    str = str + stringTable[19];
                } else {
                    String path = this.signature.getSignatureFile().getPath();
                    if (path.startsWith("")) {
                        path = path.substring(1, path.length());
                    }
                    str = str + stringTable[12] + path;
                }
            } else if (paramInt == StepsPanel.extraStep) {
                // The timestamp step shows the signature's timestamp, formatted by TimeFormatter.
                str = str + stringTable[10] + TimeFormatter.format(this.signature.getTimeStampTime());
            } else if (paramInt == StepsPanel.keyStep) {
                str = str + stringTable[9] + this.signature.getSignatureFile();
            }
            showStatus("");
        } else if ((this.inputPath != null) && (paramInt == StepsPanel.signStep)) {
            // An empty input path gets its own fragment instead of an empty path after the label.
            if (this.inputPath.length() == 0) {
                str = str + stringTable[18];
            } else {
                str = str + stringTable[14] + this.inputPath;
            }
        } else if ((this.inputPath != null) && (paramInt == StepsPanel.optionStep)) {
            if (this.inputPath.length() == 0) {
                str = str + stringTable[19];
            } else {
                str = str + stringTable[12] + this.inputPath;
            }
        } else if ((this.inputPath != null) && (paramInt == StepsPanel.keyStep)) {
            // The output path is added only when it is set; otherwise only the fragment appears.
            str = str + stringTable[16];
            if (this.outputPath != null) {
                str = str + this.outputPath;
            }
        }
        str = str + stringTable[11];
        setProgressText(str);
    }

    /**
     * Stores the wrapper even when it is null. The subject text changes only for a non-null
     * wrapper, but the caret is reset in both cases.
     */
    @Override
    public void setSignature(SignatureWrapper paramSignatureWrapper) {
        this.signature = paramSignatureWrapper;
        if (paramSignatureWrapper != null) {
            this.subjectField.setText(stringTable[6] + paramSignatureWrapper.getCertificateSubject());
        }
        this.subjectField.setCaretPosition(0);
    }

    @Override
    public void setCancelEnabled(boolean paramBoolean) {
    }

    /**
     * The label's visibility follows the argument, but the shared flag is always set to true. The
     * next confirm therefore goes through fireConfirm whether the label is shown or hidden.
     */
    public synchronized void setPasswordVisible(boolean paramBoolean) {
        this.passwordLabel.setVisible(paramBoolean);
        passwordShown = true;
    }

    /**
     * Reads the field on every call. Up to 128 characters are returned as given; longer input is
     * cut, so a 200-character password yields its first 128 characters.
     */
    public synchronized char[] init() {
        char[] arrayOfChar = null;
        String str = new String(this.passwordField.getPassword());
        if (str.length() <= 128) {
            arrayOfChar = this.passwordField.getPassword();
        } else {
            str = str.substring(0, 128);
            arrayOfChar = str.toCharArray();
        }
        return arrayOfChar;
    }

    /**
     * Keeps the first listener only. It then shows the bold prompt, returns to tab 0 with an empty
     * field through stop, and enables process, subject to the verbose rule in setSaveEnabled.
     */
    public synchronized void setConfirmListener(ActionListener paramActionListener) {
        if (this.confirmListener == null) {
            this.confirmListener = paramActionListener;
        }
        showPasswordPrompt();
        stop();
        setSaveEnabled(true);
    }

    /**
     * Needs setConfirmListener to have been called first. The flag is cleared before the listener
     * runs, so the next confirm goes back to controller.execute. The listener gets a null event,
     * so it must not read it. Afterwards the progress tab is shown.
     */
    public synchronized void fireConfirm() {
        passwordShown = false;
        this.confirmListener.actionPerformed(null);
        this.tabbedPane.setSelectedIndex(1);
    }

    /**
     * Shows the field and a bold red label from stringTable[7], then focuses the field.
     */
    private synchronized void showPasswordPrompt() {
        this.passwordLabel.setVisible(true);
        this.passwordField.setVisible(true);
        this.passwordLabel.setFont(new Font(stringTable[0], 1, 11));
        this.passwordLabel.setForeground(Color.RED);
        this.passwordLabel.setText(stringTable[7]);
        this.passwordLabel.setVisible(true);

        this.passwordField.requestFocus();
    }

    /**
     * Marked shows a bold red label from stringTable[2]; unmarked shows a plain black label from
     * stringTable[1]. Both make the field visible and focus it.
     */
    private synchronized void updatePasswordPrompt(boolean marked) {
        if (marked) {
            this.passwordLabel.setFont(new Font(stringTable[0], 1, 11));
            this.passwordLabel.setForeground(Color.RED);
            this.passwordLabel.setText(stringTable[2]);
            this.passwordLabel.setVisible(true);
            this.passwordField.setVisible(true);

            this.passwordField.requestFocus();
            return;
        }
        this.passwordLabel.setFont(new Font(stringTable[0], 0, 11));
        this.passwordLabel.setForeground(Color.BLACK);
        this.passwordLabel.setText(stringTable[1]);
        this.passwordLabel.setVisible(true);
        this.passwordField.setVisible(true);

        this.passwordField.requestFocus();
    }

    /**
     * Hides both the label and the field; the field's contents are left as they are.
     */
    private synchronized void hidePasswordPrompt() {
        this.passwordLabel.setVisible(false);
        this.passwordField.setVisible(false);
    }

    static {
        // Decodes the string table: each character is XOR-ed with a repeating five-value key
        int flow = 0;
        // stage starts at -1 so the first pass takes the default branch and fills index 0.
        int stage = -1;
        String current;
        // One slot for each of the 37 entries, indices 0 to 36.
        String[] commands = new String[37];
        String buffer = "";
        // Each pass transforms the current buffer, stores the result, and resets the buffer for
        // the next slot. The labelled loop ends only from the case that fills the last slot.
        commands: for (;;) {
            char[] charCureently = buffer.toCharArray();
            int len = charCureently.length;
            for (int counter = 0; counter < len; counter++) {
                int key;
                // The key is picked by position modulo 5, so positions 0, 5 and 10 share one value
                // and position 7 uses the case 2 value.
                switch (counter % 5) {
                    case 0:
                        key = 8;
                        break;
                    case 1:
                        key = 24;
                        break;
                    case 2:
                        key = 64;
                        break;
                    case 3:
                        key = 29;
                        break;
                    default:
                        key = 22;
                        break;
                }
                charCureently[counter] = (char) (charCureently[counter] ^ key);
            }

            // intern returns the pooled String instance for this content, so identical entries
            // share one object.
            current = new String(charCureently).intern();

            // Each case stores into slot flow, then advances flow to the next index and stage to
            // the next case. The default branch through case 34 fill slots 0 to 35.
            switch (stage) {
                default:
                    commands[flow] = current;
                    flow = 1;
                    stage = 0;
                    buffer = "";
                    break;
                case 0:
                    commands[flow] = current;
                    flow = 2;
                    stage = 1;
                    buffer = "";
                    break;
                case 1:
                    commands[flow] = current;
                    flow = 3;
                    stage = 2;
                    buffer = "";
                    break;
                case 2:
                    commands[flow] = current;
                    flow = 4;
                    stage = 3;
                    buffer = "";
                    break;
                case 3:
                    commands[flow] = current;
                    flow = 5;
                    stage = 4;
                    buffer = "";
                    break;
                case 4:
                    commands[flow] = current;
                    flow = 6;
                    stage = 5;
                    buffer = "";
                    break;
                case 5:
                    commands[flow] = current;
                    flow = 7;
                    stage = 6;
                    buffer = "";
                    break;
                case 6:
                    commands[flow] = current;
                    flow = 8;
                    stage = 7;
                    buffer = "";
                    break;
                case 7:
                    commands[flow] = current;
                    flow = 9;
                    stage = 8;
                    buffer = "";
                    break;
                case 8:
                    commands[flow] = current;
                    flow = 10;
                    stage = 9;
                    buffer = "";
                    break;
                case 9:
                    commands[flow] = current;
                    flow = 11;
                    stage = 10;
                    buffer = "";
                    break;
                case 10:
                    commands[flow] = current;
                    flow = 12;
                    stage = 11;
                    buffer = "";
                    break;
                case 11:
                    commands[flow] = current;
                    flow = 13;
                    stage = 12;
                    buffer = "";
                    break;
                case 12:
                    commands[flow] = current;
                    flow = 14;
                    stage = 13;
                    buffer = "";
                    break;
                case 13:
                    commands[flow] = current;
                    flow = 15;
                    stage = 14;
                    buffer = "";
                    break;
                case 14:
                    commands[flow] = current;
                    flow = 16;
                    stage = 15;
                    buffer = "";
                    break;
                case 15:
                    commands[flow] = current;
                    flow = 17;
                    stage = 16;
                    buffer = "";
                    break;
                case 16:
                    commands[flow] = current;
                    flow = 18;
                    stage = 17;
                    buffer = "";
                    break;
                case 17:
                    commands[flow] = current;
                    flow = 19;
                    stage = 18;
                    buffer = "";
                    break;
                case 18:
                    commands[flow] = current;
                    flow = 20;
                    stage = 19;
                    buffer = "";
                    break;
                case 19:
                    commands[flow] = current;
                    flow = 21;
                    stage = 20;
                    buffer = "";
                    break;
                case 20:
                    commands[flow] = current;
                    flow = 22;
                    stage = 21;
                    buffer = "";
                    break;
                case 21:
                    commands[flow] = current;
                    flow = 23;
                    stage = 22;
                    buffer = "";
                    break;
                case 22:
                    commands[flow] = current;
                    flow = 24;
                    stage = 23;
                    buffer = "";
                    break;
                case 23:
                    commands[flow] = current;
                    flow = 25;
                    stage = 24;
                    buffer = "";
                    break;
                case 24:
                    commands[flow] = current;
                    flow = 26;
                    stage = 25;
                    buffer = "";
                    break;
                case 25:
                    commands[flow] = current;
                    flow = 27;
                    stage = 26;
                    buffer = "";
                    break;
                case 26:
                    commands[flow] = current;
                    flow = 28;
                    stage = 27;
                    buffer = "";
                    break;
                case 27:
                    commands[flow] = current;
                    flow = 29;
                    stage = 28;
                    buffer = "";
                    break;
                case 28:
                    commands[flow] = current;
                    flow = 30;
                    stage = 29;
                    buffer = "";
                    break;
                case 29:
                    commands[flow] = current;
                    flow = 31;
                    stage = 30;
                    buffer = "";
                    break;
                case 30:
                    commands[flow] = current;
                    flow = 32;
                    stage = 31;
                    buffer = "";
                    break;
                case 31:
                    commands[flow] = current;
                    flow = 33;
                    stage = 32;
                    buffer = "";
                    break;
                case 32:
                    commands[flow] = current;
                    flow = 34;
                    stage = 33;
                    buffer = "";
                    break;
                case 33:
                    commands[flow] = current;
                    flow = 35;
                    stage = 34;
                    buffer = "";
                    break;
                case 34:
                    commands[flow] = current;
                    flow = 36;
                    stage = 35;
                    buffer = "";
                    break;
                case 35:
                    // Case 35 fills slot 36, the last one, and leaves the loop.
                    commands[flow] = current;
                    break commands;
            }
        }
        // The table is published only after all 37 slots are set, so instance code never sees it
        // partly filled.
        stringTable = commands;
        // These repeat the field initializers' values, so the minimum size and the shared flag are
        // the same after class setup either way.
        minWidth2 = 860;
        minHeight2 = 640;
        passwordShown = false;

    }
}
