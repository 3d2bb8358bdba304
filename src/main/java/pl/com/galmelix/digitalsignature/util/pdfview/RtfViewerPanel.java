/*
 * Shows RTF content in a read-only editor pane inside a scroll pane, parsing it with RTFEditorKit.
 * The constructor builds the layout first, because the editor pane is created there and the kit is
 * installed on it afterwards. loadData and loadText parse bytes or a file into the pane's
 * document; clear, reset and loadFile do nothing.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.text.rtf.RTFEditorKit;

public class RtfViewerPanel extends DataPanel {

  private static final long serialVersionUID = -5313014472288899477L;

  private RTFEditorKit editorKit = null;

  private JEditorPane editorPane;

  private JScrollPane scrollPane;
  
  /**
   * Index 0 is the BorderLayout constraint for the scroll pane and index 1 the font name.
   */
  private static final String[] strings = new String[] {decode(""), decode("")};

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
          key = 91;
          break;
        case 1:
          key = 29;
          break;
        case 2:
          key = 40;
          break;
        case 3:
          key = 24;
          break;
        default:
          key = 79;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  public RtfViewerPanel(boolean compact) {
    super(compact);
    buildLayout();
    editorKit = new RTFEditorKit();
    // Installing the kit gives the pane a document of the kit's type, which the load methods read
    // into.
    this.editorPane.setEditorKit(editorKit);
    Font font = new Font(strings[1], Font.PLAIN, 24);
    editorPane.setFont(font);
  }

  private void buildLayout() {
    setLayout(new BorderLayout());
    editorPane = new JEditorPane();
    editorPane.setEditable(false);
    scrollPane = new JScrollPane();
    scrollPane.setViewportView(editorPane);
    if (isCompact())
      scrollPane.setBorder(null);
    add(scrollPane, strings[0]);
  }

  public void clear() {
  }

  public void loadFile(File file) throws Exception {
  }

  public void loadData(byte[] data, String title) throws Exception {
    InputStream inputSource = new ByteArrayInputStream(data);
    // A byte array stream holds no system resource, so it is not closed, unlike the file stream in
    // loadText.
    editorKit.read(inputSource, editorPane.getDocument(), 0);
  }

  public void loadText(String fileName) throws Exception {
    // try-with-resources closes the file even when parsing throws.
    try (InputStream inputSource = new FileInputStream(fileName)) {
      editorKit.read(inputSource, editorPane.getDocument(), 0);
    }
  }

  public void reset() {
  }

}
