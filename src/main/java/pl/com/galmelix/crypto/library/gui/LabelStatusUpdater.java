/*
 * Runnable that bolds one step label in a sign dialog and writes a matching progress line. The
 * text starts with table entry 6. It may get one step-specific part, chosen by comparing the step
 * index with the StepsPanel step constants. It then ends with entry 1. A signature on the dialog
 * makes the possible parts use the certificate subject, the signature file or the time stamp; with
 * no signature they use the input and output paths. The twelve-entry table is built once in the
 * static initializer. When SettingsDialog.disabled is set, the label is still bolded, but the
 * progress text becomes just the dialog's input path.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.Font;

import javax.swing.JLabel;

import pl.com.galmelix.crypto.common.utils.TimeFormatter;
import pl.com.galmelix.crypto.library.gui.panels.StepsPanel;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;

class LabelStatusUpdater implements Runnable {
    /**
     * Twelve strings, slots 0 to 11, used as the prefix, the suffix and the step-specific pieces
     * of the progress text.
     */
    private static final String[] TEXTS;

    static {
        // Decodes the XOR-encoded string table
        String[] decoded = new String[12];
        // target always points at decoded, and index names the slot that the next decoded string
        // fills.
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        // State -1 sends the first string through the default case into slot 0. Each later state n
        // stores slot n + 1, so states -1 through 10 fill slots 0 through 11 in order.
        int state = -1;
        outer:
        while (true) {
            // current keeps this string's state, because state is overwritten before the next
            // outer pass.
            int current = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            // check starts true for empty input, so no XOR runs. Otherwise the XOR step (check
            // false) and the end test (check true) alternate. Position 8 takes 8 % 5 = 3, key 20.
            boolean check = length < 1;
            while (true) {
                if (!check) {
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 43;
                            break;
                        case 1:
                            key = 51;
                            break;
                        case 2:
                            key = 32;
                            break;
                        case 3:
                            key = 20;
                            break;
                        default:
                            key = 48;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ key);
                    pos++;
                    check = true;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            state = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            state = 5;
                            continue outer;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            state = 6;
                            continue outer;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            state = 7;
                            continue outer;
                        case 7:
                            target[index] = value;
                            target = decoded;
                            index = 9;
                            encoded = "";
                            state = 8;
                            continue outer;
                        case 8:
                            target[index] = value;
                            target = decoded;
                            index = 10;
                            encoded = "";
                            state = 9;
                            continue outer;
                        case 9:
                            target[index] = value;
                            target = decoded;
                            index = 11;
                            encoded = "";
                            state = 10;
                            continue outer;
                        // The last slot publishes the array to TEXTS and leaves both loops, the
                        // only way out of the initializer.
                        case 10:
                            target[index] = value;
                            TEXTS = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue outer;
                    }
                }
                check = false;
            }
        }
    }

    /**
     * Index into the steps panel's labels, also compared with StepsPanel's step constants to
     * choose the text.
     */
    final int stepIndex;
    final SignDialog dialog;

    LabelStatusUpdater(SignDialog signDialog, int i) {
        this.dialog = signDialog;
        this.stepIndex = i;
    }

    @Override
    public void run() {
        // Read once into a local, so every later test of flag in this method has the same result
        // as the first.
        boolean flag = SettingsDialog.disabled;
        // Any exception while bolding the label is discarded, such as an out-of-range index, so
        // the repaint and progress update still run.
        try {
            JLabel label = this.dialog.steps.getLabels()[this.stepIndex].getLabel();
            label.setFont(label.getFont().deriveFont(Font.BOLD));
            label.setText(label.getText());
            label.revalidate();
        } catch (Exception e) {
        }
        this.dialog.steps.repaint();
        // Every progress line built below begins with entry 6.
        String text = TEXTS[6];
        SignDialog owner = this.dialog;
        LabelStatusUpdater updater;
        String pending;
        // Builds the progress text for the highlighted step
        build:
        {
            // With flag false the block appends at most one step part and leaves by break build.
            // With flag true it skips straight to reading the input path and returns early.
            if (!flag) {
                // A signature selects this branch. Every outcome in it leaves the block, so the
                // input-path part below runs only when signature is null.
                if (owner.signature != null) {
                    int index = this.stepIndex;
                    int target = StepsPanel.optionalStep;
                    if (!flag) {
                        // Optional step: entry 2 followed by the certificate subject.
                        if (index == target) {
                            text = text + TEXTS[2] + this.dialog.signature.getCertificateSubject();
                            if (!flag) {
                                break build;
                            }
                        }
                        index = this.stepIndex;
                        target = StepsPanel.verifyStep;
                    }
                    if (!flag) {
                        // Verify step: an in-memory signature buffer gives entry 8 alone. Without
                        // a buffer the text gets entry 10 and the signature file's path.
                        if (index == target) {
                            SignatureWrapper wrapper = this.dialog.signature;
                            if (!flag) {
                                if (wrapper.getSignatureBuffer() != null) {
                                    text = text + TEXTS[8];
                                    if (!flag) {
                                        break build;
                                    }
                                }
                                wrapper = this.dialog.signature;
                            }
                            String path = wrapper.getSignatureFile().getPath();
                            String part = path;
                            if (!flag) {
                                // When the prefix matches, substring(1) drops exactly one leading
                                // character, so a path of length 10 becomes length 9.
                                if (part.startsWith("")) {
                                    path = path.substring(1, path.length());
                                }
                                part = text + TEXTS[10] + path;
                            }
                            text = part;
                            if (!flag) {
                                break build;
                            }
                        }
                        index = this.stepIndex;
                        target = StepsPanel.optionStep;
                    }
                    if (!flag) {
                        // Option step works like the verify step but uses entries 11 and 4.
                        if (index == target) {
                            SignatureWrapper wrapper = this.dialog.signature;
                            if (!flag) {
                                if (wrapper.getSignatureBuffer() != null) {
                                    text = text + TEXTS[11];
                                    if (!flag) {
                                        break build;
                                    }
                                }
                                wrapper = this.dialog.signature;
                            }
                            String path = wrapper.getSignatureFile().getPath();
                            String part = path;
                            if (!flag) {
                                if (part.startsWith("")) {
                                    path = path.substring(1, path.length());
                                }
                                part = text + TEXTS[4] + path;
                            }
                            text = part;
                            if (!flag) {
                                break build;
                            }
                        }
                        index = this.stepIndex;
                        target = StepsPanel.extraStep;
                    }
                    if (!flag) {
                        // Extra step: entry 0 and the signature's time stamp as formatted by
                        // TimeFormatter.
                        if (index == target) {
                            text = text + TEXTS[0] + TimeFormatter.format(this.dialog.signature.getTimeStampTime());
                            if (!flag) {
                                break build;
                            }
                        }
                        updater = this;
                        if (flag) {
                            updater.dialog.setProgressText(text);
                            return;
                        }
                        index = updater.stepIndex;
                        target = StepsPanel.keyStep;
                    }
                    // Any other step index leaves the signature branch with nothing appended,
                    // giving entry 6 plus entry 1.
                    if (index != target) {
                        break build;
                    }
                    // Key step: entry 3 and the signature file, appended through string
                    // conversion.
                    text = text + TEXTS[3] + this.dialog.signature.getSignatureFile();
                    if (!flag) {
                        break build;
                    }
                }
                owner = this.dialog;
            }
            // Reached with no signature, or with flag set. In the second case the input path
            // becomes the whole progress text, even if it is null.
            pending = owner.inputPath;
            if (flag) {
                this.dialog.setProgressText(pending);
                return;
            }
            // A null input path appends nothing, leaving only the prefix and suffix.
            if (pending != null) {
                int index = this.stepIndex;
                int target = StepsPanel.signStep;
                if (!flag) {
                    // Sign step: an empty input path gives entry 9; otherwise entry 7 and the
                    // path.
                    if (index == target) {
                        String part = this.dialog.inputPath;
                        if (!flag) {
                            if (part.length() == 0) {
                                text = text + TEXTS[9];
                                if (!flag) {
                                    break build;
                                }
                            }
                            part = text + TEXTS[7] + this.dialog.inputPath;
                        }
                        text = part;
                        if (!flag) {
                            break build;
                        }
                    }
                    index = this.stepIndex;
                    target = StepsPanel.optionStep;
                }
                if (!flag) {
                    // Option step without a signature: entry 11 for an empty path, else entry 4
                    // and the path.
                    if (index == target) {
                        String part = this.dialog.inputPath;
                        if (!flag) {
                            if (part.length() == 0) {
                                text = text + TEXTS[11];
                                if (!flag) {
                                    break build;
                                }
                            }
                            part = text + TEXTS[4] + this.dialog.inputPath;
                        }
                        text = part;
                        if (!flag) {
                            break build;
                        }
                    }
                    updater = this;
                    if (flag) {
                        updater.dialog.setProgressText(text);
                        return;
                    }
                    index = updater.stepIndex;
                    target = StepsPanel.keyStep;
                }
                // Key step without a signature appends entry 5 and the output path; a null
                // outputPath is concatenated as the text null.
                if (index == target) {
                    text = text + TEXTS[5] + this.dialog.outputPath;
                }
            }
        }
        // Each run with flag false ends here. For example, a key step with a signature yields
        // entry 6, entry 3, the file and then entry 1.
        pending = text + TEXTS[1];
        text = pending;
        updater = this;
        updater.dialog.setProgressText(text);
    }
}
