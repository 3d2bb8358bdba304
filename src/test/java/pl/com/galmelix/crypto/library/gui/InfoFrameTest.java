/*
 * Checks that InfoFrame.main shows an InfoFrame and that unknown message keys and icon names fall
 * back instead of failing.
 */
package pl.com.galmelix.crypto.library.gui;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.com.galmelix.testing.SwingSupport.onEdt;

import java.awt.Frame;
import java.util.Arrays;

import javax.swing.Icon;

import org.junit.jupiter.api.Test;

import pl.com.galmelix.crypto.library.gui.icons.IconLoader;
import pl.com.galmelix.crypto.library.gui.texts.MessageManager;

class InfoFrameTest {

    @Test
    void mainOpensTheFrame() throws Exception {
        InfoFrame.main(new String[0]);
        // Running an empty task on the event thread waits until the frame's pending display work
        // has run.
        onEdt(() -> { });
        assertTrue(Arrays.stream(Frame.getFrames()).anyMatch(f -> f instanceof InfoFrame && f.isShowing()));
    }

    @Test
    void missingKeysAndIconsFallBack() {
        assertTrue(MessageManager.getMessage("no.such.key").equals("no.such.key"));
        Icon icon = IconLoader.getIcon("no-such-icon.png");
        assertTrue(icon.getIconWidth() > 0);
        assertTrue(IconLoader.getIcon("").getIconWidth() > 0);
    }
}
