package pl.com.galmelix.xml.model;

/**
 * The data that a signature signs, when it is not enclosed in it.
 */
public class DataObjectReference extends DataContainer {
}
