package pl.com.galmelix.xml.model;

/**
 * The signature document that a SetSignaturesTask verifies.
 */
public class FormattedDataInput extends DataContainer {
}
