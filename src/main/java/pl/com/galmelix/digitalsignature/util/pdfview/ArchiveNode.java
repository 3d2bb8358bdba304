/*
 * Abstract Swing panel that shows file entries as a tree, with details for the selected leaf. A
 * subclass turns input text into FileEntry objects (parseNodes) and error text (loadDetail).
 * loadText feeds the entries into an EntryTree, then mirrors its NamedTreeMap hierarchy as
 * DefaultMutableTreeNodes, with branches before leaves at every level. A tree click ends in
 * showNodeDetails. In compact mode the split pane and error pane are never built.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import pl.com.galmelix.common.DateFormatter;
import pl.com.galmelix.common.StringUtils;
import pl.com.galmelix.common.text.LabelStyle;
import pl.com.galmelix.common.text.TextBlockBuilder;
import pl.com.galmelix.common.tree.KeyTreeCellRenderer;
import pl.com.galmelix.crypto.library.gui.texts.MessageManager;

public abstract class ArchiveNode extends DataPanel {

	private static final long serialVersionUID = 1L;

	private static final LabelStyle bodyStyle = new LabelStyle(true);

	/**
	 * The three icons are assigned at the end of the static initializer, after the string table
	 * that supplies their resource paths, so that order must be kept.
	 */
	private static final Icon rootIcon;

	private static final Icon branchIcon;

	private static final Icon leafIcon;

    private javax.swing.JLabel errorLabel;
    private javax.swing.JScrollPane errorScroll;
    private javax.swing.JTree tree;
    private javax.swing.JLabel detailLabel;
    private javax.swing.JScrollPane detailScroll;
    private javax.swing.JSplitPane splitPane;
    private javax.swing.JScrollPane treeScroll;

	public ArchiveNode(boolean compact) {
		super(compact);

        this.initComponents();

        this.tree.setCellRenderer(new KeyTreeCellRenderer(true));
	}

    private void initComponents() {
        this.treeScroll = new javax.swing.JScrollPane();
        this.tree = new javax.swing.JTree();

        this.setLayout(new java.awt.BorderLayout());

        this.tree.setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4));
        this.tree.addMouseListener(new ViewerClickListener(this));
        this.treeScroll.setViewportView(this.tree);

        // Compact mode adds the tree scroll pane directly and leaves splitPane, errorScroll and
        // errorLabel null, so any code touching them must check isCompact first.
        if(this.isCompact()) {
        	this.add(this.treeScroll, strings[5]);
        }
        else {
            this.treeScroll.setPreferredSize(new java.awt.Dimension(500, 100));
            
            this.splitPane = new javax.swing.JSplitPane();
            this.splitPane.setLeftComponent(this.treeScroll);

            this.errorScroll = new javax.swing.JScrollPane();
            this.errorScroll.setPreferredSize(new java.awt.Dimension(200, 200));

            this.errorLabel = new javax.swing.JLabel();
            this.errorLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
            this.errorLabel.setText(strings[4]);
            this.errorLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
            this.errorLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4));

            this.errorScroll.setViewportView(this.errorLabel);

            this.splitPane.setRightComponent(this.errorScroll);

	        this.add(this.splitPane, strings[5]);
        }

        this.detailScroll = new javax.swing.JScrollPane();
        this.detailLabel = new javax.swing.JLabel();

        this.detailLabel.setPreferredSize(new java.awt.Dimension(100, 50));
        this.detailLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4));
        this.detailLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        this.detailLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);

        this.detailScroll.setViewportView(this.detailLabel);

        this.add(this.detailScroll, strings[6]);
    }

	/**
	 * Builds an HTML block for the selected leaf. With no selection it returns and leaves the
	 * previous details shown. A root or branch node holds a JLabel rather than an ItemLabel, so
	 * selecting one clears the pane.
	 */
	private void showNodeDetails(MouseEvent event) {
		TreePath path = this.tree.getSelectionPath();
        DefaultMutableTreeNode node = null;
        ItemLabel label = null;

        if(path == null) {
			return;
		}
		else {
			node = (DefaultMutableTreeNode)path.getLastPathComponent();
		}

		Object object = node.getUserObject();

		if(object instanceof ItemLabel) {
			label = (ItemLabel)object;
		}
		else {
			this.detailLabel.setText(null);

			return;
		}

		// Each row is a styled caption, three spaces, then the value: the size is made text by
		// concatenation and the date goes through DateFormatter with a pattern from the table.
		TextBlockBuilder builder = new TextBlockBuilder();

		builder.appendStyled(MessageManager.getMessage(strings[1]) + "",bodyStyle);
		builder.appendSpaces(3);
		builder.append(label.getText());
		builder.newLine();
		builder.appendStyled(MessageManager.getMessage(strings[2]) + "",bodyStyle);
		builder.appendSpaces(3);
		builder.append(label.getItem().getSize() + "");
		builder.newLine();
		builder.appendStyled(MessageManager.getMessage(strings[2]) + "",bodyStyle);
		builder.appendSpaces(3);
		builder.append(DateFormatter.format(label.getItem().getDate(),strings[3]));

		this.detailLabel.setText(builder.toHtml());
	}

	/**
	 * Rebuilds the whole tree from the text and replaces the previous model. The error pane is
	 * updated only outside compact mode, because it exists only there. If loadDetail throws, the
	 * text is set to null before the StringUtils.isEmpty check.
	 */
	public void loadText(String text) throws Exception {
		String errorText = null;

		EntryTree tree = new EntryTree(this,text);

		// read content
		if(!this.isCompact()) {
			try {
				errorText = this.loadDetail(text);
			}
			catch(Exception exc) {
				errorText = null;
			}

			if(StringUtils.isEmpty(errorText)) {
		        this.errorScroll.setVisible(false);
			}
			else {
				this.errorLabel.setText(errorText);
				this.errorScroll.setVisible(true);
			}
		}

		// Exceptions from parseNodes propagate to the caller, and the old tree model stays in
		// place because setModel has not yet run.
		FileEntry fileEntries[] = this.parseNodes(text);

		tree.addEntries(fileEntries);

		NamedTreeMap entries = tree.getRoot();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(new JLabel(entries.getName(),rootIcon,JLabel.LEFT));
		DefaultTreeModel treeModel = new DefaultTreeModel(root);

		this.addChildren(root,entries);

		this.tree.setModel(treeModel);

		this.tree.updateUI();
	}

	/**
	 * This viewer does not accept byte input: the call always throws a RuntimeException carrying a
	 * message from the table.
	 */
	public void loadData(byte[] data,String id) throws Exception {
		throw new RuntimeException(strings[0]);
	}

	public void clear() {
	}

	public void reset() {
	}

	protected abstract FileEntry[] parseNodes(String text) throws Exception;

	/**
	 * Subclass hook for the side pane text. The pane is hidden when StringUtils.isEmpty holds for
	 * the result.
	 */
	protected abstract String loadDetail(String text) throws Exception;

	/**
	 * Recursively mirrors a NamedTreeMap into Swing nodes by walking its key set twice. The first
	 * pass adds each nested NamedTreeMap as a branch, filling it before attaching it. The second
	 * pass adds every other value as an ItemLabel leaf. For example, if the keys iterate a (file),
	 * b (folder), c (file), the children come out b, a, c.
	 */
	private void addChildren(DefaultMutableTreeNode parent,NamedTreeMap entries) {
		boolean isBranch = false;
		Iterator<String> types = entries.getEntries().keySet().iterator();

		// branches first, then leaf entries
		while(types.hasNext()) {
			String entryName = types.next();
			Object entry = NamedTreeMap.entriesOf(entries).get(entryName);
	    	isBranch = entry instanceof NamedTreeMap;

			if(isBranch) {
				NamedTreeMap branch = (NamedTreeMap)entry;
		  		DefaultMutableTreeNode node = new DefaultMutableTreeNode(new JLabel(branch.getName(),branchIcon,JLabel.LEFT));

		  		this.addChildren(node,branch);

		  		parent.add(node);
	  		}
		}

		types = entries.getEntries().keySet().iterator();
	      
		while(types.hasNext()) {
			String entryName = types.next();
			Object entry = NamedTreeMap.entriesOf(entries).get(entryName);

			if(!(entry instanceof NamedTreeMap)) {
				// Any value that is not a NamedTreeMap must be a FileEntry, otherwise this cast
				// throws ClassCastException.
				FileEntry leaf = (FileEntry)entry;
					
				parent.add(new DefaultMutableTreeNode(new ItemLabel(this,entryName,leaf)));
			}
		}
	}

	/**
	 * Static bridge that lets other classes in the package reach the private showNodeDetails.
	 */
	static void handleTreeClick(ArchiveNode node,MouseEvent event) {
		node.showNodeDetails(event);
	}

	static Icon getLeafIcon() {
		return ArchiveNode.leafIcon;
	}

// decodes the obfuscated string table
private static final String strings[];
static {
// Fills the ten slots in order 0 to 9. stret starts at -1, and its default branch moves to slot 1;
// each later case moves on one slot, and case 8 ends the loop after slot 9 is written. Each
// character is XORed with one of five keys chosen by its position modulo 5.
String strs[] = new String[10];
int stri = 0;
String strbuf = "";
int stret = -1;
l0:
while(true) {
char chrs[] = strbuf.toCharArray();
for(int chri = 0;chri < chrs.length;chri++) {
int key;
switch(chri % 5) {
case 0: key = 0x66; break;
case 1: key = 0x71; break;
case 2: key = 0x66; break;
case 3: key = 0x31; break;
default: key = 0x70; break;
}
chrs[chri] ^= key;
}
strbuf = new String(chrs);
strbuf = strbuf.intern();
strs[stri] = strbuf;
switch(stret) {
case 0:
strbuf ="";
stri = 0x2;
break;
case 1:
strbuf ="";
stri = 0x3;
break;
case 2:
strbuf ="";
stri = 0x4;
break;
case 3:
strbuf ="";
stri = 0x5;
break;
case 4:
strbuf ="";
stri = 0x6;
break;
case 5:
strbuf ="";
stri = 0x7;
break;
case 6:
strbuf ="";
stri = 0x8;
break;
case 7:
strbuf ="";
stri = 0x9;
break;
case 8:
break l0;
default:
strbuf ="";
stri = 0x1;
break;}
stret++;}

strings = strs;

rootIcon = new ImageIcon(ArchiveNode.class.getResource(strings[8]));
branchIcon = new ImageIcon(ArchiveNode.class.getResource(strings[7]));
leafIcon = new ImageIcon(ArchiveNode.class.getResource(strings[9]));
}
}
