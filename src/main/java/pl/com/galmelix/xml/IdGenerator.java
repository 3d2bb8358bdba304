package pl.com.galmelix.xml;

import java.util.UUID;

/**
 * Makes unique XML identifiers (NCNames) for the documents that the library writes.
 */
public class IdGenerator {

    private IdGenerator() {
    }

    public static String nextId() {
        return "ID-" + UUID.randomUUID();
    }
}
