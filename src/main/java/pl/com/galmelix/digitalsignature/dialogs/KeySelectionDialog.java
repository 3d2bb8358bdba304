/*
 * Lets the user pick one key, or two when keysCount is above 1, from the keys a ProviderManager
 * reads off the token. The constructor builds the form with Details, Unlock and OK disabled and
 * starts a TokenLoginThread; the lists are filled later by loadKeyLists, which KeysLoadedTask
 * reaches through a static access method, and each selection change reruns the enable checks.
 * Unlock logs in through pinHandler and starts a fresh TokenLoginThread to read the keys again. OK
 * stores the first list's selection in firstKey, Cancel clears it, and both dispose the dialog.
 * The listener and task classes of the package reach the private members only through the static
 * access methods at the end.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.PasswordContainer;
import pl.com.galmelix.crypto.provider.PasswordException;
import pl.com.galmelix.crypto.provider.ProviderException;
import pl.com.galmelix.crypto.provider.ProviderManager;
import pl.com.galmelix.crypto.provider.interfaces.IPasswordHandler;

/**
 * Chooses the key (or two keys) of the card to work with. A {@link TokenLoginThread} reads the token's keys;
 * Unlock gives a key's PIN, or logs in to a locked token, through the PIN dialog; OK hands back the first key chosen.
 */
public class KeySelectionDialog extends EscapeDialog {

    private static final long serialVersionUID = 1L;

    /** Parent of this dialog, also of the messages shown while the keys are read. */
    JDialog parentDialog;

    /**
     * 1 shows only the first list; 2 or more also shows the second list and makes OK wait for a
     * usable key in it.
     */
    private final int keysCount;
    private final Logger logger;
    /**
     * Both lists are filled from its getKeys(), and Unlock logs in through it.
     */
    private final ProviderManager keyManager = ProviderManager.getInstance();
    /**
     * Read by LoginProgressTask so the progress message is not shown again once the keys are in;
     * volatile, so a write on one thread is seen by readers on another.
     */
    private volatile boolean keysLoaded;
    /**
     * The "logging in" message, null until set through setProgressDialog; the login tasks show,
     * hide and dispose it.
     */
    private JDialog progressDialog;
    /**
     * Retry question built by LoginPromptTask from the provider's last error.
     */
    private ConfirmDialog confirmDialog;
    private KeyCertInfo firstKey;

    private JLabel firstKeyLabel;
    private JComboBox firstKeyCombo;
    private JButton detailsButton;
    private JButton unlockButton;
    private JLabel secondKeyLabel;
    private JComboBox secondKeyCombo;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Creates the dialog and starts reading the keys.
     *
     * @param keysCount 1, or 2 when a second key is chosen too
     */
    public KeySelectionDialog(JDialog parent, boolean modal, int keysCount, SignOptions signOptions, Logger logger) {
        super(parent, modal);
        this.parentDialog = parent;
        this.keysCount = keysCount;
        this.logger = logger;
        initComponents();
        registerEscapeKey();
        setLocationRelativeTo(parent);
        // Reading starts only after initComponents, since the loaded task fills firstKeyCombo and
        // secondKeyCombo, which must exist by then.
        new TokenLoginThread(this).start();
    }

    private void initComponents() {
        firstKeyLabel = new JLabel();
        firstKeyCombo = new JComboBox();
        detailsButton = new JButton();
        unlockButton = new JButton();
        secondKeyLabel = new JLabel();
        secondKeyCombo = new JComboBox();
        okButton = new JButton();
        cancelButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        firstKeyCombo.setRenderer(new CertListCellRenderer());
        firstKeyCombo.addItemListener(new KeyPanelItemListener(this));
        secondKeyCombo.setRenderer(new CertListCellRenderer());
        // A change in the second list only rechecks OK, since Details looks at the first list
        // alone.
        secondKeyCombo.addItemListener(new SecondKeyItemDelegate(this));
        // Details and OK are enabled by the checks in updateFirstKeyPanel once keys are loaded and
        // a usable key is selected.
        detailsButton.setEnabled(false);
        detailsButton.addActionListener(new DetailsActionDelegate(this));
        unlockButton.setEnabled(false);
        unlockButton.addActionListener(new UnlockActionDelegate(this));
        okButton.setEnabled(false);
        okButton.addActionListener(new OkActionDelegate(this));
        cancelButton.addActionListener(new CancelActionListener(this));
        // With one key the second label and list are hidden, and the OK check ignores the second
        // selection.
        secondKeyLabel.setVisible(keysCount > 1);
        secondKeyCombo.setVisible(keysCount > 1);
        // Enter triggers OK once it is enabled.
        getRootPane().setDefaultButton(okButton);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Both lists stretch with the dialog from a 360-pixel preferred width; the four buttons
        // sit right-aligned on one row under them.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(firstKeyLabel)
                    .add(firstKeyCombo, 0, 360, Short.MAX_VALUE)
                    .add(secondKeyLabel)
                    .add(secondKeyCombo, 0, 360, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(detailsButton)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(unlockButton)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(okButton)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cancelButton)))
                .addContainerGap()));
        // The lists keep their preferred height, so resizing only widens them; the buttons share a
        // baseline.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(firstKeyLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(firstKeyCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(secondKeyLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(secondKeyCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(detailsButton)
                    .add(unlockButton)
                    .add(okButton)
                    .add(cancelButton))
                .addContainerGap()));
        pack();
    }

    /** The first key chosen, null when the dialog was cancelled. */
    public KeyCertInfo getFirstKey() {
        return firstKey;
    }

    /** Puts the keys read from the token into both lists. */
    private void loadKeyLists() {
        // Each list gets its own model so the two selections are independent; a
        // DefaultComboBoxModel built from a non-empty array starts with its first element
        // selected.
        firstKeyCombo.setModel(new DefaultComboBoxModel(keyManager.getKeys().toArray()));
        secondKeyCombo.setModel(new DefaultComboBoxModel(keyManager.getKeys().toArray()));
        // The checks run here directly so Details and OK match the new selections; with no keys
        // both selections are null and both buttons stay disabled.
        updateFirstKeyPanel(null);
    }

    /**
     * Usable means selected and not locked; any non-null item must be a KeyCertInfo or the cast
     * throws.
     */
    private static boolean isUsable(Object key) {
        return key != null && !((KeyCertInfo) key).isLocked();
    }

    private void updateFirstKeyPanel(ItemEvent evt) {
        // Details needs a usable first key; the OK check follows because it depends on the same
        // selection.
        detailsButton.setEnabled(isUsable(firstKeyCombo.getSelectedItem()));
        updateSecondKeyPanel(evt);
    }

    private void updateSecondKeyPanel(ItemEvent evt) {
        // Example: keysCount 2, first key unlocked, second list empty gives false and OK stays
        // disabled; with keysCount 1 the second list is never read.
        okButton.setEnabled(isUsable(firstKeyCombo.getSelectedItem())
                && (keysCount < 2 || isUsable(secondKeyCombo.getSelectedItem())));
    }

    private void showFirstKeyDetails(ActionEvent evt) {
        // The first list's selection is passed as it is; the button is enabled only while that
        // selection is usable.
        DialogFactory.showCertDetailsDialog(this, (KeyCertInfo) firstKeyCombo.getSelectedItem());
    }

    /**
     * Asks for the PIN of the key selected (of its token when it is locked) and reads the keys again.
     */
    private void unlockSelectedKey(ActionEvent evt) {
        KeyCertInfo key = (KeyCertInfo) firstKeyCombo.getSelectedItem();
        if (key == null) {
            return;
        }
        try {
            // login is given pinHandler, so any PIN it needs is asked for over this dialog.
            keyManager.login(key, pinHandler(this));
            // After a successful login a fresh TokenLoginThread reads the keys again, refilling
            // both lists.
            new TokenLoginThread(this).start();
        } catch (PasswordException e) {
            // no PIN given: the keys stay as they are
        } catch (ProviderException e) {
            // ProviderException messages are shown later on the event thread via showError, not
            // inline.
            showError(e.getMessage());
        }
    }

    /**
     * Gives the PIN of a card key (of its token when it is locked) from the PIN dialog over the parent, shown on
     * the event thread; no PIN given ends in a PasswordException.
     */
    public static IPasswordHandler pinHandler(JDialog parent) {
        return new IPasswordHandler() {
            public void getPassword(KeyCertInfo kci, PasswordContainer pc, boolean forced) throws PasswordException {
                // One-element array lets the lambda hand the dialog back out, since a captured
                // local must be effectively final.
                PinDialog[] pinDialog = new PinDialog[1];
                Runnable show = () -> {
                    pinDialog[0] = DialogFactory.createKeyInfoDialog(parent, kci, forced, kci.isLocked());
                    pinDialog[0].setVisible(true);
                };
                // On the event thread the dialog is shown directly; from any other thread
                // invokeAndWait returns only after show has run, so the PIN is read after
                // setVisible returned.
                if (SwingUtilities.isEventDispatchThread()) {
                    show.run();
                } else {
                    try {
                        SwingUtilities.invokeAndWait(show);
                    } catch (InterruptedException | InvocationTargetException e) {
                        // An interrupted or failed show counts as no PIN given.
                        throw new PasswordException(e.getMessage(), PasswordException.NO_PASSWORD);
                    }
                }
                char[] pin = pinDialog[0].getPin();
                // A null or an empty PIN both mean the user gave none.
                if (pin == null || pin.length == 0) {
                    throw new PasswordException(kci.getSlotName(), PasswordException.NO_PASSWORD);
                }
                // The repeat count is at least 1: a count of 0 or below from the dialog is stored
                // as 1.
                pc.setPasswordValidity(kci, pin, Math.max(1, pinDialog[0].getRepeatCount()));
            }
        };
    }

    private void onOk(ActionEvent evt) {
        // The selection is stored before disposing, so getFirstKey returns it after the dialog is
        // gone.
        firstKey = (KeyCertInfo) firstKeyCombo.getSelectedItem();
        dispose();
    }

    private void onCancel(ActionEvent evt) {
        // Cancel clears any earlier choice, so getFirstKey returns null.
        firstKey = null;
        dispose();
    }

    private void showError(String message) {
        // invokeLater lets this be called from any thread; ShowMessageTask then runs on the event
        // thread.
        SwingUtilities.invokeLater(new ShowMessageTask(this, message));
    }

    // Entry points used by the listener classes and the login tasks.
    static void accessOnOk(KeySelectionDialog dialog, ActionEvent evt) {
        dialog.onOk(evt);
    }

    static void accessOnCancel(KeySelectionDialog dialog, ActionEvent evt) {
        dialog.onCancel(evt);
    }

    static void accessShowFirstKeyDetails(KeySelectionDialog dialog, ActionEvent evt) {
        dialog.showFirstKeyDetails(evt);
    }

    static void accessUnlockSelectedKey(KeySelectionDialog dialog, ActionEvent evt) {
        dialog.unlockSelectedKey(evt);
    }

    static void accessUpdateFirstKeyPanel(KeySelectionDialog dialog, ItemEvent evt) {
        dialog.updateFirstKeyPanel(evt);
    }

    static void accessUpdateSecondKeyPanel(KeySelectionDialog dialog, ItemEvent evt) {
        dialog.updateSecondKeyPanel(evt);
    }

    static void accessLoadKeyLists(KeySelectionDialog dialog) {
        dialog.loadKeyLists();
    }

    static void showErrorAccess(KeySelectionDialog dialog, String message) {
        dialog.showError(message);
    }

    /**
     * The progress and confirm dialogs are created and used by the login tasks; the dialog only
     * stores them.
     */
    static JDialog getProgressDialog(KeySelectionDialog dialog) {
        return dialog.progressDialog;
    }

    static void setProgressDialog(KeySelectionDialog dialog, JDialog progressDialog) {
        dialog.progressDialog = progressDialog;
    }

    static ConfirmDialog getConfirmDialog(KeySelectionDialog dialog) {
        return dialog.confirmDialog;
    }

    static void setConfirmDialog(KeySelectionDialog dialog, ConfirmDialog confirmDialog) {
        dialog.confirmDialog = confirmDialog;
    }

    static boolean isKeysLoaded(KeySelectionDialog dialog) {
        return dialog.keysLoaded;
    }

    static void setKeysLoaded(KeySelectionDialog dialog, boolean loaded) {
        dialog.keysLoaded = loaded;
    }

    static ProviderManager getKeyManager(KeySelectionDialog dialog) {
        return dialog.keyManager;
    }

    static Logger getLogger(KeySelectionDialog dialog) {
        return dialog.logger;
    }

    static JButton getUnlockButton(KeySelectionDialog dialog) {
        return dialog.unlockButton;
    }
}
