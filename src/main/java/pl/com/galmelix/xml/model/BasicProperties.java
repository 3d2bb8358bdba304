package pl.com.galmelix.xml.model;

/**
 * Marks a signature that carries no time-stamp.
 */
public class BasicProperties {
}
