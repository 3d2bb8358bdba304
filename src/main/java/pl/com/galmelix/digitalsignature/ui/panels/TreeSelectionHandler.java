/*
 * Passes every tree selection change, with the panel it was built for, to SignatureTreePanel's
 * static handleSelection entry point.
 */
package pl.com.galmelix.digitalsignature.ui.panels;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionHandler implements TreeSelectionListener { @Override public void valueChanged(TreeSelectionEvent event) { SignatureTreePanel.handleSelection(panel, event); }
  final SignatureTreePanel panel; TreeSelectionHandler(SignatureTreePanel panel) {  super(); this.panel = panel; }
}
