/*
 * Runnable that changes how one step of a sign dialog's step list is shown. It puts an icon,
 * loaded by name, on the step's hint label, sets the step label back to a plain font, repaints the
 * steps panel and replaces the progress text. The icon name is built once in the static
 * initializer. Each character is XORed with one of five keys chosen by its position mod 5.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import pl.com.galmelix.crypto.library.gui.icons.IconLoader;

class LabelIconUpdater implements Runnable {
    /**
     * Built once when the class loads and reused by every run.
     */
    private static final String ICON_NAME;

    static {
        // Decodes the XOR-encoded icon name
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        boolean check = length < 1;
        // The loop alternates between two phases. With check false it XORs one character and sets
        // check. With check true it stops once pos reaches length, or else clears check. Position
        // 7 takes 7 % 5 = 2, so key 104.
        while (true) {
            if (!check) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 117;
                        break;
                    case 1:
                        key = 7;
                        break;
                    case 2:
                        key = 104;
                        break;
                    case 3:
                        key = 46;
                        break;
                    default:
                        key = 77;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
                check = true;
                continue;
            }
            if (length <= pos) {
                ICON_NAME = new String(chars).intern();
                break;
            }
            check = false;
        }
    }

    final SignDialog dialog;
    /**
     * Index into the steps panel's label array; an out-of-range value makes run throw.
     */
    final int stepIndex;

    LabelIconUpdater(SignDialog signDialog, int i) {
        this.dialog = signDialog;
        this.stepIndex = i;
    }

    @Override
    public void run() {
        this.dialog.steps.getLabels()[this.stepIndex].getHint().setIcon(new ImageIcon(IconLoader.load(ICON_NAME)));
        JLabel label = this.dialog.steps.getLabels()[this.stepIndex].getLabel();
        label.setFont(label.getFont().deriveFont(Font.PLAIN));
        // Re-setting the text and revalidating lets layout account for the font change before the
        // panel is repainted.
        label.setText(label.getText());
        label.revalidate();
        this.dialog.steps.repaint();
        this.dialog.setProgressText("");
    }
}
