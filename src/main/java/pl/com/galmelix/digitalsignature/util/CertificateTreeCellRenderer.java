/*
 * Renders each certificate node of a JTree as a label with the certificate's basic subject between
 * fixed strings and a 16-pixel status icon chosen by its qualified flag. The static block fills
 * the strings table through decode when the class loads, so it is ready before any rendering reads
 * entries 0 to 3.
 */
package pl.com.galmelix.digitalsignature.util;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import pl.com.galmelix.crypto.library.wrappers.CertificateInfoWrapper;

/**
 * This component implements renderer method for certificate tree node component.
 */
public class CertificateTreeCellRenderer extends DefaultTreeCellRenderer {

    /**
     * Serial version UID of this class.
     */
    private static final long serialVersionUID = 2856250994249451999L;
    private static final String[] strings;

    /**
     * Renders a certificate node with its subject text and an icon for its qualified flag; other nodes are rejected.
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
                boolean sel, boolean expanded, boolean leaf, int row,
                boolean hasFocus) {

        // Lets DefaultTreeCellRenderer set colors, font and selection state on this label first;
        // the text and icons set below then replace its defaults.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
                    row, hasFocus);
        // Assumes every node is a DefaultMutableTreeNode; any other node type fails this cast with
        // a ClassCastException.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        if (node.getUserObject() instanceof CertificateInfoWrapper) {
            CertificateInfoWrapper information = (CertificateInfoWrapper) node.getUserObject();
            StringBuffer keyInfo = new StringBuffer();
            // The label text is built in this order: entry 2, entry 1, the subject, entry 3, entry
            // 0.
            keyInfo.append(strings[2]);
            keyInfo.append(strings[1]);
            keyInfo.append(information.getBasicSubject());
            keyInfo.append(strings[3]);
            keyInfo.append(strings[0]);
            setText(keyInfo.toString());
            setIcon(CertificateFormatter.getStatusIcon(information.getQualified(), 16));
            // Keeps the same status icon when the tree is disabled.
            setDisabledIcon(getIcon());
            return this;
        } else {
            // Any other user object, including null, ends rendering with this exception, so every
            // node of the tree must hold a certificate.
            throw new IllegalArgumentException();
        }
    }

    static {
        String[] decoded = new String[4];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        strings = decoded;
    }

    /**
     * Decodes a string literal obfuscated with a five-value XOR key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
            case 0:
                key = 15;
                break;
            case 1:
                key = 45;
                break;
            case 2:
                key = 117;
                break;
            case 3:
                key = 98;
                break;
            default:
                key = 20;
                break;
            }
            // Each char is XORed with a key picked by its index modulo 5; for example, index 7
            // gives 7 % 5 = 2 and key 117.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
}
