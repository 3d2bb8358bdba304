package pl.com.galmelix.xml.model;

/**
 * Where a task hands its result: a file, or a BinaryData that it fills.
 */
public class ResultApplicationData extends DataContainer {
}
