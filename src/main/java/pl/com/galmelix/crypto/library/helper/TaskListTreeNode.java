package pl.com.galmelix.crypto.library.helper;

import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the document tree in the wizard window: its user object is the label that the tree paints, and
 * it keeps the name it stands for and the elements of the document it was made from.
 */
public class TaskListTreeNode extends DefaultMutableTreeNode {

    private static final long serialVersionUID = 1L;

    private String displayName;
    private Object[] element = new Object[0];

    public TaskListTreeNode(JLabel label) {
        super(label);
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** The container and the element in it; for a time-stamp also the reference inside the element. */
    public void setElement(Object container, Object item) {
        element = new Object[] { container, item };
    }

    public void setElement(Object container, Object item, Object reference) {
        element = new Object[] { container, item, reference };
    }
}
