/*
 * Checks that two FilePath values built from the same parent and name are equal with equal hash
 * codes, so a HashSet keeps only one.
 */
package pl.com.galmelix.digitalsignature.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class FilePathTest {

    @Test
    void equalPathsAreOneKeyOfASet() {
        assertEquals(1, new HashSet<>(List.of(FilePath.fromParentAndName("a", "b"),
                FilePath.fromParentAndName("a", "b"))).size());
    }
}
