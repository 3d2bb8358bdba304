package pl.com.galmelix.xml.model;

/**
 * The subject of a content reference.
 */
public class SubjectInfo extends ContentValue {
}
