/*
 * Renders a tree node by the JLabel stored as its user object, or by the value itself when that is
 * a label, so each node keeps the look its label was given; any other value falls back to the
 * default renderer.
 */
package pl.com.galmelix.common.tree;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Paints tree nodes whose user object is a label by that label; when {@code highlight} is set, a selected
 * label gets a border.
 */
public class KeyTreeCellRenderer extends DefaultTreeCellRenderer {

    private static final long serialVersionUID = 1L;

    private final boolean highlight;

    public KeyTreeCellRenderer(boolean highlight) {
        this.highlight = highlight;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        Object item = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) value).getUserObject() : value;
        if (!(item instanceof JLabel)) {
            return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        }
        JLabel label = (JLabel) item;
        // The border is reset on the label at every paint; the one-pixel empty border matches the
        // line border's width, so the text does not shift when selection changes.
        if (highlight) {
            label.setBorder(selected
                    ? BorderFactory.createLineBorder(UIManager.getColor("Tree.selectionBorderColor"))
                    : BorderFactory.createEmptyBorder(1, 1, 1, 1));
        }
        return label;
    }
}
