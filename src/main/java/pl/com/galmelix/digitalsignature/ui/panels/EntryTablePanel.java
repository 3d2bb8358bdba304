/*
 * Lists entries in a single-selection table backed by an EntryTableModel that the panel owns for
 * its lifetime. The constructor swaps the placeholder model from initComponents for that model,
 * registers a renderer for EntryWrapper cells, and sets widths and headers for the first three
 * columns. setEntries later refills the same model. The public counter is shared with
 * SignatureTreePanel: a nonzero value makes this constructor toggle CryptoDialog.flipped, and
 * SignatureTreePanel's constructor advances the counter while flipped is set.
 */
package pl.com.galmelix.digitalsignature.ui.panels;

import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import pl.com.galmelix.crypto.library.wrappers.EntryWrapper;
import pl.com.galmelix.crypto.library.gui.CryptoDialog;

public class EntryTablePanel extends JPanel {

	/**
	 * Created with the panel and never replaced, so setEntries refills this instance rather than
	 * installing a new one.
	 */
	private EntryTableModel model = new EntryTableModel(this);
	private JScrollPane scrollPane;
    private JTable table;
    
	public EntryTablePanel(CryptoDialog doc_frame) {
		super();
		
    	// Read before initComponents, so the toggle at the end uses the value seen on entry.
    	int c = counter;
        
        initComponents();
        
		// Applies to cells in columns whose class the model reports as EntryWrapper.
		table.setDefaultRenderer(EntryWrapper.class, new EntryCellRenderer(this));
		// Replaces the four-row placeholder. JTable rebuilds its columns from a new model by
		// default, so the widths and headers below must follow this call and assume the model has
		// at least three columns.
		table.setModel(model);
		// With all columns auto-resized, the widths 200, 220 and 220 act as starting proportions,
		// not fixed sizes.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        TableColumnModel columns = table.getColumnModel();
        columns.getColumn(0).setPreferredWidth(200);
        columns.getColumn(0).setHeaderValue(strings[5]);
        columns.getColumn(1).setPreferredWidth(220);
        columns.getColumn(1).setHeaderValue(strings[6]);
        columns.getColumn(2).setPreferredWidth(220);
        columns.getColumn(2).setHeaderValue(strings[4]);
        // A nonzero counter toggles CryptoDialog.flipped once per panel built.
        if (c != 0) 
        	CryptoDialog.flipped = !CryptoDialog.flipped;
	}
	
	private void initComponents() {
		scrollPane = new JScrollPane();
		
		table = new JTable();
		// Four empty rows and four named columns give the table a shape until the constructor
		// installs the real model.
		table.setModel(new DefaultTableModel(
				new Object[][] {
					{null, null, null, null},
					{null, null, null, null},
					{null, null, null, null},
					{null, null, null, null},
				},
				new String[] {
					strings[2], strings[3], strings[0], strings[1]
					}));
	
		scrollPane.setViewportView(table);
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The scroll pane starts 375 wide, takes extra width and keeps a 15-pixel gap on the
		// right. Vertically it sits 14 pixels down and starts 275 high.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 375, Short.MAX_VALUE)
				.addGap(15,15,15))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addGap(14, 14, 14)
				.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 275, Short.MAX_VALUE)
				.addContainerGap())
		);
	}
    
	public void setEntries(ArrayList<EntryWrapper> entries) {
		// Clearing first makes the table show exactly the given list, not the old rows plus the
		// new ones.
		model.clear();
		model.addAll(entries);
		table.setModel(model);
		// Repaints so the refilled rows appear at once.
		table.repaint();
	}
    
    /**
     * Shared with SignatureTreePanel, whose constructor, updateDetails and loadTree read it.
     */
    public static int counter = 0;
    
	private static final String[] strings;
	
	// decodes the obfuscated string table
	static {
		String[] result = new String[7];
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
                    chars[pos] = (char) (chars[pos] ^ (pos % 5 == 0 ? 100 : pos % 5 == 1 ? 73 : pos % 5 == 2 ? 73 : pos % 5 == 3 ? 51 : 21));
                    pos++;
                }
                if (pos >= length) break;
                skip = false;
            }

            String decoded = new String(chars).intern();

            // Slots fill in order 0 to 6 as state moves from -1 to 5; case 5 stores the last slot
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
                    index = 6; encoded = ""; state = 5;
                    break;
                }
                case 5: {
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
