package pl.com.galmelix.crypto.library.simple;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import pl.com.galmelix.xml.model.FileData;

/**
 * Helpers of the verification processor.
 */
public class SimpleUtils {

    private SimpleUtils() {
    }

    /**
     * Makes FileData for a URI, or for a file path when the text has no scheme.
     */
    public static FileData createInputURI(String location) {
        try {
            URI uri = new URI(location);
            if (uri.getScheme() != null && uri.getScheme().length() > 1) {
                return new FileData(uri);
            }
        } catch (URISyntaxException ex) {
            // a plain file path
        }
        return new FileData(new File(location).toURI());
    }
}
