package pl.com.galmelix.crypto.library;

/**
 * Which certificates of the card are asked for.
 */
public enum CertificateType {
    ALL,
    QUALIFIED,
    NONQUALIFIED
}
