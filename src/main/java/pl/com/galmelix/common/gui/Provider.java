package pl.com.galmelix.common.gui;

/**
 * The named provider of the application.
 */
public class Provider {

    private final String name;

    public Provider(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
