package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * JDialog, which can be closed by pressing ESCAPE key.
 */
public abstract class EscapeDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Global flag read by the dialogs of this package.
     */
    public static boolean testMode = false;

    /**
     * Create a dialog with the given modality.
     */
    public EscapeDialog(JDialog parent, boolean isModal) {
        super(parent, isModal);
    }

    /**
     * Create a dialog with the given modality.
     */
    public EscapeDialog(JFrame parent, boolean isModal) {
        super(parent, isModal);
    }

    /**
     * Create a modal or non-modal dialog with the given title.
     */
    public EscapeDialog(JDialog parent, boolean isModal, String title) {
        this(parent, isModal);
        this.setTitle(title);
    }

    /**
     * Create a modal or non-modal dialog with the given title.
     */
    public EscapeDialog(JFrame parent, boolean isModal, String title) {
        this(parent, isModal);
        this.setTitle(title);
    }

    /**
     * Key binding the ESCAPE key to {@link CloseDialogAction} in {@link EscapeDialog#registerEscapeKey()}.
     */
    private static final String escapeKey = decodeString("");

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    /**
     * Registers {@link JDialog#getRootPane()} ESCAPE key using a {@link CloseDialogAction}.
     */
    protected void registerEscapeKey() {
        JRootPane rootPane = this.getRootPane();

        rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                escapeKey);

        rootPane.getActionMap().put(escapeKey, new CloseDialogAction(this, this));
    }

    /**
     * Centers dialog on given frame.
     */
    public void centerOnFrame(JFrame parent) {
        this.setLocation(
                (int) parent.getLocation().getX() + (parent.getWidth() - this.getWidth()) / 2,
                (int) parent.getLocation().getY() + (parent.getHeight() - this.getHeight()) / 2);
    }

    /**
     * Centers dialog on given dialog.
     */
    public void centerOnDialog(JDialog parent) {
        this.setLocation(
                (int) parent.getLocation().getX() + (parent.getWidth() - this.getWidth()) / 2,
                (int) parent.getLocation().getY() + (parent.getHeight() - this.getHeight()) / 2);
    }
}
