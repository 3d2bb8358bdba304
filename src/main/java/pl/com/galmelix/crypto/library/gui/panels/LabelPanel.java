/*
 * Lays out one row with a stretchable text label and a narrow hint label, used as one step line;
 * the getters let callers change either text after construction.
 */
package pl.com.galmelix.crypto.library.gui.panels;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class LabelPanel extends javax.swing.JPanel {

	private javax.swing.JLabel label = new javax.swing.JLabel();

	private static final long serialVersionUID = 2363440946012054631L;

	private javax.swing.JLabel hint = new javax.swing.JLabel();

	public javax.swing.JLabel getLabel() {
		return label;
	}

	public javax.swing.JLabel getHint() {
		return hint;
	}

	public LabelPanel(String helpText) {
		super();
		label.setText(helpText);
		hint.setText("");
		// The label prefers 184 px and may grow without bound, while the hint stays at 27 px; both
		// share a 22 px preferred row height.
		org.jdesktop.layout.GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING, layout.createSequentialGroup()
						.add(label, GroupLayout.DEFAULT_SIZE, 184, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(hint, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(hint, GroupLayout.DEFAULT_SIZE, 22, Short.MAX_VALUE)
				.add(label, GroupLayout.DEFAULT_SIZE, 22, Short.MAX_VALUE));
	}
}
