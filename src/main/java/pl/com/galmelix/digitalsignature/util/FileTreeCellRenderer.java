/*
 * Renders each file tree node as a new opaque JLabel. File nodes show their file name and String
 * nodes show their text, both with the file icon, while SignatureWrapper nodes show the
 * certificate subject with the signature icon. Colors come from the DefaultTreeCellRenderer
 * selection and non-selection settings, and the expanded, leaf, row and hasFocus arguments are not
 * used. Both icons are loaded through IconLoader from names in the strings table, which the static
 * block fills when the class loads.
 */
package pl.com.galmelix.digitalsignature.util;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import pl.com.galmelix.crypto.library.gui.icons.IconLoader;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;

/**
 * This component implements renderer method for file tree node component.
 */
public class FileTreeCellRenderer extends DefaultTreeCellRenderer {
    
    /**
     * Serial version UID of this class.
     */
    private static final long serialVersionUID = -4985344769638620889L;
    /**
     * Runs for each new renderer after the static block has filled strings, so each instance loads
     * its own icons.
     */
    private Icon fileIcon = new ImageIcon(IconLoader.load(strings[1]));
    private Icon signatureIcon = new ImageIcon(IconLoader.load(strings[0]));
    private static final String[] strings;
    
    /**
     * This method renders the node as an opaque text label with icon.
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
                boolean sel, boolean expanded, boolean leaf, int row,
                boolean hasFocus) {
        // Assumes a DefaultMutableTreeNode; any other node type fails this cast.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
        JLabel label;
        if (node.getUserObject() instanceof File) {
            File file = (File) node.getUserObject();
            // getName keeps only the last path element, so a file deep in a folder shows as just
            // its name.
            label = new JLabel(file.getName(), fileIcon, JLabel.LEFT);
        } else if (node.getUserObject() instanceof SignatureWrapper) {
            SignatureWrapper signature = (SignatureWrapper) node.getUserObject();
            label = new JLabel(signature.getCertificateSubject(), signatureIcon, JLabel.LEFT);
        } else if (node.getUserObject() instanceof String) {
            String file = (String) node.getUserObject();
            label = new JLabel(file, fileIcon, JLabel.LEFT);
        } else {
             label = new JLabel(((String)node.getUserObject()), JLabel.LEFT);   
        }
        // A JLabel is not opaque by default, so without this the background colors set below would
        // not be painted.
        label.setOpaque(true);
        if (sel) {
            label.setForeground(getTextSelectionColor());
            label.setBackground(getBackgroundSelectionColor());
        } else {
            label.setForeground(getTextNonSelectionColor());
            label.setBackground(getBackgroundNonSelectionColor());
        }
        return label;
    }

    static {
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        strings = decoded;
    }

    /**
     * Decodes a string literal obfuscated with a five-value XOR key.
     */
    private static String decode(String encoded) {
        // Each char is XORed with a key picked by its index modulo 5; for example, index 5 wraps
        // to 0 and uses key 58 again.
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
            case 0:
                key = 58;
                break;
            case 1:
                key = 22;
                break;
            case 2:
                key = 4;
                break;
            case 3:
                key = 2;
                break;
            default:
                key = 89;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
}
