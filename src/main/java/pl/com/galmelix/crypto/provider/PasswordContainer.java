package pl.com.galmelix.crypto.provider;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the PINs given for keys, each valid for a number of uses.
 */
public class PasswordContainer {

    private final Map<String, char[]> passwords = new HashMap<String, char[]>();
    private final Map<String, Integer> uses = new HashMap<String, Integer>();

    private static String keyOf(KeyCertInfo kci) {
        return kci.getSlotName() + '/' + (kci.isLocked() ? "" : kci.getAlias());
    }

    /**
     * Stores the PIN of the key for the given number of uses.
     */
    public void setPasswordValidity(KeyCertInfo kci, char[] password, int count) {
        passwords.put(keyOf(kci), password == null ? null : password.clone());
        uses.put(keyOf(kci), count);
    }

    /**
     * Gives the PIN of the key without using it up, or null when it has none left.
     */
    public char[] getPassword(KeyCertInfo kci) {
        Integer left = uses.get(keyOf(kci));
        return left == null || left <= 0 ? null : passwords.get(keyOf(kci));
    }

    /**
     * Uses the PIN of the key once; false when it has none left.
     */
    public boolean usePassword(KeyCertInfo kci) {
        if (getPassword(kci) == null) {
            return false;
        }
        uses.put(keyOf(kci), uses.get(keyOf(kci)) - 1);
        return true;
    }

    /**
     * Forgets the PIN of the key.
     */
    public void removePassword(KeyCertInfo kci) {
        char[] password = passwords.remove(keyOf(kci));
        if (password != null) {
            Arrays.fill(password, '\0');
        }
        uses.remove(keyOf(kci));
    }

    /**
     * Forgets every PIN.
     */
    public void clear() {
        for (char[] password : passwords.values()) {
            if (password != null) {
                Arrays.fill(password, '\0');
            }
        }
        passwords.clear();
        uses.clear();
    }
}
