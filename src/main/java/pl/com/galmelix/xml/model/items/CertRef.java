package pl.com.galmelix.xml.model.items;

import pl.com.galmelix.xml.model.ContentValue;

/**
 * The certificate of a certificate item.
 */
public class CertRef extends ContentValue {
}
