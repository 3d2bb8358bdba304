package pl.com.galmelix.digitalsignature.dialogs;

import javax.swing.JDialog;

/**
 * Closes the "logging in" message and puts the keys read into the lists.
 */
class KeysLoadedTask implements Runnable {

    final TokenLoginThread owner;

    KeysLoadedTask(TokenLoginThread owner) {
        this.owner = owner;
    }

    public void run() {
        JDialog progressDialog = KeySelectionDialog.getProgressDialog(owner.owner);
        if (progressDialog != null) {
            progressDialog.dispose();
        }
        KeySelectionDialog.accessLoadKeyLists(owner.owner);
    }
}
