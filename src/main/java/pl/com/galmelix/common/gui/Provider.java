package pl.com.galmelix.common.gui;

/**
 * The provider of the application (Constants.provider); nothing reads its name.
 */
public class Provider {

    public Provider(String name) {
    }
}
