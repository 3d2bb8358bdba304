/*
 * Builds the Swing views of a signed document and its signatures: createTreeModel turns the
 * document's six kinds of containers into a tree of coloured JLabel nodes under one root, and
 * getSignatureDetails renders one signature wrapper as a single concatenated text. Small helpers
 * restyle labels and tree nodes. Every fixed piece of text is taken by index from the static
 * strings table, which decodeStrings fills once at class initialisation through decode, and many
 * entries are passed on as keys to MessageManager.getMessage. getManifestAttribute reads one main
 * attribute from the manifest of the archive a given class was loaded from.
 */
package pl.com.galmelix.crypto.library.helper;

import java.awt.Color;
import java.awt.Font;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.swing.JLabel;
import javax.swing.tree.DefaultTreeModel;

import pl.com.galmelix.crypto.common.utils.CryptoUtils;
import pl.com.galmelix.crypto.library.gui.icons.IconLoader;
import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;
import pl.com.galmelix.crypto.library.wrappers.ReferenceWrapper;
import pl.com.galmelix.xml.model.details.NameInfo;
import pl.com.galmelix.xml.model.details.DetailInfo;
import pl.com.galmelix.xml.model.details.SignedItem;
import pl.com.galmelix.xml.model.items.CertRef;
import pl.com.galmelix.xml.model.items.ItemRef;
import pl.com.galmelix.xml.model.items.ItemGroup;
import pl.com.galmelix.xml.model.items.ContentInfo;
import pl.com.galmelix.xml.model.items.CertItem;
import pl.com.galmelix.xml.model.TimestampRef;
import pl.com.galmelix.xml.model.values.ValueInfo;
import pl.com.galmelix.xml.model.values.FileRef;
import pl.com.galmelix.xml.model.EntryInfo;
import pl.com.galmelix.xml.model.SignatureContainer;
import pl.com.galmelix.xml.model.SignedDocument;
import pl.com.galmelix.xml.model.CertificateInfo;
import pl.com.galmelix.xml.model.TimestampContainer;
import pl.com.galmelix.xml.model.SignatureList;
import pl.com.galmelix.xml.model.ListHolder;
import pl.com.galmelix.xml.model.ListItem;
import pl.com.galmelix.xml.model.ContentRef;
import pl.com.galmelix.xml.model.ManifestEntry;
import pl.com.galmelix.xml.model.SignedGroup;
import pl.com.galmelix.xml.model.SignedEntry;
import pl.com.galmelix.xml.model.SignerDetail;
import pl.com.galmelix.xml.model.SignerName;
import pl.com.galmelix.xml.model.SubjectInfo;

/**
 * Some utility methods.
 */
public class Utils {

    /**
     * Filled once when the class is initialised, before any method can run, and read by fixed
     * positions: entries 0 to 21 serve createTreeModel, 22 to 49 getSignatureDetails and 50 to 52
     * getManifestAttribute. Reordering the encoded table in decodeStrings would therefore shift
     * every lookup.
     */
    private static final String[] strings = decodeStrings();

    /**
     * Adds one group node under the root for each container, in a fixed order: signature
     * containers, timestamp containers, item groups, manifest entries, signed groups, list
     * holders. Each child gets a coloured label and is handed, through setElement, the container
     * and the item it was built from. Empty arrays or lists yield no group nodes, while a null one
     * makes its for-each loop throw NullPointerException.
     */
    public static DefaultTreeModel createTreeModel(SignedDocument document, Color color) throws URISyntaxException {
        // Create 'root'
        JLabel label = new JLabel();
        label.setText(MessageManager.getMessage(strings[2]));
        // Swing JLabels are non-opaque by default, so without setOpaque(true) the background
        // colour set on them would not be painted; every label below repeats this pair.
        label.setOpaque(true);
        label.setIcon(IconLoader.getIcon(strings[12]));
        label.setBackground(color);
        SignatureContainer[] signatureContainers = document.getSignatureContainers();
        TimestampContainer[] timestampContainers = document.getTimestampContainers();
        ItemGroup[] itemGroups = document.getItemGroups();
        ManifestEntry[] manifestEntries = document.getManifestEntries();
        List<SignedGroup> signedGroups = document.getSignedGroups();
        List<ListHolder> listHolders = document.getListHolders();
        // The root is the only node returned indirectly through the model; all group nodes are
        // attached to it as they are created.
        TaskListTreeNode root = new TaskListTreeNode(label);
        // SignatureContainers list
        for (SignatureContainer sig : signatureContainers) {
            label = new JLabel();
            label.setText(MessageManager.getMessage(strings[18]));
            label.setOpaque(true);
            label.setBackground(color);
            TaskListTreeNode groupNode = new TaskListTreeNode(label);
            root.add(groupNode);
            // Each content reference is either inline (getContent() not null), shown with message
            // 5 and no icon, or points to a file, shown by its file name with an icon chosen from
            // the name's last three characters.
            for (ContentRef cRef : sig.getContentRefs()) {
                String type;
                SubjectInfo subjectInfo = cRef.getSubjectInfo();
                if (subjectInfo.getContent() != null) {
                    type = MessageManager.getMessage(strings[5]);
                    label = new JLabel();
                    label.setText(type);
                } else {
                    subjectInfo = cRef.getSubjectInfo();

                    String src = subjectInfo.getReference().getFileName();
                    // Takes the last three characters as the icon key, e.g. "report.pdf" has
                    // length 10, so substring(7, 10) gives "pdf"; a file name shorter than three
                    // characters makes substring throw StringIndexOutOfBoundsException.
                    String extension = src.substring(src.length() - 3, src.length());
                    type = src;
                    label = new JLabel();
                    label.setText(src);
                    label.setIcon(IconLoader.getIcon(extension));
                }
                label.setOpaque(true);
                label.setBackground(color);
                TaskListTreeNode taskListTreeNode = new TaskListTreeNode(label);
                // Display name and label text are the same string in both branches here, unlike
                // the signed-item and file-reference nodes below.
                taskListTreeNode.setDisplayName(type);
                taskListTreeNode.setElement(sig, cRef);
                groupNode.add(taskListTreeNode);
            }
            for (SignedItem signedItem : sig.getSignedItems()) {
                // The label text starts with message 20 plus separator entry 6 and then gets a
                // branch-specific suffix, while message keeps the shorter text used as the display
                // name.
                String str = MessageManager.getMessage(strings[20]) + strings[6];
                String message;
                DetailInfo detail = signedItem.getDetailInfo();
                // Without a NameInfo, the signer detail of the same DetailInfo is read instead, so
                // getSigner() must then return a value.
                if (detail.getNameInfo() != null) {
                    message = MessageManager.getMessage(strings[17]);
                    label = new JLabel();
                    NameInfo nameInfo = signedItem.getDetailInfo().getNameInfo();
                    if (nameInfo.getContent() != null) {
                        str += MessageManager.getMessage(strings[17]);
                    } else {
                        // For a referenced name, the display name is the file name followed by
                        // message 15, and the label carries that same text behind its prefix.
                        String name = signedItem.getDetailInfo().getNameInfo().getReference().getFileName();
                        message = name + MessageManager.getMessage(strings[15]);
                        str += message;
                    }
                } else {
                    SignerDetail signerDetail = signedItem.getDetailInfo().getSigner().getSignerDetail();
                    label = new JLabel();
                    if (signerDetail.getContent() != null) {
                        message = MessageManager.getMessage(strings[5]);
                        str += message;
                    } else {
                        message = signerDetail.getReference().getFileName();
                        // Here the label adds message 14 before the file name, while the display
                        // name stays the bare file name.
                        str += MessageManager.getMessage(strings[14]) + message;
                    }
                }

                label.setText(str);
                label.setOpaque(true);
                label.setBackground(color);
                TaskListTreeNode taskListTreeNode = new TaskListTreeNode(label);
                taskListTreeNode.setDisplayName(message);
                taskListTreeNode.setElement(sig, signedItem);
                groupNode.add(taskListTreeNode);
            }
            for (FileRef fRef : sig.getFileRefs()) {
                // For an inline value the label shows message 8, but the display name is message
                // 5, the same one inline content nodes use; for a file reference both hold the
                // file name. These nodes never get an icon.
                String str = MessageManager.getMessage(strings[1]) + strings[6];
                label = new JLabel();
                String type;
                ValueInfo vInf = fRef.getValueInfo();
                if (vInf.getContent() != null) {
                    str += MessageManager.getMessage(strings[8]);
                    type = MessageManager.getMessage(strings[5]);
                } else {
                    vInf = fRef.getValueInfo();
                    String name = vInf.getReference().getFileName();
                    type = name;
                    str += name;
                }
                label.setText(str);
                label.setOpaque(true);
                label.setBackground(color);
                TaskListTreeNode taskListTreeNode = new TaskListTreeNode(label);
                taskListTreeNode.setDisplayName(type);
                taskListTreeNode.setElement(sig, fRef);
                groupNode.add(taskListTreeNode);
            }
        }
        // TimestampContainers list
        for (TimestampContainer timestampContainer : timestampContainers) {
            label = new JLabel();
            label.setText(MessageManager.getMessage(strings[7]));
            label.setOpaque(true);
            label.setBackground(color);
            TaskListTreeNode groupNode = new TaskListTreeNode(label);
            root.add(groupNode);

            for (SignatureList signatureList : timestampContainer.getSignatureLists()) {

                // Certificate lists follow the inline-or-referenced scheme, but a referenced
                // certificate is shown by its reference data converted with CryptoUtils.asString
                // rather than by a file name.
                CertificateInfo ceInfo = signatureList.getCertificateInfo();
                String displayName;
                if (ceInfo.getContent() != null) {
                    displayName = MessageManager.getMessage(strings[5]);
                    label = new JLabel();
                    label.setText(displayName);
                } else {
                    ceInfo = signatureList.getCertificateInfo();
                    String subject = CryptoUtils.asString(ceInfo.getReference().getData());
                    int index = subject.lastIndexOf("");
                    if (index == -1) {
                        index = 0;
                    }
                    String type = subject.substring(index, subject.length());
                    displayName = subject;
                    label = new JLabel();
                    label.setText(subject);
                    label.setIcon(IconLoader.getIcon(type));
                }
                label.setOpaque(true);
                label.setBackground(color);
                TaskListTreeNode taskListTreeNode = new TaskListTreeNode(label);
                taskListTreeNode.setDisplayName(displayName);
                // Each signature-list node becomes the parent of its own timestamp nodes, so this
                // branch of the tree is one level deeper than the others.
                taskListTreeNode.setElement(timestampContainer, signatureList);
                groupNode.add(taskListTreeNode);

                for (TimestampRef timestampRef : signatureList.getTimestampRefs()) {
                    // The label joins the descriptor name, separator entry 6, message 16 and the
                    // timestamp value. The display name is inherited from the parent
                    // signature-list node, so all its timestamp children share it.
                    String reference = timestampRef.getDescriptor().getName() + strings[6] + MessageManager.getMessage(strings[16]) + timestampRef.getValue();
                    JLabel lbl = new JLabel(reference);
                    lbl.setOpaque(true);
                    lbl.setBackground(color);
                    TaskListTreeNode timestampNode = new TaskListTreeNode(lbl);
                    // setElement receives three arguments here: the container, the signature list
                    // and the timestamp reference.
                    timestampNode.setElement(timestampContainer, signatureList, timestampRef);
                    timestampNode.setDisplayName(displayName);
                    taskListTreeNode.add(timestampNode);
                }

            }
        }
        // ItemGroup list
        for (ItemGroup itemGroup : itemGroups) {
            label = new JLabel();
            // From the item groups onward, group texts and prefixes are table entries used
            // directly rather than keys passed to MessageManager.
            label.setText(strings[10]);
            label.setOpaque(true);
            label.setBackground(color);
            TaskListTreeNode groupNode = new TaskListTreeNode(label);
            root.add(groupNode);

            // One prefix is shared by the certificate and item-reference nodes of the group; it
            // goes in front of the label text but never into the display name.
            String prefix = strings[13];
            for (CertItem cItem : itemGroup.getCertItems()) {
                CertRef certRef = cItem.getCertRef();
                String val;
                if (certRef.getContent() != null) {
                    // Inline certificates use entry 21 as both display name and label suffix.
                    val = strings[21];
                    label = new JLabel();
                    label.setText(prefix + val);
                } else {
                    certRef = cItem.getCertRef();
                    String src = certRef.getReference().getFileName();
                    val = src;
                    String type = src.substring(src.length() - 3, src.length());
                    label = new JLabel();
                    label.setText(prefix + src);
                    label.setIcon(IconLoader.getIcon(type));

                }
                label.setOpaque(true);
                label.setBackground(color);
                TaskListTreeNode taskListTreeNode = new TaskListTreeNode(label);
                taskListTreeNode.setDisplayName(val);
                taskListTreeNode.setElement(itemGroup, cItem);
                groupNode.add(taskListTreeNode);
            }

            // Same inline-or-file scheme as the certificate items above, with the same
            // three-character precondition on file names.
            for (ItemRef iRef : itemGroup.getItemRefs()) {
                String displayName;
                ContentInfo iInfo = iRef.getContentInfo();
                if (iInfo.getContent() != null) {
                    displayName = strings[21];
                    label = new JLabel();
                    label.setText(prefix + displayName);
                } else {
                    iInfo = iRef.getContentInfo();
                    String result = iInfo.getReference().getFileName();
                    displayName = result;
                    String type = result.substring(result.length() - 3, result.length());
                    label = new JLabel();
                    label.setText(prefix + result);
                    label.setIcon(IconLoader.getIcon(type));
                }
                label.setOpaque(true);
                label.setBackground(color);
                TaskListTreeNode taskListTreeNode = new TaskListTreeNode(label);
                taskListTreeNode.setDisplayName(displayName);
                taskListTreeNode.setElement(itemGroup, iRef);
                groupNode.add(taskListTreeNode);
            }
        }
        // ManifestEntry list
        for (ManifestEntry manifestEntry : manifestEntries) {
            label = new JLabel();
            label.setText(strings[11]);
            label.setOpaque(true);
            label.setBackground(color);
            TaskListTreeNode groupNode = new TaskListTreeNode(label);
            root.add(groupNode);

            // Each manifest entry gets exactly one child with fixed text, no icon and no display
            // name, and setElement receives the entry together with its getEntry() result.
            JLabel entryLabel = new JLabel();
            entryLabel.setText(strings[0]);
            entryLabel.setOpaque(true);
            entryLabel.setBackground(color);
            TaskListTreeNode taskListTreeNode = new TaskListTreeNode(entryLabel);

            taskListTreeNode.setElement(manifestEntry, manifestEntry.getEntry());
            groupNode.add(taskListTreeNode);
        }
        // SignedGroup list
        for (SignedGroup signedGroup : signedGroups) {
            label = new JLabel();
            label.setText(strings[4]);
            label.setOpaque(true);
            label.setBackground(color);
            TaskListTreeNode groupNode = new TaskListTreeNode(label);
            root.add(groupNode);
            // The indexed loop rereads getSignedEntries() on every pass, so the list must not
            // change while the tree is built.
            for (int entryIndex = 0; entryIndex < signedGroup.getSignedEntries().size(); entryIndex++) {
                SignedEntry signedEntry = signedGroup.getSignedEntries().get(entryIndex);
                // Entry 9 prefixes only the label; value, the display name, is entry 21 for inline
                // signer names and the file name otherwise.
                String str = strings[9];
                SignerName signerName = signedEntry.getSignerName();
                String value;
                if (signerName.getContent() != null) {
                    value = strings[21];
                    label = new JLabel();
                    label.setText(str + value);
                } else {
                    signerName = signedEntry.getSignerName();
                    String source = signerName.getReference().getFileName();
                    value = source;
                    String type = source.substring(source.length() - 3, source.length());
                    label = new JLabel();
                    label.setText(str + source);
                    label.setIcon(IconLoader.getIcon(type));
                }
                label.setOpaque(true);
                label.setBackground(color);
                TaskListTreeNode taskListTreeNode = new TaskListTreeNode(label);
                taskListTreeNode.setDisplayName(value);
                taskListTreeNode.setElement(signedGroup, signedEntry);
                groupNode.add(taskListTreeNode);
            }
        }
        // ListHolder list
        for (ListHolder lHolder : listHolders) {
            label = new JLabel();
            label.setText(strings[3]);
            label.setOpaque(true);
            label.setBackground(color);
            TaskListTreeNode groupNode = new TaskListTreeNode(label);
            root.add(groupNode);

            for (int itemIndex = 0; itemIndex < lHolder.getListItems().size(); itemIndex++) {
                ListItem listItem = lHolder.getListItems().get(itemIndex);
                // Same pattern as the signed groups, with entry 19 as the label prefix.
                String str = strings[19];
                String value;
                EntryInfo eInfo = listItem.getEntryInfo();
                if (eInfo.getContent() != null) {
                    value = strings[21];
                    label = new JLabel();
                    label.setText(str + value);
                } else {
                    eInfo = listItem.getEntryInfo();
                    String fileName = eInfo.getReference().getFileName();
                    value = fileName;
                    String type = fileName.substring(fileName.length() - 3, fileName.length());
                    label = new JLabel();
                    label.setText(str + fileName);
                    label.setIcon(IconLoader.getIcon(type));
                }
                label.setOpaque(true);
                label.setBackground(color);
                TaskListTreeNode taskListTreeNode = new TaskListTreeNode(label);
                taskListTreeNode.setDisplayName(value);
                taskListTreeNode.setElement(lHolder, listItem);
                groupNode.add(taskListTreeNode);
            }
        }
        return new DefaultTreeModel(root);
    }

    /**
     * Sets the font of a label to the bold style.
     */
    public static void setBold(JLabel label) {
        // deriveFont keeps the current family and size and changes only the style; revalidate then
        // asks Swing to lay the label out again, since bold glyphs can change its preferred size.
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        label.setText(label.getText());
        label.revalidate();
    }

    /**
     * Sets the font of a label to plain style.
     */
    public static void setPlain(JLabel label) {
        // Reverses setBold the same way; setting the current text again leaves the content
        // unchanged.
        label.setFont(label.getFont().deriveFont(Font.PLAIN));
        label.setText(label.getText());
        label.revalidate();
    }

    /**
     * Darkens the background color of a label.
     */
    public static void darkenBackground(JLabel label) {
        // Subtracts 55 from each channel and clamps at 0 so the Color constructor never gets a
        // negative value, e.g. (200, 30, 100) becomes (145, 0, 45). Repeated calls keep darkening
        // until black, and the three-int constructor makes the result fully opaque.
        int darkenAmount = 55;
        int r = label.getBackground().getRed() - darkenAmount;
        r = (r < 0) ? 0 : r;
        int g = label.getBackground().getGreen() - darkenAmount;
        g = (g < 0) ? 0 : g;
        int b = label.getBackground().getBlue() - darkenAmount;
        b = (b < 0) ? 0 : b;
        label.setBackground(new Color(r, g, b));
    }

    /**
     * Red text color of label.
     */
    public static void setRedForeground(JLabel label) {
        label.setForeground(Color.RED);
    }

    /**
     * Green text color of label.
     */
    public static void setGreenForeground(JLabel label) {
        int darkenAmount = 55;
        int r = Color.GREEN.getRed() - darkenAmount;
        r = (r < 0) ? 0 : r;
        int g = Color.GREEN.getGreen() - darkenAmount;
        g = (g < 0) ? 0 : g;
        int b = Color.GREEN.getBlue() - darkenAmount;
        b = (b < 0) ? 0 : b;
        label.setForeground(new Color(r, g, b));
        label.setForeground(Color.GREEN);
    }

    /**
     * Sets a node text to bold style.
     */
    public static void setNodeBold(TaskListTreeNode node) {
        // The node's user object must be a JLabel, as createTreeModel sets it, or the cast throws
        // ClassCastException.
        JLabel nodeLabel = (JLabel) node.getUserObject();
        // A fresh label replaces the old one instead of restyling it. Only the icon and text are
        // copied, so the background colour given in createTreeModel is not carried over and the
        // new opaque label paints the look-and-feel default.
        JLabel tempLabel = new JLabel();
        tempLabel.setIcon(nodeLabel.getIcon());
        tempLabel.setFont(tempLabel.getFont().deriveFont(Font.BOLD));
        tempLabel.setText(nodeLabel.getText());
        tempLabel.setOpaque(true);
        node.setUserObject(tempLabel);
    }

    /**
     * Gets a signature details in formatted string.
     */
    public static String getSignatureDetails(SignatureWrapper sigWr) {
        // Signature header
        String detail = strings[39];
        // The text grows in a fixed order: header, signature source, optional certificate block,
        // optional signing time, timestamp line, one block per reference, then closing entry 30.
        detail = detail + strings[43] + MessageManager.getMessage(strings[27]) + strings[29];
        // A signature held in a buffer is reported with message 49. Otherwise getSignatureFile
        // must be non-null, and its location plus the signature element are shown.
        if (sigWr.getSignatureBuffer() != null) {
            detail = detail + MessageManager.getMessage(strings[49]);
        } else {
            URI signatures = sigWr.getSignatureFile();
            String path = "";
            // A URI with no scheme, or whose scheme equals entry 37 ignoring case, is shown by its
            // path component; any other scheme is shown as the full URI string.
            if (signatures.getScheme() == null
                    || signatures.getScheme().equalsIgnoreCase(strings[37])) {
                path = sigWr.getSignatureFile().getPath();
                if (path.startsWith("")) {
                    path = path.substring(1, path.length());
                }
            } else {
                path = signatures.toString();
            }
            detail = detail + path + strings[45] + sigWr.getSignatureElement();
        }
        detail = detail + strings[34];
        if (sigWr.getSigningCertificate() != null) {
            // Signing certificate header
            detail = detail + strings[25] + MessageManager.getMessage(strings[41])
                    + strings[33];
            detail = detail + sigWr.getCertificateSubject();
            // Qualification is three-way: null, true and false each select their own opening entry
            // and message, so an unknown status is shown apart from a non-qualified one.
            detail = detail
                    + strings[25] + (sigWr.getSigningCertificate().getQualified() == null
                    ? strings[23] + MessageManager.getMessage(strings[28]) + strings[26]
                    : (sigWr.getSigningCertificate().getQualified()
                    ? strings[31] + MessageManager.getMessage(strings[24]) + strings[26]
                    : strings[36] + MessageManager.getMessage(strings[47]) + strings[26]))+ strings[22];
        }
        if (sigWr.getSigningTime() != null) {
            // Signing time
            detail = detail + strings[32] + MessageManager.getMessage(strings[44]) + strings[33];
            detail = detail + CryptoUtils.formatDate(sigWr.getSigningTime());
            detail = detail + strings[34];
        }
        detail = detail
                + strings[25] + MessageManager.getMessage(strings[42]) + strings[35];
        // The timestamp line is always present: with a timestamp id the time from getTimeStampTime
        // is formatted, otherwise message 48 fills it.
        detail = detail + (sigWr.getTimeStampId() != null ? CryptoUtils
                .formatDate(sigWr.getTimeStampTime()) : MessageManager.getMessage(strings[48]));
        for (ReferenceWrapper ref : sigWr.getReferenceWrappers()) {
            detail = detail + strings[34];
            detail = detail + strings[25] +
                    MessageManager.getMessage(strings[46]) + strings[35];
            // A verified reference shows message 40; an unverified one shows message 38 when it
            // has no reference value, and the reference text itself otherwise.
            detail = detail + (ref.isVerified() ? MessageManager
                    .getMessage(strings[40])
                    : (ref.getReference() == null ? MessageManager
                    .getMessage(strings[38])
                    : ref.getReference()));
        }
        detail = detail + strings[30];
        return detail;
    }

    public static String getManifestAttribute(Class clazz) {
        // This line sits outside the try, so a null code source throws here instead of producing
        // the empty result.
        URL jarURL = clazz.getProtectionDomain().getCodeSource().getLocation();
        try {
            // The class location is wrapped between entries 52 and 50, and the resulting URL must
            // open a JarURLConnection; if it does not, the cast throws and the catch returns the
            // empty string.
            String url = strings[52] + jarURL.toString()
                    + strings[50];
            URL mUrl = new URL(url);
            JarURLConnection conn = (JarURLConnection) mUrl.openConnection();
            Manifest mf = conn.getManifest();
            Attributes ats = mf.getMainAttributes();
            // Looks up the main attribute named by entry 51; if the manifest lacks it, getValue
            // returns null rather than the empty string.
            return ats.getValue(strings[51]);
        } catch (Exception ex) {
            // Any exception, from a malformed URL, a failed connection or a null manifest, becomes
            // the empty string, so callers cannot tell a failure from an empty attribute.
            return "";
        }
    }

    /**
     * Decodes the masked string table used by this class.
     */
    private static String[] decodeStrings() {
        // Fifty-three entries, matching the highest index 52 used above; each is decoded on its
        // own, so appending one leaves existing indexes valid.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        return decoded;
    }

    /**
     * XORs each character with a five-value repeating key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        while (position < chars.length) {
            int key;
            // The key cycles through five values by position: position 7 uses 7 % 5 = 2, key 119,
            // and position 10 starts the cycle again with 14.
            switch (position % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 80;
                    break;
            }
            // XOR with the same key is its own inverse, so the same routine both encodes and
            // decodes. All five keys are below 128, so only the low seven bits of each char
            // change.
            chars[position] = (char) (chars[position] ^ key);
            position++;
        }
        // intern returns the pooled canonical instance, so a decoded entry equal to a string
        // literal elsewhere is the same object.
        return new String(chars).intern();
    }

}
