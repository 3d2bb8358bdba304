/*
 * Shows a PIN prompt for the key or certificate described by a KeyCertInfo and keeps the user's
 * answer in fields that callers read through the getters after the dialog closes. The constructor
 * builds the widgets in initComponents, then fills in the description and status icon. For
 * unlocked keys outside test mode it also fills the mode list and a count spinner. Listener
 * classes route button, checkbox, combo and spinner events through the static fire methods to
 * private handlers. The checkbox and combo handlers enable the combo and spinner only when they
 * apply. OK copies the PIN, checkbox state, mode index and count into the result fields, Cancel
 * clears the mode and count, and both then dispose the dialog. Interface strings come from TEXTS,
 * decoded once at class load and mostly looked up through MessageManager.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

import pl.com.galmelix.logging.EventLogger;
import pl.com.galmelix.logging.LogCode;
import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.digitalsignature.util.CertificateFormatter;

/**
 * Dialog asking for the PIN of a key, with options for its repeated use.
 */
public class PinDialog extends EscapeDialog {

    private static final long serialVersionUID = -6533811808982908458L;

    /**
     * Indicates that no mode was chosen.
     */
    public final static int NO_CHOICE = -1;
    /**
     * Indicates the first entry of the mode list.
     */
    public final static int CHOICE_FIRST = 0;
    /**
     * Indicates the second entry of the mode list.
     */
    public final static int CHOICE_SECOND = 1;
    /**
     * Indicates the third entry of the mode list.
     */
    public final static int CHOICE_THIRD = 2;

    /**
     * Widgets are created and laid out in initComponents; the constructor then adjusts their
     * texts, models and visibility for the given key.
     */
    private javax.swing.JButton okButton;
    private javax.swing.JLabel infoLabel;
    private javax.swing.JLabel pinLabel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel borderPanel;
    private javax.swing.JLabel certLabel;
    private javax.swing.JLabel warningLabel;
    /**
     * Starts disabled and is enabled by the checkbox and combo handlers only while the checkbox is
     * ticked and the selected mode is not CHOICE_THIRD.
     */
    private javax.swing.JSpinner countSpinner;
    private javax.swing.JComboBox modeCombo;
    private javax.swing.JCheckBox checkBox;
    private javax.swing.JPanel optionsPanel;
    private javax.swing.JPasswordField pinField;

    /**
     * Result fields, written by onOk or onCancel just before dispose and read by the caller
     * through the getters once the dialog is closed.
     */
    private boolean confirmed = false;
    private int selectedMode = NO_CHOICE;
    private int repeatCount = 0;
    /**
     * Stays null until OK is pressed or setPin is called; onCancel leaves it unchanged.
     */
    private char[] pin = null;

    /**
     * Creates new PIN dialog.
     * @param parent  the parent dialog
     * @param modal   specifies whether dialog blocks user input to other
     *                top-level windows when shown
     * @param title   contents of the dialog title bar
     * @param okText  contents of <b>OK</b> button
     * @param cancelText contents of <b>Cancel</b> button
     * @param info    information on PIN-guarded object like Key or Certificate
     * @param showWarning indicates whether the warning label is shown
     * @param hideOptions specifies whether the options panel is hidden
     */
    public PinDialog(JDialog parent, boolean modal, String title,
            String okText, String cancelText,
            KeyCertInfo info, boolean showWarning, boolean hideOptions) {

        super(parent, modal, title);
        // The static test flag is read once here, so a later change to EscapeDialog.testMode does
        // not alter how this instance was set up.
        final boolean testing = EscapeDialog.testMode;
        // initComponents must run first, because every widget referenced below is created there.
        initComponents();
        setTitle(title);
        okButton.setText(okText);
        cancelButton.setText(cancelText);
        registerEscapeKey();
        // Pressing Enter in the dialog triggers the OK button.
        getRootPane().setDefaultButton(okButton);
        infoLabel.setText(CertificateFormatter.describeKeyCert(info));
        warningLabel.setVisible(showWarning);

        // The status icon and tooltip depend on whether the key is qualified; for a locked key the
        // branch below replaces both with the generic icon and title.
        certLabel.setIcon(CertificateFormatter.getStatusIcon(info.getQualified()));
        certLabel.setToolTipText(CertificateFormatter.getStatusText(info.getQualified()));

        if (testing == false) {
            if (info.isLocked() == false) {

                // Mode list: qualified keys get two entries (indexes 0 and 1), other keys also get
                // a third entry, CHOICE_THIRD, for which the count spinner is kept disabled.
                DefaultComboBoxModel<String> modes;
                modes = new DefaultComboBoxModel<String>();
                modes.addElement(MessageManager.getMessage(TEXTS[0]));
                modes.addElement(MessageManager.getMessage(TEXTS[1]));
                if (testing == false) {
                    if (info.getQualified() == false) {
                        modes.addElement(MessageManager.getMessage(TEXTS[2]));
                    }
                    modeCombo.setModel(modes);
                }

                // Count starts at 10 and ranges from 1 to 1000 in steps of 1; onOk reads this
                // value as the repeat count.
                countSpinner.setModel(new SpinnerNumberModel(10, 1, 1000, 1));

                if (testing == true) {
                    certLabel.setIcon(CertificateFormatter.getIcon(32));
                    certLabel.setToolTipText(CertificateFormatter.getTitle());
                    checkBox.setVisible(false);
                }
            } else {
                // A locked key gets no mode list or count range, and its checkbox is hidden, so
                // the options cannot be turned on.
                certLabel.setIcon(CertificateFormatter.getIcon(32));
                certLabel.setToolTipText(CertificateFormatter.getTitle());
                checkBox.setVisible(false);
            }
        } else {
            checkBox.setVisible(false);
        }
        
        // Hiding the options panel and packing again shrinks the dialog around the remaining
        // components.
        if (hideOptions == true) {
            optionsPanel.setVisible(false);
            pack();
        }
    }

    private void initComponents() {

        pinLabel = new javax.swing.JLabel();
        pinField = new javax.swing.JPasswordField();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        borderPanel = new javax.swing.JPanel();
        infoLabel = new javax.swing.JLabel();
        certLabel = new javax.swing.JLabel();
        warningLabel = new javax.swing.JLabel();
        optionsPanel = new javax.swing.JPanel();
        checkBox = new javax.swing.JCheckBox();
        modeCombo = new javax.swing.JComboBox();
        countSpinner = new javax.swing.JSpinner();

        // Closing through the window frame disposes the dialog without calling onCancel, so the
        // result fields keep their initial values.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(MessageManager.getMessage(TEXTS[3]));
        setResizable(false);

        pinLabel.setText(MessageManager.getMessage(TEXTS[4]));

        okButton.setText(MessageManager.getMessage(TEXTS[8]));
        okButton.setPreferredSize(new java.awt.Dimension(90, 23));
        okButton.addActionListener(new PinOkButtonListener(this));

        cancelButton.setText(MessageManager.getMessage(TEXTS[6]));
        cancelButton.setPreferredSize(new java.awt.Dimension(90, 23));
        cancelButton.addActionListener(new PinCancelButtonListener(this));

        borderPanel.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));

        // Placeholder text; the constructor replaces it with the key or certificate description.
        infoLabel.setText(TEXTS[11]);
        infoLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);

        org.jdesktop.layout.GroupLayout borderPanelLayout = new org.jdesktop.layout.GroupLayout(borderPanel);
        borderPanel.setLayout(borderPanelLayout);
        borderPanelLayout.setHorizontalGroup(
                borderPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, borderPanelLayout.createSequentialGroup().add(infoLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(certLabel)));
        borderPanelLayout.setVerticalGroup(
                borderPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, borderPanelLayout.createSequentialGroup().addContainerGap(63, Short.MAX_VALUE).add(certLabel)).add(infoLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE));
        
        warningLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        warningLabel.setText(TEXTS[7] + MessageManager.getMessage(TEXTS[9])+ TEXTS[12] );

        optionsPanel.setBorder(BorderFactory.createTitledBorder(MessageManager.getMessage(TEXTS[5])));

        checkBox.setText(MessageManager.getMessage(TEXTS[13]));
        checkBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBox.setMargin(new Insets(0, 0, 0, 0));
        checkBox.addItemListener(new PinCheckBoxListener(this));

        // Both the combo and the spinner start disabled; ticking the checkbox enables them through
        // onModeToggled.
        modeCombo.setEnabled(false);
        modeCombo.addItemListener(new PinModeComboListener(this));

        countSpinner.setFont(new Font(TEXTS[10], Font.PLAIN, 12));
        countSpinner.setEnabled(false);
        countSpinner.addChangeListener(new PinChangeListener(this));

        org.jdesktop.layout.GroupLayout optionsPanelLayout = new org.jdesktop.layout.GroupLayout(optionsPanel);
        optionsPanel.setLayout(optionsPanelLayout);
        optionsPanelLayout.setHorizontalGroup(
                optionsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(optionsPanelLayout.createSequentialGroup().addContainerGap().add(checkBox).add(16, 16, 16).add(modeCombo, 0, 212, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(countSpinner, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 91, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap()));
        optionsPanelLayout.setVerticalGroup(
                optionsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(optionsPanelLayout.createSequentialGroup().add(optionsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(checkBox).add(modeCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(countSpinner, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup().addContainerGap().add(optionsPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup().addContainerGap().add(warningLabel, 0, 0, Short.MAX_VALUE)).add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup().add(133, 133, 133).add(okButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(cancelButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup().addContainerGap().add(borderPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup().add(108, 108, 108).add(pinLabel).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pinField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 74, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(47, 47, 47))).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(borderPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(18, 18, 18).add(warningLabel).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(pinLabel).add(pinField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(optionsPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 14, Short.MAX_VALUE).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(okButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(cancelButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addContainerGap()));

        // Centers the dialog on the screen using its preferred size; for example, a 1920 by 1080
        // screen and a 400 by 300 dialog give the location (760, 390).
        java.awt.Dimension dialogSize = getPreferredSize();
        setLocation(
                (int) ((getToolkit().getScreenSize().getWidth() / 2.0) - (dialogSize.getSize().getWidth() / 2.0)),
                (int) ((getToolkit().getScreenSize().getHeight() / 2.0) - (dialogSize.getSize().getHeight() / 2.0)));

        pack();
    }

    private void onSpinnerChanged(ChangeEvent evt) {
    }

    /**
     * Runs when the combo selection changes: outside test mode the spinner is enabled only if the
     * checkbox is ticked and the index is not CHOICE_THIRD, so index 1 enables it and index 2
     * disables it.
     */
    private void onModeChanged(ItemEvent evt) {
        final boolean testing = EscapeDialog.testMode;
        JSpinner spinner;
        spinner = countSpinner;
        boolean enable = checkBox.isSelected();

        if (testing == false) {
            if (enable == false) {
                spinner.setEnabled(enable);
                return;
            }
            enable = (modeCombo.getSelectedIndex() != CHOICE_THIRD);
        }
        if (testing == false) {
            enable = (enable == true);
        }

        spinner.setEnabled(enable);
    }

    /**
     * Runs when the checkbox changes: the combo follows the checkbox, and the spinner follows the
     * same rule as in onModeChanged, so unticking disables both at once.
     */
    private void onModeToggled(ItemEvent evt) {

        final boolean testing = EscapeDialog.testMode;
        modeCombo.setEnabled(checkBox.isSelected());
        JSpinner spinner;
        spinner = countSpinner;
        boolean enable = checkBox.isSelected();

        if (testing == false) {
            if (enable == false) {
                spinner.setEnabled(enable);
                return;
            }
            enable = (modeCombo.getSelectedIndex() != CHOICE_THIRD);
        }
        if (testing == false) {
            enable = (enable == true);
        }

        spinner.setEnabled(enable);
    }

    /**
     * Resets the mode and count to their "nothing chosen" values so the caller sees no options
     * after a cancel.
     */
    private void onCancel(java.awt.event.ActionEvent evt) {
        confirmed = false;
        selectedMode = NO_CHOICE;
        repeatCount = 0;
        dispose();
    }

    private void onOk(java.awt.event.ActionEvent evt) {
        final boolean testing = EscapeDialog.testMode;
        // The array comes straight from the password field and is stored without copying; the
        // caller receives this same array from getPin.
        pin = pinField.getPassword();
        // confirmed reflects the options checkbox, not the OK press itself, so OK with the box
        // unticked still yields false.
        confirmed = checkBox.isSelected();
        if (testing == false) {
            if (confirmed == false) {
                selectedMode = NO_CHOICE;
                repeatCount = 0;
            } else {
                // The mode index is taken as is from the combo, so it can only be one of the
                // entries the constructor added.
                selectedMode = modeCombo.getSelectedIndex();
                try {
                    // The spinner value is expected to be an Integer; if reading or casting it
                    // fails, the count falls back to 1.
                    repeatCount = (Integer) countSpinner.getValue();
                } catch (Exception e) {
                    repeatCount = 1;
                }
            }
        } else {
            // In test mode only the count is reset; selectedMode keeps its earlier value.
            repeatCount = 0;
        }
        // The OK event is logged before the dialog is disposed and the caller resumes.
        EventLogger.log(Level.INFO, LogCode.PIN_OK);
        dispose();
    }

    /**
     * Returns PIN string to use for accessing key or certificate.
     */
    public char[] getPin() {
        return pin;
    }

    /**
     * Returns whether the option checkbox was selected when the dialog
     * was accepted; <code>false</code> after cancelling.
     */
    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Returns the index of the selected mode, or <code>NO_CHOICE</code>.
     */
    public int getSelectedMode() {
        return selectedMode;
    }

    /**
     * Returns the value chosen in the count spinner, or 0.
     */
    public int getRepeatCount() {
        return repeatCount;
    }

    /**
     * Sets dialog PIN string.
     */
    public void setPin(char[] pin) {
        this.pin = pin;
    }

    /**
     * Selects the option checkbox and the second mode, and sets the
     * count spinner.
     * @param mode value set in the count spinner
     */
    public void selectMode(int mode) {

        // Ticking the checkbox fires onModeToggled, which enables the combo and spinner. Index 1
        // is not CHOICE_THIRD, so the spinner stays enabled. This needs at least two entries in
        // the mode list, and the constructor adds them only for unlocked keys outside test mode.
        checkBox.setSelected(true);
        modeCombo.setSelectedIndex(CHOICE_SECOND);
        // The argument is the spinner count, not a mode index; onOk later reads it back as the
        // repeat count.
        countSpinner.setValue(new Integer(mode));
    }

    // Entry points used by the listener classes.
    static void fireOk(PinDialog dialog, ActionEvent evt) {
        // Static, package-level bridges let the separate listener classes call the private
        // handlers without those handlers being exposed publicly.
        dialog.onOk(evt);
    }

    static void fireCancel(PinDialog dialog, ActionEvent evt) {
        dialog.onCancel(evt);
    }

    static void fireModeToggled(PinDialog dialog, ItemEvent evt) {
        dialog.onModeToggled(evt);
    }

    static void fireModeChanged(PinDialog dialog, ItemEvent evt) {
        dialog.onModeChanged(evt);
    }

    static void fireSpinnerChanged(PinDialog dialog, ChangeEvent evt) {
        dialog.onSpinnerChanged(evt);
    }

    // Texts are stored XOR-encoded and decoded once when the class is loaded.
    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    /**
     * XORs each character with one of five fixed keys, chosen by the index modulo 5. For example,
     * index 7 gives 7 % 5 = 2 and so key 5. Applying it twice restores the input, and the result
     * is interned so equal texts share one String instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
