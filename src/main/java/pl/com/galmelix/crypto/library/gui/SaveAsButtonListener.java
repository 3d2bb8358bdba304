package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes each action event into the static SettingsDialog.handleSaveAs, passing the settings
 * dialog captured at construction first, so one listener instance serves exactly one dialog.
 */
class SaveAsButtonListener implements ActionListener {
    final SettingsDialog dialog;

    SaveAsButtonListener(SettingsDialog settingsDialog) {
        this.dialog = settingsDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        SettingsDialog.handleSaveAs(this.dialog, actionEvent);
    }
}
