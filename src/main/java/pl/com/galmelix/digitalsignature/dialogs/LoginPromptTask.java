package pl.com.galmelix.digitalsignature.dialogs;

/**
 * Hides the "logging in" message and asks, with the reason why no keys were read, whether to try again.
 */
class LoginPromptTask implements Runnable {

    final TokenLoginThread owner;

    LoginPromptTask(TokenLoginThread owner) {
        this.owner = owner;
    }

    public void run() {
        KeySelectionDialog dialog = owner.owner;
        KeySelectionDialog.getProgressDialog(dialog).setVisible(false);
        KeySelectionDialog.setConfirmDialog(dialog, new ConfirmDialog(dialog.parentDialog, true, "",
                KeySelectionDialog.getKeyManager(dialog).getLastError(), "", "", false));
        KeySelectionDialog.getConfirmDialog(dialog).setVisible(true);
    }
}
