/*
 * A modal Swing dialog lays out a mode selector, a step area whose four tab pages are switched
 * only from code, and the signing and verification certificate panels, and forwards user actions
 * to the controller it gets from CryptoDialog. The constructor builds every component, relabels
 * them through MessageManager, binds F1, then sizes and centres the window. After that, the
 * overridden callbacks drive the dialog. The show* methods replace the step model and heading,
 * start, stop and finish switch tab pages, and reset decides which of the key, signature and
 * verification panels appear. Static handle* methods give package-level callers a way into the
 * private handlers, and updateStatusText fits the stored message to the available width after each
 * heading change and resize.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.layout.GroupLayout;

import pl.com.galmelix.common.StringUtils;
import pl.com.galmelix.common.ui.CustomTabbedPaneUI;
import pl.com.galmelix.crypto.library.gui.icons.IconLoader;
import pl.com.galmelix.crypto.library.gui.panels.LabelPanel;
import pl.com.galmelix.crypto.library.gui.panels.Operation;
import pl.com.galmelix.crypto.library.gui.panels.StepsPanel;
import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.digitalsignature.util.CertificateFormatter;

/**
 * State such as controller, keyInfo, certInfo, steps, tree and the counters written into headings
 * is not declared here; it comes from CryptoDialog and is read and updated by the methods below.
 */
public class SettingsDialog
  extends CryptoDialog
{
  /**
   * Filled once in the static initialiser and only read afterwards. Every use picks its entry by a
   * fixed index, so reordering the encoded array shifts the meaning of every texts[n] in this
   * class.
   */
  private static final String[] texts;
  /**
   * The minimum is enforced in the constructor and again on every component event; with maxWidth3
   * and maxHeight it bounds the size chosen from the screen.
   */
  private static int minWidth3 = 800;
  private static int minHeight3 = 550;
  private static int maxWidth3 = 1400;
  private static int maxHeight = 1000;
  /**
   * Holds the full, unshortened info text separately from infoLabel, so that updateStatusText can
   * rebuild the shortened form from the whole string after each resize.
   */
  private String message = "";
  private JButton closeButton;
  private JButton nextButton;
  private JButton skipButton;
  private JButton openOutputButton;
  private JButton saveAsButton;
  private JButton goButton;
  private JPanel actionPanel;
  private JButton changeKeyButton;
  private JButton compareButton;
  private JCheckBox verifyCheckBox;
  private JCheckBox signCheckBox;
  private JPanel checkBoxPanel;
  private JLabel infoLabel;
  private JLabel messageLabel;
  private JPanel stepLabelsPanel;
  private JLabel spacerLabel;
  private JPanel messagePanel;
  private JRadioButton hexRadio;
  private JRadioButton registerRadio;
  private JRadioButton showRadio;
  private JScrollPane messageScroll;
  private JScrollPane resultScroll;
  private JLabel fileLabel;
  private JLabel iconLabel;
  private JLabel signatureLabel;
  private JLabel signatureIconLabel;
  private JLabel resultLabel;
  private JLabel verifyLabel;
  private JLabel verifyIconLabel;
  private JLabel blankLabel;
  private JPanel mainPanel;
  private JPanel panelHolder;
  private JPanel logoPanel;
  private JPanel bottomPanel;
  private JPanel signaturePanel;
  private JPanel verifyPanel;
  private JPanel modePanel;
  private JProgressBar progressBar;
  private JPanel progressPanel;
  private ButtonGroup buttonGroup;
  private JPanel keyPanel;
  private JButton keyButton;
  private JScrollPane signatureScroll;
  private JPanel messageTab;
  private JPanel contentPanel3;
  private JTabbedPane tabbedPane;
  private JLabel headingLabel;
  private JPanel headingPanel;
  private JPanel resultPanel;
  private JPanel blankPanel;
  private JScrollPane verifyScroll;
  /**
   * Public static flag read at the start of construction and, when CryptoDialog.flipped is set,
   * written back inverted at its end.
   */
  public static boolean disabled;

  static
  {
    // Decoding runs once at class load, before any constructor, so initComponents and
    // refreshLabels can index texts directly.
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", ""
    };
    texts = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      texts[i] = decode(encoded[i]);
    }
  }

  // Stored strings are XOR-encoded with a five-value rotating key.
  private static String decode(String encoded)
  {
    // Works on a character copy. Position i uses the key for i % 5, so positions 0, 5 and 10 share
    // one key while position 7 uses the third. Because XOR is its own inverse, running this
    // routine on its own output returns the input, and the length never changes. The result is
    // interned, so equal decoded strings are the same object.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 40;
          break;
        case 1:
          key = 82;
          break;
        case 2:
          key = 102;
          break;
        case 3:
          key = 89;
          break;
        default:
          key = 5;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  public SettingsDialog(Dimension dimension)
  {
    // Captured before anything else runs, so the final flip works from the value the flag had when
    // construction began, not from whatever initComponents or later calls set.
    boolean wasDisabled = disabled;
    initComponents();
    
    // Must follow initComponents. It casts the borders created there to TitledBorder and
    // overwrites the placeholder captions set there with texts resolved through MessageManager.
    refreshLabels();
    
    this.signatureIconLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    this.verifyIconLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    
    JRootPane rootPane = getRootPane();
    // The same texts[5] key goes into both the input map and the action map, and that shared key
    // is what links F1 to RunAction. Registering on the root pane with
    // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the key work whichever child has focus.
    rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), texts[5]);
    rootPane.getActionMap().put(texts[5], new RunAction(this));
    
    setModal(true);
    setResizable(true);
    
    // A caller-supplied size is kept only when both sides reach the minimum. For example, 1024x768
    // is used as given, while 1024x500 or a null dimension falls through to sizing from the
    // screen.
    if (dimension != null && dimension.getWidth() >= minWidth3 && dimension.getHeight() >= minHeight3)
    {
      setSize(dimension);
    }
    else
    {
      int screenWidth = (int)getToolkit().getScreenSize().getWidth();
      // Fifty pixels are held back from the screen height. A 1920x1080 screen gives 1920x1030,
      // with both sides above the maxima, so the result is 1400x1000. A 1280x1024 screen gives
      // 1280x974, whose height does not exceed 1000, so it is used as is. An 800x580 screen gives
      // a height of 530, below 550, so the 800x550 minimum applies.
      int screenHeight = (int)getToolkit().getScreenSize().getHeight() - 50;
      if (screenWidth < minWidth3 || screenHeight < minHeight3) {
        setSize(minWidth3, minHeight3);
      } else if (screenWidth > maxWidth3 && screenHeight > maxHeight) {
        setSize(maxWidth3, maxHeight);
      } else {
        setSize(screenWidth, screenHeight);
      }
    }
    // This call only touches closeButton, so the dialog opens with that button disabled.
    setBusy(false);
    
    Dimension size = getSize();
    // Centres against the full screen height, not the reduced one. For example, a 1400-wide dialog
    // on a 1920-wide screen gets x = 960 - 700 = 260.
    setLocation((int)(getToolkit().getScreenSize().getWidth() / 2.0D - size.getSize().getWidth() / 2.0D), 
      (int)(getToolkit().getScreenSize().getHeight() / 2.0D - size.getSize().getHeight() / 2.0D));
    // The flag ends as the opposite of its value at entry, regardless of what happened to it in
    // between.
    if (CryptoDialog.flipped) {
      disabled = !wasDisabled;
    }
  }
  
  /**
   * Each titled border gets one space on either side of its title so the text stands off the
   * border line. changeKeyButton and compareButton read the same entry, so their captions always
   * match.
   */
  private void refreshLabels()
  {
    ((TitledBorder)this.modePanel.getBorder()).setTitle(" " + MessageManager.getMessage(texts[44]) + " ");
    ((TitledBorder)this.bottomPanel.getBorder()).setTitle(" " + MessageManager.getMessage(texts[47]) + " ");
    ((TitledBorder)this.signaturePanel.getBorder()).setTitle(" " + MessageManager.getMessage(texts[33]) + " ");
    ((TitledBorder)this.verifyPanel.getBorder()).setTitle(" " + MessageManager.getMessage(texts[37]) + " ");
    ((TitledBorder)this.keyPanel.getBorder()).setTitle(" " + MessageManager.getMessage(texts[42]) + " ");
    
    this.showRadio.setText(MessageManager.getMessage(texts[38]));
    this.hexRadio.setText(MessageManager.getMessage(texts[34]));
    this.registerRadio.setText(MessageManager.getMessage(texts[40]));
    this.saveAsButton.setText(MessageManager.getMessage(texts[45]));
    this.openOutputButton.setText(MessageManager.getMessage(texts[46]));
    this.skipButton.setText(MessageManager.getMessage(texts[48]));
    this.nextButton.setText(MessageManager.getMessage(texts[32]));
    this.closeButton.setText(MessageManager.getMessage(texts[35]));
    this.signCheckBox.setText(MessageManager.getMessage(texts[41]));
    this.verifyCheckBox.setText(MessageManager.getMessage(texts[43]));
    this.changeKeyButton.setText(MessageManager.getMessage(texts[36]));
    this.compareButton.setText(MessageManager.getMessage(texts[36]));
    this.keyButton.setText(MessageManager.getMessage(texts[39]));
  }
  
  /**
   * Creates every component first and only then configures and lays them out, because the layout
   * calls reference components that must already exist. The numbers follow the org.jdesktop
   * GroupLayout constants: 1 is leading, 2 trailing and 3 baseline alignment; -1 is the default
   * size, -2 the preferred size and 32767 an unbounded maximum; addPreferredGap(0) is a related
   * gap.
   */
  private void initComponents()
  {
    this.buttonGroup = new ButtonGroup();
    this.logoPanel = new JPanel();
    this.iconLabel = new JLabel();
    this.mainPanel = new JPanel();
    this.modePanel = new JPanel();
    this.showRadio = new JRadioButton();
    this.hexRadio = new JRadioButton();
    this.registerRadio = new JRadioButton();
    this.panelHolder = new JPanel();
    this.saveAsButton = new JButton();
    this.openOutputButton = new JButton();
    this.bottomPanel = new JPanel();
    this.tabbedPane = new JTabbedPane();
    this.messageTab = new JPanel();
    this.skipButton = new JButton();
    this.goButton = new JButton();
    this.messagePanel = new JPanel();
    this.messageScroll = new JScrollPane();
    this.messageLabel = new JLabel();
    this.progressPanel = new JPanel();
    this.fileLabel = new JLabel();
    this.progressBar = new JProgressBar();
    this.resultPanel = new JPanel();
    this.resultScroll = new JScrollPane();
    this.resultLabel = new JLabel();
    this.nextButton = new JButton();
    this.closeButton = new JButton();
    this.blankPanel = new JPanel();
    this.blankLabel = new JLabel();
    this.checkBoxPanel = new JPanel();
    this.signCheckBox = new JCheckBox();
    this.verifyCheckBox = new JCheckBox();
    this.stepLabelsPanel = new JPanel();
    this.headingPanel = new JPanel();
    this.headingLabel = new JLabel();
    this.infoLabel = new JLabel();
    this.contentPanel3 = new JPanel();
    this.spacerLabel = new JLabel();
    this.actionPanel = new JPanel();
    this.signaturePanel = new JPanel();
    this.signatureIconLabel = new JLabel();
    this.changeKeyButton = new JButton();
    this.signatureScroll = new JScrollPane();
    this.signatureLabel = new JLabel();
    this.verifyPanel = new JPanel();
    this.verifyIconLabel = new JLabel();
    this.compareButton = new JButton();
    this.verifyScroll = new JScrollPane();
    this.verifyLabel = new JLabel();
    this.keyPanel = new JPanel();
    this.keyButton = new JButton();
    
    // The window's close control has no effect of its own; closing has to go through the handlers
    // below.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    
    this.logoPanel.setBackground(new Color(255, 255, 255));
    
    this.iconLabel.setBackground(new Color(255, 255, 255));
    this.iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
    this.iconLabel.setIcon(new ImageIcon(getClass().getResource(texts[31])));
    
    GroupLayout layout1 = new GroupLayout(this.logoPanel);
    this.logoPanel.setLayout(layout1);
    layout1.setHorizontalGroup(layout1
    
      .createParallelGroup(1).add(this.iconLabel, -1, -1, 32767));
    
    layout1.setVerticalGroup(layout1
    
      .createParallelGroup(1).add(layout1
      
      .createSequentialGroup().add(this.iconLabel, -2, 852, -2).addContainerGap(-1, 32767)));
    
    this.modePanel.setBorder(BorderFactory.createTitledBorder(texts[15]));
    this.modePanel.setPreferredSize(new Dimension(435, 173));
    
    // The three radios share buttonGroup, so at most one is selected at a time. showRadio starts
    // selected, which getProgress reports as mode 1.
    this.buttonGroup.add(this.showRadio);
    this.showRadio.setSelected(true);
    this.showRadio.setText(texts[25]);
    this.showRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    this.showRadio.setMargin(new Insets(0, 0, 0, 0));
    this.showRadio.addActionListener(new ShowActionListener(this));
    
    this.buttonGroup.add(this.hexRadio);
    this.hexRadio.setText(texts[12]);
    this.hexRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    this.hexRadio.setMargin(new Insets(0, 0, 0, 0));
    this.hexRadio.addActionListener(new HexActionListener(this));
    
    this.buttonGroup.add(this.registerRadio);
    this.registerRadio.setText(texts[11]);
    this.registerRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    this.registerRadio.setMargin(new Insets(0, 0, 0, 0));
    this.registerRadio.addActionListener(new RegisterActionListener(this));
    
    // A one-cell grid makes whatever showPanel places here fill the whole holder.
    this.panelHolder.setLayout(new GridLayout(1, 1));
    
    this.saveAsButton.setText(texts[27]);
    this.saveAsButton.setMaximumSize(new Dimension(121, 23));
    this.saveAsButton.setMinimumSize(new Dimension(121, 23));
    this.saveAsButton.setPreferredSize(new Dimension(121, 23));
    this.saveAsButton.addActionListener(new SaveAsButtonListener(this));
    
    this.openOutputButton.setText(texts[14]);
    this.openOutputButton.addActionListener(new OpenOutputButtonListener(this));
    
    GroupLayout layout2 = new GroupLayout(this.modePanel);
    this.modePanel.setLayout(layout2);
    // Radios sit at the left and the two output buttons are pushed right by a stretchable gap;
    // panelHolder spans the full width underneath.
    layout2.setHorizontalGroup(layout2
    
      .createParallelGroup(1).add(layout2
      
      .createSequentialGroup().add(layout2
      
      .createParallelGroup(1).add(layout2
      
      .createSequentialGroup().add(this.showRadio).add(22, 22, 22).add(this.hexRadio).add(16, 16, 16).add(this.registerRadio)
      
      .addPreferredGap(0, -1, 32767).add(this.saveAsButton, -2, -1, -2).add(16, 16, 16).add(this.openOutputButton)).add(this.panelHolder, -1, -1, 32767))
      
      .addContainerGap()));
    
    layout2.setVerticalGroup(layout2
    
      .createParallelGroup(1).add(layout2
      
      .createSequentialGroup().add(layout2
      
      .createParallelGroup(3).add(this.showRadio).add(this.hexRadio).add(this.registerRadio).add(this.openOutputButton).add(this.saveAsButton, -2, -1, -2))
      
      .addPreferredGap(0).add(this.panelHolder, -1, 182, 32767).addContainerGap()));
    
    this.bottomPanel.setBorder(BorderFactory.createTitledBorder(texts[17]));
    
    // The pane is disabled, so clicks cannot change the page. Pages are switched only by start,
    // stop and finish, which select indexes 2, 0 and 1.
    this.tabbedPane.setTabPlacement(JTabbedPane.LEFT);
    this.tabbedPane.setEnabled(false);
    
    this.skipButton.setText(texts[13]);
    this.skipButton.setMaximumSize(new Dimension(90, 23));
    this.skipButton.setMinimumSize(new Dimension(90, 23));
    this.skipButton.setPreferredSize(new Dimension(90, 23));
    this.skipButton.addActionListener(new SkipButtonListener(this));
    
    this.goButton.setText(texts[29]);
    // Starts disabled; setSaveEnabled turns it on later, and nextStep turns it off again.
    this.goButton.setEnabled(false);
    this.goButton.setMaximumSize(new Dimension(90, 23));
    this.goButton.setMinimumSize(new Dimension(90, 23));
    this.goButton.setPreferredSize(new Dimension(90, 23));
    this.goButton.addActionListener(new GoButtonListener(this));
    
    this.messagePanel.setBorder(BorderFactory.createTitledBorder(""));
    
    this.messageScroll.setBackground(new Color(255, 255, 255));
    this.messageScroll.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1)));
    this.messageScroll.setForeground(new Color(204, 204, 204));
    
    this.messageLabel.setBackground(new Color(255, 255, 255));
    this.messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
    this.messageLabel.setText(texts[10]);
    this.messageLabel.setOpaque(true);
    this.messageScroll.setViewportView(this.messageLabel);
    
    GroupLayout layout3 = new GroupLayout(this.messagePanel);
    this.messagePanel.setLayout(layout3);
    layout3.setHorizontalGroup(layout3.createParallelGroup(1)
    
      .add(2, this.messageScroll, -1, 690, 32767));
    layout3.setVerticalGroup(layout3.createParallelGroup(1)
    
      .add(this.messageScroll));
    
    GroupLayout layout4 = new GroupLayout(this.messageTab);
    this.messageTab.setLayout(layout4);
    layout4.setHorizontalGroup(layout4.createParallelGroup(1)
    
      .add(2, layout4.createSequentialGroup()
      
      .add(this.messagePanel, -1, -1, 32767).add(40, 40, 40).add(layout4.createParallelGroup(2)
      .add(this.goButton, -2, -1, -2).add(this.skipButton, -2, -1, -2)).addContainerGap()));
    
    layout4.setVerticalGroup(layout4.createParallelGroup(1)
    
      .add(2, layout4.createSequentialGroup().addContainerGap()
      
      .add(layout4.createParallelGroup(2)
      .add(1, this.messagePanel, -1, -1, 32767).add(layout4.createSequentialGroup()
      .add(this.goButton, -2, -1, -2).addPreferredGap(0, 46, 32767).add(this.skipButton, -2, -1, -2)))
      
      .addContainerGap()));
    
    // The order of addTab calls fixes the indexes used by start, stop and finish: 0 message, 1
    // progress, 2 result, 3 blank. Every tab title is empty.
    this.tabbedPane.addTab("", this.messageTab);
    
    this.fileLabel.setForeground(new Color(0, 0, 102));
    this.fileLabel.setHorizontalAlignment(SwingConstants.CENTER);
    this.fileLabel.setVerticalAlignment(SwingConstants.TOP);
    
    // Indeterminate mode animates without a value, and no method here ever sets a percentage on
    // this bar.
    this.progressBar.setIndeterminate(true);
    
    GroupLayout layout5 = new GroupLayout(this.progressPanel);
    this.progressPanel.setLayout(layout5);
    layout5.setHorizontalGroup(layout5.createParallelGroup(1)
      .add(layout5.createSequentialGroup().addContainerGap()
      .add(layout5.createParallelGroup(1)
      .add(this.fileLabel, -1, 814, 32767)
      .add(this.progressBar, -1, 814, 32767))
      .addContainerGap()));
    layout5.setVerticalGroup(layout5.createParallelGroup(1)
      .add(2, layout5.createSequentialGroup()
      .add(30, 30, 30).add(this.progressBar, -2, -1, -2).add(23, 23, 23)
      .add(this.fileLabel, -1, -1, 32767).add(88, 88, 88)));
    
    this.tabbedPane.addTab("", this.progressPanel);
    
    this.resultScroll.setBorder(BorderFactory.createTitledBorder(""));
    
    this.resultLabel.setBackground(new Color(255, 255, 255));
    this.resultLabel.setHorizontalAlignment(SwingConstants.LEFT);
    this.resultLabel.setText(texts[28]);
    this.resultLabel.setOpaque(true);
    this.resultScroll.setViewportView(this.resultLabel);
    
    this.nextButton.setText(texts[30]);
    this.nextButton.setMaximumSize(new Dimension(90, 23));
    this.nextButton.setMinimumSize(new Dimension(90, 23));
    this.nextButton.setPreferredSize(new Dimension(90, 23));
    this.nextButton.addActionListener(new NextButtonListener(this));
    
    this.closeButton.setText(texts[20]);
    this.closeButton.setMaximumSize(new Dimension(90, 23));
    this.closeButton.setMinimumSize(new Dimension(90, 23));
    this.closeButton.setPreferredSize(new Dimension(90, 23));
    this.closeButton.addActionListener(new CloseButtonListener(this));
    
    GroupLayout layout6 = new GroupLayout(this.resultPanel);
    this.resultPanel.setLayout(layout6);
    layout6.setHorizontalGroup(layout6.createParallelGroup(1)
    
      .add(2, layout6.createSequentialGroup()
      
      .add(this.resultScroll, -1, 683, 32767).add(51, 51, 51)
      
      .add(layout6.createParallelGroup(2)
      .add(this.nextButton, -2, -1, -2)
      .add(this.closeButton, -2, -1, -2)).addContainerGap()));
    
    layout6.setVerticalGroup(layout6.createParallelGroup(1)
    
      .add(layout6.createSequentialGroup().addContainerGap()
      
      .add(layout6.createParallelGroup(1)
      .add(2, this.resultScroll, -1, 92, 32767).add(layout6.createSequentialGroup()
      
      .add(this.closeButton, -2, -1, -2).addPreferredGap(0, 46, 32767).add(this.nextButton, -2, -1, -2)))
      
      .addContainerGap()));
    
    this.tabbedPane.addTab("", this.resultPanel);
    
    this.blankLabel.setBackground(new Color(255, 255, 255));
    this.blankLabel.setHorizontalAlignment(SwingConstants.LEFT);
    this.blankLabel.setText(texts[19]);
    
    GroupLayout layout7 = new GroupLayout(this.blankPanel);
    this.blankPanel.setLayout(layout7);
    layout7.setHorizontalGroup(layout7.createParallelGroup(1)
    
      .add(this.blankLabel, -1, 834, 32767));
    layout7.setVerticalGroup(layout7.createParallelGroup(1)
    
      .add(this.blankLabel, -1, 114, 32767));
    
    this.tabbedPane.addTab("", this.blankPanel);
    
    // Both checkboxes start selected, and isReady and isInputValid report their states directly.
    this.signCheckBox.setSelected(true);
    this.signCheckBox.setText(texts[16]);
    this.signCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    this.signCheckBox.setMargin(new Insets(0, 0, 0, 0));
    
    this.verifyCheckBox.setSelected(true);
    this.verifyCheckBox.setText(texts[18]);
    this.verifyCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    this.verifyCheckBox.setMargin(new Insets(0, 0, 0, 0));
    
    GroupLayout layout8 = new GroupLayout(this.checkBoxPanel);
    this.checkBoxPanel.setLayout(layout8);
    layout8.setHorizontalGroup(layout8.createParallelGroup(1)
    
      .add(2, layout8.createSequentialGroup()
      
      .add(this.signCheckBox).addPreferredGap(0, -1, 32767)
      .add(this.verifyCheckBox).addContainerGap()));
    
    layout8.setVerticalGroup(layout8.createParallelGroup(1).add(layout8
    
      .createSequentialGroup()
      .add(layout8.createParallelGroup(3).add(this.verifyCheckBox).add(this.signCheckBox))
      .addContainerGap(-1, 32767)));
    
    // GridLayout(1, 0) places headingPanel and contentPanel3 in one row with equal widths.
    this.stepLabelsPanel.setLayout(new GridLayout(1, 0));
    
    this.headingLabel.setText(" ");
    
    this.infoLabel.setText(" ");
    
    GroupLayout layout9 = new GroupLayout(this.headingPanel);
    this.headingPanel.setLayout(layout9);
    layout9.setHorizontalGroup(layout9.createParallelGroup(1)
      .add(layout9
      .createSequentialGroup()
      .addContainerGap()
      .add(layout9.createParallelGroup(1)
      .add(this.infoLabel, -2, 459, -2).add(this.headingLabel))
      .addContainerGap(-1, 32767)));
    
    layout9.setVerticalGroup(layout9.createParallelGroup(1)
      .add(layout9
      .createSequentialGroup().add(this.headingLabel).addPreferredGap(0).add(this.infoLabel).addContainerGap(-1, 32767)));
    
    // This makes headingPanel the parent of infoLabel, and updateStatusText measures the text
    // against that panel's width.
    this.stepLabelsPanel.add(this.headingPanel);
    
    this.spacerLabel.setText(" ");
    
    GroupLayout layout10 = new GroupLayout(this.contentPanel3);
    this.contentPanel3.setLayout(layout10);
    layout10.setHorizontalGroup(layout10.createParallelGroup(1)
    
      .add(layout10.createSequentialGroup().add(77, 77, 77).add(this.spacerLabel)
      .addContainerGap(347, 32767)));
    
    layout10.setVerticalGroup(layout10.createParallelGroup(1)
      .add(layout10.createSequentialGroup().add(this.spacerLabel).addContainerGap(28, 32767)));
    
    // The GroupLayout given to contentPanel3 above lasts only until selectPath swaps it for a
    // one-cell grid holding the current step's label panel.
    this.stepLabelsPanel.add(this.contentPanel3);
    
    GroupLayout layout11 = new GroupLayout(this.bottomPanel);
    this.bottomPanel.setLayout(layout11);
    layout11.setHorizontalGroup(layout11.createParallelGroup(1).add(layout11
    
      .createSequentialGroup().addContainerGap().add(this.checkBoxPanel, -1, -1, 32767))
      .add(this.stepLabelsPanel, 0, 0, 32767)
      .add(this.tabbedPane, -2, 0, 32767));
    
    layout11.setVerticalGroup(layout11.createParallelGroup(1).add(layout11
    
      .createSequentialGroup()
      .add(this.stepLabelsPanel, -2, 42, -2)
      .addPreferredGap(0)
      .add(this.tabbedPane, -2, 119, -2)
      .addPreferredGap(0)
      .add(this.checkBoxPanel, -2, -1, -2).addContainerGap()));
    
    // Children of actionPanel change at run time through onSelectKey, reset and showVerifyInfo.
    // With the row count fixed at one, GridLayout adds a column for each child present.
    this.actionPanel.setLayout(new GridLayout(1, 2));
    
    this.signaturePanel.setBorder(BorderFactory.createTitledBorder(null, texts[23], TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(51, 51, 51)));
    
    this.signatureIconLabel.setText(texts[21]);
    this.signatureIconLabel.addMouseListener(new SignerIconListener(this));
    
    this.changeKeyButton.setText(texts[22]);
    this.changeKeyButton.addActionListener(new ChangeKeyButtonListener(this));
    
    this.signatureLabel.setText(texts[19]);
    this.signatureLabel.setAutoscrolls(true);
    this.signatureScroll.setViewportView(this.signatureLabel);
    
    GroupLayout layout12 = new GroupLayout(this.signaturePanel);
    this.signaturePanel.setLayout(layout12);
    layout12.setHorizontalGroup(layout12.createParallelGroup(1)
    
      .add(2, layout12.createSequentialGroup()
      
      .add(this.signatureScroll, -1, 196, 32767).add(20, 20, 20)
      .add(layout12.createParallelGroup(2)
      .add(this.signatureIconLabel).add(this.changeKeyButton))));
    
    layout12.setVerticalGroup(layout12.createParallelGroup(1)
    
      .add(2, layout12.createSequentialGroup()
      
      .add(this.changeKeyButton).addPreferredGap(0, 22, 32767)
      .add(this.signatureIconLabel, -2, 34, -2))
      .add(this.signatureScroll, -1, 75, 32767));
    
    this.actionPanel.add(this.signaturePanel);
    
    this.verifyPanel.setBorder(BorderFactory.createTitledBorder(texts[26]));
    
    this.verifyIconLabel.setText(texts[19]);
    this.verifyIconLabel.addMouseListener(new VerifierIconListener(this));
    
    this.compareButton.setText(texts[22]);
    this.compareButton.addActionListener(new CompareButtonListener(this));
    
    this.verifyLabel.setText(texts[19]);
    this.verifyLabel.setAutoscrolls(true);
    this.verifyScroll.setViewportView(this.verifyLabel);
    
    GroupLayout layout13 = new GroupLayout(this.verifyPanel);
    this.verifyPanel.setLayout(layout13);
    layout13.setHorizontalGroup(layout13.createParallelGroup(1)
    
      .add(2, layout13.createSequentialGroup()
      
      .add(this.verifyScroll, -1, 196, 32767).add(20, 20, 20)
      .add(layout13.createParallelGroup(2)
      .add(this.verifyIconLabel).add(this.compareButton))));
    
    layout13.setVerticalGroup(layout13.createParallelGroup(1)
    
      .add(2, layout13.createSequentialGroup()
      
      .add(this.compareButton).addPreferredGap(0, 25, 32767)
      .add(this.verifyIconLabel, -2, 31, -2))
      .add(this.verifyScroll, -1, 75, 32767));
    
    this.actionPanel.add(this.verifyPanel);
    
    this.keyPanel.setBorder(BorderFactory.createTitledBorder(texts[9]));
    // Starts disabled and is later shown by reset, in place of the certificate panels, when no
    // keyInfo exists.
    this.keyPanel.setEnabled(false);
    
    this.keyButton.setText(texts[24]);
    this.keyButton.addActionListener(new KeyButtonListener(this));
    this.keyPanel.add(this.keyButton);
    
    this.actionPanel.add(this.keyPanel);
    
    GroupLayout layout14 = new GroupLayout(this.mainPanel);
    this.mainPanel.setLayout(layout14);
    layout14.setHorizontalGroup(layout14.createParallelGroup(1).add(2, layout14
    
      .createSequentialGroup()
      .add(layout14.createParallelGroup(2)
      .add(1, this.modePanel, -1, 867, 32767)
      .add(1, this.actionPanel, -1, -1, 32767)
      .add(this.bottomPanel, -1, -1, 32767)).addContainerGap()));
    
    layout14.setVerticalGroup(layout14.createParallelGroup(1).add(2, layout14
    
      .createSequentialGroup().add(this.modePanel, -1, 245, 32767).addPreferredGap(0).add(this.bottomPanel, -2, 224, -2)
      .addPreferredGap(0).add(this.actionPanel, -2, 102, -2).addContainerGap()));
    
    GroupLayout layout15 = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout15);
    layout15.setHorizontalGroup(layout15.createParallelGroup(1).add(layout15
    
      .createSequentialGroup()
      .add(this.logoPanel, -2, -1, -2)
      .addPreferredGap(0)
      .add(this.mainPanel, -1, -1, 32767)));
    
    layout15.setVerticalGroup(layout15.createParallelGroup(1)
      .add(this.logoPanel, -2, 605, 32767)
      .add(layout15.createSequentialGroup()
      .add(this.mainPanel, -1, -1, 32767)
      .add(11, 11, 11)));
    
    // pack computes preferred sizes, but the constructor afterwards sets an explicit size that
    // replaces the packed one.
    pack();
  }
  
  /**
   * Enforces the minimum one axis at a time: a 700x400 size becomes 800x400 and then 800x550. The
   * info text is then shortened again because the available width may have changed.
   */
  @Override
  void onComponentEvent(ComponentEvent event)
  {
    if (getWidth() < minWidth3) {
      setSize(minWidth3, getHeight());
    }
    if (getHeight() < minHeight3) {
      setSize(getWidth(), minHeight3);
    }
    updateStatusText();
  }
  
  /**
   * Once the controller has picked a certificate, a non-null keyInfo swaps the key prompt panel
   * for the signature panel. With no key the layout stays unchanged and showSignatureInfo hides
   * the signature panel.
   */
  private void onSelectKey(ActionEvent event)
  {
    this.controller.selectCertificate();
    if (this.keyInfo != null)
    {
      this.actionPanel.remove(this.keyPanel);
      this.actionPanel.add(this.signaturePanel);
    }
    showSignatureInfo();
    showVerifyInfo();
  }
  
  private void onVerifySelected(ActionEvent event)
  {
    this.controller.verifySelected();
    showVerifyInfo();
  }
  
  private void onKeyChosen(ActionEvent event)
  {
    this.controller.keyChosen();
    showSignatureInfo();
  }
  
  /**
   * The mode codes passed to changeMode must match getProgress and setProgress: 0 register, 1
   * show, 2 hex. Changing one of them requires changing the others.
   */
  private void onRegisterModeSelected(ActionEvent event)
  {
    this.controller.changeMode(this.baseName, this.dataSource, 0);
  }
  
  private void onHexModeSelected(ActionEvent event)
  {
    this.controller.changeMode(this.baseName, this.dataSource, 2);
  }
  
  private void onShowModeSelected(ActionEvent event)
  {
    this.controller.changeMode(this.baseName, this.dataSource, 1);
  }
  
  private void onCloseRequested(ActionEvent event) {
    this.controller.closeRequested();
  }
  
  private void onVerifierIconClicked(MouseEvent event) {
    this.controller.showSecondaryCertificate();
  }
  
  private void onSignerIconClicked(MouseEvent event) {
    this.controller.showPrimaryCertificate();
  }
  
  private void onNext(ActionEvent event) {
    this.controller.browse();
  }
  
  private void onGo(ActionEvent event) {
    this.controller.execute();
  }
  
  private void onSkip(ActionEvent event) {
    this.controller.clear();
  }
  
  /**
   * The two output buttons do not call the controller; they go through the inherited
   * scheduleUpdate and saveAndOpen methods.
   */
  private void onSaveAs(ActionEvent event) {
    scheduleUpdate();
  }
  
  private void onOpenOutput(ActionEvent event) {
    saveAndOpen();
  }
  
  /**
   * Only closeButton is affected by this.
   */
  @Override
  public void setBusy(boolean enabled) {
    this.closeButton.setEnabled(enabled);
  }
  
  /**
   * Writes the text as nextButton's caption, replacing the one set by refreshLabels.
   */
  @Override
  public void showMessage(String text) {
    this.nextButton.setText(text);
  }
  
  @Override
  public void setReady(boolean enabled) {
    this.skipButton.setEnabled(enabled);
  }
  
  @Override
  public void setSaveEnabled(boolean enabled) {
    this.goButton.setEnabled(enabled);
  }
  
  @Override
  public void showError(String text) {
    this.goButton.setText(text);
  }
  
  /**
   * Returns the state of signCheckBox, while isInputValid below returns verifyCheckBox; both start
   * out true.
   */
  @Override
  public boolean isReady() {
    return this.signCheckBox.isSelected();
  }
  
  @Override
  public boolean isInputValid() {
    return this.verifyCheckBox.isSelected();
  }
  
  /**
   * The alignment is a SwingConstants horizontal value; nextStep passes 0, which is
   * SwingConstants.CENTER.
   */
  @Override
  public void showProgress(String text, int alignment) {
    this.messageLabel.setHorizontalAlignment(alignment);
    this.messageLabel.setText(text);
  }
  
  @Override
  public void showTitle(String text) {}
  
  @Override
  public void showStatus(String text)
  {
    this.resultLabel.setText(text);
  }
  
  /**
   * Reads the selected radio back as a mode code. registerRadio is not checked but is the
   * fallback, so no selection at all would also report 0.
   */
  @Override
  public int getProgress() {
    if (this.hexRadio.isSelected()) {
      return 2;
    }
    if (this.showRadio.isSelected()) {
      return 1;
    }
    
    return 0;
  }
  
  /**
   * Any value other than 1 or 2, negatives included, selects registerRadio, so unknown codes read
   * back as 0. setSelected does not fire action events, so this does not call changeMode.
   */
  @Override
  public void setProgress(int mode)
  {
    if (mode == 2) {
      this.hexRadio.setSelected(true);
    } else if (mode == 1) {
      this.showRadio.setSelected(true);
    } else {
      this.registerRadio.setSelected(true);
    }
  }
  
  /**
   * Disables showRadio only, and nothing in this class enables it again.
   */
  @Override
  public void prevStep() {
    this.showRadio.setEnabled(false);
  }
  
  /**
   * The null checks make this a no-op for any button not yet created.
   */
  @Override
  public void setCancelEnabled(boolean enabled)
  {
    if (this.changeKeyButton != null) {
      this.changeKeyButton.setEnabled(enabled);
    }
    if (this.compareButton != null) {
      this.compareButton.setEnabled(enabled);
    }
  }
  
  /**
   * Installs a SIGN step set and pre-increments the inherited cursorY counter for the heading, so
   * a counter at 0 shows 1 followed by super.top. The message must be stored before
   * updateStatusText runs, because that method reads it and may shorten the label text just set.
   */
  @Override
  public void showDialog(boolean firstFlag, boolean secondFlag, String name, String text) {
    this.steps = new StepsPanel(Operation.SIGN, firstFlag, false, false);
    int i = ++this.cursorY;
    this.headingLabel.setText(MessageManager.getMessage(texts[0]) + " " + i + "" + super.top);
    this.headingLabel.repaint();
    Font font = this.infoLabel.getFont().deriveFont(Font.BOLD);
    this.message = text;
    this.infoLabel.setFont(font);
    this.infoLabel.setToolTipText(this.message);
    this.infoLabel.setText(this.message);
    this.infoLabel.repaint();
    updateStatusText();
  }
  
  /**
   * Follows the same sequence as showDialog, but with a VERIFY step set carrying thirdFlag and
   * fourthFlag, the scrollOffset counter and super.minHeight in the heading.
   */
  @Override
  public void showOptions(boolean firstFlag, boolean secondFlag, String name, boolean thirdFlag, boolean fourthFlag, String text)
  {
    this.steps = new StepsPanel(Operation.VERIFY, firstFlag, thirdFlag, fourthFlag);
    int i = ++super.scrollOffset;
    this.headingLabel.setText(MessageManager.getMessage(texts[8]) + " " + i + "" + super.minHeight);
    this.headingLabel.repaint();
    Font font = this.infoLabel.getFont().deriveFont(Font.BOLD);
    this.infoLabel.setFont(font);
    this.message = text;
    this.infoLabel.setToolTipText(this.message);
    this.infoLabel.setText(this.message);
    this.infoLabel.repaint();
    updateStatusText();
  }
  
  /**
   * Follows the same sequence, with a STATE_ONE step set, the cursorX counter and bottom in the
   * heading.
   */
  @Override
  public void showResult(boolean flag, String name, String text) {
    this.steps = new StepsPanel(StepsPanel.STATE_ONE);
    int i = ++cursorX;
    this.headingLabel.setText(MessageManager.getMessage(texts[1]) + " " + i + "" + bottom);
    this.headingLabel.repaint();
    Font font = this.infoLabel.getFont().deriveFont(Font.BOLD);
    this.infoLabel.setFont(font);
    this.message = text;
    this.infoLabel.setToolTipText(this.message);
    this.infoLabel.setText(this.message);
    this.infoLabel.repaint();
    updateStatusText();
  }
  
  /**
   * Installs an ENCRYPT step set with a fixed heading taken from texts[2], without any counter.
   */
  @Override
  public void showList(String name, java.util.List<String> items, String text) {
    this.steps = new StepsPanel(Operation.ENCRYPT, false, false, false);
    this.headingLabel.setText(texts[2]);
    this.headingLabel.repaint();
    Font font = this.infoLabel.getFont().deriveFont(Font.BOLD);
    this.infoLabel.setFont(font);
    this.message = text;
    this.infoLabel.setToolTipText(this.message);
    this.infoLabel.setText(this.message);
    this.infoLabel.repaint();
    updateStatusText();
  }
  
  /**
   * Installs a DECRYPT step set with a fixed heading taken from texts[4], without any counter.
   */
  @Override
  public void showChoices(String name, java.util.List<String> items, String text) {
    this.steps = new StepsPanel(Operation.DECRYPT, false, false, false);
    this.headingLabel.setText(texts[4]);
    this.headingLabel.repaint();
    Font font = this.infoLabel.getFont().deriveFont(Font.BOLD);
    this.infoLabel.setFont(font);
    this.message = text;
    this.infoLabel.setToolTipText(this.message);
    this.infoLabel.setText(this.message);
    this.infoLabel.repaint();
    updateStatusText();
  }
  
  /**
   * fileLabel sits under the progress bar on the progress tab, index 1.
   */
  public void setFileLabel(String text) {
    this.fileLabel.setText(text);
  }
  
  /**
   * Prepares the message page for the next step: goButton and skipButton are disabled and
   * messageLabel is emptied and centred.
   */
  @Override
  public void nextStep() {
    setSaveEnabled(false);
    setReady(false);
    showProgress("", 0);
    showTitle("");
  }
  
  /**
   * Only calls updateUI on the inherited tree.
   */
  @Override
  public void close() {
    this.tree.updateUI();
  }
  
  /**
   * A non-null node must be a JLabel, because it is cast for darkenBackground, and it also clears
   * any panel shown through showPanel. When no show method has set steps yet, the method returns
   * after repainting the tree.
   */
  @Override
  public void selectPath(TreePath path, Object node) {
    if (node != null)
    {
      this.panelHolder.removeAll();
      this.panelHolder.updateUI();
    }
    this.tree.scrollPathToVisible(path);
    if (node != null)
    {
      darkenBackground((JLabel)node);
    }
    this.tree.repaint();
    if (this.steps == null) {
      return;
    }
    // Only the first label panel of the step set is shown; contentPanel3's layout is replaced by a
    // one-cell grid so that this panel fills it.
    LabelPanel labelPanel = this.steps.getLabels()[0];
    this.contentPanel3.removeAll();
    this.contentPanel3.setLayout(new GridLayout(1, 1));
    this.contentPanel3.add(labelPanel);
    this.contentPanel3.repaint();
  }
  
  /**
   * Always empties the holder; a null panel leaves it empty.
   */
  @Override
  public void showPanel(JPanel panel) {
    this.panelHolder.removeAll();
    if (panel != null)
    {
      this.panelHolder.add(panel);
      this.panelHolder.updateUI();
    }
  }
  
  /**
   * Clears the hint icon that finish sets on the first step label. Nothing happens while steps is
   * null.
   */
  @Override
  public void saveData()
  {
    if (this.steps != null)
    {
      LabelPanel labelPanel = this.steps.getLabels()[0];
      labelPanel.getHint().setIcon(null);
    }
  }
  
  /**
   * Bolds the first step label; refreshView below sets it back to plain. Both do nothing while
   * steps is null.
   */
  @Override
  public void openFile()
  {
    if (this.steps != null)
    {
      JLabel label = this.steps.getLabels()[0].getLabel();
      makeBold(label);
    }
  }
  
  @Override
  public void refreshView()
  {
    if (this.steps != null)
    {
      JLabel label = this.steps.getLabels()[0].getLabel();
      makePlain(label);
    }
  }
  
  /**
   * Expansion is deferred to the event dispatch thread, so it runs after the events already
   * queued.
   */
  @Override
  public void setNodes(TreeNode[] nodes) {
    SwingUtilities.invokeLater(new ExpandPathTask(this, nodes));
  }
  
  /**
   * Always removes keyPanel and refreshes both certificate panels first, then takes one of three
   * paths. If not verbose, all actions are hidden and go is disabled. If top, bottom and minHeight
   * are all zero, actions are hidden only when maxWidth is positive. Otherwise, when keyInfo is
   * null, the signature and verify panels are swapped for a visible keyPanel. Every path clears
   * the result text.
   */
  @Override
  public void reset()
  {
    this.tabbedPane.setUI(new CustomTabbedPaneUI());
    this.keyPanel.setVisible(false);
    this.actionPanel.remove(this.keyPanel);
    showSignatureInfo();
    showVerifyInfo();
    
    if (!this.verbose) {
      this.actionPanel.setVisible(false);
      setSaveEnabled(false);
      showStatus("");
      return;
    }
    if (this.top == 0 && this.bottom == 0 && this.minHeight == 0) {
      if (this.maxWidth > 0) {
        this.actionPanel.setVisible(false);
        setSaveEnabled(false);
      }
      showStatus("");
      return;
    }
    
    if (this.keyInfo == null) {
      this.actionPanel.remove(this.signaturePanel);
      this.actionPanel.remove(this.verifyPanel);
      this.actionPanel.add(this.keyPanel);
      this.keyPanel.setVisible(true);
      setSaveEnabled(false);
    }
    showStatus("");
  }
  
  @Override
  public void start() {
    // Index 2 is the result page.
    this.tabbedPane.setSelectedIndex(2);
  }
  
  @Override
  public void stop() {
    // Index 0 is the message page.
    this.tabbedPane.setSelectedIndex(0);
  }
  
  /**
   * Dereferences steps without a check, so one of the show methods must have run first. It puts an
   * icon loaded through IconLoader on the first step label's hint and switches to the progress
   * page.
   */
  @Override
  public void finish() {
    this.steps.getLabels()[0].getHint().setIcon(new ImageIcon(IconLoader.load(texts[3])));
    this.tabbedPane.setSelectedIndex(1);
  }
  
  /**
   * A result of -1 from mapStep means the step has no page here and nothing happens. Otherwise
   * StatusUpdateTask runs later on the event thread with the mapped index.
   */
  @Override
  public void showPage(int step) {
    int index = mapStep(step);
    if (index == -1) {
      return;
    }
    SwingUtilities.invokeLater(new StatusUpdateTask(this, index));
  }
  
  /**
   * Same mapping and -1 rule as showPage, but the deferred work is an IconUpdateTask.
   */
  @Override
  public void selectPage(int step) {
    int index = mapStep(step);
    if (index == -1) {
      return;
    }
    SwingUtilities.invokeLater(new IconUpdateTask(this, index));
  }
  
  /**
   * Derives a plain font of the same size, re-sets the text and revalidates so the layout accounts
   * for the changed text width; makeBold below does the same with bold.
   */
  private void makePlain(JLabel label)
  {
    Font font = label.getFont().deriveFont(Font.PLAIN);
    label.setFont(font);
    label.setText(label.getText());
    label.revalidate();
  }
  
  private void makeBold(JLabel label) {
    Font font = label.getFont().deriveFont(Font.BOLD);
    label.setFont(font);
    label.setText(label.getText());
    label.revalidate();
  }
  
  /**
   * Subtracts 55 from each colour channel with a floor of 0: white (255, 255, 255) becomes (200,
   * 200, 200), and a channel at 30 becomes 0. Repeated calls on the same label keep darkening it
   * until it is black.
   */
  private void darkenBackground(JLabel label) {
    int i = 55;
    int j = label.getBackground().getRed() - i;
    if (j < 0) {
      j = 0;
    }
    int k = label.getBackground().getGreen() - i;
    if (k < 0) {
      k = 0;
    }
    int m = label.getBackground().getBlue() - i;
    if (m < 0) {
      m = 0;
    }
    label.setBackground(new Color(j, k, m));
  }
  
  /**
   * Only toggles visibility, so the panel stays inside actionPanel. When no status icon comes
   * back, the icon label keeps whatever text or icon it had before.
   */
  private void showSignatureInfo()
  {
    if (this.keyInfo != null)
    {
      this.signatureLabel.setText(CertificateFormatter.describeKeyCert(this.keyInfo));
      Icon icon = CertificateFormatter.getStatusIcon(this.keyInfo.getQualified());
      if (icon != null)
      {
        this.signatureIconLabel.setText("");
        this.signatureIconLabel.setIcon(icon);
      }
      this.signaturePanel.setVisible(true);
    }
    else {
      this.signaturePanel.setVisible(false);
    }
  }
  
  /**
   * Unlike showSignatureInfo, this also adds or removes verifyPanel. Adding a component that is
   * already inside actionPanel moves it to the end, so after each call with a certificate the
   * verify panel is the last column.
   */
  private void showVerifyInfo() {
    if (this.certInfo != null)
    {
      this.actionPanel.add(this.verifyPanel);
      this.verifyLabel.setText(CertificateFormatter.describeKeyCert(this.certInfo));
      Icon icon = CertificateFormatter.getStatusIcon(this.certInfo.getQualified());
      if (icon != null)
      {
        this.verifyIconLabel.setText("");
        this.verifyIconLabel.setIcon(icon);
      }
      this.verifyPanel.setVisible(true);
    } else {
      this.verifyPanel.setVisible(false);
      this.actionPanel.remove(this.verifyPanel);
    }
  }
  
  // Replaces parts of the text, from the end towards the start, until it fits the parent's width.
  private void updateStatusText() {
    // Starts from the full stored message each time, so earlier shortening never compounds;
    // texts[7] is appended before anything is measured.
    String text = this.message;
    text = text + texts[7];
    
    Font font = this.infoLabel.getFont();
    FontMetrics fontMetrics = this.infoLabel.getFontMetrics(font);
    int i = fontMetrics.stringWidth(text);
    List parts = StringUtils.split(text, "");
    int j = parts.size();
    String shortened = text;
    // k starts at 2, so the last part, at index j - 1, is never replaced. With five parts the
    // replacements hit indexes 3, 2, 1 and 0 in turn, each set to texts[6], and the loop stops as
    // soon as the rebuilt string fits. Fewer than three parts skip shortening altogether. Before
    // layout the parent width is 0, so any non-empty text keeps failing the check and every part
    // but the last is replaced.
    for (int k = 2; (j > 2) && (k <= j) && (fontMetrics.stringWidth(shortened) > this.infoLabel.getParent().getWidth()); k++) {
      parts.set(j - k, texts[6]);
      StringBuilder builder = new StringBuilder();
      for (int m = 0; m < j; m++) {
        builder.append((String)parts.get(m));
        if (m < j - 1) {
          builder.append("");
        }
      }
      shortened = builder.toString();
    }
    
    // The width was measured with infoLabel's current font, which is why the show methods switch
    // to bold before calling this.
    this.infoLabel.setText(shortened);
  }
  
  @Override
  public void clearPanel() {}
  
  /**
   * Gives package-level callers access to contentPanel3, whose child selectPath replaces.
   */
  static JPanel getContentPanel(SettingsDialog dialog)
  {
    return dialog.contentPanel3;
  }
  
  /**
   * The static handle* bridges forward the event unchanged to the matching private handler.
   */
  static void handleShowMode(SettingsDialog dialog, ActionEvent event) {
    dialog.onShowModeSelected(event);
  }
  
  static void handleHexMode(SettingsDialog dialog, ActionEvent event) {
    dialog.onHexModeSelected(event);
  }
  
  static void handleRegisterMode(SettingsDialog dialog, ActionEvent event) {
    dialog.onRegisterModeSelected(event);
  }
  
  static void handleSaveAs(SettingsDialog dialog, ActionEvent event) {
    dialog.onSaveAs(event);
  }
  
  static void handleOpenOutput(SettingsDialog dialog, ActionEvent event) {
    dialog.onOpenOutput(event);
  }
  
  static void handleSkip(SettingsDialog dialog, ActionEvent event) {
    dialog.onSkip(event);
  }
  
  static void handleGo(SettingsDialog dialog, ActionEvent event) {
    dialog.onGo(event);
  }
  
  static void handleNext(SettingsDialog dialog, ActionEvent event) {
    dialog.onNext(event);
  }
  
  static void handleClose(SettingsDialog dialog, ActionEvent event) {
    dialog.onCloseRequested(event);
  }
  
  static void handleSignerIconClick(SettingsDialog dialog, MouseEvent event) {
    dialog.onSignerIconClicked(event);
  }
  
  /**
   * The names differ here: handleChangeKey reaches onKeyChosen, handleCompare reaches
   * onVerifySelected, and handleKeyButton reaches onSelectKey.
   */
  static void handleChangeKey(SettingsDialog dialog, ActionEvent event) {
    dialog.onKeyChosen(event);
  }
  
  static void handleVerifierIconClick(SettingsDialog dialog, MouseEvent event) {
    dialog.onVerifierIconClicked(event);
  }
  
  static void handleCompare(SettingsDialog dialog, ActionEvent event) {
    dialog.onVerifySelected(event);
  }
  
  /**
   * onSelectKey may swap keyPanel for signaturePanel inside actionPanel.
   */
  static void handleKeyButton(SettingsDialog dialog, ActionEvent event) {
    dialog.onSelectKey(event);
  }
}
