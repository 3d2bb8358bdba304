package pl.com.galmelix.digitalsignature.util;

import java.net.URI;

/**
 * Holds the base URI against which the relative references of a document (such as its stylesheet) are resolved.
 */
public class DocumentLocation {

    private static URI baseUri;

    private DocumentLocation() {
    }

    public static URI getBaseUri() {
        return baseUri;
    }

    public static void setBaseUri(URI uri) {
        baseUri = uri;
    }
}
