package pl.com.galmelix.digitalsignature.dialogs;

import pl.com.galmelix.crypto.library.gui.texts.MessageManager;

/**
 * Creates a message dialog for the owner's dialog, stores it there
 * and shows it.
 * 
 * @see KeySelectionDialog
 */
class ShowDialogTask implements Runnable {

    final TokenLoginThread owner;

    /**
     * Initializes new instance of <code>ShowDialogTask</code> object.
     * @param owner reference to owner <code>TokenLoginThread</code>
     *              whose <code>owner</code> the message is shown for.
     */
    ShowDialogTask(TokenLoginThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        KeySelectionDialog.setProgressDialog(owner.owner, DialogFactory.createMessageDialog(
                owner.owner.parentDialog,
                MessageManager.getMessage(TEXTS[2]),
                TEXTS[0] + MessageManager.getMessage(TEXTS[1]) + TEXTS[3]));
        KeySelectionDialog.getProgressDialog(owner.owner).setVisible(true);
    }

    // Texts are stored XOR-encoded and decoded once when the class is loaded.
    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode("")
    };

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
