/*
 * Modal dialog that shows a message in a white label inside a scroll pane, with a single close
 * button below it. Both constructors run initComponents first, which creates the widgets with
 * placeholder texts from the static string table and packs the window. The two-argument
 * constructor then centers on the parent and sets the title from MessageManager; the four-argument
 * one uses setLocationRelativeTo and the given title and message. The close button goes through
 * MessageCloseListener into a static hook that hides and disposes the dialog.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import pl.com.galmelix.crypto.library.gui.texts.MessageManager;

public class MessageDialog extends javax.swing.JDialog {

	private static final long serialVersionUID = 1L;

	private javax.swing.JButton closeButton;
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JScrollPane scrollPane;
	private javax.swing.JLabel messageLabel;
	/**
	 * Four entries, used as the title key for applyTitle, the button text, the default title and
	 * the default message text.
	 */
	private static final String[] strings;

	// Decodes the XOR-encoded string table.
	static {
		final String[] encoded = { "", "", "", "" };
		final int[] key = { 125, 59, 74, 62, 50 };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] crypted = encoded[index].toCharArray();
			for (int position = 0; position < crypted.length; position++) {
				// The key repeats every five characters: character 6 uses key[6 % 5] = key[1].
				crypted[position] ^= key[position % 5];
			}
			strings[index] = new String(crypted).intern();
		}
	}

	/** Creates the message dialog centered on its parent */
	public MessageDialog(javax.swing.JDialog parent, boolean modal) {
		super(parent, modal);
		initComponents();
		// Centering must follow initComponents, because its pack() gives the dialog the size used
		// in the calculation; before that the width and height would be 0. The parent must not be
		// null, since centerOn reads its location.
		centerOn(parent);
		// Replaces the placeholder title set in initComponents.
		applyTitle();
	}

	/** Creates the message dialog with the given title and message, centered on its parent */
	public MessageDialog(JDialog parent, boolean modal, String title, String message) {
		super(parent, modal);
		initComponents();
		setLocationRelativeTo(parent);
		setTitle(title);
		// The text goes into the label created in initComponents, which sits inside the scroll
		// pane, so a long message can be scrolled.
		getMessageLabel().setText(message);
	}

	private void initComponents() {
		this.buttonPanel = new javax.swing.JPanel();
		this.closeButton = new javax.swing.JButton();
		this.scrollPane = new javax.swing.JScrollPane();
		this.messageLabel = new javax.swing.JLabel();
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(this.strings[2]);
		setModal(true);
		this.closeButton.setText(this.strings[1]);
		// A fixed preferred size of 80x23 keeps the button the same size whatever its text.
		this.closeButton.setPreferredSize(new java.awt.Dimension(80, 23));
		this.closeButton.addActionListener(new MessageCloseListener(this));
		this.buttonPanel.add(this.closeButton);

		this.scrollPane.setBackground(new java.awt.Color(255, 255, 255));
		// The scroll pane is see-through, while the opaque white label below fills the visible
		// area behind the text.
		this.scrollPane.setOpaque(false);
		this.messageLabel.setBackground(new java.awt.Color(255, 255, 255));
		this.messageLabel.setHorizontalAlignment(SwingConstants.LEFT);
		this.messageLabel.setText(this.strings[3]);
		this.messageLabel.setVerticalAlignment(SwingConstants.TOP);
		this.messageLabel.setOpaque(true);
		this.scrollPane.setViewportView(this.messageLabel);
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The button panel and the scroll pane share a column with a preferred width of 453 that
		// can grow.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
				GroupLayout.TRAILING,
				layout.createSequentialGroup().addContainerGap().add(
						layout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING, this.buttonPanel, GroupLayout.DEFAULT_SIZE, 453,
								Short.MAX_VALUE).add(GroupLayout.LEADING, this.scrollPane, GroupLayout.DEFAULT_SIZE, 453, Short.MAX_VALUE)).addContainerGap()));
		// The scroll pane (preferred height 310) takes any extra height, while the button panel
		// keeps its preferred height.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
				GroupLayout.TRAILING,
				layout.createSequentialGroup().addContainerGap().add(this.scrollPane, GroupLayout.DEFAULT_SIZE, 310,
						Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(this.buttonPanel, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));

		pack();
	}

	/** Closes the dialog */
	private void closeDialog(java.awt.event.ActionEvent evt) {
		// Hiding before disposing lets a caller blocked in setVisible(true) on this modal dialog
		// continue.
		setVisible(false);
		dispose();
	}

	public static void launch(String[] args) {
		// Queues ShowMessageDialogTask on the AWT event dispatch thread and returns at once; args
		// are not read.
		java.awt.EventQueue.invokeLater(new ShowMessageDialogTask());
	}

    public JLabel getMessageLabel() {
		return messageLabel;
	}

	public void centerOn(JDialog parent){
		// Centers on the parent's bounds: a parent at (100,100) sized 500x400 and a dialog of
		// 300x200 give (200,200). A dialog larger than its parent gets a negative offset and
		// overhangs both sides equally.
		this.setLocation((int)parent.getLocation().getX() +
			(parent.getWidth() - this.getWidth()) / 2,
			(int)parent.getLocation().getY() +
			(parent.getHeight() - this.getHeight()) / 2);
	}

	private void applyTitle() {
		setTitle(MessageManager.getMessage(strings[0]));
	}

	// Accessor used by the close button listener.
	static void handleCloseAction(MessageDialog messagedialog,
			ActionEvent actionevent) {
		// The private closeDialog is reachable from the close button listener only through this
		// package-level hook.
		messagedialog.closeDialog(actionevent);
	}
}
