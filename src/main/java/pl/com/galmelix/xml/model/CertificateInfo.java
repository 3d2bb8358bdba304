package pl.com.galmelix.xml.model;

/**
 * The certificate of a signature list.
 */
public class CertificateInfo extends ContentValue {
}
