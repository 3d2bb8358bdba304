package pl.com.galmelix.digitalsignature.dialogs;

import javax.swing.JDialog;

/**
 * Shows the "logging in" message again before each reading of the keys, when a retry question hid it.
 */
class LoginProgressTask implements Runnable {

    final TokenLoginThread owner;

    LoginProgressTask(TokenLoginThread owner) {
        this.owner = owner;
    }

    public void run() {
        JDialog progressDialog = KeySelectionDialog.getProgressDialog(owner.owner);
        if (progressDialog != null && !progressDialog.isVisible() && !KeySelectionDialog.isKeysLoaded(owner.owner)) {
            progressDialog.setVisible(true);
        }
    }
}
