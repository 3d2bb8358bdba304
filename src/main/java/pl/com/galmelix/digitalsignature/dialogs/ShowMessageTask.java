/*
 * Runnable that replaces the owner's progress dialog with a message dialog. It hides the progress
 * dialog, builds a message dialog on the owner's parent dialog through DialogFactory, stores that
 * dialog on the owner, and then shows it.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import pl.com.galmelix.crypto.library.gui.texts.MessageManager;

class ShowMessageTask implements Runnable {
	final KeySelectionDialog owner;
	private String message = null;
	
	public ShowMessageTask(KeySelectionDialog owner,String aMessage) {
		super();
		this.owner = owner;
		message = aMessage;
	}
	public void run() {
		
		KeySelectionDialog.getProgressDialog(owner).setVisible( false );
		// The title and button label are looked up through MessageManager using keys from STRINGS,
		// while the message passed to the constructor is shown as given.
		KeySelectionDialog.setConfirmDialog(owner,DialogFactory.createMessageDialogWithFlag( owner.parentDialog, 
		    		MessageManager.getMessage( STRINGS[0]), 
		    		message, MessageManager.getMessage( STRINGS[1]), null, true));
		KeySelectionDialog.getConfirmDialog(owner).setVisible(true);			
	}
	private static final String STRINGS[] = decodeStrings(new String[] { "", "" });

	// Every string is XOR-ed with a repeating five-value key
	private static String[] decodeStrings(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] buff = encoded[index].toCharArray();
			for (int position = 0; position < buff.length; position++) {
				int key;
				// For example, position 9 gives 9 % 5 = 4 and so falls to the default key 89.
				switch (position % 5) {
					case 0:
						key = 57;
						break;
					case 1:
						key = 32;
						break;
					case 2:
						key = 10;
						break;
					case 3:
						key = 35;
						break;
					default:
						key = 89;
				}
				buff[position] = (char) (buff[position] ^ key);
			}
			decoded[index] = new String(buff).intern();
		}
		return decoded;
	}

}
