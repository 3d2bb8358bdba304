package pl.com.galmelix.xml.model.values;

import pl.com.galmelix.xml.model.ContentValue;

/**
 * The value of a file reference.
 */
public class ValueInfo extends ContentValue {
}
