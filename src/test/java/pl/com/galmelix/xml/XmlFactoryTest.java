/*
 * Checks how XmlFactory.resolveFragment finds an element by an Id or namespaced ID attribute and
 * returns its markup as written.
 */
package pl.com.galmelix.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlFactoryTest {

    @Test
    void fragmentIsTheElementWithThatId(@TempDir Path dir) throws Exception {
        File file = Files.writeString(dir.resolve("doc.xml"),
                "<doc><a Id=\"one\">first</a><b xmlns:x=\"urn:x\" x:ID=\"two\"><c>second</c></b></doc>").toFile();
        assertEquals("<a Id=\"one\">first</a>", XmlFactory.resolveFragment("one", file));
        // The expected text keeps the xmlns:x declaration exactly as it stands on the matched
        // element.
        assertEquals("<b xmlns:x=\"urn:x\" x:ID=\"two\"><c>second</c></b>", XmlFactory.resolveFragment("two", file));
        // An id that no element carries gives null rather than an exception.
        assertNull(XmlFactory.resolveFragment("three", file));
    }
}
