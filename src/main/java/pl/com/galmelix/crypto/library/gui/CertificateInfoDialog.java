/*
 * Modal dialog that shows up to two certificates, each in its own titled panel holding a text
 * description from CertificateFormatter and a status icon chosen from the certificate's qualified
 * flag. initComponents builds the widgets, listeners and layout with placeholder texts from the
 * static string table. The constructor then swaps in titles and button text looked up through
 * MessageManager, fills each panel, and hides a panel when its certificate is null or when
 * SettingsDialog.disabled is set. Clicking an icon goes through a small listener class into a
 * static hook that opens a TabbedDetailDialog for that certificate, and the OK button disposes the
 * dialog.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.digitalsignature.dialogs.TabbedDetailDialog;
import pl.com.galmelix.digitalsignature.util.CertificateFormatter;

public class CertificateInfoDialog extends javax.swing.JDialog {

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JLabel certificateIcon;
	private javax.swing.JPanel certificatePanel;
	private javax.swing.JLabel certificateText;
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JButton okButton;
	private javax.swing.JLabel qualifiedIcon;
	private javax.swing.JPanel qualifiedPanel;
	private javax.swing.JLabel qualifiedText;
	// End of variables declaration//GEN-END:variables
	private KeyCertInfo certificate = null;
	private KeyCertInfo qualifiedCertificate = null;
	/**
	 * Filled once when the class loads; its ten entries serve as placeholder texts, the border
	 * font name and the MessageManager keys used by the constructor.
	 */
	private static final String[] strings;

	// Decodes the XOR-encoded string table.
	static {
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		final int[] key = { 74, 86, 125, 41, 26 };
		strings = new String[encoded.length];
		// Each entry is transformed on its own, so an empty entry simply yields an empty string.
		for (int index = 0; index < encoded.length; index++) {
			char[] crypted = encoded[index].toCharArray();
			for (int position = 0; position < crypted.length; position++) {
				// The five-entry key repeats along the string: character 7 uses key[7 % 5] =
				// key[2], and character 12 also uses key[2].
				crypted[position] ^= key[position % 5];
			}
			// Interning makes equal entries share one String instance.
			strings[index] = new String(crypted).intern();
		}
	}

	/** Creates the certificate information dialog */
	public CertificateInfoDialog(KeyCertInfo certificate,
			KeyCertInfo qualifiedCertificate) {
		super();
		// The setting is read once here; when it is true, both certificate panels end up hidden
		// and the qualified icon keeps the default cursor.
		boolean flag = SettingsDialog.disabled;
		this.certificate = certificate;
		this.qualifiedCertificate = qualifiedCertificate;
		// Must run before every line below, because the components they touch are only created
		// inside initComponents; calling a setter first would throw a NullPointerException.
		initComponents();
		// The message lookups here replace the placeholder title, border titles and button text
		// that initComponents set.
		setTitle(MessageManager
				.getMessage(CertificateInfoDialog.strings[9]));
		qualifiedPanel
				.setBorder(javax.swing.BorderFactory
						.createTitledBorder(
								null,
								(" " + MessageManager
										.getMessage(strings[6])) + " ",
								TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(strings[2], 0, 11), new Color(
										0, 0, 0)));
		okButton.setText(MessageManager.getMessage(strings[7]));
		certificatePanel.setBorder(javax.swing.BorderFactory
				.createTitledBorder(
						null,
						" "
								+ MessageManager.getMessage(strings[8]) + " ",
						TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(strings[2], 0, 11),
						new Color(51, 51, 51)));
		// The size comes from the pack() at the end of initComponents, before the final pack
		// below. Example: on a 1920x1080 screen a 600x300 dialog is placed at (660, 390).
		Dimension labelSize = getSize();
		setLocation(
				(int) (getToolkit().getScreenSize().getWidth() / 2.0 - labelSize
						.getSize().getWidth() / 2),
				(int) (getToolkit().getScreenSize().getHeight() / 2.0 - labelSize
						.getSize().getHeight() / 2));
		setResizable(false);
		// The certificate icon always gets the hand cursor; the qualified icon gets it only when
		// the setting is off.
		certificateIcon.setCursor(Cursor
				.getPredefinedCursor(Cursor.HAND_CURSOR));
		if (!flag) {
			qualifiedIcon.setCursor(Cursor
					.getPredefinedCursor(Cursor.HAND_CURSOR));
			// A null certificate leaves nothing to describe, so its panel is hidden instead of
			// showing placeholder text.
			if (certificate != null) {
				String description = CertificateFormatter
						.describeKeyCert(certificate);
				certificateText.setText(description);
				// If the formatter returns no icon for this qualified flag, the label keeps the
				// placeholder text set in initComponents.
				Icon info = CertificateFormatter
						.getStatusIcon(certificate.getQualified());
				if (!flag) {
					if (info != null) {
						// The text is cleared so that only the icon is shown.
						certificateIcon.setText("");
						certificateIcon.setIcon(info);
					}
					certificatePanel.setVisible(true);
				}
				if (flag) {
					CryptoDialog.flipped = !CryptoDialog.flipped;
					certificatePanel.setVisible(false);
				}
			} else
				certificatePanel.setVisible(false);
		} else
			certificatePanel.setVisible(false);
		// The qualified certificate follows the same steps: a null certificate or an active
		// setting hides its panel.
		if (!flag)
			if (qualifiedCertificate != null) {
				String description = CertificateFormatter
						.describeKeyCert(this.qualifiedCertificate);
				qualifiedText.setText(description);
				Icon icon = CertificateFormatter
						.getStatusIcon(this.qualifiedCertificate
								.getQualified());
				if (!flag) {
					if (icon != null) {
						qualifiedIcon.setText("");
						qualifiedIcon.setIcon(icon);
					}
					qualifiedPanel.setVisible(true);
				}
				if (flag)
					this.qualifiedPanel.setVisible(false);
			} else
				this.qualifiedPanel.setVisible(false);
		else
			this.qualifiedPanel.setVisible(false);
		// Packing again shrinks the window to the panels still visible.
		pack();
	}

	/**
	 * Creates every component, sets placeholder texts, attaches the click and OK listeners and
	 * builds the GroupLayouts. The dialog is modal and is disposed when its window is closed.
	 */
	private void initComponents() {
		this.qualifiedPanel = new javax.swing.JPanel();
		this.qualifiedText = new javax.swing.JLabel();
		this.qualifiedIcon = new javax.swing.JLabel();
		this.buttonPanel = new javax.swing.JPanel();
		this.okButton = new javax.swing.JButton();
		this.certificatePanel = new javax.swing.JPanel();
		this.certificateText = new javax.swing.JLabel();
		this.certificateIcon = new javax.swing.JLabel();
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setModal(true);
		this.qualifiedPanel
				.setBorder(javax.swing.BorderFactory.createTitledBorder(null,
						this.strings[5], TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(this.strings[2], 0, 11),
						new Color(0, 0, 0)));
		this.qualifiedText.setText(this.strings[4]);
		this.qualifiedIcon.setText(this.strings[4]);
		// The listener keeps a reference to this dialog so that a click can reach the private
		// showQualifiedCertificate.
		this.qualifiedIcon.addMouseListener(new QualifiedClickListener(this));
		GroupLayout qualifiedPanelLayout = new GroupLayout(this.qualifiedPanel);
		this.qualifiedPanel.setLayout(qualifiedPanelLayout);
		// The text label takes the width (preferred 507, able to grow), while the icon stays at
		// its preferred size against the trailing edge.
		qualifiedPanelLayout
				.setHorizontalGroup(qualifiedPanelLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(GroupLayout.TRAILING, qualifiedPanelLayout
								.createSequentialGroup()
								.add(this.qualifiedText, GroupLayout.DEFAULT_SIZE, 507, Short.MAX_VALUE)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(this.qualifiedIcon)));
		// A flexible gap of at least 44 pixels pushes the 31-pixel icon to the bottom of the
		// 75-pixel-high text area.
		qualifiedPanelLayout
				.setVerticalGroup(qualifiedPanelLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(this.qualifiedText, GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE)
						.add(GroupLayout.TRAILING, qualifiedPanelLayout
								.createSequentialGroup()
								.addContainerGap(44, Short.MAX_VALUE)
								.add(this.qualifiedIcon, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)));

		this.okButton.setText(this.strings[3]);
		this.okButton
				.addActionListener(new OkButtonListener(this));
		this.buttonPanel.add(this.okButton);
		this.certificatePanel
				.setBorder(javax.swing.BorderFactory.createTitledBorder(null,
						this.strings[0], TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
						new Font(this.strings[2], 0, 11), new Color(51, 51, 51)));
		this.certificateText.setText(this.strings[4]);
		this.certificateIcon.setText(this.strings[1]);
		// The listener keeps a reference to this dialog so that a click can reach the private
		// showCertificate.
		this.certificateIcon.addMouseListener(new CertificateClickListener(this));
		GroupLayout certificatePanelLayout = new GroupLayout(
				this.certificatePanel);
		this.certificatePanel.setLayout(certificatePanelLayout);
		certificatePanelLayout
				.setHorizontalGroup(certificatePanelLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(GroupLayout.TRAILING, certificatePanelLayout
								.createSequentialGroup()
								.add(this.certificateText, GroupLayout.DEFAULT_SIZE, 507, Short.MAX_VALUE)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(this.certificateIcon)));
		// Mirrors the qualified panel: a gap of at least 41 pixels pins the 34-pixel icon to the
		// bottom beside the text.
		certificatePanelLayout
				.setVerticalGroup(certificatePanelLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(GroupLayout.TRAILING, certificatePanelLayout
								.createSequentialGroup()
								.addContainerGap(41, Short.MAX_VALUE)
								.add(this.certificateIcon, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE))
						.add(this.certificateText, GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE));

		// The inner parallel group is created non-resizable, so both certificate panels are
		// stretched to the width of the wider one, and the button panel spans the full width below
		// them.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
				layout.createSequentialGroup().addContainerGap().add(
						layout.createParallelGroup(GroupLayout.LEADING).add(
								layout.createParallelGroup(GroupLayout.LEADING, false).add(
										this.certificatePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.add(this.qualifiedPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)).add(GroupLayout.TRAILING, this.buttonPanel,
								GroupLayout.DEFAULT_SIZE, 563, Short.MAX_VALUE)).addContainerGap()));
		// The panels are stacked under a fixed 26-pixel top gap, and a flexible gap of at least 15
		// pixels above the buttons takes up any extra height.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
				layout.createSequentialGroup().add(26, 26, 26).add(
						this.certificatePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(
						this.qualifiedPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, 15,
						Short.MAX_VALUE).add(this.buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));

		pack();
	}

	/** Closes the dialog */
	private void closeDialog(ActionEvent event) {
		// Because the dialog is modal, disposing it lets a caller blocked in setVisible(true)
		// continue.
		dispose();
	}

	/**
	 * Builds the detail view from CertificateFormatter.extractDetails and passes this dialog as
	 * its owner.
	 */
	private void showCertificate(MouseEvent event) {
		TabbedDetailDialog ctd = new TabbedDetailDialog(this, true,
				CertificateFormatter.extractDetails(certificate));
		ctd.setVisible(true);
	}

	/**
	 * Same as showCertificate, but for the qualified certificate.
	 */
	private void showQualifiedCertificate(MouseEvent event) {
		TabbedDetailDialog ctd = new TabbedDetailDialog(this, true,
				CertificateFormatter.extractDetails(qualifiedCertificate));
		ctd.setVisible(true);
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void launch(String args[]) {
		// Only queues a NoOpRunnable on the AWT event dispatch thread and returns at once; args
		// are not read.
		java.awt.EventQueue.invokeLater(new NoOpRunnable());
	}

	// Accessor used by QualifiedClickListener.
	static void handleQualifiedClick(
			CertificateInfoDialog certificateinfodialog, MouseEvent mouseevent) {
		// The private handler is reachable from QualifiedClickListener only through this
		// package-level static hook.
		certificateinfodialog.showQualifiedCertificate(mouseevent);
	}

	// Accessor used by the OK button listener.
	static void handleCloseAction(CertificateInfoDialog certificateinfodialog,
			ActionEvent actionevent) {
		certificateinfodialog.closeDialog(actionevent);
	}

	// Accessor used by CertificateClickListener.
	static void handleCertificateClick(
			CertificateInfoDialog certificateinfodialog, MouseEvent mouseevent) {
		certificateinfodialog.showCertificate(mouseevent);
	}
}
