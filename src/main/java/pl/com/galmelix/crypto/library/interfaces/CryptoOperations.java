package pl.com.galmelix.crypto.library.interfaces;

import java.util.List;

import javax.swing.JPanel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * What the wizard engine asks of a wizard window: its tabs, steps, buttons, texts and mode.
 */
public interface CryptoOperations {

	void reset();

	void start();

	void stop();

	void finish();

	void close();

	void showPage(int index);

	void selectPage(int stepNo);

	void prevStep();

	void nextStep();

	void setBusy(boolean busy);

	void setReady(boolean ready);

	void setSaveEnabled(boolean enabled);

	void setCancelEnabled(boolean enabled);

	void showMessage(String message);

	void showError(String message);

	void showProgress(String message, int align);

	void showStatus(String message);

	void showTitle(String title);

	boolean isReady();

	boolean isInputValid();

	int getProgress();

	void setProgress(int mode);

	void showPanel(JPanel panel);

	void clearPanel();

	void showDialog(boolean showTabs, boolean hideCancel, String title, String message);

	void showOptions(boolean showTabs, boolean hideCancel, String message, boolean left, boolean center, String title);

	void showResult(boolean success, String message, String title);

	void showList(String title, List<String> names, String message);

	void showChoices(String message, List<String> names, String title);

	void saveData();

	void openFile();

	void refreshView();

	void setNodes(TreeNode[] nodes);

	void selectPath(TreePath path, Object node);
}
