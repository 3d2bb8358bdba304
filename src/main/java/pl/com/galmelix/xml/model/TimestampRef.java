package pl.com.galmelix.xml.model;

/**
 * A time-stamp reference of a signature list: what it names and its value.
 */
public class TimestampRef {

    private final Descriptor descriptor;
    private final String value;

    public TimestampRef(String name, String value) {
        this.descriptor = new Descriptor(name);
        this.value = value;
    }

    public Descriptor getDescriptor() {
        return descriptor;
    }

    public String getValue() {
        return value;
    }

    /** The name of what a time-stamp reference names. */
    public static class Descriptor {
        private final String name;

        Descriptor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
