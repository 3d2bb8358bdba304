/*
 * Action listener that hands every action event, along with the SettingsDialog it was created for,
 * to the static SettingsDialog.handleGo method.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GoButtonListener implements ActionListener {
    final SettingsDialog dialog;

    GoButtonListener(SettingsDialog settingsDialog) {
        this.dialog = settingsDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        SettingsDialog.handleGo(this.dialog, actionEvent);
    }
}
