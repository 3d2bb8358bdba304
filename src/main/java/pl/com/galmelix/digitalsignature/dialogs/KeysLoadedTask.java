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
        JDialog worker = KeySelectionDialog.getWorker(owner.owner);
        if (worker != null) {
            worker.dispose();
        }
        KeySelectionDialog.accessLoadKeyLists(owner.owner);
    }
}
