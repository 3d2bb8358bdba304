/*
 * Shows a raster image, decoded with ImageIO, inside a scroll pane; the non-compact variant adds a
 * toolbar with fit, rotate-right and rotate-left buttons. Each load method records its source (a
 * path or a byte buffer) and passes the decoded image to setImage. Rotating and fitting replace
 * the icon with a new image built from the current one, so repeated actions build on each other,
 * and reset reloads the recorded source to undo them. Static accessors let the package's listener
 * classes reach the private members.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.ReplicateScaleFilter;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class ImagePanel extends DataPanel {

  private static final long serialVersionUID = -5627314792270504585L;

  /**
   * The image currently shown; when null, fit, rotate and reset return at once.
   */
  private ImageIcon icon = null;
  /**
   * Source for reset: each load method sets either fileName or data and nulls the other.
   */
  private String fileName = null;
  private byte[] data = null;
  private JPanel toolbarPanel;
  private JLabel imageLabel;
  private JToolBar toolBar;
  private JButton rotateLeftButton;
  private JButton rotateRightButton;
  private JButton fitButton;
  private JScrollPane scrollPane;
  
  /**
   * Index 4 places the scroll pane and index 2 the toolbar panel in the BorderLayout; indexes 3, 1
   * and 0 are resource paths for the fit, rotate-right and rotate-left icons.
   */
  private static final String[] strings = new String[] {decode(""), decode(""), decode(""), decode(""), decode("")};

  /**
   * Undoes the XOR masking of the string constants.
   */
  private static String decode(String masked) {
    char[] chars = masked.toCharArray();
    // Each char is XORed with one of five keys picked by its index modulo 5, so the sixth char
    // reuses the first key.
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 36;
          break;
        case 1:
          key = 89;
          break;
        case 2:
          key = 11;
          break;
        case 3:
          key = 2;
          break;
        default:
          key = 79;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interning makes equal results share one pooled instance.
    return new String(chars).intern();
  }
  
  public ImagePanel(boolean compact) {
    super(compact);
    buildLayout();
    setOpaque(true);
  }

  private void buildLayout() {
    setLayout(new BorderLayout());
    imageLabel = new JLabel();
    imageLabel.setHorizontalAlignment(JLabel.CENTER);
    imageLabel.setHorizontalTextPosition(JLabel.CENTER);
    scrollPane = new JScrollPane();
    if (isCompact())
      scrollPane.setBorder(null);
    scrollPane.setViewportView(imageLabel);
    add(scrollPane, strings[4]);
    // the compact variant has no toolbar
    if (isCompact()) 
      return;
    toolbarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    toolBar = new JToolBar();
    toolBar.setFloatable(false);
    toolBar.setRollover(true);
    fitButton = new JButton();
    fitButton
        .setIcon(new ImageIcon(getClass().getResource(strings[3])));
    // Each listener keeps this panel and calls the matching static invoke method below.
    fitButton.addActionListener(new FitImageListener(this));
    toolBar.add(fitButton);
    rotateRightButton = new JButton();
    rotateRightButton.setIcon(new ImageIcon(getClass().getResource(
        strings[1])));
    rotateRightButton.addActionListener(new RotateImageRightListener(this));
    toolBar.add(rotateRightButton);
    rotateLeftButton = new JButton();
    rotateLeftButton.setIcon(new ImageIcon(getClass().getResource(
        strings[0])));
    rotateLeftButton.addActionListener(new RotateImageLeftListener(this));
    toolBar.add(rotateLeftButton);
    toolbarPanel.add(toolBar);
    add(toolbarPanel, strings[2]);
  }

  /**
   * The event is not used; any caller, including a null event, gets the same rotation.
   */
  private void rotateLeft(ActionEvent actionEvent) {
    if (this.icon == null)
      return;
    this.icon = new ImageIcon(rotate(icon.getImage(), false));
    imageLabel.setIcon(this.icon);
  }

  private void rotateRight(ActionEvent actionEvent) {
      if (this.icon == null)
        return;
      this.icon = new ImageIcon(rotate(icon.getImage(), true));
      imageLabel.setIcon(this.icon);
  }

  /**
   * Scales the image down so that it fits into the visible viewport.
   */
  private void fitImage(ActionEvent actionEvent) {
      if (this.icon == null)
        return;

      // Fits by width first, then by height if that overflows: a 400x300 viewport and an 800x1000
      // image give height 1000*400/800 = 500 > 300, so height becomes 300 and width 800*300/1000 =
      // 240. Integer division truncates.
      Dimension d = scrollPane.getViewport().getSize();
      Image image = icon.getImage();
      int originalWidth = image.getWidth(this);
      int originalHeight = image.getHeight(this);
      int currentWidth = (int) d.getWidth();
      int currentHeight = (int) (originalHeight * currentWidth / originalWidth);
      if (currentHeight > d.getHeight()) {
        currentHeight = (int) d.getHeight();
        currentWidth = (int) (originalWidth * currentHeight / originalHeight);
      }
      // ReplicateScaleFilter copies or drops pixels, so a small image is also enlarged to the
      // viewport, without smoothing.
      ReplicateScaleFilter replicateScaleFilter = new ReplicateScaleFilter(
          currentWidth, currentHeight);
      ImageProducer imageProducer = new FilteredImageSource(image.getSource(),
          replicateScaleFilter);
      Image replicatedImage = createImage(imageProducer);
      this.icon = new ImageIcon(replicatedImage);
      imageLabel.setIcon(this.icon);
  }

  /**
   * The result has width and height swapped, so a 200x100 image comes back 100x200; the RGB
   * destination has no alpha channel.
   */
  private Image rotate(Image image, boolean clockwise) {
    Image workImage = new BufferedImage(image.getWidth(null), image
        .getHeight(null), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = ((BufferedImage) workImage).createGraphics();
    g.drawImage(image, 0, 0, null);
    AffineTransform trans = new AffineTransform();
    if (clockwise) {
      // Turning 90 degrees about (h/2, h/2) maps pixel (x, y) to (h - y, x), which puts the w by h
      // source exactly inside the h by w destination.
      trans.rotate(Math.toRadians(90),
          image.getHeight(null) / 2, image.getHeight(null) / 2);
    } 
    if (!clockwise) {
      // Turning -90 degrees about (w/2, w/2) maps (x, y) to (y, w - x), the same fit for the other
      // direction.
      trans.rotate(Math.toRadians(-90), image.getWidth(null) / 2,
          image.getWidth(null) / 2);
    }
    BufferedImage destinationImage = new BufferedImage(image.getHeight(null),
        image.getWidth(null), BufferedImage.TYPE_INT_RGB);
    Graphics2D g2D = (Graphics2D) destinationImage.getGraphics();
    g2D.drawImage(image, trans, null);
    return Toolkit.getDefaultToolkit().createImage(destinationImage.getSource());
  }

  /**
   * Non-compact panels show the image at full size; compact panels shrink it to the viewport when
   * it is larger.
   */
  protected void setImage(BufferedImage image) throws Exception {
    if (this.icon != null) {
      this.icon = null;
      imageLabel.setIcon(this.icon);
    }
    this.icon = new ImageIcon(image);
    if (!isCompact()) {
      imageLabel.setIcon(this.icon);
      return;
    }
    Dimension d = scrollPane.getViewport().getSize();
    // the viewport is not laid out yet, so the image is fitted later
    if (d.getWidth() <= 0 && d.getHeight() <= 0) {
      scrollPane.addComponentListener(new IconResizeListener(this));
      return;
    }
    
    // Only shrinks: an image that already fits is shown as is, unlike the toolbar fit, which can
    // enlarge.
    if (this.icon.getIconWidth() > d.getWidth() || this.icon.getIconHeight() > d.getHeight())
      fitImage(null);
    else
      imageLabel.setIcon(this.icon);
  }

  public void loadText(String file) throws Exception {
    // The fields are set only after a successful read, so a failed read leaves the earlier source
    // in place for reset.
    BufferedImage bufferedImage = ImageIO.read(new File(file));
    this.fileName = file;
    this.data = null;
    setImage(bufferedImage);
  }

  /**
   * The title is ignored; the caller's array itself is kept for reset, not a copy.
   */
  public void loadData(byte[] buffer, String title) throws Exception {
    BufferedImage bufferedImage = ImageIO.read(new ByteArrayInputStream(buffer));
    this.data = buffer;
    this.fileName = null;
    setImage(bufferedImage);
  }

  public void clear() {
    this.icon = null;
    imageLabel.setIcon(this.icon);
  }

  /**
   * Reloads from the recorded source, discarding rotations and scaling; if reloading fails, the
   * icon is dropped, so later actions do nothing.
   */
  public void reset() {
    if (this.icon == null)
      return;
    try {
      if (this.fileName != null) {
        loadText(fileName);
      } else {
        loadData(this.data, null);
      }
    } catch (Exception e) {
      this.icon = null;
    }
  }

  public void loadFile(File file) throws Exception {
    BufferedImage bufferedImage = ImageIO.read(file);
    // Stores the path, so reset reloads through loadText.
    this.fileName = file.getPath();
    this.data = null;
    setImage(bufferedImage);
  }

  /**
   * Package-level bridges that let the listener classes call the private actions.
   */
  static void invokeFitAction(ImagePanel imagePanel, ActionEvent actionEvent) {
    imagePanel.fitImage(actionEvent);
  }

  static void invokeRotateRightAction(ImagePanel imagePanel, ActionEvent actionEvent) {
    imagePanel.rotateRight(actionEvent);
  }

  static void invokeRotateLeftAction(ImagePanel imagePanel, ActionEvent actionEvent) {
    imagePanel.rotateLeft(actionEvent);
  }

  static JScrollPane getScrollPane(ImagePanel imagePanel) {
    return imagePanel.scrollPane;
  }

  static ImageIcon getIcon(ImagePanel imagePanel) {
    return imagePanel.icon;
  }

  static JLabel getImageLabel(ImagePanel imagePanel) {
    return imagePanel.imageLabel;
  }
}
