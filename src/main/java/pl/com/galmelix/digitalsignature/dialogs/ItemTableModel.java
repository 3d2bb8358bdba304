package pl.com.galmelix.digitalsignature.dialogs;

import javax.swing.table.DefaultTableModel;

/**
 * Read-only table model of the detail dialogs' label/value tables.
 */
class ItemTableModel extends DefaultTableModel {

    private static final long serialVersionUID = 1L;

    ItemTableModel(EscapeDialog owner, Object[][] data, String[] columns) {
        super(data, columns);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
