/*
 * When run, bolds one entry of the owner's step list, moves that entry into the owner's step panel
 * and writes a status message for it. The message text depends on the step index and on whether
 * the owner holds a signature (its subject, source, timestamp or file) or only input and output
 * paths. stepPanel and setText choose between the SigningDialog and SettingsDialog methods by the
 * owner's runtime type. IconUpdateTask uses setText to clear the message again.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import pl.com.galmelix.crypto.common.utils.TimeFormatter;
import pl.com.galmelix.crypto.library.gui.panels.StepsPanel;
import pl.com.galmelix.crypto.library.gui.texts.MessageManager;

class StatusUpdateTask implements Runnable {
	/**
	 * Position of the step both in owner.steps.getLabels() and among the StepsPanel constants
	 * compared in run.
	 */
	final int index;
	final CryptoDialog owner;

	StatusUpdateTask(CryptoDialog owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void run() {
		final JLabel labelComponent = owner.steps.getLabels()[index].getLabel();
		labelComponent.setFont(labelComponent.getFont().deriveFont(Font.BOLD));
		labelComponent.setText(labelComponent.getText());
		labelComponent.revalidate();
		// The step panel is emptied before the label goes in, so it shows only the current step.
		stepPanel(owner).removeAll();
		// Swing detaches a component from its previous parent on add, so this label leaves the
		// owner.steps container.
		stepPanel(owner).add(owner.steps.getLabels()[index]);
		stepPanel(owner).repaint();
		owner.steps.repaint();
		// Every message is strings[16], then an optional part for the step, then strings[3]. A
		// step that matches none of the branches gets only the prefix and the suffix.
		String message = strings[16];
		// With a signature the text describes it; otherwise it describes owner.inputPath or
		// owner.outputPath.
		if (owner.signature != null) {
			if (index == StepsPanel.optionalStep) {
				message = message + MessageManager.getMessage(strings[9])
						+ strings[0] + owner.signature.getCertificateSubject();
			} else if (index == StepsPanel.verifyStep) {
				String path;
				// A non-null in-memory signature buffer takes precedence over the file and gives a
				// fixed message with no path.
				if (owner.signature.getSignatureBuffer() != null) {
					path = MessageManager.getMessage(strings[5]);
				} else {
					path = owner.signature.getSignatureFile().getPath();
					if (path.startsWith("")) {
						path = path.substring(1, path.length());
					}
					path = MessageManager.getMessage(strings[11])
							+ strings[1] + path;
				}
				message = message + path;
			} else if (index == StepsPanel.optionStep) {
				String path;
				if (owner.signature.getSignatureBuffer() != null) {
					path = MessageManager.getMessage(strings[10]);
				} else {
					path = owner.signature.getSignatureFile().getPath();
					if (path.startsWith("")) {
						path = path.substring(1, path.length());
					}
					path = MessageManager.getMessage(strings[4])
							+ strings[1] + path;
				}
				message = message + path;
			} else if (index == StepsPanel.extraStep) {
				message = message
						+ MessageManager.getMessage(strings[7])
						+ strings[0]
						+ TimeFormatter.format(owner.signature
								.getTimeStampTime());
			} else if (index == StepsPanel.keyStep) {
				// String concatenation uses the File object's toString() here.
				message = message
						+ MessageManager.getMessage(strings[15])
						+ strings[0] + owner.signature.getSignatureFile();
			}
		} else {
			String inputFile = owner.inputPath;
			// A null inputPath adds nothing for any step, keyStep included, even though keyStep
			// prints outputPath.
			if (inputFile != null) {
				if (index == StepsPanel.signStep) {
					// An empty path picks a message that has no path. For example, inputPath
					// "a.txt" on signStep yields strings[16] + message(strings[8]) + strings[1] +
					// "a.txt" + strings[3].
					if (owner.inputPath.length() == 0) {
						inputFile = MessageManager
								.getMessage(strings[13]);
					} else {
						inputFile = MessageManager.getMessage(strings[8])
								+ strings[1] + owner.inputPath;
					}
					message = message + inputFile;
				} else if (index == StepsPanel.encryptStep) {
					if (owner.inputPath.length() == 0) {
						inputFile = MessageManager
								.getMessage(strings[6]);
					} else {
						inputFile = MessageManager.getMessage(strings[12])
								+ strings[1] + owner.inputPath;
					}
					message = message + inputFile;
				} else if (index == StepsPanel.decryptStep) {
					if (owner.inputPath.length() == 0) {
						inputFile = MessageManager
								.getMessage(strings[14]);
					} else {
						inputFile = MessageManager.getMessage(strings[2])
								+ strings[1] + owner.inputPath;
					}
					message = message + inputFile;
				} else if (index == StepsPanel.optionStep) {
					if (owner.inputPath.length() == 0) {
						inputFile = MessageManager
								.getMessage(strings[10]);
					} else {
						inputFile = MessageManager.getMessage(strings[4])
								+ strings[1] + owner.inputPath;
					}
					message = message + inputFile;
				} else if (index == StepsPanel.keyStep) {
					// Unlike the other steps, keyStep has no empty-path case; a null outputPath
					// appears as the text "null".
					inputFile = MessageManager.getMessage(strings[15])
							+ strings[1] + owner.outputPath;
					message = message + inputFile;
				}
			}
		}

		message = message + strings[3];
		setText(owner, message);
	}

	// The two main wizards show the current step and its text in panels of their own.
	static JPanel stepPanel(CryptoDialog owner) {
		return owner instanceof SigningDialog ? SigningDialog.getStepLabelPanel((SigningDialog) owner)
				: SettingsDialog.getContentPanel((SettingsDialog) owner);
	}

	static void setText(CryptoDialog owner, String text) {
		// Any owner other than a SigningDialog is cast to SettingsDialog, so a third CryptoDialog
		// subtype throws ClassCastException here and in stepPanel.
		if (owner instanceof SigningDialog) {
			((SigningDialog) owner).setLogText(text);
		} else {
			((SettingsDialog) owner).setFileLabel(text);
		}
	}

	private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode("") };

	// Strings are stored XOR-encoded with a five-character cyclic key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		// The key repeats every five characters: index 6 gives i % 5 == 1, so key 42.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 44;
					break;
				case 1:
					key = 42;
					break;
				case 2:
					key = 53;
					break;
				case 3:
					key = 80;
					break;
				default:
					key = 58;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
