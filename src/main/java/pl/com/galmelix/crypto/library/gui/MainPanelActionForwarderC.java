package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainPanelActionForwarderC implements ActionListener {
    final SettingsDialog dialog;

    MainPanelActionForwarderC(SettingsDialog settingsDialog) {
        this.dialog = settingsDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        SettingsDialog.handleThird(this.dialog, actionEvent);
    }
}
