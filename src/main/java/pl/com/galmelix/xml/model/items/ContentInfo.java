package pl.com.galmelix.xml.model.items;

import pl.com.galmelix.xml.model.ContentValue;

/**
 * The content of an item reference.
 */
public class ContentInfo extends ContentValue {
}
