/*
 * Loads the content held by the owning ViewerPanel into a matching viewer on a separate thread,
 * then places that viewer in the given panel. run() marks the panel's options as loading, unlocks
 * the parent window and shows a centred label. Then, while holding the content object's monitor,
 * it calls describeContent, which chooses a viewer class from the kind of content (a lookup
 * string, raw bytes, or a DataSource with an optional file and URI fragment) and loads the data.
 * describeContent returns a formatted error message or null, and run() shows either that error or
 * a status message. DataPanel.flag, read once at the start, decides whether the panels are cleared
 * and replaced, and run() advances it when CryptoDialog.flipped is set.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import pl.com.galmelix.crypto.common.utils.ByteEncoder;
import pl.com.galmelix.crypto.library.gui.CryptoDialog;
import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.crypto.provider.ProviderException;
import pl.com.galmelix.digitalsignature.util.ViewerMode;
import pl.com.galmelix.transport.DataSource;
import pl.com.galmelix.transport.TransportException;
import pl.com.galmelix.xml.XmlFactory;

class ContentLoaderThread extends Thread
{
    /**
     * Filled by the static block. Entries 0, 1, 2 and 8 are MessageManager keys; 5 is a system
     * property name; 6 is the prefix for factory lookups; 7 is compared with detected types
     * ignoring case; 3 and 9 are the temp file prefix and suffix.
     */
    private static final String[] STRINGS;
    
    private JPanel panel;
    /**
     * 0 means only the base name and data are handed to the parent window and no viewer is built.
     * 2 forces the hex viewer. Any other value selects a viewer by class lookup, and
     * describeContent may turn it into 2.
     */
    private int state;
    private String name;
    private URI uri;
    final ViewerPanel owner;
    
    // Decodes the XOR-encoded string table.
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        // Each character is XORed with a key chosen by its position mod 5; for example, position 7
        // gives 7 % 5 = 2, which is key 87. The same pass applied twice restores the input,
        // because XOR is its own inverse.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                case 0: key = 34; break;
                case 1: key = 5; break;
                case 2: key = 87; break;
                case 3: key = 53; break;
                default: key = 62; break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }
    
    public ContentLoaderThread(ViewerPanel viewerPanel, JPanel panel, int state, String name)
    {
        owner = viewerPanel;
        this.panel = panel;
        this.state = state;
        this.name = name;
    }
    
    public void run()
    {
        int anInt;
        // The flag is copied once, so every later branch in this run sees the same value even if
        // DataPanel.flag changes meanwhile.
        anInt = DataPanel.flag;
        // Both settings are reversed at the end of run().
        ViewerPanel.getOptions(owner).loading = true;
        ViewerPanel.getParentWindow(owner).setLocked(false);
        JLabel label = new JLabel(MessageManager.getMessage(STRINGS[0]));
        label.setHorizontalAlignment(JLabel.CENTER);
        if (anInt == 0) {
            // In viewer mode, ClearPanelTask does the clearing on the event thread; invokeAndWait
            // blocks until it has run. A failure is only printed, and loading continues.
            if (ViewerMode.isActive()) {
                try {
                    SwingUtilities.invokeAndWait(new ClearPanelTask(this));
                } catch (Exception  ex) {
                    ex.printStackTrace();
                }
            } else {
                owner.removeAll();
            }
        }
        owner.add(label);
        owner.updateUI();
        int w = label.getWidth();
        int h = label.getHeight();
        // Other code that synchronizes on the same content object waits until describeContent has
        // finished with it.
        synchronized (ViewerPanel.getContent(owner)) {
            Object content = ViewerPanel.getContent(owner);
            String error = describeContent(content, w, h);
            if (error != null) owner.showError(error);
 
            JPanel viewer = ViewerPanel.getViewer(owner);
            // On the zero-flag path an existing viewer replaces everything in the target panel.
            // Otherwise a status message is shown, or the error when there is one.
            if (anInt == 0 && viewer != null) {
                panel.removeAll();
                panel.add(ViewerPanel.getViewer(owner));
                panel.updateUI();
            } else {
                if (anInt != 0)
                    viewer.updateUI();
                if (error != null) {
                    owner.showError(error);
                    if (anInt != 0)
                        owner.showStatus(MessageManager.getMessage(STRINGS[1]));
                } else {
                    owner.showStatus(MessageManager.getMessage(STRINGS[1]));
                }
            }
        }

        ViewerPanel.getOptions(owner).loading = false;
        ViewerPanel.getParentWindow(owner).setLocked(true);
        // Advancing the flag sends the next run down the non-zero path, which skips clearing the
        // panels.
        if (CryptoDialog.flipped) {
            DataPanel.flag = anInt+1;
        }

    }// end of run()-method
    
    /**
     * Prepares the viewer for the content and loads the content into it.
     *
     * @return an error message, or <code>null</code>
     */
    private String describeContent(Object content, int width, int height)
    {
        ViewerFactory factory = ViewerFactory.getInstance();
        String viewerClassName = null;
        // A String is used directly as the factory key. For bytes, the panel's file is cleared and
        // the key is STRINGS[6] plus the detected type.
        if (content instanceof String) {
            viewerClassName = factory.lookup((String) content);
        } else if (content instanceof byte[]) {
            ViewerPanel.setFile(owner, null);
            String type = ByteEncoder.detectType((byte[]) content);
            viewerClassName = factory.lookup(STRINGS[6] + type);
        } else if (content instanceof DataSource) {
            try {
                DataSource dataSource = (DataSource) content;
                String detectedType = "";
                String fragment = "";
                // fragment stays empty unless the data source's URI has a fragment.
                if (dataSource != null) {
                    URI uri = dataSource.getUri();
                    if (uri != null) {
                        uri = dataSource.getUri();
                        String fn = uri.getFragment();
                        if (fn != null) {
                            fn = (new String(dataSource.getUri().getFragment()));
                            fragment = fn;
                        }
                    }
                }

                ViewerPanel.setFile(owner, dataSource.getFile());

                if (ViewerPanel.getFile(owner) != null) {
                    detectedType = ByteEncoder.detectType(ViewerPanel.getFile(owner));
                }

                boolean handled = false;
                if (ViewerPanel.getFile(owner) != null) {
                    // The file is used directly when viewer mode is active, ByteEncoder accepts
                    // it, or its type matches STRINGS[7]. With a fragment, XmlFactory extracts
                    // that part of the file and its UTF-8 bytes become the content; if nothing is
                    // extracted, the DataSource itself stays as the content.
                    boolean useFile = ViewerMode.isActive()
                            || ByteEncoder.accepts(ViewerPanel.getFile(owner))
                            || STRINGS[7].equalsIgnoreCase(detectedType);
                    if (useFile) {
                        if (fragment.isEmpty()) {
                            content = ViewerPanel.getFile(owner);
                        } else {
                            String extracted = XmlFactory.resolveFragment(fragment, ViewerPanel.getFile(owner));
                            if (extracted != null) {
                                content = extracted.getBytes(StandardCharsets.UTF_8);
                            }
                        }
                        handled = true;
                    }
                }

                // Otherwise the bytes are read from the source and their type is detected again.
                // Bytes of the STRINGS[7] type are written either to the panel's file name under
                // the directory named by system property STRINGS[5], or to a new temp file. The
                // file is deleted on exit and becomes both the panel's file and the content.
                if (!handled) {
                    content = dataSource.getData();
                    detectedType = ByteEncoder.detectType((byte[]) content);
                    if (STRINGS[7].equalsIgnoreCase(detectedType)) {
                        String directory = System.getProperty(STRINGS[5]);
                        String fileName = ViewerPanel.getFileName(owner);
                        File tempFile;
                        if (fileName != null) {
                            tempFile = new File(directory, ViewerPanel.getFileName(owner));
                        } else {
                            fileName = STRINGS[3];
                            tempFile = File.createTempFile(fileName, STRINGS[9]);
                        }
                        try (FileOutputStream outputStream = new FileOutputStream(tempFile)) {
                            outputStream.write((byte[]) content);
                        }
                        tempFile.deleteOnExit();
                        ViewerPanel.setFile(owner, tempFile);
                        content = tempFile;
                    }
                }

                viewerClassName = factory.lookup(STRINGS[6] + detectedType);

                // Content supplied by the data source itself takes precedence over everything
                // chosen above.
                if (dataSource.hasContent()) {
                    content = dataSource.getContent();
                }
            } catch (TransportException ex) {
                return MessageFormat.format(MessageManager.getMessage(STRINGS[8]), ex.getMessage());
            } catch (IOException ex) {
                return MessageFormat.format(MessageManager.getMessage(STRINGS[8]), ex.getMessage());
            } catch (ProviderException ex) {
                return MessageFormat.format(MessageManager.getMessage(STRINGS[2]), ex.getMessage());
            } catch (Exception ex) {
                return MessageFormat.format(MessageManager.getMessage(STRINGS[8]), ex.getMessage());
            }
        }

        ViewerPanel.getParentWindow(owner).setBaseName(this.name);
       
        // The parent window receives the file when there is one, and the raw bytes otherwise.
        if (ViewerPanel.getFile(owner) != null) {
            ViewerPanel.getParentWindow(owner).setDataFile(ViewerPanel.getFile(owner));
        } else {
            ViewerPanel.getParentWindow(owner).setDataBytes((byte[]) content);
        }

        // No viewer class found while a viewer is wanted: fall back to state 2 (hex viewer),
        // report 2 as the progress and move the parent window one step back.
        if (viewerClassName == null && this.state != 0) {
            this.state = 2;
            ViewerPanel.getParentWindow(owner).setProgress(this.state);
            ViewerPanel.getParentWindow(owner).prevStep();
        }

        if (this.state == 0) {
            return null;
        }

        if (this.state == 2) {
            ViewerPanel.setViewer(owner, factory.createHexViewer(ViewerPanel.isEditable(owner)));
        } else {
            // Reaching here means state is neither 0 nor 2, so viewerClassName is non-null. The
            // current viewer is kept only if its class name equals it exactly; otherwise it is
            // cleared and replaced. An unknown class name yields the default viewer.
            DataPanel viewer = ViewerPanel.getViewer(owner);
            if (viewer != null) {
                if (!ViewerPanel.getViewer(owner).getClass().getName().equals(viewerClassName)) {
                    ViewerPanel.getViewer(owner).clear();
                    ViewerPanel.setViewer(owner, null);
                }
                viewer = ViewerPanel.getViewer(owner);
            }
            if (viewer == null) {
                try {
                    ViewerPanel.setViewer(owner, factory.createViewer(Class.forName(viewerClassName), ViewerPanel.isEditable(owner)));
                } catch (ClassNotFoundException ex) {
                    ViewerPanel.setViewer(owner, factory.createDefault(ViewerPanel.isEditable(owner)));
                }
            }
        }

        // Strings load as text, byte arrays as data under this thread's name, and files by their
        // path. Any other content type loads nothing and still returns null.
        ViewerPanel.getViewer(owner).setSize(width, height);
        try {
            // startLoading is always paired with finishLoading in the finally block, whichever
            // path is taken.
            ViewerPanel.getBuffer(owner).startLoading();
            if (content instanceof String) {
                ViewerPanel.getViewer(owner).loadText((String) content);
            } else if (content instanceof byte[]) {
                ViewerPanel.getViewer(owner).loadData((byte[]) content, this.name);
            } else if (content instanceof File) {
                ViewerPanel.getViewer(owner).loadText(((File) content).getPath());
            }
            return null;
        } catch (OutOfMemoryError ex) {
            ViewerPanel.getViewer(owner).clear();
            ViewerPanel.setViewer(owner, null);
            System.gc();
            ViewerPanel.setViewer(owner, factory.createDefault(ViewerPanel.isEditable(owner)));
            try {
                if (content instanceof String) {
                    ViewerPanel.getViewer(owner).loadText((String) content);
                } else if (content instanceof byte[]) {
                    ViewerPanel.getViewer(owner).loadData((byte[]) content, this.name);
                } else if (content instanceof File) {
                    ViewerPanel.getViewer(owner).loadText(((File) content).getPath());
                }
            } catch (Exception e) {
                ViewerPanel.setViewer(owner, null);
                owner.removeAll();
                return MessageFormat.format(MessageManager.getMessage(STRINGS[8]), ex.getMessage());
            }
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            ViewerPanel.setViewer(owner, factory.createDefault(ViewerPanel.isEditable(owner)));
            try {
                if (content instanceof String) {
                    ViewerPanel.getViewer(owner).loadText((String) content);
                } else if (content instanceof byte[]) {
                    ViewerPanel.getViewer(owner).loadData((byte[]) content, this.name);
                } else if (content instanceof File) {
                    ViewerPanel.getViewer(owner).loadText(((File) content).getPath());
                }
            } catch (Exception e) {
                ViewerPanel.setViewer(owner, null);
                owner.removeAll();
                return MessageFormat.format(MessageManager.getMessage(STRINGS[8]), ex.getMessage());
            }
            return null;
        } catch (Throwable mw) {
            ViewerPanel.setViewer(owner, null);
            owner.removeAll();
            return MessageFormat.format(MessageManager.getMessage(STRINGS[8]), mw.getMessage());
        } finally {
            ViewerPanel.getBuffer(owner).finishLoading();
        }
    }
    
    public void setUri(URI uri)
    {
        this.uri = uri;
    }
    
}
