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
        JDialog worker = KeySelectionDialog.getWorker(owner.owner);
        if (worker != null && !worker.isVisible() && !KeySelectionDialog.isKeysLoaded(owner.owner)) {
            worker.setVisible(true);
        }
    }
}
