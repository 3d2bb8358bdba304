/*
 * Writes a byte array to a file, replacing any earlier content, and reports an I/O failure as a
 * TransportException that names the file path.
 */
package pl.com.galmelix.transport;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Writes data to files.
 */
public class DataWriter {

    private DataWriter() {
    }

    public static void writeToFile(File file, Object data) throws TransportException {
        try {
            Files.write(file.toPath(), (byte[]) data);
        } catch (IOException ex) {
            throw new TransportException(file.getPath(), ex);
        }
    }
}
