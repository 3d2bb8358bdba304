package pl.com.galmelix.digitalsignature.util.pdfview;

import javax.swing.JLabel;

/**
 * The label for an item with an icon.
 */
class ItemLabel extends JLabel {
// ---------------------------------------------------- STATIC FIELDS --

    private static final long serialVersionUID = 3338197429335667049L;

// ----------------------------------------------- INSTANCE VARIABLES --

    private FileEntry item = null;
    final ArchiveNode owner;

// ------------------------------------------------------- CONSTRUCTORS --

    /**
     * Creates a label for an item with a label and an icon.
     * 
     * @param value the label for this item
     * @param item  the item to be shown
     */
    public ItemLabel(ArchiveNode node, String value, FileEntry item)
    {
        owner = node;
        setText(value);
        setIcon(ArchiveNode.getLeafIcon());
        this.item = item;
    }


// --------------------------------------------------------- PUBLIC METHODS --

    /**
     * Gets the item this label belongs to.
     */
    public FileEntry getItem()
    {
        return item;
    }// end of getItem()-method

}// end of class ItemLabel
