package pl.com.galmelix.xml.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of a signed document.
 */
public class ListHolder {

    private final List<ListItem> listItems = new ArrayList<>();

    public List<ListItem> getListItems() {
        return listItems;
    }
}
