/*
 * Shows a signature's certificate details in a tabbed dialog. A general tab holds a status icon, a
 * header and a formatted description. A list tab pairs a label/value table with a read-only text
 * area that shows the selected item's detail text. The constructor runs initComponents, which
 * builds three tabs with placeholder content and packs the window, then binds Escape, centers on
 * the parent, fills the labels through CertificateFormatter, swaps in a model built from
 * DetailItem.createItems, and removes the third tab. Table rows line up with the items array, and
 * showDetails relies on that; other classes in the package reach the private handlers through
 * static access methods.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import pl.com.galmelix.crypto.common.utils.DetailItem;
import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.digitalsignature.util.CertDetails;
import pl.com.galmelix.digitalsignature.util.CertificateFormatter;
import pl.com.galmelix.common.Assertions;

/**
 * Builds on EscapeDialog for its Escape binding, its testMode flag and its centering helpers.
 */
public class TabbedDetailDialog extends EscapeDialog {

    private static final long serialVersionUID = -8402246960184784745L;

    /**
     * Items created from the signature's detail data; showDetails indexes this array by table row.
     */
    private DetailItem[] items = null;
    /**
     * The filled model that replaces the placeholder installed by initComponents.
     */
    private DefaultTableModel tableModel = null;

    /**
     * Signature details.
     */
    public TabbedDetailDialog(JDialog parent, boolean isModal, CertDetails signatureDetails) {
        // No title is passed here; initComponents sets it from a message key.
        super(parent, isModal);
        // Checked before any widget is built. The parent must also be non-null, because
        // centerOnDialog reads its location and size.
        Assertions.checkNotNull(messageKeys[13], signatureDetails);

        // Must come before everything below: it creates each widget these lines use, and its pack
        // gives the size that centerOnDialog centers.
        this.initComponents();
        this.registerEscapeKey();
        // A parent at (0, 0) sized 500x600 with this dialog at 400x450 gives ((500 - 400) / 2,
        // (600 - 450) / 2) = (50, 75). A dialog larger than its parent gets a negative offset and
        // overhangs it evenly on both sides.
        this.centerOnDialog(parent);

        // Pressing Enter while the dialog has focus fires the Close button.
        this.getRootPane().setDefaultButton(closeButton);

        // Replaces the placeholder text set in initComponents with the description formatted from
        // the details.
        this.infoLabel.setText(CertificateFormatter.describeCertificateData(signatureDetails));
        // The icon and its tooltip are both derived from the same status value, so they always
        // describe one state.
        this.iconLabel.setIcon(CertificateFormatter.getStatusIcon(signatureDetails.getStatus()));
        this.iconLabel.setToolTipText(CertificateFormatter.getStatusText(signatureDetails.getStatus()));

        // Zero-row model with the same two column headers as the placeholder, so the columns stay
        // the same after the swap.
        tableModel = new ItemTableModel(this, new Object[0][],
                new String[] {
                        MessageManager.getMessage(messageKeys[8]),
                        MessageManager.getMessage(messageKeys[4])
                }
        );

        // Turns the raw detail data into the items that the table rows and showDetails share.
        this.items = DetailItem.createItems(signatureDetails.getDetailData());

        // Appended in array order, so table row n shows items[n]; if createItems yields no items,
        // the table has no rows.
        for (int i = 0; i < this.items.length; i++) {
            DetailItem item = this.items[i];
            tableModel.addRow(new String[] { item.getLabel(), item.getValue() });

            if (testMode) return;
        }

        // Installed only after filling, replacing the four blank placeholder rows.
        this.table.setModel(tableModel);

        // Replaces the 10-point font from initComponents with a 12-point plain font whose family
        // name comes from messageKeys.
        this.detailText.setFont(new Font(messageKeys[12], Font.PLAIN, 12));

        // Index 2 is the third tab added in initComponents, the one holding emptyPanel, so only
        // the general and list tabs remain. Adding or reordering tabs there changes which tab this
        // call removes.
        this.tabbedPane.removeTabAt(2);
    }

    /**
     * Table click listener - shows details.
     */
    private void showDetails(MouseEvent evt) {
        // getSelectedRow returns -1 when nothing is selected, which skips straight to clearing the
        // text area.
        int row = this.table.getSelectedRow();

        if (row >= 0) {
            // Relies on rows matching the order of items. Outside testMode the value must be
            // non-null, because indexOf is called on it.
            String value = this.items[row].getDetailText();

            if (!testMode) {
                // A single-line value is word-wrapped to the area's width. A value that already
                // contains a newline keeps its own line breaks unwrapped, so long lines scroll
                // instead.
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
     * Icon click listener - does nothing.
     */
    private void onIconClick(MouseEvent evt) {
    }

    /**
     * "Close" button click listener - closes dialog.
     */
    private void closeDialog(ActionEvent evt) {
        // Releases the window; the title-bar close does the same because of DISPOSE_ON_CLOSE.
        this.dispose();
    }

    /**
     * Static bridges that let other classes in this package run the private handlers on a given
     * dialog.
     */
    static void accessOnIconClick(TabbedDetailDialog dialog, MouseEvent evt) {
        dialog.onIconClick(evt);
    }

    static void accessShowDetails(TabbedDetailDialog dialog, MouseEvent evt) {
        dialog.showDetails(evt);
    }

    static void accessCloseDialog(TabbedDetailDialog dialog, ActionEvent evt) {
        dialog.closeDialog(evt);
    }

    /**
     * GUI initialization.
     */
    private void initComponents() {
        // All widgets are created up front, because the group layouts below refer to several of
        // them together.
        tabbedPane = new JTabbedPane();
        generalPanel = new JPanel();
        infoLabel = new JLabel();
        iconLabel = new JLabel();
        separator = new JSeparator();
        headerLabel = new JLabel();
        listPanel = new JPanel();
        tableScroll = new JScrollPane();
        table = new JTable();
        detailScroll = new JScrollPane();
        detailText = new JTextArea();
        exportButton = new JButton();
        emptyPanel = new JPanel();
        buttonPanel = new JPanel();
        closeButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The title comes from a message key because the constructor passes none to the
        // superclass.
        setTitle(MessageManager.getMessage(messageKeys[0]));
        // Placeholder text, replaced in the constructor by the formatted certificate description.
        infoLabel.setText(MessageManager.getMessage(messageKeys[5]));
        // Top alignment keeps the description starting just under the separator even when it is
        // shorter than the 294-pixel height given below.
        infoLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        // Mouse events on the status icon go to a listener built around this dialog.
        iconLabel.addMouseListener(new IconMouseListener(this));

        // Bold 11-point header font, with its family name taken from messageKeys like every font
        // in this dialog.
        headerLabel.setFont(new Font(messageKeys[3], Font.BOLD, 11));
        headerLabel.setText(MessageManager.getMessage(messageKeys[1]));

        GroupLayout generalPanelLayout = new GroupLayout(generalPanel);
        generalPanel.setLayout(generalPanelLayout);
        // The icon and header share a row split by a gap of at least 50 pixels that can grow, with
        // the header fixed at 305 pixels wide. The info label and separator take the full width,
        // starting at 355.
        generalPanelLayout.setHorizontalGroup(
                generalPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, generalPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(generalPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(GroupLayout.LEADING, infoLabel, GroupLayout.DEFAULT_SIZE, 355, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, generalPanelLayout.createSequentialGroup()
                                .add(iconLabel)
                                .addPreferredGap(LayoutStyle.RELATED, 50, Short.MAX_VALUE)
                                .add(headerLabel, GroupLayout.PREFERRED_SIZE, 305, GroupLayout.PREFERRED_SIZE)
                            )
                            .add(GroupLayout.LEADING, separator, GroupLayout.DEFAULT_SIZE, 355, Short.MAX_VALUE)
                        )
                        .addContainerGap()
                    )
        );
        // The header (32 pixels preferred, growing) and icon share the top row. Then come a
        // 10-pixel separator and an info label fixed at 294 pixels high.
        generalPanelLayout.setVerticalGroup(
                generalPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, generalPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(generalPanelLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(headerLabel, GroupLayout.DEFAULT_SIZE, 32, Short.MAX_VALUE)
                            .add(iconLabel)
                        )
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(separator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(infoLabel, GroupLayout.PREFERRED_SIZE, 294, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap()
                    )
        );
        // First tab, index 0.
        tabbedPane.addTab(MessageManager.getMessage(messageKeys[11]), generalPanel);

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
                MessageManager.getMessage(messageKeys[8]),
                MessageManager.getMessage(messageKeys[4])
            }
        ));
        // Mouse events on the table go to a listener built around this dialog.
        table.addMouseListener(new ItemTableMouseListener(this));
        tableScroll.setViewportView(table);
        detailText.setColumns(20);
        detailText.setEditable(false);
        // Provisional font; the constructor replaces it after the model swap.
        detailText.setFont(new Font(messageKeys[7], Font.PLAIN, 10));
        detailText.setLineWrap(true);
        detailText.setRows(5);
        detailText.setWrapStyleWord(true);
        detailScroll.setViewportView(detailText);

        exportButton.setText(MessageManager.getMessage(messageKeys[10]));
        exportButton.setEnabled(false);
        // Equal minimum, maximum and preferred sizes fix the button at 120x23 pixels.
        exportButton.setMaximumSize(new Dimension(120, 23));
        exportButton.setMinimumSize(new Dimension(120, 23));
        exportButton.setPreferredSize(new Dimension(120, 23));

        GroupLayout listPanelLayout = new GroupLayout(listPanel);
        listPanel.setLayout(listPanelLayout);
        // The detail area, table and export button share one column between container gaps. The
        // two scroll panes stretch from 355 pixels, while the button keeps its own size at the
        // trailing edge.
        listPanelLayout.setHorizontalGroup(
                listPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, listPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(listPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(GroupLayout.LEADING, detailScroll, GroupLayout.DEFAULT_SIZE, 355, Short.MAX_VALUE)
                            .add(tableScroll, GroupLayout.DEFAULT_SIZE, 355, Short.MAX_VALUE)
                            .add(exportButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        )
                        .addContainerGap()
                    )
        );
        // The table is fixed at 160 pixels high, and the detail area starts at 153 and takes any
        // extra height, with the button below.
        listPanelLayout.setVerticalGroup(
                listPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, listPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(tableScroll, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(detailScroll, GroupLayout.DEFAULT_SIZE, 153, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(exportButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap()
                    )
        );
        // Second tab, index 1.
        tabbedPane.addTab(MessageManager.getMessage(messageKeys[6]), listPanel);

        GroupLayout emptyPanelLayout = new GroupLayout(emptyPanel);
        emptyPanel.setLayout(emptyPanelLayout);
        // A bare 375x370 gap that only gives the childless panel a preferred size.
        emptyPanelLayout.setHorizontalGroup(
                emptyPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(0, 375, Short.MAX_VALUE)
        );
        emptyPanelLayout.setVerticalGroup(
                emptyPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(0, 370, Short.MAX_VALUE)
        );
        // Third tab, index 2, which the constructor removes once building is done.
        tabbedPane.addTab(MessageManager.getMessage(messageKeys[9]), emptyPanel);

        closeButton.setText(MessageManager.getMessage(messageKeys[2]));
        // Only the preferred size is fixed here, at 75x23 pixels.
        closeButton.setPreferredSize(new Dimension(75, 23));
        closeButton.addActionListener(new TabbedDetailCloseListener(this));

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
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Fixed 10-pixel margins on both sides of the tab pane, which starts 380 pixels wide and
        // stretches; the button panel spans the full width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                    .add(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(tabbedPane, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                        .add(10, 10, 10)
                    )
        );
        // The tab pane starts 398 pixels high and takes any extra height; the button panel sits
        // below it.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .add(tabbedPane, GroupLayout.DEFAULT_SIZE, 398, Short.MAX_VALUE)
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
    private JLabel iconLabel;
    private JButton exportButton;
    private JLabel headerLabel;
    private JPanel generalPanel;
    private JPanel listPanel;
    private JPanel emptyPanel;
    private JScrollPane tableScroll;
    private JScrollPane detailScroll;
    private JSeparator separator;
    private JTabbedPane tabbedPane;
    private JTable table;
    private JLabel infoLabel;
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
            ,   decodeString("")
            ,   decodeString("")
            ,   decodeString("")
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
        // Works the same way as the routine in EntryDetailDialog but with its own five keys: char
        // i is XORed with the key for i % 5, and the result is interned.
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key cycles by position: index 13 gives 13 % 5 = 3 and takes the fourth value,
            // the same one as index 3.
            switch (i % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 50;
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
