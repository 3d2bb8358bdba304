/*
 * Routes each action event into the static SettingsDialog.handleRegisterMode, passing the settings
 * dialog captured at construction first, so one listener serves exactly one dialog.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterActionListener implements ActionListener {
    final SettingsDialog dialog;

    RegisterActionListener(SettingsDialog settingsDialog) {
        this.dialog = settingsDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        SettingsDialog.handleRegisterMode(this.dialog, actionEvent);
    }
}
