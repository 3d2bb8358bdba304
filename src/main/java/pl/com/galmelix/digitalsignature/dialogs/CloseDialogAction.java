/*
 * Swing action that disposes the dialog it was given when performed;
 * EscapeDialog.registerEscapeKey maps the Escape key on a dialog's root pane to an instance of it.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

class CloseDialogAction extends AbstractAction {
    @SuppressWarnings("unused")
    final EscapeDialog owner;
    private static final long serialVersionUID = -7634100579469410929L;

    private JDialog dialog = null;

    public CloseDialogAction(EscapeDialog owner, JDialog dialog) {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
