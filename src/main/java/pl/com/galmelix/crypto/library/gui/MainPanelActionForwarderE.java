package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainPanelActionForwarderE implements ActionListener {
    final SettingsDialog dialog;

    MainPanelActionForwarderE(SettingsDialog settingsDialog) {
        this.dialog = settingsDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        SettingsDialog.handleFifth(this.dialog, actionEvent);
    }
}
