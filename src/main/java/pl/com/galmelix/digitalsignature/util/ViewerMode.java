package pl.com.galmelix.digitalsignature.util;

import java.awt.GraphicsEnvironment;

/**
 * Tells whether the viewers are shown on a screen: then the loader changes them on the event thread and
 * reads local files in place.
 */
public class ViewerMode {

    private ViewerMode() {
    }

    public static boolean isActive() {
        return !GraphicsEnvironment.isHeadless();
    }
}
