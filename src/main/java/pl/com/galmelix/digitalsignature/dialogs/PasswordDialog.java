/*
 * Shows a password prompt together with the description, signer, date, algorithm and serial of a
 * SignedFileInfo, plus a scrollable message that has to be scrolled near its end before the agree
 * button unlocks. The constructor builds and packs the component tree in initComponents, then
 * populate centers the dialog, fills or clears the fields and attaches a scroll listener. Listener
 * objects reach the private handlers through the static handle methods. onOk keeps the typed
 * characters in password and hides the dialog, while onCancel clears password and disposes, so
 * getPassword returns null after a cancel. Every fixed text comes from the strings table, which
 * initStrings builds once when the class loads.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import pl.com.galmelix.crypto.library.gui.CryptoDialog;
import pl.com.galmelix.model.SignedFileInfo;

/**
 * Dialog for entering a password.
 */
public class PasswordDialog extends javax.swing.JDialog {
    /**
     * Null until onOk runs; onCancel and resetState set it back to null. getPassword hands out
     * this same array, not a copy.
     */
    char[] password = null;
    /**
     * Recomputed on every checkScrolledToEnd call from the scroll bar's current range, so it
     * follows changes in the message size.
     */
    private int scrollThreshold = 0;
    /**
     * Stays null until populate runs, and checkScrolledToEnd dereferences it, so that method must
     * not be called before populate.
     */
    private JScrollBar scrollBar = null;
    
    /** Creates new form PasswordDialog */
    public PasswordDialog(java.awt.Frame parent, boolean modal, SignedFileInfo certificate,
    		boolean wrong, boolean warning) {
        // initComponents has to run before populate, because populate reads the packed size and
        // writes into the components it creates.
        super(parent, modal);
        initComponents();
        populate(certificate, wrong, warning);
    }

    /**
     * Sets the password dialog definitions
     */
    public void populate(SignedFileInfo certificate, boolean wrong, boolean warning) {
    	// A local snapshot of the static flag; every branch below uses this copy, even if the
    	// static value changes later in the method.
    	boolean testing = EscapeDialog.testMode;
    	Dimension dim = getSize();
    	// Centers the dialog on the screen using the size from pack(); for example, a 1920x1080
    	// screen and a 680x700 dialog give (960 - 340, 540 - 350) = (620, 190).
    	setLocation((int)(getToolkit().getScreenSize().getWidth() / 2.0
    					- dim.getSize().getWidth() / 2.0),
    			(int)(getToolkit().getScreenSize().getHeight() /2.0
    					- dim.getSize().getHeight() / 2.0));
		// In test mode only the checkbox is set; the warning label and the title keep their
		// initComponents state.
		if (testing) {
        	checkBox.setSelected(warning);
		} else {
    		// Outside test mode the red warning line shows only when the caller passes wrong as
    		// true.
    		warningLabel.setVisible(wrong);
        	// A certificate that reports a warning forces the checkbox on and hides it, so the
        	// user cannot clear it. The title text and colour also change.
        	if (certificate != null && certificate.isWarning()) {
        		checkBox.setSelected(true);
        		checkBox.setVisible(false);
        		titleLabel.setText(strings[0]);
        		titleLabel.setForeground(new java.awt.Color(255, 0, 51));
			} else {
				checkBox.setSelected(warning);
			}
		}
		// This block and the next run in order. In test mode the second one blanks the fields,
		// even when certificate is non-null.
		if (certificate != null) {
        	descriptionArea.setText(certificate.getDescription());
        	signerArea.setText(certificate.getSigner());
    	    dateField.setText(certificate.getDate());
    	    algorithmField.setText(certificate.getAlgorithm());
    	    serialField.setText(certificate.getSerial());
		}
		// A null certificate also lands here, so the fields never keep the placeholder texts set
		// in initComponents.
		if (certificate == null || testing) {
			descriptionArea.setText("");
        	signerArea.setText("");
    	    dateField.setText("");
    	    algorithmField.setText("");
    	    serialField.setText("");
		}
		// Both buttons start disabled. okButton is re-enabled only through enableOkButton, and
		// agreeButton only through checkScrolledToEnd.
		okButton.setEnabled(false);
		agreeButton.setEnabled(false);
	    // Each call to populate adds one more listener to the same scroll bar, so calling it more
	    // than once leaves several listeners attached.
	    scrollBar = messageScroll.getVerticalScrollBar();
	    scrollBar.addAdjustmentListener(new ScrollListener(this));
	    // a text that fits without scrolling sends no scroll event: check it once the dialog is laid out
	    java.awt.EventQueue.invokeLater(() -> checkScrolledToEnd());
		if (CryptoDialog.flipped) EscapeDialog.testMode = !testing;
    }
    
    /**
     * Wraps the verification of the scroll bar value.
     */
    public void checkScrolledToEnd() {
    	// Ninety percent of the scrollable range, truncated. For example, maximum 1000 and visible
    	// 200 give (int)(0.9 * 800) = 720. When the whole text fits, the range is 0, so the
    	// threshold is 0 and a value of 0 passes.
    	scrollThreshold = (int) (.9 *
    		(scrollBar.getMaximum() - scrollBar.getVisibleAmount()));
    	// The test flag enables the button without any scrolling. Nothing in this method disables
    	// it again once enabled.
    	if (EscapeDialog.testMode || scrollBar.getValue() >= scrollThreshold) {
    		agreeButton.setEnabled(true);
    	}
    }
    	
    /**
     * Every component is created first so that the layout groups below can refer to any of them.
     * The method ends with pack(), which fixes the size that populate centers.
     */
    private void initComponents() {
      mainPanel = new JPanel();
      algorithmField = new JTextField();
      dateField = new JTextField();
      nameLabel = new JLabel();
      signerLabel = new JLabel();
      dateLabel = new JLabel();
      algorithmLabel = new JLabel();
      titleLabel = new JLabel();
      contentPanel = new JPanel();
      buttonRow = new JPanel();
      okButton = new JButton();
      cancelButton = new JButton();
      passwordRow = new JPanel();
      passwordLabel = new JLabel();
      passwordField = new JPasswordField();
      warningLabel = new JLabel();
      checkBoxPanel = new JPanel();
      checkBox = new JCheckBox();
      progressBar = new JProgressBar();
      signerScroll = new JScrollPane();
      signerArea = new JTextArea();
      serialLabel = new JLabel();
      serialField = new JTextField();
      nameScroll = new JScrollPane();
      descriptionArea = new JTextArea();
      iconLabel = new JLabel();
      bottomPanel = new JPanel();
      messageScroll = new JScrollPane();
      messageLabel = new JLabel();
      agreePanel = new JPanel();
      agreeButton = new JButton();

      // The window's close control has no effect. onCancel is what disposes the dialog.
      setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      setTitle(strings[9]);
      setResizable(false);
      mainPanel.setBorder(BorderFactory.createTitledBorder(""));
      mainPanel.setAlignmentX(0.0F);
      mainPanel.setAlignmentY(0.0F);
      algorithmField.setEditable(false);
      algorithmField.setText(strings[13]);
      // Selected text is drawn black on a white selection colour. The same pair is set on every
      // read-only field and area below.
      algorithmField.setSelectedTextColor(new java.awt.Color(0, 0, 0));
      algorithmField.setSelectionColor(new java.awt.Color(255, 255, 255));
      algorithmField.addActionListener(new PasswordAlgorithmFieldListener(this));
      dateField.setEditable(false);
      dateField.setText(strings[17]);
      dateField.setSelectedTextColor(new java.awt.Color(0, 0, 0));
      dateField.setSelectionColor(new java.awt.Color(255, 255, 255));
      nameLabel.setFont(new Font(strings[7], Font.BOLD, 11));
      nameLabel.setText(strings[10]);
      signerLabel.setFont(new Font(strings[7], Font.BOLD, 11));
      signerLabel.setText(strings[11]);
      dateLabel.setFont(new Font(strings[7], Font.BOLD, 11));
      dateLabel.setText(strings[4]);
      algorithmLabel.setFont(new Font(strings[7], Font.BOLD, 11));
      algorithmLabel.setText(strings[2]);
      titleLabel.setFont(new Font(strings[7], Font.BOLD, 12));
      titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
      titleLabel.setText(strings[18]);
      contentPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      okButton.setText(strings[19]);
      okButton.addActionListener(new PasswordOkButtonListener(this));

		buttonRow.add(okButton);
		cancelButton.setText(strings[8]);
		// Equal minimum, preferred and maximum sizes pin the cancel button at 80x23 whatever its
		// text is.
		cancelButton.setMaximumSize(new java.awt.Dimension(80, 23));
		cancelButton.setMinimumSize(new java.awt.Dimension(80, 23));
		cancelButton.setPreferredSize(new java.awt.Dimension(80, 23));
		cancelButton.addActionListener(new PasswordCancelListener(this));
		buttonRow.add(cancelButton);
		passwordLabel.setText(strings[12]);
		passwordRow.add(passwordLabel);
		// The password field is pinned at 60x17 in the same way.
		passwordField.setMaximumSize(new java.awt.Dimension(60, 17));
		passwordField.setMinimumSize(new java.awt.Dimension(60, 17));
		passwordField.setPreferredSize(new java.awt.Dimension(60, 17));
		passwordRow.add(passwordField);
		warningLabel.setFont(new Font(strings[7], Font.BOLD, 11));
		warningLabel.setForeground(new java.awt.Color(255, 0, 0));
		warningLabel.setHorizontalAlignment(SwingConstants.CENTER);
		warningLabel.setText(strings[16]);
        // contentPanel stacks the warning line, the password row and the button row. Each row
        // starts at width 583 and stretches with the panel.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
          contentPanelLayout.createParallelGroup(GroupLayout.LEADING)
          .add(GroupLayout.TRAILING, contentPanelLayout.createSequentialGroup()
            .addContainerGap()
            .add(contentPanelLayout.createParallelGroup(GroupLayout.TRAILING)
              .add(GroupLayout.LEADING, warningLabel, GroupLayout.DEFAULT_SIZE, 
                583, Short.MAX_VALUE)	
              .add(GroupLayout.LEADING, buttonRow, GroupLayout.DEFAULT_SIZE, 
                583, Short.MAX_VALUE)
              .add(GroupLayout.LEADING, passwordRow, GroupLayout.DEFAULT_SIZE, 
                583, Short.MAX_VALUE)
            )
            .addContainerGap())
        );
        // The flexible gap between the password row and the button row takes up any extra height,
        // so the buttons sit at the bottom.
        contentPanelLayout.setVerticalGroup(
          contentPanelLayout.createParallelGroup(GroupLayout.LEADING)
          .add(GroupLayout.TRAILING, contentPanelLayout.createSequentialGroup()
            .addContainerGap()
            .add(warningLabel)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(passwordRow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
              GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED,
              GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(buttonRow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
              GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
        );

      // With no border and no margin, the checkbox lines up with the container gap of its panel.
      checkBox.setText(strings[6]);
      checkBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
      checkBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        GroupLayout checkBoxPanelLayout = new GroupLayout(checkBoxPanel);
        checkBoxPanel.setLayout(checkBoxPanelLayout);
        // The trailing gap is at least 392 and can grow, so the checkbox stays at the left edge.
        checkBoxPanelLayout.setHorizontalGroup(
          checkBoxPanelLayout.createParallelGroup(GroupLayout.LEADING)
          .add(checkBoxPanelLayout.createSequentialGroup()
            .addContainerGap()
            .add(checkBox)
            .addContainerGap(392, Short.MAX_VALUE))
        );
        checkBoxPanelLayout.setVerticalGroup(
          checkBoxPanelLayout.createParallelGroup(GroupLayout.LEADING)
          .add(checkBoxPanelLayout.createSequentialGroup()
            .addContainerGap()
            .add(checkBox)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

      // An indeterminate bar animates with no progress value. Its height is fixed at 12 while its
      // width can stretch.
      progressBar.setIndeterminate(true);
      progressBar.setMaximumSize(new java.awt.Dimension(Short.MAX_VALUE, 12));
      progressBar.setMinimumSize(new java.awt.Dimension(10, 12));
      progressBar.setPreferredSize(new java.awt.Dimension(100, 12));
      signerArea.setColumns(20);
      signerArea.setEditable(false);
      signerArea.setFont(new Font(strings[7], Font.PLAIN, 11));
      // The signer area wraps at word boundaries and asks for two rows. The description area below
      // is set up the same way.
      signerArea.setLineWrap(true);
      signerArea.setRows(2);
      signerArea.setWrapStyleWord(true);
      signerArea.setSelectedTextColor(new java.awt.Color(0, 0, 0));
      signerArea.setSelectionColor(new java.awt.Color(255, 255, 255));
      signerScroll.setViewportView(signerArea);	
      serialLabel.setFont(new Font(strings[7], Font.BOLD, 11));
      serialLabel.setText(strings[14]);
      serialField.setEditable(false);
      serialField.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
      serialField.setText(strings[3]);
      serialField.setSelectedTextColor(new java.awt.Color(0, 0, 0));
      serialField.setSelectionColor(new java.awt.Color(255, 255, 255));
      descriptionArea.setColumns(20);
      descriptionArea.setEditable(false);
      descriptionArea.setFont(new Font(strings[7], Font.PLAIN, 11));
      descriptionArea.setLineWrap(true);
      descriptionArea.setRows(2);
      descriptionArea.setWrapStyleWord(true);
      descriptionArea.setSelectedTextColor(new java.awt.Color(0, 0, 0));
      descriptionArea.setSelectionColor(new java.awt.Color(255, 255, 255));
      nameScroll.setViewportView(descriptionArea);	
        // mainPanel puts a label column and a field column side by side, separated by a gap of at
        // least 7. The checkbox panel, contentPanel and the progress bar span the full width below
        // them.
        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        // The field column is created non-resizable, so it keeps its preferred width. Its
        // algorithm row is a 176-wide field, a fixed gap of 38, the serial label and a 181-wide
        // serial field. The title row centers titleLabel between fixed gaps of 241 and 330.
        mainPanelLayout.setHorizontalGroup(
          mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
          .add(GroupLayout.TRAILING, mainPanelLayout.createSequentialGroup()
            .addContainerGap()
            .add(mainPanelLayout.createParallelGroup(GroupLayout.TRAILING)
              .add(GroupLayout.LEADING, checkBoxPanel, GroupLayout.DEFAULT_SIZE, 
                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .add(GroupLayout.LEADING, mainPanelLayout.createSequentialGroup()
                .add(mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
                  .add(signerLabel)
                  .add(nameLabel)
                  .add(dateLabel)
                  .add(algorithmLabel)
                )
                .addPreferredGap(LayoutStyle.RELATED, 7, Short.MAX_VALUE)
                .add(mainPanelLayout.createParallelGroup(GroupLayout.LEADING, false)
                  .add(mainPanelLayout.createSequentialGroup()
                    .add(algorithmField, GroupLayout.PREFERRED_SIZE, 176, GroupLayout.PREFERRED_SIZE)
                    .add(38, 38, 38)
                    .add(serialLabel)
                    .addPreferredGap(LayoutStyle.RELATED,
                      GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(serialField, GroupLayout.PREFERRED_SIZE, 181, GroupLayout.PREFERRED_SIZE)
                  )
                  .add(GroupLayout.TRAILING, nameScroll)
                  .add(GroupLayout.TRAILING, dateField, GroupLayout.DEFAULT_SIZE, 481, Short.MAX_VALUE)
                  .add(signerScroll, GroupLayout.PREFERRED_SIZE, 495,
                    GroupLayout.PREFERRED_SIZE)
                )
                .addPreferredGap(LayoutStyle.RELATED)
              )
              .add(contentPanel, GroupLayout.DEFAULT_SIZE,
                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .add(GroupLayout.LEADING, progressBar, GroupLayout.DEFAULT_SIZE,
                607, Short.MAX_VALUE)
            )
            .addContainerGap())
          .add(mainPanelLayout.createSequentialGroup()
            .add(241, 241, 241)
            .add(titleLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
              Short.MAX_VALUE)
            .add(330, 330, 330))
        );
        // Top to bottom: the title at a fixed height of 25, the text areas and the date row, the
        // algorithm and serial row on one baseline, the checkbox panel, contentPanel at a fixed
        // height of 103, then the progress bar.
        mainPanelLayout.setVerticalGroup(
          mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
          .add(mainPanelLayout.createSequentialGroup()
            .add(titleLabel, GroupLayout.PREFERRED_SIZE, 25,
              GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
              .add(nameLabel)
              .add(signerScroll, GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            )
            .addPreferredGap(LayoutStyle.RELATED)
            .add(mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
              .add(signerLabel)
              .add(mainPanelLayout.createSequentialGroup()
                .add(nameScroll, GroupLayout.PREFERRED_SIZE,
                  GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(mainPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                  .add(dateField, GroupLayout.PREFERRED_SIZE,
                  GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .add(dateLabel)
                )
              )
            )
            .addPreferredGap(LayoutStyle.RELATED)
            .add(mainPanelLayout.createParallelGroup(GroupLayout.BASELINE)
              .add(algorithmLabel)
              .add(algorithmField, GroupLayout.PREFERRED_SIZE, 
              	GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .add(serialLabel)
              .add(serialField, GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            )
            .addPreferredGap(LayoutStyle.RELATED)
            .add(checkBoxPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
             GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(contentPanel, GroupLayout.PREFERRED_SIZE, 103,
              GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
             GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
        );
      iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
      // The icon resource has to be on the class path. getResource returns null when it is
      // missing, and building an ImageIcon from a null URL then fails.
      iconLabel.setIcon(new ImageIcon(getClass().getResource(strings[5])));
      bottomPanel.setBorder(BorderFactory.createEtchedBorder());
      messageScroll.setBackground(new java.awt.Color(255, 255, 255));
      messageLabel.setBackground(new java.awt.Color(255, 255, 255));
      messageLabel.setText(strings[1]);
      // Without opaque, the label would not paint its white background inside the viewport.
      messageLabel.setOpaque(true);
      // The label's preferred height compared with the viewport height decides the range of the
      // vertical scroll bar that populate watches.
      messageScroll.setViewportView(messageLabel);
      agreeButton.setText(strings[15]);
      agreeButton.addActionListener(new PasswordAgreeButtonListener(this));
      agreePanel.add(agreeButton);
        GroupLayout bottomPanelLayout = new GroupLayout(bottomPanel);
        bottomPanel.setLayout(bottomPanelLayout);
        bottomPanelLayout.setHorizontalGroup(
          bottomPanelLayout.createParallelGroup(GroupLayout.LEADING)
          .add(GroupLayout.TRAILING, bottomPanelLayout.createSequentialGroup()
            .addContainerGap()
            .add(bottomPanelLayout.createParallelGroup(GroupLayout.TRAILING)
              .add(GroupLayout.LEADING, messageScroll, GroupLayout.DEFAULT_SIZE, 
                619, Short.MAX_VALUE)
              .add(GroupLayout.LEADING, agreePanel, GroupLayout.DEFAULT_SIZE, 
                619, Short.MAX_VALUE))
            .addContainerGap())
        );
        // The message area starts at 210 high and takes any extra height of bottomPanel. The agree
        // row stays at its preferred height.
        bottomPanelLayout.setVerticalGroup(
          bottomPanelLayout.createParallelGroup(GroupLayout.LEADING)
          .add(GroupLayout.TRAILING, bottomPanelLayout.createSequentialGroup()
            .addContainerGap()
            .add(messageScroll, GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(agreePanel, GroupLayout.PREFERRED_SIZE,
              GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        // The content pane stacks the icon (fixed at 130 high), bottomPanel and mainPanel from top
        // to bottom. mainPanel is fixed at 643 wide.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
          layout.createParallelGroup(GroupLayout.LEADING)
          .add(iconLabel, GroupLayout.DEFAULT_SIZE, 663, Short.MAX_VALUE)
          .add(layout.createSequentialGroup()
            .addContainerGap()
            .add(mainPanel, GroupLayout.PREFERRED_SIZE, 643, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          .add(layout.createSequentialGroup()
            .addContainerGap()
            .add(bottomPanel, GroupLayout.DEFAULT_SIZE, 
              GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addContainerGap())
        );
        layout.setVerticalGroup(
          layout.createParallelGroup(GroupLayout.LEADING)
          .add(layout.createSequentialGroup()
            .add(iconLabel, GroupLayout.PREFERRED_SIZE, 130,
              GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(bottomPanel, GroupLayout.DEFAULT_SIZE,
              GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(mainPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
              GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
        );
        pack();
    }
    
    /**
     * This is the only path that turns okButton back on after populate disables it. It is reached
     * through handleEnableOk.
     */
    private void enableOkButton(java.awt.event.ActionEvent evt) {
    	okButton.setEnabled(true);
    }
    
    public char[] getPassword() {
        return password;
    }

    /**
     * Reads the live checkbox, so it also reports the forced selection set for a certificate
     * warning.
     */
    public boolean isChecked() {
        return checkBox.isSelected();
    }
    
    /**
     * Readies the dialog for another attempt: it shows or hides the warning line and empties both
     * the stored password and the field. Button states are left as they are.
     */
    public void resetState(boolean wrong) {
		warningLabel.setVisible(wrong);
        password = null;
        passwordField.setText("");
    }
    
    public void setChecked(boolean warning) {
        checkBox.setSelected(warning);
    }
    
    /**
     * Clearing password before dispose means that a caller reading getPassword afterwards sees
     * null rather than an earlier entry.
     */
    private void onCancel(java.awt.event.ActionEvent evt) {
        password = null;
        dispose();
    }
    
    /**
     * JPasswordField.getPassword returns a new char array. Hiding the dialog ends a modal
     * setVisible(true) call. If an exception is thrown, it is printed and the dialog stays open.
     */
    private void onOk(java.awt.event.ActionEvent evt) {
		try {
        	password = passwordField.getPassword();
        	setVisible(false);
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    // Does nothing.
    private void onAlgorithmField(java.awt.event.ActionEvent evt) {}
     
	/**
	 * Returns the message label text.
	 */
    public String getMessage() { return messageLabel.getText(); }
    
    /**
     * Schedules the launcher on the event dispatch thread instead of building Swing components on
     * the main thread.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new PasswordDialogLauncher());
    }
    
    /**
     * Package-level static bridges let the listener classes call the private handlers without
     * making those handlers public.
     */
    static void handleAlgorithmField(PasswordDialog parent, java.awt.event.ActionEvent evt) { 
		parent.onAlgorithmField(evt);
	}
	static void handleOk(PasswordDialog parent, java.awt.event.ActionEvent evt) { 
		parent.onOk(evt);
	}
	static void handleCancel(PasswordDialog parent, java.awt.event.ActionEvent evt) { 
		parent.onCancel(evt);
	}
	static void handleEnableOk(PasswordDialog parent, java.awt.event.ActionEvent evt) { 
		parent.enableOkButton(evt);
	}
    /**
     * The component fields are assigned only in initComponents and read by populate and the
     * accessors.
     */
    private javax.swing.JButton agreeButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JTextArea descriptionArea;
    private javax.swing.JLabel titleLabel;
      private javax.swing.JLabel nameLabel;
      private javax.swing.JLabel signerLabel;
      private javax.swing.JLabel dateLabel;
      private javax.swing.JLabel algorithmLabel;
      private javax.swing.JLabel serialLabel;
      private javax.swing.JLabel passwordLabel;
      private javax.swing.JLabel iconLabel;
      private javax.swing.JLabel messageLabel;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JPanel contentPanel;
      private javax.swing.JPanel buttonRow;
      private javax.swing.JPanel passwordRow;
    private javax.swing.JPanel checkBoxPanel;
    private javax.swing.JPanel bottomPanel;
      private javax.swing.JPanel agreePanel;
    private javax.swing.JProgressBar progressBar;
    private javax.swing.JScrollPane signerScroll;
    private javax.swing.JScrollPane messageScroll;
    private javax.swing.JScrollPane nameScroll;
      private javax.swing.JLabel warningLabel;
      private javax.swing.JCheckBox checkBox;
      private javax.swing.JButton okButton;
      private javax.swing.JPasswordField passwordField;
      private javax.swing.JTextField dateField;
      private javax.swing.JTextArea signerArea;
      private javax.swing.JTextField algorithmField;
      private javax.swing.JTextField serialField;
    /**
     * Built during class initialization, before any constructor runs, so initComponents and
     * populate can index its twenty entries, 0 to 19.
     */
    private static final String[] strings = initStrings(new String[] {
    		"", "", "", "", "", "", "", "", "", "",
    		"", "", "", "", "", "", "", "", "", "" });

	// Decodes the encoded UI strings with a repeating five-value XOR key.
	private static String[] initStrings(String[] encoded) {
		// The result array has the same length as the input and is filled index for index.
		String[] strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			// toCharArray returns a new array, so the input strings are never changed.
			char[] xoredCharArray = encoded[index].toCharArray();
			for (int position = 0; position < xoredCharArray.length; position++) {
				int key;
				// The key depends on the position modulo 5 and restarts for each string. For
				// example, position 7 gives 7 % 5 = 2 and key 73, and position 10 gives 0 and key
				// 109.
				switch (position % 5) {
				case 0:
					key = 109;
					break;
				case 1:
					key = 118;
					break;
				case 2:
					key = 73;
					break;
				case 3:
					key = 12;
					break;
				default:
					key = 88;
					break;
				}
				// Both operands are below 65536, so the XOR result always fits back into a char.
				// Applying the same key again gives back the input character.
				xoredCharArray[position] = (char) (xoredCharArray[position] ^ key);
			}
			// intern() returns the pooled instance, so equal decoded texts share one String
			// object.
			strings[index] = new String(xoredCharArray).intern();
		}
		// An empty input array gives an empty result, and an empty string decodes to an empty
		// string.
		return strings;
	}
	}
