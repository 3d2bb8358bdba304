package pl.com.galmelix.transport;

/**
 * Where the output of a dialog goes.
 */
public interface DataTarget {
}
