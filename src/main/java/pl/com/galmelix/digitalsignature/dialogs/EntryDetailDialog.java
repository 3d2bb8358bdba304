/*
 * Shows a list of labelled entries in a two-column table above a read-only text area, and
 * showDetails puts the selected entry's detail text into that area. The constructor first runs
 * initComponents, which builds the widgets with a four-row placeholder model and packs the window.
 * It then binds Escape, centers on the parent, and swaps in a model filled from the entries array.
 * Table row indexes line up with array indexes, and showDetails relies on that. Other classes in
 * the package reach the private handlers through the static access methods.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.crypto.library.wrappers.EntryWrapper;
import pl.com.galmelix.common.Assertions;

/**
 * Extends EscapeDialog to reuse its Escape binding, its testMode flag and its centering helpers.
 */
public class EntryDetailDialog extends EscapeDialog {

    private static final long serialVersionUID = -7563910232232056353L;

    /**
     * Kept so showDetails can map a selected row back to its entry; the constructor stores the
     * caller's array reference itself.
     */
    private EntryWrapper[] entries = null;
    /**
     * The filled model built by the constructor, which replaces the placeholder model that
     * initComponents installs.
     */
    private DefaultTableModel tableModel = null;

    /**
     * Builds the dialog and fills the table with the given entries.
     */
    public EntryDetailDialog(JDialog parent, boolean isModal, String title, EntryWrapper[] entries) {
        super(parent, isModal, title);
        // Checked before any widget is built. Each element must also be non-null, because the fill
        // loop calls getLabel and getValue on every one.
        Assertions.checkNotNull(messageKeys[1], entries);

        this.entries = entries;

        // Must run first: it creates closeButton, table and detailText, which the following lines
        // dereference, and its pack sets the size that centering uses.
        this.initComponents();
        this.registerEscapeKey();
        // The parent must be non-null, since its location and size are read. With the parent at
        // (100, 50) sized 600x400 and this dialog packed to 400x300, the location is (100 + 100,
        // 50 + 50) = (200, 100).
        this.centerOnDialog(parent);

        // Pressing Enter while the dialog has focus fires the Close button.
        this.getRootPane().setDefaultButton(closeButton);

        // Starts with zero rows and the same two column headers as the placeholder model, so the
        // columns look the same after the swap.
        tableModel = new ItemTableModel(this, new Object[0][],
                new String[] {
                        MessageManager.getMessage(messageKeys[0]),
                        MessageManager.getMessage(messageKeys[3])
                }
        );

        // Rows are appended in array order, so table row n shows entries[n]; an empty array leaves
        // the table with no rows.
        for (int i = 0; i < entries.length; i++) {
            tableModel.addRow(new String[] { entries[i].getLabel(), entries[i].getValue() });

            if (testMode) return;
        }

        // Installed only after filling, replacing the four blank rows from initComponents.
        table.setModel(tableModel);

        // Replaces the 10-point font set in initComponents with a 12-point plain font whose family
        // name comes from messageKeys.
        this.detailText.setFont(new Font(messageKeys[2], Font.PLAIN, 12));
    }

    /**
     * Table click listener - shows details.
     */
    private void showDetails(MouseEvent evt) {
        // getSelectedRow returns -1 when nothing is selected, which skips straight to clearing the
        // text area.
        int row = this.table.getSelectedRow();

        if (row >= 0) {
            // Indexes entries directly with the table row, relying on rows matching array order.
            // Outside testMode the value must be non-null, because indexOf is called on it.
            String value = entries[row].getDetailText();

            if (!testMode) {
                // A single-line value is word-wrapped to the area's width. A value that already
                // holds a newline keeps its own line breaks and is not wrapped, so long lines
                // scroll instead.
                if (value.indexOf("\n") < 0) {
                    this.detailText.setLineWrap(true);
                    this.detailText.setWrapStyleWord(true);

                    if (testMode) {
                        this.detailText.setLineWrap(false);
                        this.detailText.setWrapStyleWord(false);
                    }
                } else {
                    this.detailText.setLineWrap(false);
                    this.detailText.setWrapStyleWord(false);
                }
            } else {
                this.detailText.setWrapStyleWord(false);
            }

            this.detailText.setText(value);
            if (!testMode) return;
        }
        // Reached when no row is selected, wiping any detail text left from an earlier selection.
        this.detailText.setText(null);
    }

    /**
     * "Close" button click listener - closes dialog.
     */
    private void closeDialog(ActionEvent evt) {
        this.dispose();
    }

    /**
     * Static bridges that let other classes in this package run the private handlers on a given
     * dialog.
     */
    static void accessCloseDialog(EntryDetailDialog dialog, ActionEvent evt) {
        dialog.closeDialog(evt);
    }

    static void accessShowDetails(EntryDetailDialog dialog, MouseEvent evt) {
        dialog.showDetails(evt);
    }

    /**
     * GUI initialization.
     */
    private void initComponents() {
        // Every widget is created before any is configured, because the layouts below refer to
        // several of them together.
        buttonPanel = new JPanel();
        closeButton = new JButton();
        detailScroll = new JScrollPane();
        detailText = new JTextArea();
        tableScroll = new JScrollPane();
        table = new JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        closeButton.setText(MessageManager.getMessage(messageKeys[5]));
        // Equal minimum, maximum and preferred sizes pin the button at 75x23 pixels.
        closeButton.setMaximumSize(new Dimension(75, 23));
        closeButton.setMinimumSize(new Dimension(75, 23));
        closeButton.setPreferredSize(new Dimension(75, 23));
        closeButton.addActionListener(new EntryDetailCloseListener(this));

        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        // The leading gap is at least 315 pixels and can grow without limit, which keeps the
        // button against the right edge.
        buttonPanelLayout.setHorizontalGroup(
                buttonPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, buttonPanelLayout.createSequentialGroup()
                        .addContainerGap(315, Short.MAX_VALUE)
                        .add(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap()
                    )
        );
        // The gap above the button also grows, holding the button at the bottom of its panel.
        buttonPanelLayout.setVerticalGroup(
                buttonPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, buttonPanelLayout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap()
                    )
        );
        detailText.setColumns(20);
        detailText.setEditable(false);
        // Provisional font; the constructor replaces it after the model swap.
        detailText.setFont(new Font(messageKeys[4], Font.PLAIN, 10));
        detailText.setLineWrap(true);
        detailText.setRows(5);
        detailText.setWrapStyleWord(true);
        detailScroll.setViewportView(detailText);

        // Placeholder model of four empty rows, present only until the constructor installs the
        // filled one.
        table.setModel(new ItemTableModel(
            this,
            new Object [][] {
                {null, null},
                {null, null},
                {null, null},
                {null, null}
            },
            new String [] {
                MessageManager.getMessage(messageKeys[0]),
                MessageManager.getMessage(messageKeys[3])
            }
        ));
        table.addMouseListener(new EntryTableMouseListener(this));
        tableScroll.setViewportView(table);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The table and detail areas sit between container gaps, start 380 pixels wide and stretch
        // with the window; the button panel spans the full width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                    .add(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(tableScroll, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                        .addContainerGap()
                    )
                    .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(detailScroll, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                        .addContainerGap()
                    )
        );
        // The table keeps a fixed 190-pixel height, while the detail area starts at 202 and takes
        // any extra height, with the button panel last.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .add(tableScroll, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(detailScroll, GroupLayout.DEFAULT_SIZE, 202, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    )
        );

        // Sizes the window from the preferred sizes above; centerOnDialog in the constructor reads
        // the result.
        pack();
    }

    /**
     * Widget fields are assigned only in initComponents, so the constructor and showDetails assume
     * it has already run.
     */
    private JButton closeButton;
    private JPanel buttonPanel;
    private JScrollPane tableScroll;
    private JScrollPane detailScroll;
    private JTable table;
    private JTextArea detailText;

    /*
     * Encoded string constants.
     */
    private static final String[] messageKeys = new String [] {
                decodeString("")
            ,   decodeString("")
            ,   decodeString("")
            ,   decodeString("")
            ,   decodeString("")
            ,   decodeString("")
        };

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decodeString(String encoded) {
        // Each char is XORed with a key chosen by its index modulo 5, and the result is interned.
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key cycles through five values by position: index 7 gives 7 % 5 = 2 and takes
            // the third value, the same one as index 2.
            switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 24;
                    break;
            }
            // XOR with the same key twice gives back the original char, so this routine also
            // reverses its own output.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        // intern returns the pooled instance shared by all equal strings.
        return new String(chars).intern();
    }
}
