/*
 * Shows text read from a file or a byte array in a read-only text area inside a scroll pane. The
 * non-compact variant adds a font size slider whose changes go to a FontSizeListener built with
 * this panel. All three load methods turn their input into a String and pass it to showText; clear
 * and reset do nothing. Static accessors give other classes in the package the slider and the text
 * area.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;

import pl.com.galmelix.common.StringUtils;
import pl.com.galmelix.common.TextUtils;

public class SettingsPanel extends DataPanel {

  private static final long serialVersionUID = 7415385008754418707L;

  protected HexTableModel model = null;

  private JSlider fontSizeSlider;
  private JTextArea previewArea;
  private JScrollPane scrollPane;
  
  /**
   * Index 2 is the scroll pane's BorderLayout constraint, index 0 the slider panel's, and index 1
   * the preview font name.
   */
  private static final String[] strings = new String[] {decode(""), decode(""), decode("")};

  /**
   * Undoes the XOR masking of the string constants.
   */
  private static String decode(String masked) {
    char[] chars = masked.toCharArray();
    // Each char is XORed with one of five keys picked by its index modulo 5.
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 3;
          break;
        case 1:
          key = 74;
          break;
        case 2:
          key = 114;
          break;
        case 3:
          key = 46;
          break;
        default:
          key = 64;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public SettingsPanel(boolean compact) {
    super(compact);
    buildLayout();
  }

  private void buildLayout() {
    setLayout(new BorderLayout());
    previewArea = new JTextArea();
    previewArea.setEditable(false);
    Font font = new Font(strings[1], Font.PLAIN, 12);
    previewArea.setFont(font);
    scrollPane = new JScrollPane();
    scrollPane.setViewportView(previewArea);
    if (isCompact())
      scrollPane.setBorder(null);
    add(scrollPane, strings[2]);
    // the compact variant has no font size slider
    if (isCompact())
      return;
    // Range 8 to 32 starting at 12, the preview's initial font size; major ticks every 4 give
    // labels 8, 12, 16, 20, 24, 28 and 32.
    fontSizeSlider = new JSlider(8, 32, 12);
    fontSizeSlider.setMajorTickSpacing(4);
    fontSizeSlider.setMinorTickSpacing(1);
    fontSizeSlider.setPaintTicks(true);
    fontSizeSlider.setPaintLabels(true);
    fontSizeSlider.addChangeListener(new FontSizeListener(this));
    // A fixed preferred size leaves the slider room for both ticks and labels inside the
    // FlowLayout panel.
    fontSizeSlider.setPreferredSize(new Dimension(200, 44));
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    panel.add(fontSizeSlider);
    add(panel, strings[0]);
  }

  protected void showText(String text) throws Exception {
    previewArea.setText(text);
    // Reinstalling the UI delegate makes the area repaint with the new text.
    previewArea.updateUI();
  }

  public void loadText(String fileName) throws Exception {
    String str = TextUtils.readText(fileName);
    showText(str);
  }

  public void loadData(byte[] data, String title) throws Exception {
    // Bytes become text through StringUtils.bytesToString; the title is ignored.
    String str = StringUtils.bytesToString(data);
    showText(str);
  }

  public void loadFile(File file) throws Exception {
    // Reads by path, the same way loadText does.
    String str = TextUtils.readText(file.getPath());
    showText(str);
  }

  public void clear() {
  }

  public void reset() {
  }

  static JSlider getFontSizeSlider(SettingsPanel settingsPanel) {
    return settingsPanel.fontSizeSlider;
  }

  static JTextArea getPreviewArea(SettingsPanel settingsPanel) {
    return settingsPanel.previewArea;
  }

}
