package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes each action event into the static SettingsDialog.handleSkip, passing the settings dialog
 * captured at construction first, so one listener serves one dialog.
 */
class SkipButtonListener implements ActionListener {
    final SettingsDialog dialog;

    SkipButtonListener(SettingsDialog settingsDialog) {
        this.dialog = settingsDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        SettingsDialog.handleSkip(this.dialog, actionEvent);
    }
}
