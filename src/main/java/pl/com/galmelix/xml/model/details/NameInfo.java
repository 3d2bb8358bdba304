package pl.com.galmelix.xml.model.details;

import pl.com.galmelix.xml.model.ContentValue;

/**
 * The name of a signed item.
 */
public class NameInfo extends ContentValue {
}
