/*
 * Passes every resize of the watched component, with the panel it was built for, to
 * SignatureTreePanel's static handleResize.
 */
package pl.com.galmelix.digitalsignature.ui.panels;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentResizeHandler extends ComponentAdapter { @Override public void componentResized(ComponentEvent event) { SignatureTreePanel.handleResize(panel, event); }
  final SignatureTreePanel panel; ComponentResizeHandler(SignatureTreePanel panel) {  super(); this.panel = panel; }
}
