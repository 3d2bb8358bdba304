/*
 * Renders an entry table cell as text chosen by column: column 0 shows the entry's label, 1 its
 * value, any other its detail text; each cell value must be an EntryWrapper.
 */
package pl.com.galmelix.digitalsignature.ui.panels;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import pl.com.galmelix.crypto.library.wrappers.EntryWrapper;

/**
 * Shows an entry's label, value or detail text, by column.
 */
class EntryCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    EntryCellRenderer(EntryTablePanel panel) {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused,
            int row, int column) {
        EntryWrapper entry = (EntryWrapper) value;
        String text = column == 0 ? entry.getLabel() : column == 1 ? entry.getValue() : entry.getDetailText();
        // Passing the chosen String, not the entry, lets the default renderer show it as plain
        // text with the table's selection and focus look.
        return super.getTableCellRendererComponent(table, text, selected, focused, row, column);
    }
}
