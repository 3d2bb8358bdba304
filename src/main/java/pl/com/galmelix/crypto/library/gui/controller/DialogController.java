package pl.com.galmelix.crypto.library.gui.controller;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.SynchronousQueue;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.RecipientInformation;

import pl.com.galmelix.common.tree.KeyTreeCellRenderer;
import pl.com.galmelix.crypto.common.utils.SignatureHelper;
import pl.com.galmelix.crypto.library.CmsMaker;
import pl.com.galmelix.crypto.library.TaskProcessor;
import pl.com.galmelix.crypto.library.gui.CertificateInfoDialog;
import pl.com.galmelix.crypto.library.gui.CryptoDialog;
import pl.com.galmelix.crypto.library.gui.SettingsDialog;
import pl.com.galmelix.crypto.library.gui.SignatureDialog;
import pl.com.galmelix.crypto.library.gui.TextConsumer;
import pl.com.galmelix.crypto.library.helper.TaskListTreeNode;
import pl.com.galmelix.crypto.library.helper.Utils;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.PasswordContainer;
import pl.com.galmelix.crypto.provider.PasswordException;
import pl.com.galmelix.crypto.provider.interfaces.IPasswordHandler;
import pl.com.galmelix.digitalsignature.dialogs.DialogFactory;
import pl.com.galmelix.digitalsignature.dialogs.KeySelectionDialog;
import pl.com.galmelix.digitalsignature.dialogs.SignOptions;
import pl.com.galmelix.digitalsignature.util.pdfview.ViewerPanel;
import pl.com.galmelix.transport.DataSource;
import pl.com.galmelix.xml.model.DataContainer;
import pl.com.galmelix.xml.model.GetFormattedDataTask;
import pl.com.galmelix.xml.model.ResultApplicationData;
import pl.com.galmelix.xml.model.SetSignaturesTask;
import pl.com.galmelix.xml.model.Signature;
import pl.com.galmelix.xml.model.Task;
import pl.com.galmelix.xml.model.TaskGroup;
import pl.com.galmelix.xml.model.TaskList;
import pl.com.galmelix.xml.model.TaskOutput;
import pl.com.galmelix.xml.model.tasks.GetVersionTask;

/**
 * The wizard engine. It takes a wizard window (a CryptoDialog) through the SetSignaturesTasks of a task list,
 * one document at a time: it shows the document in a ViewerPanel and the steps of its task, lets the user
 * choose the card key, runs the task when the user confirms it, with the PIN from a PinDialog (or from the
 * compact window's own PIN field), and shows the steps done, the result and the output, which the window can
 * then save or open. Signing, time-stamping and verifying run through the TaskProcessor; a task whose input is
 * CMS enveloped data is decrypted with the card key, and a task whose signature format is {@link TaskProcessor#ENVELOPED}
 * encrypts its document to the certificate of the key that its signature names (else to the chosen key's).
 * <p>
 * The windows' buttons call one member each: the mode radios {@link #changeMode}, the confirm tab's
 * {@link #execute} and {@link #clear}, the result tab's {@link #browse} and {@link #closeRequested}, the key
 * button {@link #selectCertificate}, the signer panel's {@link #showPrimaryCertificate} and {@link #keyChosen},
 * the verifier panel's {@link #showSecondaryCertificate} and {@link #verifySelected}.
 */
public class DialogController implements TextConsumer {

	// Step numbers that CryptoDialog.mapStep turns into the rows of the current StepsPanel.
	private static final int STAMP = 0, SIGN = 1, SAVE = 2, VERIFY = 3, CERTIFICATE = 4, TIME = 7, ENCRYPT = 9,
			DECRYPT = 10;

	private enum Kind { SIGN, VERIFY, STAMP, ENCRYPT, DECRYPT }

	/** One task of the list as the window shows it. */
	private static final class Item {
		TaskGroup group;
		SetSignaturesTask task;
		Kind kind;
		DataSource document;
		String name = "";
		String inputPath = "";
		String outputPath;
		boolean stamped;
		SignatureWrapper signature;
		KeyCertInfo certificate;
		List<String> recipients = new ArrayList<String>();
		TaskListTreeNode node;
	}

	private final CryptoDialog dialog;
	private final TaskList list;
	private final TaskProcessor processor;
	private final List<Item> items = new ArrayList<Item>();
	private final ViewerPanel viewer;
	private final SynchronousQueue<Boolean> confirmed = new SynchronousQueue<Boolean>();
	private int previewMode;
	private int current = -1;
	private KeyCertInfo key;
	private boolean loaded;
	private boolean running;
	private boolean executed;

	/**
	 * Joins the window to the task list; the window shows the first task when it opens.
	 *
	 * @param list the task list, or null for a window with nothing to do
	 * @param processor runs the signing and verifying tasks; gives the preview mode
	 */
	public DialogController(CryptoDialog dialog, TaskList list, TaskProcessor processor) {
		this.dialog = dialog;
		this.list = list;
		this.processor = processor;
		this.previewMode = processor == null ? 1 : processor.getPreviewMode();
		TaskListTreeNode root = new TaskListTreeNode(label(""));
		if (list != null) {
			for (TaskGroup group : list.getTaskGroups()) {
				for (Task task : group.getTasks()) {
					if (task instanceof SetSignaturesTask) {
						items.add(item(group, (SetSignaturesTask) task, root));
					}
				}
			}
		}
		dialog.setController(this);
		dialog.setMetrics(count(Kind.SIGN), count(Kind.ENCRYPT), count(Kind.DECRYPT), count(Kind.VERIFY), items.size(),
				count(Kind.STAMP), 0);
		dialog.configureTree(new KeyTreeCellRenderer(true), new DefaultTreeModel(root));
		viewer = new ViewerPanel(false, true, dialog);
		viewer.setErrorHandler(this);
	}

	/**
	 * Runs the task list in the main wizard window, of the processor's window size, and returns when the user
	 * has closed it; the task list then holds its results.
	 */
	public static void showWindow(TaskList list, TaskProcessor processor) {
		Runnable show = () -> {
			SettingsDialog window = new SettingsDialog(processor.getWindowDimension());
			new DialogController(window, list, processor);
			window.setVisible(true);
		};
		if (SwingUtilities.isEventDispatchThread()) {
			show.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(show);
		} catch (InterruptedException | InvocationTargetException e) {
			throw new IllegalStateException(e);
		}
	}

	private Item item(TaskGroup group, SetSignaturesTask task, TaskListTreeNode root) {
		Item item = new Item();
		item.group = group;
		item.task = task;
		for (Task format : group.getTasks()) {
			item.stamped |= format instanceof GetFormattedDataTask && TaskProcessor.stamped(((GetFormattedDataTask) format).getFormat());
		}
		Signature first = task.getSignatures().isEmpty() ? null : task.getSignatures().get(0);
		DataContainer source = task.getFormattedDataInput();
		if (source != null) {
			byte[] input = data(source);
			CMSEnvelopedData envelope = CmsMaker.enveloped(input);
			if (envelope != null) {
				item.kind = Kind.DECRYPT;
				for (RecipientInformation recipient : envelope.getRecipientInfos()) {
					item.recipients.add(String.valueOf(recipient.getRID()));
				}
			} else {
				item.kind = item.stamped ? Kind.STAMP : Kind.VERIFY;
				try {
					item.signature = SignatureHelper.getSignatureTree(input,
							first == null ? null : data(first.getDataObjectReference()))[0];
					item.certificate = new KeyCertInfo(null, "", item.signature.getSigningCertificate().getCert(), false);
				} catch (Exception ex) {
					// not read: the task itself tells why
				}
			}
		} else {
			source = first == null ? null : first.getDataObjectReference();
			item.kind = Kind.SIGN;
			for (Signature signature : task.getSignatures()) {
				String type = signature.getSignatureFormat() == null ? null : signature.getSignatureFormat().getType();
				item.stamped |= TaskProcessor.stamped(type);
				if (TaskProcessor.ENVELOPED.equalsIgnoreCase(String.valueOf(type))) {
					item.kind = Kind.ENCRYPT;
					if (signature.getKey() != null) {
						item.recipients.add(signature.getKey());
					}
				}
			}
		}
		if (source != null && source.getFileData() != null) {
			URI uri = source.getFileData().getUri();
			item.document = new DataSource(uri);
			item.inputPath = uri.getPath() == null ? uri.toString() : uri.getPath();
			item.name = new File(item.inputPath).getName();
		} else if (source != null && source.getData() != null) {
			item.document = new DataSource(source.getData().getValue());
		}
		for (Signature signature : task.getSignatures()) {
			for (ResultApplicationData result : signature.getResultApplicationData()) {
				if (item.outputPath == null && result.getFileData() != null) {
					item.outputPath = result.getFileData().getUri().getPath();
				}
			}
		}
		item.node = new TaskListTreeNode(label(item.name));
		root.add(item.node);
		return item;
	}

	private static JLabel label(String text) {
		JLabel label = new JLabel(text);
		label.setOpaque(true);
		return label;
	}

	private int count(Kind kind) {
		int n = 0;
		for (Item item : items) {
			n += item.kind == kind ? 1 : 0;
		}
		return n;
	}

	private static byte[] data(DataContainer container) {
		try {
			return TaskProcessor.data(container);
		} catch (Exception ex) {
			return null;
		}
	}

	private boolean needsKey(Item item) {
		return item.kind == Kind.SIGN || item.kind == Kind.DECRYPT || item.kind == Kind.ENCRYPT && item.recipients.isEmpty();
	}

	/** The window has opened: it shows the first task, or an empty result when there is none. */
	public void onOpen(Object treeRoot) {
		dialog.setNodes(((TaskListTreeNode) treeRoot).getPath());
		if (items.isEmpty()) {
			dialog.reset();
			dialog.start();
			dialog.setBusy(true);
			return;
		}
		show(0);
	}

	/** The window's close box: the window closes, unless a task is running. */
	public void onClose() {
		closeRequested();
	}

	/** The viewer has started (false) or finished (true) loading the document into the window. */
	public void setLocked(boolean locked) {
		SwingUtilities.invokeLater(() -> {
			loaded = locked;
			if (locked && !executed) {
				dialog.refreshView();
			}
			updateButtons();
		});
	}

	/** Shows an error of the viewer on the confirm tab. */
	@Override
	public void accept(String text) {
		SwingUtilities.invokeLater(() -> dialog.showProgress(text, SwingConstants.CENTER));
	}

	private void show(int index) {
		current = index;
		executed = false;
		Item item = items.get(index);
		loaded = item.document == null;
		dialog.setVerbose(needsKey(item));
		dialog.setKeyInfo(key);
		dialog.setCertInfo(item.certificate);
		dialog.setSignature(item.signature);
		dialog.setInputPath(item.inputPath);
		dialog.setOutputPath(item.outputPath);
		dialog.reset();
		dialog.nextStep();
		switch (item.kind) {
		case SIGN:
			dialog.showDialog(item.stamped, false, item.name, item.name);
			break;
		case VERIFY:
			dialog.showOptions(item.outputPath != null, false, item.name, false,
					item.signature != null && item.signature.getTimeStampId() != null, item.name);
			break;
		case STAMP:
			dialog.showResult(false, item.name, item.name);
			break;
		case ENCRYPT:
			dialog.showList(item.name, item.recipients, item.name);
			break;
		default:
			dialog.showChoices(item.name, item.recipients, item.name);
		}
		dialog.selectPath(new TreePath(item.node.getPath()), item.node.getUserObject());
		dialog.showPanel(viewer);
		dialog.openFile();
		dialog.stop();
		dialog.setBusy(false);
		dialog.setProgress(previewMode);
		updateButtons();
		if (item.document != null) {
			viewer.setFileName(item.name);
			viewer.loadFromTransport(item.document, previewMode);
		}
	}

	private void updateButtons() {
		boolean ready = current >= 0 && loaded && !running && !executed;
		dialog.setReady(ready);
		dialog.setSaveEnabled(ready);
		dialog.setCancelEnabled(!running);
	}

	/** The mode radios: shows the window's document again, 0 only registering it, 1 in its viewer, 2 in hex. */
	public void changeMode(String baseName, DataSource data, int mode) {
		previewMode = mode;
		if (data != null) {
			viewer.setFileName(baseName);
			viewer.loadFromTransport(data, mode);
		}
	}

	/** The key button: the user chooses the card key in the key selection dialog. */
	public void selectCertificate() {
		KeySelectionDialog selection = DialogFactory.createSignDialog(dialog, 1, new SignOptions());
		selection.setVisible(true);
		if (selection.getFirstKey() != null) {
			key = selection.getFirstKey();
			dialog.setKeyInfo(key);
		}
		if (current >= 0) {
			updateButtons();
		}
	}

	/** The signer panel's button: the user chooses another key. */
	public void keyChosen() {
		selectCertificate();
	}

	/** The signer panel's icon: the chosen key's certificate in detail. */
	public void showPrimaryCertificate() {
		if (key != null) {
			DialogFactory.showCertDetailsDialog(dialog, key);
		}
	}

	/** The verifier panel's icon: the signer's certificate of the document in detail. */
	public void showSecondaryCertificate() {
		if (current >= 0 && items.get(current).certificate != null) {
			DialogFactory.showCertDetailsDialog(dialog, items.get(current).certificate);
		}
	}

	/** The verifier panel's button: both certificates side by side. */
	public void verifySelected() {
		new CertificateInfoDialog(key, current >= 0 ? items.get(current).certificate : null).setVisible(true);
	}

	/** The confirm tab's go button: runs the task shown, choosing the key first where it needs one. */
	public void execute() {
		if (current < 0 || running || executed) {
			return;
		}
		Item item = items.get(current);
		if (needsKey(item) && key == null) {
			selectCertificate();
			if (key == null) {
				return;
			}
		}
		running = true;
		updateButtons();
		dialog.finish();
		dialog.showPage(steps(item)[0]);
		boolean checkCertificates = dialog.isInputValid();
		boolean showOutput = dialog.isReady();
		new Thread(() -> run(item, checkCertificates, showOutput)).start();
	}

	/** The confirm tab's other button: the task shown is skipped. */
	public void clear() {
		if (current < 0 || running) {
			return;
		}
		cancel(items.get(current).task);
		browse();
	}

	/** The result tab's button: on to the next task, or the window closes after the last. */
	public void browse() {
		if (running) {
			return;
		}
		if (current + 1 < items.size()) {
			show(current + 1);
		} else {
			closeWindow();
		}
	}

	/** The result tab's close button: the tasks not run are cancelled and the window closes. */
	public void closeRequested() {
		if (!running) {
			closeWindow();
		}
	}

	private static void cancel(Task task) {
		if (task.getOutput() == null) {
			task.setOutput(new TaskOutput(TaskProcessor.ERROR, "cancelled", null));
		}
	}

	private void closeWindow() {
		if (list != null) {
			boolean failed = false;
			for (TaskGroup group : list.getTaskGroups()) {
				for (Task task : group.getTasks()) {
					cancel(task);
					failed |= !"0".equals(task.getOutput().getStatus().getCode());
				}
			}
			list.addResults(new TaskList.Results(list.getTaskGroups()));
			TaskProcessor.errorFlag = failed ? 1 : 0;
		}
		dialog.dispose();
	}

	private int[] steps(Item item) {
		switch (item.kind) {
		case SIGN:
			return item.stamped ? new int[] { SIGN, STAMP, SAVE } : new int[] { SIGN, SAVE };
		case STAMP:
			return new int[] { SIGN, STAMP, SAVE };
		case ENCRYPT:
			return new int[] { ENCRYPT, SAVE };
		case DECRYPT:
			return new int[] { DECRYPT, SAVE };
		default:
			boolean stamp = item.signature != null && item.signature.getTimeStampId() != null;
			return item.outputPath == null ? (stamp ? new int[] { VERIFY, TIME, CERTIFICATE } : new int[] { VERIFY, CERTIFICATE })
					: (stamp ? new int[] { VERIFY, STAMP, TIME, CERTIFICATE, SAVE } : new int[] { VERIFY, STAMP, CERTIFICATE, SAVE });
		}
	}

	/** Runs the task off the event thread, then shows the steps done and the result. */
	private void run(Item item, boolean checkCertificates, boolean showOutput) {
		int[] steps = steps(item);
		byte[] output = runTask(item, checkCertificates);
		TaskOutput result = item.task.getOutput();
		boolean ok = "0".equals(result.getStatus().getCode());
		String text = result.getStatus().getMessage() + (result.getError() == null ? "" : " " + result.getError().getDescription());
		SignatureWrapper shown = item.kind == Kind.SIGN && output != null ? read(output) : item.signature;
		byte[] out = output;
		SwingUtilities.invokeLater(() -> {
			for (int i = 0; ok && i < steps.length; i++) {
				dialog.showPage(steps[i]);
				dialog.selectPage(steps[i]);
			}
			running = false;
			executed = true;
			dialog.setSignature(shown);
			dialog.showStatus(ok && shown != null ? Utils.getSignatureDetails(shown) : text);
			if (ok && out != null) {
				String name = item.outputPath == null ? item.name : new File(item.outputPath).getName();
				dialog.setBaseName(name);
				dialog.setDataBytes(out);
				if (showOutput) {
					viewer.setFileName(name);
					viewer.loadFromTransport(new DataSource(out), previewMode);
				}
			}
			dialog.start();
			dialog.setBusy(true);
			dialog.close();
			updateButtons();
		});
	}

	private static SignatureWrapper read(byte[] signature) {
		try {
			return SignatureHelper.getSignatureTree(signature)[0];
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Signs, time-stamps, verifies, encrypts or decrypts through the TaskProcessor, with the key chosen here and
	 * the group's levels.
	 */
	private byte[] runTask(Item item, boolean checkCertificates) {
		if (item.kind == Kind.DECRYPT && item.task.getSignatures().isEmpty()) {
			item.task.addSignature(new Signature());
		}
		if (key != null && (item.kind == Kind.SIGN || item.kind == Kind.DECRYPT || item.kind == Kind.ENCRYPT)) {
			for (Signature signature : item.task.getSignatures()) {
				if (item.kind != Kind.ENCRYPT || signature.getKey() == null) {
					signature.setKey(key.getAlias());
				}
			}
		}
		TaskGroup group = new TaskGroup();
		for (Task task : item.group.getTasks()) {
			if (task instanceof GetVersionTask) {
				group.addGetVersionTask((GetVersionTask) task);
			} else if (task instanceof GetFormattedDataTask) {
				group.addGetFormattedDataTask((GetFormattedDataTask) task);
			}
		}
		group.addSetSignaturesTask(item.task);
		TaskList one = new TaskList();
		one.addTaskGroup(group);
		processor.doTaskListNoWindow(one, handler, checkCertificates);
		return output(item);
	}

	private static byte[] output(Item item) {
		for (Signature signature : item.task.getSignatures()) {
			for (ResultApplicationData result : signature.getResultApplicationData()) {
				byte[] data = data(result);
				if (data != null) {
					return data;
				}
			}
		}
		return null;
	}

	/** The PIN of a card key: from a PinDialog, or from the compact window's own PIN field. */
	private final IPasswordHandler handler = new IPasswordHandler() {
		@Override
		public void getPassword(KeyCertInfo kci, PasswordContainer pc, boolean forced) throws PasswordException {
			if (!(dialog instanceof SignatureDialog)) {
				KeySelectionDialog.pinHandler(dialog).getPassword(kci, pc, forced);
				return;
			}
			SignatureDialog window = (SignatureDialog) dialog;
			char[][] pin = new char[1][];
			try {
				if (forced) {
					SwingUtilities.invokeAndWait(() -> {
						window.setConfirmListener(event -> confirmed.offer(Boolean.TRUE));
						window.setPasswordVisible(true);
					});
					confirmed.take();
				}
				SwingUtilities.invokeAndWait(() -> pin[0] = window.init());
			} catch (InterruptedException | InvocationTargetException e) {
				throw new PasswordException(e.getMessage(), PasswordException.NO_PASSWORD);
			}
			if (pin[0] == null || pin[0].length == 0) {
				throw new PasswordException(kci.getSlotName(), PasswordException.NO_PASSWORD);
			}
			pc.setPasswordValidity(kci, pin[0], 1);
		}
	};
}
