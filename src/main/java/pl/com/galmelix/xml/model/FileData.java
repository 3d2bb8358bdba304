package pl.com.galmelix.xml.model;

import java.net.URI;

import pl.com.galmelix.transport.DataReader;
import pl.com.galmelix.transport.TransportException;

/**
 * Data that a URI names; read only when asked for, since a destination file need not exist yet.
 */
public class FileData {

    private final URI uri;

    public FileData(URI uri) {
        this.uri = uri;
    }

    public URI getUri() {
        return uri;
    }

    public byte[] getContent() throws TransportException {
        return DataReader.readData(uri);
    }
}
