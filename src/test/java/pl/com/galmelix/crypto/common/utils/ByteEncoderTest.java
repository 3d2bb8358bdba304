package pl.com.galmelix.crypto.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ByteEncoderTest {

    private static String type(String head) {
        return ByteEncoder.detectType(head.getBytes(StandardCharsets.ISO_8859_1));
    }

    @Test
    void contentGivesTheType() {
        assertEquals("pdf", type("%PDF-1.4"));
        assertEquals("png", type("\u0089PNG\r\n"));
        assertEquals("zip", type("PK\u0003\u0004"));
        assertEquals("rtf", type("{\\rtf1"));
        assertEquals("xml", type(" <?xml version=\"1.0\"?><a/>"));
        assertEquals("html", type("<!DOCTYPE HTML><html>"));
        assertEquals("txt", type("plain\ttext\r\n"));
        assertNull(type("\u0000\u0001binary"));
        assertNull(ByteEncoder.detectType(new byte[0]));
    }

    @Test
    void aFileOfUnknownContentIsKnownByItsName(@TempDir Path dir) throws Exception {
        File named = Files.write(dir.resolve("a.P7S"), new byte[] { 0x30, 0 }).toFile();
        File bare = Files.write(dir.resolve("data"), new byte[] { 0x30, 0 }).toFile();
        File pdf = Files.write(dir.resolve("doc.bin"), "%PDF".getBytes(StandardCharsets.ISO_8859_1)).toFile();
        assertEquals("p7s", ByteEncoder.detectType(named));
        assertNull(ByteEncoder.detectType(bare));
        assertEquals("pdf", ByteEncoder.detectType(pdf));
        assertTrue(ByteEncoder.accepts(pdf));
        assertFalse(ByteEncoder.accepts(bare));
        assertFalse(ByteEncoder.accepts(dir.toFile()));
    }
}
