/*
 * Shows one signature in three tabs. The first holds a tree of the signature's file and its chain
 * of signatures, with a details area underneath. The second shows raw text, and the third holds a
 * ViewerPanel supplied from outside. loadTree builds the tree and selects its deepest node.
 * Selection changes and resizing of the details panel both lead to updateDetails, which rewrites
 * the details label for the current selection and width. setContent must run before
 * showTransportContent or showContentText. EntryTablePanel.counter, advanced in the constructor
 * while CryptoDialog.flipped is set, decides which branches updateDetails and loadTree take.
 */
package pl.com.galmelix.digitalsignature.ui.panels;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.layout.GroupLayout;

import pl.com.galmelix.crypto.library.gui.CryptoDialog;
import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;
import pl.com.galmelix.digitalsignature.util.CertificateFormatter;
import pl.com.galmelix.digitalsignature.util.FileTreeCellRenderer;
import pl.com.galmelix.digitalsignature.util.FilePath;
import pl.com.galmelix.digitalsignature.util.pdfview.PageListPanel;
import pl.com.galmelix.digitalsignature.util.pdfview.ViewerPanel;
import pl.com.galmelix.transport.DataSource;

public class SignatureTreePanel extends JPanel {

	private static final long serialVersionUID = -2100109365322731968L;

	// VARIABLES
    private javax.swing.JPanel contentPanel;
    private javax.swing.JScrollPane treeScroll;
    private javax.swing.JTabbedPane tabbedPane;
    private javax.swing.JLabel detailLabel;
    private javax.swing.JPanel detailsPanel;
    private javax.swing.JScrollPane detailsScroll;
    private javax.swing.JPanel treePanel;
    private javax.swing.JTree signatureTree;
    private javax.swing.JPanel rawPanel;
    /**
     * Package-visible and null until setContent is called; both content-showing methods
     * dereference it.
     */
    ViewerPanel content = null;
        
	public SignatureTreePanel(CryptoDialog doc_frame) {        
        // Read before the components are built, so the update at the end adds one to the value
        // seen on entry.
        int counter = EntryTablePanel.counter;
        initComponents();
        // Replacing the layouts from initComponents with a one-cell grid lets the single child
        // added later by showText or the show-content methods fill the whole tab.
        rawPanel.setLayout(new GridLayout(1, 1));
        contentPanel.setLayout(new GridLayout(1, 1));
        
        DefaultTreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
        selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        signatureTree.setSelectionModel(selectionModel);
        // The tree stays empty until loadTree installs a model.
        signatureTree.setModel(null);
        signatureTree.setCellRenderer(new FileTreeCellRenderer());
        
        // Index 2 is the content tab, the third added in initComponents after the tree and raw
        // tabs.
        tabbedPane.setSelectedIndex(2);
        
        if (CryptoDialog.flipped)
        	EntryTablePanel.counter = counter + 1;
    }
    

    private void initComponents() {
        tabbedPane = new javax.swing.JTabbedPane();
        treePanel = new javax.swing.JPanel();
        treeScroll = new javax.swing.JScrollPane();
        signatureTree = new javax.swing.JTree();
        detailsPanel = new javax.swing.JPanel();
        detailsScroll = new javax.swing.JScrollPane();
        detailLabel = new javax.swing.JLabel();
        rawPanel = new javax.swing.JPanel();
        contentPanel = new javax.swing.JPanel();

        tabbedPane.setFont(new Font(strings[1], Font.PLAIN, 11));
        // Two equal rows: the tree's scroll pane above, the details panel below.
        treePanel.setLayout(new java.awt.GridLayout(2, 1));

        signatureTree.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        signatureTree.setFont(new Font(strings[1], Font.PLAIN, 11));
        signatureTree.addTreeSelectionListener(new TreeSelectionHandler(this));
        
        treeScroll.setViewportView(signatureTree);
        treePanel.add(treeScroll);

        detailsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, MessageManager.getMessage(strings[4]), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font(strings[1], Font.PLAIN, 11)));
        detailsPanel.addComponentListener(new ComponentResizeHandler(this));
        detailsScroll.setBorder(null);

        detailLabel.setFont(new Font(strings[1], Font.PLAIN, 11));
        detailLabel.setHorizontalAlignment(SwingConstants.LEFT);
        detailLabel.setVerticalAlignment(SwingConstants.TOP);
        detailLabel.setBorder(BorderFactory.createEmptyBorder(0, 4, 4, 4));
        detailsScroll.setViewportView(detailLabel);

        GroupLayout detailsPanelLayout = new GroupLayout(detailsPanel);
        detailsPanel.setLayout(detailsPanelLayout);
        // The details scroll pane starts 401 wide and 59 high and grows with the panel.
        detailsPanelLayout.setHorizontalGroup(
            detailsPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(detailsScroll, GroupLayout.DEFAULT_SIZE, 401, Short.MAX_VALUE)
        );
        detailsPanelLayout.setVerticalGroup(
            detailsPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, detailsScroll, GroupLayout.DEFAULT_SIZE, 59, Short.MAX_VALUE)
        );

        treePanel.add(detailsPanel);

        tabbedPane.addTab(MessageManager.getMessage(strings[3]), treePanel);

        GroupLayout rawPanelLayout = new GroupLayout(rawPanel);
        rawPanel.setLayout(rawPanelLayout);
        // The raw and content panels get placeholder sizes of 417 by 179 here; the constructor
        // swaps these layouts for one-cell grids.
        rawPanelLayout.setHorizontalGroup(
            rawPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 417, Short.MAX_VALUE)
        );
        rawPanelLayout.setVerticalGroup(
            rawPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 179, Short.MAX_VALUE)
        );

        tabbedPane.addTab(strings[2], rawPanel);

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 417, Short.MAX_VALUE)
        );
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 179, Short.MAX_VALUE)
        );

        tabbedPane.addTab(MessageManager.getMessage(strings[0]), contentPanel);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The tabbed pane starts 422 by 207 inside the default container gaps and takes all extra
        // space.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(tabbedPane, GroupLayout.DEFAULT_SIZE, 422, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(tabbedPane, GroupLayout.DEFAULT_SIZE, 207, Short.MAX_VALUE)
                .addContainerGap())
        );

    }
    
	private void onResized(ComponentEvent evt) {
		// Passing null is enough, since updateDetails reads the tree's current selection, not the
		// event; rerunning it rewraps the description to the new width.
		updateDetails(null);
	}
    
    private void updateDetails(TreeSelectionEvent evt) {
    	// While counter is 0, a missing selection or a node whose user object is not a
    	// SignatureWrapper clears the label and returns.
    	int counter = EntryTablePanel.counter;

		TreePath selection = signatureTree.getSelectionPath();
		Object object = selection;
		if (counter == 0) {
			if (object == null) { 
				detailLabel.setText(null);
				return;
			}
			// The tree's nodes are DefaultMutableTreeNode instances built by loadTree, hence the
			// cast below.
			object = selection.getLastPathComponent();
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) object;
		Object userObject = node.getUserObject();
		if (counter == 0) {
			if (!(userObject instanceof SignatureWrapper)) {
				detailLabel.setText(null);
				return;
			}
			userObject = node.getUserObject();
		}
		SignatureWrapper signature = (SignatureWrapper) userObject;
		// The formatter gets the panel width less 44 pixels; for example, a 444-pixel panel gives
		// 400.
		detailLabel.setText(CertificateFormatter.describeSignature(signature, detailsPanel.getWidth() - 44));
		// When counter is nonzero, the text set above is cleared again, so the label ends empty.
		if (counter != 0) detailLabel.setText(null);

		if (counter == 0) return;
		detailLabel.setText(null);
	}
    
    
    public void showText(String text) {
        try {
            PageListPanel doctxt = new PageListPanel(true);
            // getBytes() encodes with the platform default charset. The old raw view is removed
            // only after setPages returns, so on an exception the previous view stays and only the
            // stack trace is printed.
            doctxt.setPages(text.getBytes());
            rawPanel.removeAll();
            rawPanel.add(doctxt);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void loadTree(SignatureWrapper signature) {
    	int counter = EntryTablePanel.counter;
    	
    	DefaultMutableTreeNode root;
    	
    	// With counter 0, the root holds the signature's file resolved from its URI, or a fixed
    	// label when the signature has no file.
    	if (counter == 0) {
    		if (signature.getSignatureFile() != null) {
    			FilePath path = FilePath.fromUri(signature.getSignatureFile());
    			root = new DefaultMutableTreeNode(path.toFile());
    		}
    		else {
    			root = new DefaultMutableTreeNode(strings[5]);
    		}
    	}
    	else {
	    	// With counter nonzero, the file node built here is at once replaced by the
	    	// fixed-label node.
	    	FilePath path = FilePath.fromUri(signature.getSignatureFile());
	    	root = new DefaultMutableTreeNode(path.toFile());
	    	root = new DefaultMutableTreeNode(strings[5]);
    	}

        // Hangs the signature's chain under the root; see appendWrapperNode for the order.
        appendWrapperNode(root, signature);
        DefaultTreeModel documentTreeModel = new DefaultTreeModel(root);
        signatureTree.setModel(documentTreeModel);

        // getRowCount is reread on each pass, so rows revealed by expanding a node are expanded
        // too. For root, A, B, C, expanding row 0 shows A, then row 1 shows B, then row 2 shows C.
        // With counter nonzero, the method returns after the first row and skips the selection.
        for (int i = 0; i < signatureTree.getRowCount(); i++) {
            signatureTree.expandRow(i);
            if (counter != 0) return;
            else if (counter != 0) break;
        }
        
        // The last visible row is the deepest node, the signature passed in, and selecting it
        // raises a tree selection event for the listener added in initComponents.
        signatureTree.setSelectionRow(signatureTree.getRowCount() - 1);
    }
    
    public void setContent(ViewerPanel content) {
        this.content = content;
    }

    public void showTransportContent(final DataSource dataSource, int pageIndex, CryptoDialog frame) {
        // Loads the viewer, then moves it into the content tab in place of whatever was there;
        // content must already be set.
        content.loadFromTransport(dataSource, pageIndex);
        contentPanel.removeAll();
        contentPanel.add(content);        
    }
    
    public void showContentText(String text, CryptoDialog frame) {
        // Like showTransportContent, but the viewer shows a status text instead of loaded data.
        content.showStatus(text);
        contentPanel.removeAll();
        contentPanel.add(content);     
    }
   

    /**
     * Recursion places each signature's parent chain first, so a countersignature ends below the
     * signature it signs, and the method returns the node for the signature passed in. For C
     * countersigning B, which countersigns A (not itself a countersignature), the nodes go root,
     * A, B, C, and C's node is returned.
     */
    private DefaultMutableTreeNode appendWrapperNode(DefaultMutableTreeNode parent, SignatureWrapper signature) {
        if (signature.isCounterSignature()) {
            parent = appendWrapperNode(parent, signature.getParent());
        }
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(signature);
        parent.add(node);
        return node;
    }

    /**
     * Static package-level routes into the private updateDetails and onResized, for listener
     * objects outside this class.
     */
    static void handleSelection(SignatureTreePanel panel, TreeSelectionEvent evt) {
        panel.updateDetails(evt);
    }

    static void handleResize(SignatureTreePanel panel, ComponentEvent evt) {
        panel.onResized(evt);
    }
    
    private static final String[] strings;
	
	// decodes the obfuscated string table
	static {
		String[] result = new String[6];
        int index = 0;
        String encoded = "";
        int state = -1;
        decode:
        while (true) {
            int current = state;

            char[] chars = encoded.toCharArray();
            int length = chars.length;
            boolean skip = length != 1;
            int pos = 0;
            while (true) {
                if (!skip) {
                    chars[pos] = (char) (chars[pos] ^ (pos % 5 == 0 ? 101 : pos % 5 == 1 ? 110 : pos % 5 == 2 ? 27 : pos % 5 == 3 ? 114 : 21));
                    pos++;
                }
                if (pos >= length) break;
                skip = false;
            }

            String decoded = new String(chars).intern();

            // Slots fill in order 0 to 5 as state moves from -1 to 4; case 4 stores the last slot
            // and ends the loop.
            switch (current) {
                case 0: {
                    result[index] = decoded;
                    index = 2; encoded = ""; state = 1;
                    break;
                }
                case 1: {
                    result[index] = decoded;
                    index = 3; encoded = ""; state = 2;
                    break;
                }
                case 2: {
                    result[index] = decoded;
                    index = 4; encoded = ""; state = 3;
                    break;
                }
                case 3: {
                    result[index] = decoded;
                    index = 5; encoded = ""; state = 4;
                    break;
                }
                case 4: {
                    result[index] = decoded;
                    break decode;
                }
                default: {
                    result[index] = decoded;
                    index = 1; encoded = ""; state = 0;
                }
            }
        }
        strings = result;
	}
}
