package pl.com.galmelix.transport;

import java.io.File;
import java.net.URI;
import java.nio.file.Paths;

import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;

import pl.com.galmelix.crypto.provider.ProviderException;

/**
 * A document given as bytes or by a URI. The content of a document given by a URI is the data that its CMS
 * signature encloses; bytes that the program holds, such as a signature it made, are taken as they are.
 */
public class DataSource {

    private byte[] data;
    private final URI uri;
    private CMSSignedData signed;
    private boolean parsed;

    public DataSource(byte[] data) {
        this.data = data;
        this.uri = null;
    }

    public DataSource(URI uri) {
        this.uri = uri;
    }

    public URI getUri() {
        return uri;
    }

    /**
     * Gives the local file that the URI names, or null.
     */
    public File getFile() {
        return uri != null && "file".equalsIgnoreCase(uri.getScheme()) ? Paths.get(uri.getPath()).toFile() : null;
    }

    public String getFileName() {
        if (uri == null || uri.getPath() == null) {
            return null;
        }
        return new File(uri.getPath()).getName();
    }

    /**
     * Gives the raw bytes, read from the URI on first use.
     */
    public synchronized Object getData() throws TransportException {
        if (data == null) {
            data = DataReader.readData(uri);
        }
        return data;
    }

    public boolean hasContent() throws TransportException {
        return uri != null && signedData() != null;
    }

    /**
     * Gives the data that the document, a CMS signature, encloses.
     */
    public byte[] getContent() throws TransportException, ProviderException {
        CMSSignedData signed = signedData();
        if (signed == null) {
            throw new ProviderException(getFileName());
        }
        return (byte[]) signed.getSignedContent().getContent();
    }

    /** The document read as a CMS signature that encloses its data, or null; read once. */
    private synchronized CMSSignedData signedData() throws TransportException {
        if (!parsed) {
            parsed = true;
            try {
                CMSSignedData read = new CMSSignedData((byte[]) getData());
                signed = read.getSignedContent() != null ? read : null;
            } catch (CMSException | RuntimeException ex) {
                signed = null;
            }
        }
        return signed;
    }
}
