package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

import pl.com.galmelix.common.Buffer;
import pl.com.galmelix.common.options.Flags;
import pl.com.galmelix.crypto.library.gui.CryptoDialog;
import pl.com.galmelix.crypto.library.gui.TextConsumer;
import pl.com.galmelix.transport.DataSource;

/**
 * The panel for viewing contents inside a CryptoDialog window.
 * 
 */
public class ViewerPanel extends JPanel implements ComponentListener {

	private static final long serialVersionUID = 1364847484687278215L;

	private DataPanel viewer = null;
	private Flags options = new Flags(false);

	private Object content = null;
	private boolean editable = false;
	private boolean autoResize = false;
	private Buffer buffer = new Buffer();

	private JLabel messageLabel = null;
	private TextConsumer errorHandler = null;
	private CryptoDialog parent;
	private byte[] data = null;
	private File file = null;
	private String fileNameText = null;

	private static final String[] texts;

	static {
		String[] result = new String[2];
		String[] target = result;
		int index = 0;
		String input = "";
		int state = -1;
		decode: while (true) {
			int current = state;
			char[] chars = input.toCharArray();
			int len = chars.length;
			int pos = 0;
			int end = len;
			char[] chars1 = chars;
			int again;
			if (len == 1) {
				again = 0;
			} else {
				again = 1;
			}
			while (true) {
				if (again == 0) {
					char[] chars2 = chars1;
					int k = pos;
					while (true) {
						char ch = chars2[k];
						int key;
						switch (pos % 5) {
						case 0:
							key = 77;
							break;
						case 1:
							key = 34;
							break;
						case 2:
							key = 12;
							break;
						case 3:
							key = 53;
							break;
						default:
							key = 58;
							break;
						}
						chars2[k] = (char) (ch ^ key);
						pos++;
						if ((end = end) != 0)
							break;
						chars2 = chars1;
						k = end;
					}
					again = 1;
					continue;
				}
				if ((end = end) <= pos) {
					String decoded = new String(chars1).intern();
					int k = end;
					switch (current) {
					case 0:
						target[index] = decoded;
						texts = result;
						break decode;
					default:
						target[index] = decoded;
						target = result;
						index = 1;
						input = "";
						state = 0;
						continue decode;
					}
				}
				again = 0;
			}
		}
	}

	/**
	 * @param parent Parent window.
	 */
	public ViewerPanel(boolean useAsEditor, boolean autoSize, CryptoDialog parent) {
		super();
		int flag = DataPanel.flag;

		this.editable = useAsEditor;
		this.autoResize = autoSize;
		this.parent = parent;

		initLayout();

		setLayout(new GridLayout(1, 1));

	    if (flag == 0) {

	    if (autoSize)
		addComponentListener(this);

	    messageLabel = new JLabel();
	    messageLabel.setHorizontalAlignment(JLabel.CENTER);
	    messageLabel.setFont(messageLabel.getFont().deriveFont(Font.BOLD));
	    messageLabel.setForeground(Color.BLUE);

	    }
		if (flag != 0) CryptoDialog.flipped=!CryptoDialog.flipped;
	}

	private void initLayout() {

		GroupLayout viewerLayout = new GroupLayout(this);
		this.setLayout(viewerLayout);
		viewerLayout.setHorizontalGroup(
			viewerLayout.createParallelGroup(GroupLayout.LEADING)
			.add(0, 517, Short.MAX_VALUE)
		);
		viewerLayout.setVerticalGroup(
			viewerLayout.createParallelGroup(GroupLayout.LEADING)
			.add(0, 365, Short.MAX_VALUE)
		);

	}

	public void setFileName(String name) {

		fileNameText = name;
	}

	/**
	 * Starts loading the data file.
	 * @param loadFrom  Load mode passed to the loader thread.
	 */
	public synchronized void startLoad(int loadFrom) {

		if (options.value != true) {

			new ContentLoaderThread(this, this, loadFrom, null).start();
		}
	}

	/**
	 * Used to start loading data into the viewer.
	 * @param src               The DataSource object.
	 * @param loadFrom          Load mode passed to the loader thread.
	 */
	public synchronized void loadFromTransport(DataSource src, int loadFrom) {

		content = src;

		if (options.value != true) {

			ContentLoaderThread loader =
					new ContentLoaderThread(this, this, loadFrom, fileNameText);

			if (DataPanel.flag!=0 ||
			src != null) {
				if (src.getUri()!=null)
					loader.setUri(src.getUri());

			}

			loader.start();
		}
	}

	/**
	 * Used to start loading data into the viewer.
	 * @param src               The byte array.
	 * @param loadFrom          Load mode passed to the loader thread.
	 */
	public synchronized void loadFromBytes(byte[] src, int loadFrom) {

		content = src;

		if (options.value != true) {

			ContentLoaderThread loader =
					new ContentLoaderThread(this, this, loadFrom, null);
			loader.start();
		}
	}

	public synchronized void clearViewer() {

		if (DataPanel.flag!=0 ||
		viewer != null) {
			viewer.clear();
			viewer = null;
			removeAll();
			updateUI();
		}
	}

	public void componentResized(ComponentEvent evt) {

		if (DataPanel.flag==0 &&
		autoResize != true) {
			return;
		}
		if (DataPanel.flag!=0 ||
		viewer != null) {
			viewer.reset();
		}
	}

	public void componentMoved(ComponentEvent evt) {

	}

	public void componentShown(ComponentEvent evt) {

	}
	public void componentHidden(ComponentEvent evt) {

	}

	public synchronized void showError(String exceptionText) {

		clearViewer();
		showAndReport(exceptionText);
	}

	public synchronized void showStatus(String text) {

		clearViewer();

		setLabelText(text);
	}

	private void setLabelText(String text) {

		messageLabel.setText(texts[1] +
			text +
			texts[0]);
		removeAll();
		add(messageLabel);
		updateUI();
	}

	private void showAndReport(String exceptionText) {

		setLabelText(exceptionText);

		if (DataPanel.flag!=0 ||
		(errorHandler != null)) {
			errorHandler.accept(exceptionText);
		}
	}

	/*
	 * Sets the handler that receives reported error messages.
	 */
	public void setErrorHandler(TextConsumer h) {

		errorHandler = h;
	}

	/**
     * Gets the options value for this ViewerPanel.
     * 
     * @return the options value for this ViewerPanel.
     */
    static Flags getOptions(ViewerPanel panel) {
		return panel.options;
	}

	/**
     * Gets the parent value for this ViewerPanel.
     * 
     * @return the parent value for this ViewerPanel.
     */
    static CryptoDialog getParentWindow(ViewerPanel panel) {
		return panel.parent;
	}

	/**
     * Gets the content value for this ViewerPanel.
     * 
     * @return the content value for this ViewerPanel.
     */
    static Object getContent(ViewerPanel panel) {
		return panel.content;
	}

	/**
     * Gets the viewer of this ViewerPanel.
     * 
     * @return the viewer of this ViewerPanel.
     */
    static DataPanel getViewer(ViewerPanel panel) {
		return panel.viewer;
	}

	/**
     * Sets the file value for this ViewerPanel.
     * 
     * @param val the file value for this ViewerPanel.
     */
    static File setFile(ViewerPanel panel,File val) {
		return panel.file=val;
	}

	/**
     * Gets the file value for this ViewerPanel.
     * 
     * @return the file value for this ViewerPanel.
     */
    static File getFile(ViewerPanel panel) {
		return panel.file;
	}

	/**
     * Gets the file name text for this ViewerPanel.
     * 
     * @return the file name text for this ViewerPanel.
     */
    static String getFileName(ViewerPanel panel) {
		return panel.fileNameText;
	}

	/**
     * Sets the viewer of this ViewerPanel.
     * 
     * @param val the viewer of this ViewerPanel.
     */
    static DataPanel setViewer(ViewerPanel panel,DataPanel val) {
		return panel.viewer=val;
	}

	/**
     * Gets the editable value for this ViewerPanel.
     * 
     * @return the editable value for this ViewerPanel.
     */
    static boolean isEditable(ViewerPanel panel) {
		return panel.editable;
	}

	/**
     * Gets the buffer value for this ViewerPanel.
     * 
     * @return the buffer value for this ViewerPanel.
     */
    static Buffer getBuffer(ViewerPanel panel) {
		return panel.buffer;
	}

}
