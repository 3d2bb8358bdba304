package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainPanelActionForwarderD implements ActionListener {
    final SettingsDialog dialog;

    MainPanelActionForwarderD(SettingsDialog settingsDialog) {
        this.dialog = settingsDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        SettingsDialog.handleFourth(this.dialog, actionEvent);
    }
}
