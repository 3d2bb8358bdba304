package pl.com.galmelix.crypto.library.gui.icons;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads the icons of the component from the class path.
 */
public class IconLoader {

    private IconLoader() {
    }

    /**
     * Gives the image of the given name, or a blank placeholder when there is none.
     */
    public static Image load(String name) {
        URL url = name == null || name.isEmpty() ? null : IconLoader.class.getResource(name);
        if (url == null) {
            return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        }
        return new ImageIcon(url).getImage();
    }

    /**
     * Gives the icon of the given name, or a blank placeholder when there is none.
     */
    public static Icon getIcon(String name) {
        return new ImageIcon(load(name));
    }
}
