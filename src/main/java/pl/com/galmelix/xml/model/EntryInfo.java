package pl.com.galmelix.xml.model;

/**
 * The value of a list item.
 */
public class EntryInfo extends ContentValue {
}
