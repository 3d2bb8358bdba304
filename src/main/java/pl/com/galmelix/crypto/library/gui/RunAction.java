package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

/**
 * The F1 key of a wizard window: shows the help text in a message dialog over the window.
 */
class RunAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final JDialog owner;

	RunAction(JDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		new MessageDialog(owner, true).setVisible(true);
	}
}
