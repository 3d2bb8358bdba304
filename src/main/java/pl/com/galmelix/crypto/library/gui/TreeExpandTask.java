/*
 * Runnable that expands, in the sign dialog's tree, the path made from the stored node array, with
 * the first node as root and the last as target.
 */
package pl.com.galmelix.crypto.library.gui;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class TreeExpandTask implements Runnable {
    final TreeNode[] nodes;
    final SignDialog dialog;

    TreeExpandTask(SignDialog signDialog, TreeNode[] treeNodeArr) {
        this.dialog = signDialog;
        this.nodes = treeNodeArr;
    }

    @Override
    public void run() {
        this.dialog.tree.expandPath(new TreePath(this.nodes));
    }
}
