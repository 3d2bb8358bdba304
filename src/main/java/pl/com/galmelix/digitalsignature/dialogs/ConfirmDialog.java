/*
 * Builds a small dialog that shows one message above up to two buttons and records whether the
 * user chose to confirm. Each constructor lays out the components, registers escape handling,
 * centres the window on its parent, wraps the message between fixed text pieces, and then hides or
 * relabels the buttons depending on which names are null. The button listeners reach the private
 * onConfirm and onCancel handlers through the static access methods, and each handler sets the
 * flag and disposes the window. Callers read isConfirmed after the dialog closes, which for a
 * modal dialog is after setVisible returns.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import pl.com.galmelix.crypto.library.gui.texts.MessageManager;

public class ConfirmDialog extends EscapeDialog {
    private static final long serialVersionUID = -2726687971337618983L;

	/**
	 * Stays false unless the confirm button is pressed. Closing the window from its frame leaves
	 * it false, because DISPOSE_ON_CLOSE runs neither handler.
	 */
	private boolean confirmed = false;

    /** Creates new form ConfirmDialog */
    ConfirmDialog( JFrame parent, boolean modal, String title, String message, String verifyButtonName, String cancelButtonName) {
        // Package-level shorthand that passes removeParagraph as false, so the message gets the
        // STRINGS[3] and STRINGS[1] wrapping.
        this( parent, modal, title, message, verifyButtonName, cancelButtonName, false );
    }

    ConfirmDialog( JDialog parent, boolean modal, String title, String message, String verifyButtonName, String cancelButtonName) {
        this( parent, modal, title, message, verifyButtonName, cancelButtonName, false );
    }

    /** Creates new form ConfirmDialog */
    public ConfirmDialog( JFrame parent, boolean modal, String title, String message, String verifyButtonName, String cancelButtonName, boolean removeParagraph ) {
        // initComponents must run before every later step, since it creates the label and buttons
        // those lines configure and packs the window to its size before it is centred.
        super(parent, modal);
        initComponents();
        registerEscapeKey();
        centerOnFrame(parent);
        setTitle(title);
        // removeParagraph only chooses which pair of STRINGS entries surrounds the message text.
        if( removeParagraph )
            messageLabel.setText(STRINGS[2] + message + STRINGS[0]);
        else
            messageLabel.setText(STRINGS[3] + message + STRINGS[1]);
        // A null verifyButtonName gives a message-only dialog, and cancelButtonName is then
        // ignored. Both buttons are hidden and the height is cut to the label height plus 48
        // pixels while the packed width is kept; for example, a 99-pixel label gives a 147-pixel
        // window.
        if( verifyButtonName == null) {
            confirmButton.setVisible(false);
            cancelButton.setVisible(false);
            setSize( getWidth(), messageLabel.getHeight() + 48 );
        } else if( cancelButtonName == null ) {
            // With only a confirm name, the single visible button becomes the root pane default,
            // so Enter presses it.
            confirmButton.setText(verifyButtonName);
            cancelButton.setVisible(false);
            getRootPane().setDefaultButton(confirmButton);
        } else {
            confirmButton.setText(verifyButtonName);
            cancelButton.setText(cancelButtonName);
            getRootPane().setDefaultButton(confirmButton);
        }
    }

    /** Creates new form ConfirmDialog */
    public ConfirmDialog( JDialog parent, boolean modal, String title, String message, String verifyButtonName, String cancelButtonName, boolean removeParagraph ) {
        // Runs the same sequence as the frame constructor but centres on a parent dialog, so the
        // two constructors must be edited together to keep behaving alike.
        super(parent, modal);
        initComponents();
        registerEscapeKey();
        centerOnDialog(parent);
        setTitle(title);
        if( removeParagraph )
            messageLabel.setText(STRINGS[2] + message + STRINGS[0]);
        else
            messageLabel.setText(STRINGS[3] + message + STRINGS[1]);
        if( verifyButtonName == null) {
            confirmButton.setVisible(false);
            cancelButton.setVisible(false);
            setSize( getWidth(), messageLabel.getHeight() + 48 );
        } else if( cancelButtonName == null) {
            confirmButton.setText(verifyButtonName);
            cancelButton.setVisible(false);
            getRootPane().setDefaultButton(confirmButton);
        } else {
            confirmButton.setText(verifyButtonName);
            cancelButton.setText(cancelButtonName);
            getRootPane().setDefaultButton(confirmButton);
        }
    }

    /**
     * Creates the four components, gives each the STRINGS[6] font family at 11 points, and stacks
     * the label over the button panel with a GroupLayout. The default button labels come from
     * MessageManager and are overwritten by the constructors whenever a name is given.
     */
    private void initComponents() {
        messageLabel = new JLabel();
        buttonPanel = new JPanel();
        confirmButton = new JButton();
        cancelButton = new JButton();
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("");
        setResizable(false);
        messageLabel.setFont(new Font(STRINGS[6], Font.PLAIN, 11));
        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        messageLabel.setText(STRINGS[7]);
        confirmButton.setFont(new Font(STRINGS[6], Font.PLAIN, 11));
        confirmButton.setText(MessageManager.getMessage(STRINGS[5]));
        // Both buttons get the same fixed 75 by 23 preferred size, so they share one width
        // whatever their labels.
        confirmButton.setPreferredSize(new Dimension(75, 23));
        confirmButton.addActionListener(new ConfirmButtonListener(this));
        buttonPanel.add(confirmButton);

        cancelButton.setFont(new Font(STRINGS[6], Font.PLAIN, 11));
        cancelButton.setText(MessageManager.getMessage(STRINGS[4]));
        cancelButton.setPreferredSize(new Dimension(75, 23));
        cancelButton.addActionListener( new ConfirmCancelButtonListener(this));
        buttonPanel.add(cancelButton);
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The label and the button panel share one column that starts at 388 pixels wide and may
        // grow, with container gaps on both sides.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
            .addContainerGap()
            .add(layout.createParallelGroup(GroupLayout.TRAILING)
            .add(GroupLayout.LEADING, messageLabel, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, buttonPanel, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE))
            .addContainerGap())
        );
        // Vertically, the label prefers 99 pixels and may stretch, while the button panel is held
        // at its preferred height.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
            .addContainerGap()
            .add(messageLabel, GroupLayout.DEFAULT_SIZE, 99, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
        );
        // pack sizes the window from these preferred sizes, so the label height read by the
        // message-only branch is meaningful only after this call.
        pack();
    }

    /**
     * Both handlers set the flag before dispose, so a caller unblocked by dispose already sees the
     * final value.
     */
    private void onCancel( ActionEvent evt) {
        confirmed = false;
        dispose();
    }

    private void onConfirm( ActionEvent evt) {
        confirmed = true;
        dispose();
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Static bridges let the listener objects created in initComponents run the private handlers
     * without making those handlers public.
     */
    static void accessOnConfirm(ConfirmDialog dialog, ActionEvent evt) {
        dialog.onConfirm(evt);
    }

    static void accessOnCancel(ConfirmDialog dialog, ActionEvent evt) {
        dialog.onCancel(evt);
    }

    private JButton cancelButton;
    private JButton confirmButton;
    private JPanel buttonPanel;
    private JLabel messageLabel;
    /**
     * Decoded once when the class loads. Indices 0 to 3 wrap the message, 4 and 5 are
     * MessageManager keys for the button labels, 6 is the font family, and 7 is the initial label
     * text.
     */
    private static final String[] STRINGS = decodeStrings(new String[] {
        "", "", "", "", "", "", "", ""
    });

    // Every string is XOR-ed with a repeating five-value key
    private static String[] decodeStrings(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                // The key repeats every five characters; for example, position 7 gives 7 % 5 = 2
                // and so uses key 117.
                switch (position % 5) {
                    case 0:
                        key = 90;
                        break;
                    case 1:
                        key = 76;
                        break;
                    case 2:
                        key = 117;
                        break;
                    case 3:
                        key = 7;
                        break;
                    default:
                        key = 47;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            // Interning makes equal results share one String instance, and an empty input yields
            // an empty output.
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

}
