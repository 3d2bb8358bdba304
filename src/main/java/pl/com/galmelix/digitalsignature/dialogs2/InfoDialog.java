/*
 * Shows a modal, non-resizable dialog with an icon, a centered message and one OK button, and
 * closing it disposes it. The constructor builds the components, centers the dialog on its parent,
 * then sets the caller's title and replaces the placeholder message. The button text, font name,
 * placeholder and icon resource come from a table that a static initializer fills at class load.
 * The public checkCounter is shared state: the constructor reads it on entry and, if it is
 * nonzero, toggles CryptoDialog.flipped at the end, while DialogFactory.createResourceDialog may
 * advance it.
 */
package pl.com.galmelix.digitalsignature.dialogs2;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import pl.com.galmelix.crypto.library.gui.CryptoDialog;
import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.digitalsignature.dialogs.EscapeDialog;

public class InfoDialog extends EscapeDialog {

	private static final long serialVersionUID = 3036101121016946736L;
	// VARIABLES
    private javax.swing.JButton okButton;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JLabel iconLabel;
    private javax.swing.JLabel messageLabel;
    
    /**
     * Starts at 0; DialogFactory.createResourceDialog sets it to its prior value plus one when
     * CryptoDialog.flipped is set.
     */
    public static int checkCounter = 0;

	public InfoDialog(JDialog parent, boolean modal, String title, String message) {
        super(parent, modal);
        
        // Read before the components are built, so the toggle at the end uses the value seen on
        // entry. With checkCounter at 1, each new dialog flips CryptoDialog.flipped once, so two
        // dialogs in a row restore its earlier value.
        int c = checkCounter; 
        
        initComponents();
        
        // Runs after initComponents, whose pack() has already fixed the dialog's size.
        centerOnDialog(parent);
        setTitle(title);
        messageLabel.setText(message);
        
        if (c != 0) CryptoDialog.flipped = !CryptoDialog.flipped;
    }
    
    
    private void initComponents() {
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        messageLabel = new javax.swing.JLabel();
        iconLabel = new javax.swing.JLabel();

        // Closing from the window frame disposes the dialog, the same end as the OK path through
        // handleOk.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        okButton.setText(MessageManager.getMessage(strings[2]));
        // Equal minimum, preferred and maximum sizes pin the button at 85 by 23.
        okButton.setMaximumSize(new Dimension(85, 23));
        okButton.setMinimumSize(new Dimension(85, 23));
        okButton.setPreferredSize(new Dimension(85, 23));
        okButton.addActionListener(new OkButtonListener(this));

        buttonPanel.add(okButton);

        messageLabel.setFont(new Font(strings[1], Font.PLAIN, 12));
        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder only; the constructor replaces it with the caller's message.
        messageLabel.setText(strings[3]);
        messageLabel.setVerticalAlignment(SwingConstants.TOP);

        iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        iconLabel.setIcon(new ImageIcon(getClass().getResource(strings[0]))); // NOI18N
        iconLabel.setVerticalAlignment(SwingConstants.TOP);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The icon column is fixed at 83 pixels. The message starts at 311 and takes any extra
        // width, and the button panel spans the whole row below, starting at 400.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, layout.createSequentialGroup()
                        .add(iconLabel, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(messageLabel, GroupLayout.DEFAULT_SIZE, 311, Short.MAX_VALUE))
                    .add(buttonPanel, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Message and icon share one row that starts 139 pixels high and can grow; the button
        // panel keeps its preferred height beneath them.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(messageLabel, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                    .add(iconLabel, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Sizes the dialog to its preferred layout; with setResizable(false) the user cannot
        // change it afterwards.
        pack();
    }


	private void closeDialog(java.awt.event.ActionEvent evt) {
        dispose();
    }

    /**
     * Package-level route into the private closeDialog, so code outside the class holding a dialog
     * can close it.
     */
    static void handleOk(InfoDialog dialog, ActionEvent evt) {
        dialog.closeDialog(evt);
    }
    

	private static final String[] strings;
	
	// decodes the obfuscated string table
	static {
		String[] result = new String[4];
        int index = 0;
        String encoded = "";
        int state = -1;
        decode:
        while (true) {
            int current = state;

            char[] chars = encoded.toCharArray();
            int length = chars.length;
            // With skip set, the first pass only checks the bound, so an empty entry breaks out
            // before chars[0] is touched. A one-character entry is XORed at once; longer entries
            // are XORed from the second pass on, so every position gets its key.
            boolean skip = length != 1;
            int pos = 0;
            while (true) {
                if (!skip) {
                    // The key is picked by position mod 5, cycling through five values; for
                    // example, position 7 uses the key for 7 % 5 = 2.
                    chars[pos] = (char) (chars[pos] ^ (pos % 5 == 0 ? 119 : pos % 5 == 1 ? 8 : pos % 5 == 2 ? 89 : pos % 5 == 3 ? 30 : 105));
                    pos++;
                }
                if (pos >= length) break;
                skip = false;
            }

            String decoded = new String(chars).intern();

            // Slots fill in order 0, 1, 2, 3 as state moves -1, 0, 1, 2; case 2 stores the last
            // slot and ends the loop.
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
