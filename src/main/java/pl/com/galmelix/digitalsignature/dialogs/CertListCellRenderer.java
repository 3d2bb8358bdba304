package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.digitalsignature.util.CertificateFormatter;
import pl.com.galmelix.common.StringUtils;

/**
 * Renderer for lists of certificates.
 */
public class CertListCellRenderer extends JLabel implements ListCellRenderer {
    private static final long serialVersionUID = 245589486275886453L;

    /**
     * Creates an opaque renderer.
     */
    public CertListCellRenderer() {
        setOpaque(true);
    }
    
    /**
     * Method returns component to render.
     * 
     * @param list component containing list of certificates 
     * @param value certificate to render
     * @param index index of rendered certificate
     * @param isSelected true if the rendered cell is selected
     * @param cellHasFocus true if the rendered cell has focus (not used)
     * @return component rendering certificate
     */
    @Override
    public Component getListCellRendererComponent(
            JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
    
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        // when no certificate is selected, list value is null
        KeyCertInfo keyCert = (KeyCertInfo) value;
        if (keyCert == null) {
            setText(null);
        } else {
            if (keyCert.isLocked()) {
                setText(
                    CertificateFormatter.getTitle() + slotNamePrefix
                        + keyCert.getSlotName() + ")");
            } else {
                String subject = keyCert.getBasicSubject();
                if (StringUtils.isEmpty(subject)) {
                    subject = keyCert.getExtendedSubject();
                }
                setText(subject);
            }
        }
        return this;
    }
    
    private static final String slotNamePrefix = decode("");

    /**
     * Restores an encoded string constant.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
