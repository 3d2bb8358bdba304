package pl.com.galmelix.digitalsignature.util.pdfview;

import java.util.List;

import javax.swing.DefaultListModel;

/**
 * A list model backed by a <code>List</code>.
 */
class ListBackedModel extends DefaultListModel {
// ---------------------------------------------------- STATIC FIELDS --

    private static final long serialVersionUID = 1L;

// ----------------------------------------------- INSTANCE VARIABLES --

    /**
     * The list of items shown by this model.
     */
    private List items = null;
    final PageListPanel owner;


// ------------------------------------------------------- CONSTRUCTORS --

    /**
     * Initializes a list model with a list from all items.
     *
     * @param items the list of list items to show
     */
    public ListBackedModel(PageListPanel pageListPanel, List items)
    {
        owner = pageListPanel;
        this.items = items;
    }


// ------------------------------------------------- INTERFACE ListModel --

    public int getSize()
    {
        return items.size();
    }// end of getSize()-method

    public Object getElementAt(int index)
    {
        return items.get(index);
    }// end of getElementAt(int)-method

    public void clear()
    {
        int size = items.size();
        items.clear();
        if (size > 0) fireIntervalRemoved(this, 0, size - 1);
    }// end of clear()-method

}// end of class ListBackedModel
