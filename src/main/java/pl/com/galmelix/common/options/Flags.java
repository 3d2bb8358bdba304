package pl.com.galmelix.common.options;

/**
 * Switches of a viewer: {@code value} stops new loads, {@code loading} tells that one runs.
 */
public class Flags {

    public boolean value;
    public boolean loading;

    public Flags(boolean value) {
        this.value = value;
    }
}
