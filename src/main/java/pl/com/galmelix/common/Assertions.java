/*
 * Static argument checks; a failing check throws IllegalArgumentException whose message is just
 * the argument's name.
 */
package pl.com.galmelix.common;

/**
 * Argument checks; each throws IllegalArgumentException naming the argument.
 */
public class Assertions {

    private Assertions() {
    }

    public static void checkNotNull(String name, Object value) {
        if (value == null) {
            throw new IllegalArgumentException(name);
        }
    }

    public static void checkNotEmpty(String name, String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(name);
        }
    }

    /**
     * Both bounds are inclusive: with min 1 and max 10, the values 1 and 10 pass while 0 and 11
     * throw.
     */
    public static void checkRange(String name, long value, long min, long max) {
        if (value < min || value > max) {
            throw new IllegalArgumentException(name);
        }
    }
}
