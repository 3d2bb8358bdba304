package pl.com.galmelix.digitalsignature.util;

/**
 * Tells whether this platform has the native web browser (SWT) that the web viewer embeds.
 */
public class Platform {

    private Platform() {
    }

    public static boolean isSupported() {
        try {
            Class.forName("org.eclipse.swt.browser.Browser", false, Platform.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError ex) {
            return false;
        }
    }
}
