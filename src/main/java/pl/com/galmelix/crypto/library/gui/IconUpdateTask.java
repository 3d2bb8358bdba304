/*
 * When run, restyles one entry of the owner's step list: it loads a fixed icon into the entry's
 * hint label, sets the entry's text back to plain weight, repaints the list and clears the status
 * text through StatusUpdateTask.setText.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import pl.com.galmelix.crypto.library.gui.icons.IconLoader;

class IconUpdateTask implements Runnable {
	/**
	 * Position in owner.steps.getLabels(); a value outside that array makes run throw
	 * ArrayIndexOutOfBoundsException.
	 */
	final int index;
	final CryptoDialog owner;

	IconUpdateTask(CryptoDialog owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void run() {
		owner.steps.getLabels()[index].getHint().setIcon(new ImageIcon(IconLoader.load(iconPath)));

		JLabel textLabel = owner.steps.getLabels()[index].getLabel();
		textLabel.setFont(textLabel.getFont().deriveFont(Font.PLAIN));
		textLabel.setText(textLabel.getText());
		textLabel.revalidate();
		owner.steps.repaint();
		StatusUpdateTask.setText(owner, "");
	}
	
	/**
	 * Decoded once when the class loads, so every run reuses the same path.
	 */
	private static final String iconPath = decode("");

	// Strings are stored XOR-encoded with a five-character cyclic key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 105;
					break;
				case 1:
					key = 102;
					break;
				case 2:
					key = 95;
					break;
				case 3:
					key = 98;
					break;
				default:
					key = 19;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
