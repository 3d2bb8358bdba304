package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import pl.com.galmelix.common.ArrayUtils;

/**
 * Renders table cells holding <code>byte[]</code> values as text.
 * <br><br>
 * In the first column, the printable bytes are shown as characters.
 * In the other columns, the bytes are formatted with a space separator.
 */
class ByteArrayCellRenderer extends JLabel
    implements TableCellRenderer
{
// ---------------------------------------------------- STATIC FIELDS --

    private static final String fontName;
    
    // Decodes the XOR-encoded font name.
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0: key = 85; break;
            case 1: key = 86; break;
            case 2: key = 51; break;
            case 3: key = 35; break;
            default: key = 16; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        fontName = new String(chars).intern();
    }  
    
// ----------------------------------------------- INSTANCE VARIABLES --
    final HexViewer owner;

// ---------------------------------------------------- CONSTRUCTORS --

    /**
     * Initializes the cell renderer.
     */
    public ByteArrayCellRenderer(HexViewer viewer)
    {
        owner = viewer;
        setFont(new Font(ByteArrayCellRenderer.fontName, Font.PLAIN, 12));
        setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
    }


// ---------------------------------------------- INTERFACE TableCellRenderer --

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        byte[] bytes = (byte[])value;
        if (bytes != null)
            if (column != 0)
                this.setText(ArrayUtils.format(bytes, " "));
        else
            setText(toPrintable(bytes));
        else  setText (null);
        return this;
    }

// --------------------------------------------------------- PRIVATE METHODS --

    /**
     * Creates a printable version from the passed bytes
     * by keeping all printable characters, and pads the
     * result with spaces to at least 32 characters.
     */
    private String toPrintable(byte[] bytes)
    {
        String string = "";
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i];
            if (b < 0)
                b = b + 256;
            if (b == 127 || b < 32)
                string = string + "";
            else
                string = string + new String(bytes, i, 1);
        }
        while (string.length() < 32) {
            string = string + " ";
        }
        return string;
    }
}
