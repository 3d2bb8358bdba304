/*
 * When run, expands the owner dialog's tree along the stored node array, which TreePath reads root
 * first, target last.
 */
package pl.com.galmelix.crypto.library.gui;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class ExpandPathTask implements Runnable {
	final TreeNode[] nodes;
	final CryptoDialog owner;

	ExpandPathTask(CryptoDialog owner, TreeNode[] nodes) {
		this.owner = owner;
		this.nodes = nodes;
	}

	@Override
	public void run() {
		owner.tree.expandPath(new TreePath(nodes));
	}
}
