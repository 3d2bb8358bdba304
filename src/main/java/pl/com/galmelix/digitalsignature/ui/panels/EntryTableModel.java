package pl.com.galmelix.digitalsignature.ui.panels;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import pl.com.galmelix.crypto.library.wrappers.EntryWrapper;

/**
 * Read-only model of the entry table: one entry a row, in three columns (label, value, detail text), each cell
 * holding the row's entry for EntryCellRenderer.
 */
class EntryTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    private final ArrayList<EntryWrapper> entries = new ArrayList<EntryWrapper>();

    EntryTableModel(EntryTablePanel panel) {
    }

    void clear() {
        entries.clear();
        fireTableDataChanged();
    }

    void addAll(ArrayList<EntryWrapper> rows) {
        entries.addAll(rows);
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return entries.size();
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return EntryWrapper.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        return entries.get(row);
    }
}
