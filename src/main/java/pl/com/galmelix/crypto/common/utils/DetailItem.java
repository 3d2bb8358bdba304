/*
 * Holds one immutable label, value and detail row, and builds the rows for an X.509 certificate:
 * the basic fields first, then the public key, then each critical and then each non-critical
 * extension keyed by its OID. Dates go through CryptoUtils.formatDate and binary values through a
 * hex dump of 16 bytes per line.
 */
package pl.com.galmelix.crypto.common.utils;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

/**
 * One row of a details table: a label, a short value and the full text shown for the selected row.
 */
public class DetailItem {

    private final String label;
    private final String value;
    private final String detailText;

    public DetailItem(String label, String value, String detailText) {
        this.label = label;
        this.value = value;
        this.detailText = detailText;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getDetailText() {
        return detailText;
    }

    /**
     * Gives the rows of a certificate's fields and extensions, labelled with their X.509 names.
     */
    public static DetailItem[] createItems(X509Certificate cert) {
        List<DetailItem> items = new ArrayList<>();
        add(items, "version", "V" + cert.getVersion());
        // The serial number is written in base 16 without leading zeros, so 255 becomes ff.
        add(items, "serialNumber", cert.getSerialNumber().toString(16));
        add(items, "signature", cert.getSigAlgName());
        add(items, "issuer", cert.getIssuerX500Principal().getName());
        add(items, "notBefore", CryptoUtils.formatDate(cert.getNotBefore()));
        add(items, "notAfter", CryptoUtils.formatDate(cert.getNotAfter()));
        add(items, "subject", cert.getSubjectX500Principal().getName());
        items.add(new DetailItem("subjectPublicKeyInfo", cert.getPublicKey().getAlgorithm(),
                hex(cert.getPublicKey().getEncoded())));
        addExtensions(items, cert, cert.getCriticalExtensionOIDs());
        addExtensions(items, cert, cert.getNonCriticalExtensionOIDs());
        return items.toArray(new DetailItem[0]);
    }

    private static void add(List<DetailItem> items, String label, String value) {
        // The detail text breaks the value after each comma, so each part of a distinguished name
        // sits on its own line while the short value keeps the one-line form.
        items.add(new DetailItem(label, value, value.replace(",", ",\n")));
    }

    private static void addExtensions(List<DetailItem> items, X509Certificate cert, Iterable<String> oids) {
        // Certificates without extensions give null from the OID getters, and null is skipped
        // here.
        if (oids == null) {
            return;
        }
        for (String oid : oids) {
            String text = hex(cert.getExtensionValue(oid));
            // The short value keeps the first 40 characters of the hex text, which in two-digit,
            // space-separated form is 13 full bytes and the first digit of the 14th.
            items.add(new DetailItem(oid, text.length() > 40 ? text.substring(0, 40) : text, text));
        }
    }

    /** Hex in lines of 16 bytes. */
    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i += 16) {
            sb.append(HexFormat.ofDelimiter(" ").formatHex(data, i, Math.min(data.length, i + 16))).append('\n');
        }
        return sb.toString().trim();
    }
}
