/*
 * Passes each action event, with the controller stored by the constructor, to the static
 * ListController.handleAction, which takes both as arguments.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListControllerActionListener implements ActionListener { @Override public void actionPerformed(ActionEvent event) { ListController.handleAction(controller, event); }
  final ListController controller; ListControllerActionListener(ListController controller) {  super(); this.controller = controller; }
}
