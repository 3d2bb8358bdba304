/*
 * Abstract base for the crypto operation dialogs. It holds the shared state callers set through
 * setters: key and certificate info, signature, input and output paths, the data to save and
 * layout metrics. Subclasses supply all page, progress and message handling. Construction builds
 * an empty tree and installs window and resize listeners, and window open and close events reach
 * the DialogController, so setController must be called before the window is shown or closed.
 * saveAndOpen chains buildOutputName, saveTo and buildCommand: it writes the data under a
 * directory taken from a system property, then runs an external command on the new file.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import pl.com.galmelix.crypto.common.utils.ByteEncoder;
import pl.com.galmelix.crypto.library.gui.controller.DialogController;
import pl.com.galmelix.crypto.library.gui.panels.StepsPanel;
import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.crypto.library.interfaces.CryptoOperations;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.ProviderException;
import pl.com.galmelix.digitalsignature.dialogs.DialogFactory;
import pl.com.galmelix.common.tree.KeyTreeCellRenderer;
import pl.com.galmelix.transport.DataSource;
import pl.com.galmelix.transport.DataTarget;
import pl.com.galmelix.transport.DataWriter;
import pl.com.galmelix.transport.TransportException;

public abstract class CryptoDialog extends javax.swing.JDialog implements CryptoOperations {

	private static final long serialVersionUID = -3978440681632819329L;

	/**
	 * Local copy of the lock flag; setLocked keeps it and the controller in step, and isLocked
	 * reads only this copy.
	 */
	private boolean locked = false;
	protected JTree tree;

	/** Ekrany "steps"
	 * 
	 */
	protected StepsPanel steps;

	protected boolean verbose = false;

	protected boolean quiet = false;

	/**
	 * The four edge values and the width and height limits are written by setMetrics; the
	 * constructor first zeroes them.
	 */
	protected int left;

	protected int top;

	protected int right;

	protected int bottom;

	protected int minWidth;
	protected int minHeight;

	protected int maxWidth;

	/**
	 * The constructor zeroes the cursor and scroll offset; setMetrics does not touch them.
	 */
	protected int cursorX;
	protected int cursorY;

	protected int scrollOffset;

	/** Controller
	 * 
	 */
	protected DialogController controller;

	protected KeyCertInfo keyInfo = null;
	protected KeyCertInfo certInfo = null;

	public DataTarget getTransfer() {
		return transfer;
	}

	public void setTransfer(DataTarget transfer) {
		this.transfer = transfer;
	}

	public void setController(DialogController controller) {
		this.controller = controller;
	}

	public static final int STATE_INIT = 0;

	public static final int STATE_BUSY = 1;

	public static final int STATE_DONE = 2;

	protected String title;

	protected SignatureWrapper signature = null;

	protected String inputPath = null;

	protected String outputPath = null;

	/**
	 * When set, buildOutputName returns this name in place of the generated timestamp name.
	 */
	String baseName;

	/**
	 * Null until setDataBytes or setDataFile is called; buildOutputName and saveTo dereference it,
	 * so one of those setters must come first.
	 */
	DataSource dataSource;

	public CryptoDialog() {
		this.cursorX = 0;
		this.cursorY = 0;
		this.scrollOffset = 0;
		this.right = 0;
		this.bottom = 0;
		this.left = 0;
		this.top = 0;
		this.maxWidth = 0;
		this.minWidth = 0;
		this.minHeight = 0;
		
		// Runs after every field has been zeroed, so the listeners are installed on a fully
		// initialised dialog.
		init();
	}

	DataTarget transfer;

	private void init() {
		tree = new JTree(); 
		// Closing does not hide the dialog by itself; the close request goes through the window
		// listener to controller.onClose, which decides what happens.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowEventAdapter(this));
		addComponentListener(new ResizeListener(this));
	}

	private void handleWindowClosing(WindowEvent event) {
		controller.onClose();
	}

	private void handleWindowOpened(WindowEvent event) {
		// Passes the root of whatever model the tree holds, which is the default JTree model
		// unless configureTree ran first.
		controller.onOpen(tree.getModel().getRoot());
	}

	/**
	 * Five-entry table filled by the static block: [0] is the generated-name prefix, [1] the
	 * file-name suffix, [2] the system property key for the output directory, [3] the error
	 * message key and [4] the command prefix.
	 */
	private static final String STRINGS[];

	abstract void onComponentEvent(ComponentEvent event);

	public void setKeyInfo(KeyCertInfo signerKey) {
		this.keyInfo = signerKey;
	}

	public void setCertInfo(KeyCertInfo certKey) {
		this.certInfo = certKey;
	}

	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	public void setQuiet(boolean quiet) {
		this.quiet = quiet;
	}

	public abstract void reset();
	public abstract void start();
	public abstract void stop();

	public abstract void finish();

	public void setLocked(boolean locked) {
		this.locked = locked;
		// Needs a controller; calling this before setController throws NullPointerException after
		// the local flag has already changed.
		controller.setLocked(locked);
	}

	public boolean isLocked() {
		return locked;
	}

	public abstract void showPage(int index);
	public abstract void selectPage(int stepNo);

	public void configureTree(KeyTreeCellRenderer renderer, DefaultTreeModel model) {
		this.tree.setCellRenderer(renderer);
		this.tree.setRootVisible(true);
		this.tree.setModel(model);
	}

	/**
	 * Arguments arrive in the order top, minWidth, right, minHeight, left, bottom, maxWidth, not
	 * edge by edge, so callers must match this order.
	 */
	public void setMetrics(int top, int minWidth, int right, int minHeight, int left, int bottom, int maxWidth) {
		this.top = top;
		this.minWidth = minWidth;
		this.right = right;
		this.minHeight = minHeight;
		this.left = left;
		this.bottom = bottom;
		this.maxWidth = maxWidth;
	}

	public abstract void setBusy(boolean busy);

	public abstract void showMessage(String message);

	public abstract void setReady(boolean ready);

	public abstract void setSaveEnabled(boolean enabled);

	public abstract void setCancelEnabled(boolean enabled);

	public abstract void showError(String message);

	public abstract boolean isReady();

	public abstract boolean isInputValid();

	public abstract void showProgress(String message,int percent);
	public abstract void showStatus(String message);

	public abstract int getProgress();
	public abstract void setProgress(int percent);

	public abstract void prevStep();
	public abstract void nextStep();

	public abstract void showPanel(JPanel panel);
	public abstract void clearPanel();

	public abstract void showDialog(boolean showTabs,boolean hideCancel,String title,String message);
	public abstract void showOptions(boolean showTabs,boolean hideCancel,String message,boolean left,boolean center,String title);
	public abstract void showList(String title, List<String> names, String message);
	public abstract void showChoices(String message, List<String> names, String title);
	public abstract void showResult(boolean success,String message,String title);
	public abstract void showTitle(String title);

	public abstract void saveData();
	public abstract void openFile();
	public abstract void refreshView();

	/**
	 * Builds the file name for saving. With SettingsDialog.disabled false and a source file name,
	 * it returns that name with STRINGS[1] spliced in. Otherwise it encodes the content, or the
	 * raw data, with ByteEncoder into opt. With no baseName it then returns STRINGS[0] plus the
	 * epoch milliseconds plus opt. In every other case it returns baseName.
	 */
	protected String buildOutputName() {
		boolean skip = SettingsDialog.disabled;
		String name = dataSource.getFileName();
		if (!skip && name != null) {
			String suffix = STRINGS[1];
			int pos = name.lastIndexOf("");
			if (pos >= 0) {
				return name.substring(0, pos) + suffix + name.substring(pos);
			} else {
    		  return name + suffix;
    	  	  }
		}

		String opt = skip ? name : "";

		// Any failure while reading or encoding the data is swallowed, and opt keeps its earlier
		// value.
		try {
			if (!skip && dataSource.hasContent()) {
				opt = ByteEncoder.encode(dataSource.getContent());
				if (skip) opt = ByteEncoder.encode((byte[]) dataSource.getData());
			} else {
				opt = ByteEncoder.encode((byte[]) dataSource.getData());
			}
		} catch (Exception exc) {
			// just ignore it.
		}

		if (!skip && baseName == null) {
			name = STRINGS[0] + new GregorianCalendar().getTime().getTime();
			if (skip || opt != null) {
				name = name + "" + opt;
			}
		} else {
			name = baseName;
		}

		return name;
	}

	public void setDataBytes(byte[] data) {
		this.dataSource = new DataSource(data);
	}

	public void setDataFile(File data) {
		this.dataSource = new DataSource(data.toURI());
	}

	public void setBaseName(String baseName) {
		this.baseName = baseName;
	}

	/**
	 * Writes the source content when there is any and returns at once unless
	 * SettingsDialog.disabled is set; in that case, or with no content, it then writes the raw
	 * data to the same file.
	 */
	protected void saveTo(File outputFile) throws TransportException, ProviderException, IOException {
		if (dataSource.hasContent()) {
			DataWriter.writeToFile(outputFile, dataSource.getContent());
			if (!SettingsDialog.disabled) return;
		}
		DataWriter.writeToFile(outputFile, dataSource.getData());
	}

	public void setSignature(SignatureWrapper signature) {
		this.signature = signature;
	}

	/**
	 * Turns a fixed step code into the row index that the most recently built StepsPanel recorded.
	 * Codes 5, 8 and anything above 10 give -1. For example, 3 returns StepsPanel.verifyStep. When
	 * SettingsDialog.disabled is set, the code comes back unchanged.
	 */
	protected int mapStep(int num) {
		boolean skip = SettingsDialog.disabled;
		if (skip) return num;
		switch (num) {
			case 0: return StepsPanel.optionStep;
			case 1: return StepsPanel.signStep;
			case 3: return StepsPanel.verifyStep;
			case 2: return StepsPanel.keyStep;
			case 4: return StepsPanel.optionalStep;
			case 6: return StepsPanel.finalStep;
			case 7: return StepsPanel.extraStep;
			case 9: return StepsPanel.encryptStep;
			case 10: return StepsPanel.decryptStep;
			default: return -1;
		}
	}

	public void setInputPath(String path) {
		this.inputPath = path;
	}

	public void setOutputPath(String path) {
		this.outputPath = path;
	}

	public void setDialogTitle(String title) {
		this.title = title;
	}

	protected void scheduleUpdate() {
		// The action runs later on the Swing event thread, not during this call.
		SwingUtilities.invokeLater(new VerificationSaveAction(this, this));
	}

	public abstract void setNodes(TreeNode nodes[]);

	public abstract void selectPath(TreePath path,Object node);

	public abstract void close();

	protected void saveAndOpen() {
		try {
			// The property value and the generated name are joined with no separator added, so the
			// property value must already end with one.
			String path = System.getProperties().getProperty(STRINGS[2]) + buildOutputName();
			saveTo(new File(path));
			// The command is the whitespace-split STRINGS[4] with the saved file's path appended
			// as the final argument.
			String[] command = buildCommand(STRINGS[4], path);
			Runtime.getRuntime().exec(command);
		} catch (Exception e) {
			// Save and launch failures alike end here: the user sees an info dialog titled from
			// message key STRINGS[3] with the exception text.
			DialogFactory.createInfoDialog(this, MessageManager.getMessage(STRINGS[3]), e.getMessage()).setVisible(true);
			e.printStackTrace();
		}
	}

	/**
	 * Splits prefix on StringTokenizer's default whitespace and appends path as one argument, so
	 * spaces inside path are not split. For example, prefix "a b" and path "/x y" give ["a", "b",
	 * "/x y"].
	 */
	static String[] buildCommand(String prefix, String path) {
		List<String> args = new ArrayList<String>();
		StringTokenizer tokens = new StringTokenizer(prefix);
		while (tokens.hasMoreTokens()) {
			args.add(tokens.nextToken());
		}
		args.add(path);
		return args.toArray(new String[args.size()]);
	}

	// Entry points used by the window listener to reach the private handlers.
	static void notifyWindowClosing(CryptoDialog dialog, WindowEvent event) {
		dialog.handleWindowClosing(event);
	}

	static void notifyWindowOpened(CryptoDialog dialog, WindowEvent event) {
		dialog.handleWindowOpened(event);
	}

	private JPanel contentPanel = null;

	/**
	 * StepsPanel(int) reads this flag; while it is true, each such construction inverts
	 * StepsPanel.skipLayout.
	 */
	public static boolean flipped = false;

	// Decodes the string table.
	static {
		// Fills the five table slots in order. On each pass the characters of s0 are XORed with a
		// key that cycles on index mod 5, then interned and stored at tmpI. i0 moves from -1
		// through 3, so slots 0 to 4 are each written once, and the loop breaks after slot 4.
		String tmp[] = new String[5];
		int i0 = -1;
		String s0 = "";
		String tmpS[] = tmp;
		int tmpI = 0;

		for (;;) {
			char work[] = s0.toCharArray();
			for (int i = 0; i < work.length; ++i) {
				char key = 0;

				switch (i % 5) {
					case 0: key = 83; break;
					case 1: key = 107; break;
					case 2: key = 48; break;
					case 3: key = 46; break;
					default: key = 95; break;
				}

				work[i] = (char) (work[i] ^ key);
			}
			tmpS[tmpI++] = new String(work).intern();
			if (i0 == 0) {
				tmpS = (String[]) tmp; tmpI = 2; s0 = ""; i0 = 1; continue;
			}
			if (i0 == 1) {
				tmpS = (String[]) tmp; tmpI = 3; s0 = ""; i0 = 2; continue;
			}
			if (i0 == 2) {
				tmpS = (String[]) tmp; tmpI = 4; s0 = ""; i0 = 3; continue;
			}
			if (i0 == 3) {
				break;
			}
			tmpS = (String[]) tmp; tmpI = 1; s0 = ""; i0 = 0;
		}
		STRINGS = tmp;
	}
}
