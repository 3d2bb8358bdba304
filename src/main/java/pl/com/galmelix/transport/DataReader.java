package pl.com.galmelix.transport;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

/**
 * Reads the data that a URI names.
 */
public class DataReader {

    private DataReader() {
    }

    /**
     * Gives the bytes behind the URI, or null for a null URI.
     */
    public static byte[] readData(URI uri) throws TransportException {
        if (uri == null) {
            return null;
        }
        try (InputStream in = uri.toURL().openStream()) {
            return in.readAllBytes();
        } catch (IOException | IllegalArgumentException ex) {
            throw new TransportException(uri.toString(), ex);
        }
    }
}
