package pl.com.galmelix.digitalsignature.dialogs;

import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;

import pl.com.galmelix.crypto.library.gui.CryptoDialog;
import pl.com.galmelix.crypto.library.gui.MessageDialog;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.digitalsignature.dialogs2.InfoDialog;
import pl.com.galmelix.digitalsignature.util.CertDetails;
import pl.com.galmelix.digitalsignature.util.CertificateFormatter;
import pl.com.galmelix.crypto.library.gui.texts.MessageManager;

/**
 * DialogFactory is responsible for creating and showing dialogs.
 */
public class DialogFactory {
    /**
     * Hidden constructor (class has only static methods)
     */
    private DialogFactory() {}
    
    /**
     * Method creates key selection dialog.
     *
     * @param parent parent dialog for created dialog
     * @param signOptions signing options
     *
     * @return key selection dialog
     */
    public static KeySelectionDialog createSignDialog(
            JDialog parent, int keysCount, SignOptions signOptions) {
        return new KeySelectionDialog(
            parent, true, keysCount, signOptions,
            Logger.getLogger(KeySelectionDialog.class.getName())
        );
    }

    /**
     * Method creates key info dialog.
     *
     * @param parent parent dialog
     * @param keyInfo key and certificate info
     * @param isContainerSelected indicates whether a container is selected
     * @param locked indicates whether the key is locked
     *
     * @return key info dialog
     */
    public static PinDialog createKeyInfoDialog(
        JDialog parent, KeyCertInfo keyInfo,
        boolean isContainerSelected, boolean locked) {
        
        return new PinDialog(
            parent, true,
            MessageManager.getMessage(dialogTexts[0]),
            MessageManager.getMessage(dialogTexts[2]),
            MessageManager.getMessage(dialogTexts[1]),
            keyInfo, isContainerSelected, locked
        );
    }
    private static final String[] dialogTexts = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };
    
    /**
     * Method shows certificate details dialog.
     *
     * @param parent parent dialog of details dialog
     * @param certDetails details dialog structure
     */
    public static void showDetailsDialog(
            JDialog parent, CertDetails certDetails) {
        (new TabbedDetailDialog(parent, true, certDetails)).setVisible(true);
    }
    
    /**
     * Method shows certificate details dialog for the certificate of the
     * given key info.
     *
     * @param parent parent dialog of details dialog
     * @param keyInfo key info containing certificate to show
     */
    public static void showCertDetailsDialog(
        JDialog parent, KeyCertInfo keyInfo) {
        (new TabbedDetailDialog(
            parent, true, CertificateFormatter.extractDetails(keyInfo))
                    ).setVisible(true);
    }
    
    /**
     * Factory method returns message dialog.
     * 
     * @param parent parent dialog
     * @param title dialog title
     * @param header dialog header
     * @param question question or message to user
     * @param optionalMessage optional additional message
     * @return message dialog
     */
    public static ConfirmDialog createMessageDialog(
            JDialog parent, String title, 
            String header, String question, String optionalMessage) {
        return new ConfirmDialog(parent, true, title,
            header, question, optionalMessage);
    }
    
    /**
     * Factory method returns message dialog.
     * 
     * @param parent parent dialog
     * @param title dialog title
     * @param header dialog header
     * @param question question or message to user
     * @param optionalMessage optional additional message
     * @param displayFlag should display flag be present
     * @return message dialog
     */
    public static ConfirmDialog createMessageDialogWithFlag(
            JDialog parent, String title, 
            String header, String question, String optionalMessage,
            boolean displayFlag) {
        return new ConfirmDialog(parent, true, title,
            header, question, optionalMessage, displayFlag);
    }
    
    /**
     * Factory method returns frame-based message dialog.
     * 
     * @param parent parent frame
     * @param title dialog title
     * @param header dialog header
     * @param question question or message to user
     * @param optionalMessage optional additional message
     * @return message dialog
     */
    public static ConfirmDialog createFrameMessageDialog(
            JFrame parent, String title, 
            String header, String question, String optionalMessage) {
        return new ConfirmDialog(parent, true, title,
            header, question, optionalMessage);
    }
    
    /**
     * Factory method returns frame-based message dialog.
     * 
     * @param parent parent frame
     * @param title dialog title
     * @param header dialog header
     * @param question question or message to user
     * @param optionalMessage optional additional message
     * @param displayFlag should display flag be present
     * @return message dialog
     */
    public static ConfirmDialog createFrameMessageDialogWithFlag(
        JFrame parent, String title, String header, String question,
        String optionalMessage, boolean displayFlag) {
        return new ConfirmDialog(parent, true, title,
            header, question, optionalMessage, displayFlag);
    }

    public static MessageDialog createMessageDialog(String title, String message) {
        return new MessageDialog(null, true, title, message);
    }

    public static MessageDialog createMessageDialog(JDialog parent, String title, String message) {
        return new MessageDialog(parent, true, title, message);
    }

    public static MessageDialog createResourceDialog(JDialog parent) {
    	
    	int c = InfoDialog.checkCounter;
    	
        String title = MessageManager.getMessage(dialogTexts[3]);
        String message = MessageManager.getMessage(dialogTexts[4]);
        
        MessageDialog dialog = new MessageDialog(parent, true, title, message);
        
        if (CryptoDialog.flipped)
        	InfoDialog.checkCounter = c + 1;
        
        return dialog;
    }

    public static InfoDialog createInfoDialog(JDialog parent, String title, String message) {
        return new InfoDialog(parent, true, title, message);
    }

    /**
     * Restores an encoded string constant.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
