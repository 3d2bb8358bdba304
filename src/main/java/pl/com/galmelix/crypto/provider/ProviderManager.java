package pl.com.galmelix.crypto.provider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.AuthProvider;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import javax.security.auth.login.LoginException;

import pl.com.galmelix.crypto.provider.interfaces.IPasswordHandler;

/**
 * The card: loads the PKCS#11 library that the configuration directory names through the JDK's SunPKCS11,
 * lists the token's keys, logs in with a PIN from a password handler, and gives the private key to sign or decrypt with.
 * <p>
 * The configuration directory holds {@value #CONF_FILE} with {@code library} (path of the PKCS#11 library),
 * {@code slot} (PKCS#11 slot id; when missing the first slot is used), {@code token} (the token's label, the slot
 * name shown), {@code tsa.url} (the time-stamp authority), {@code ca} and {@code crl} (file names of the trusted CA
 * certificate and its CRL, PEM or DER, relative to the directory). When {@link #configure(String)} was not called,
 * the directory comes from the system property {@value #CONF_PROPERTY} or the environment variable
 * {@value #CONF_ENV}.
 */
public class ProviderManager {

    public static final String CONF_FILE = "security.properties";
    public static final String CONF_PROPERTY = "security.conf";
    public static final String CONF_ENV = "SECURITY_CONF";

    private static ProviderManager instance;

    private File confDir;
    private Properties settings;
    private Provider provider;
    private KeyStore keyStore;
    private boolean loggedIn;
    private final PasswordContainer passwords = new PasswordContainer();
    private List<KeyCertInfo> keys = Collections.emptyList();
    private String lastError;

    private ProviderManager() {
    }

    public static synchronized ProviderManager getInstance() {
        if (instance == null) {
            instance = new ProviderManager();
        }
        return instance;
    }

    /**
     * Reads the configuration directory; the card is opened anew on its next use.
     */
    public synchronized void configure(String directory) throws ProviderException {
        stopCrypto();
        File dir = new File(directory);
        Properties read = new Properties();
        try (InputStream in = new FileInputStream(new File(dir, CONF_FILE))) {
            read.load(in);
        } catch (IOException e) {
            throw new ProviderException(e.getMessage(), e);
        }
        confDir = dir;
        settings = read;
    }

    private Properties settings() throws ProviderException {
        if (settings == null) {
            String dir = System.getProperty(CONF_PROPERTY, System.getenv(CONF_ENV));
            if (dir == null) {
                throw new ProviderException(CONF_FILE);
            }
            configure(dir);
        }
        return settings;
    }

    /** The URL of the time-stamp authority. */
    public synchronized String getTsaUrl() throws ProviderException {
        return settings().getProperty("tsa.url");
    }

    /** The trusted CA certificate. */
    public synchronized X509Certificate getCaCertificate() throws ProviderException {
        try (InputStream in = new FileInputStream(new File(confDir(), settings().getProperty("ca", "ca.pem")))) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        } catch (IOException | GeneralSecurityException e) {
            throw new ProviderException(e.getMessage(), e);
        }
    }

    /** The CRL of the trusted CA. */
    public synchronized X509CRL getCrl() throws ProviderException {
        try (InputStream in = new FileInputStream(new File(confDir(), settings().getProperty("crl", "ca.crl")))) {
            return (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(in);
        } catch (IOException | GeneralSecurityException e) {
            throw new ProviderException(e.getMessage(), e);
        }
    }

    private File confDir() throws ProviderException {
        settings();
        return confDir;
    }

    /**
     * The SunPKCS11 provider over the configured library, loaded on first use.
     */
    public synchronized Provider getProvider() throws ProviderException {
        if (provider == null) {
            Properties conf = settings();
            String slot = conf.getProperty("slot");
            String config = "--name=Security\nlibrary=" + conf.getProperty("library") + "\n"
                    + (slot == null ? "slotListIndex=0" : "slot=" + slot) + "\n";
            try {
                provider = Security.getProvider("SunPKCS11").configure(config);
            } catch (RuntimeException e) {
                Throwable cause = e.getCause() == null ? e : e.getCause();
                throw new ProviderException(e.getMessage() + ": " + cause.getMessage(), e);
            }
        }
        return provider;
    }

    /** The name of the token's slot. */
    private synchronized String getSlotName() throws ProviderException {
        return settings().getProperty("token", "PKCS#11");
    }

    /**
     * Tells whether the library loads and holds a token.
     */
    public synchronized boolean isTokenPresent() {
        try {
            if (getProvider().getService("KeyStore", "PKCS11") != null) {
                return true;
            }
            lastError = getSlotName();
        } catch (ProviderException e) {
            lastError = e.getMessage();
        }
        return false;
    }

    /**
     * Reads the keys of the token: before login one locked key that stands for the token.
     *
     * @return false when the library or the token is missing ({@link #getLastError()} says why)
     * @throws IOException when the token cannot be read
     */
    public synchronized boolean loadKeys() throws IOException {
        keys = Collections.emptyList();
        if (!isTokenPresent()) {
            return false;
        }
        try {
            keys = loggedIn ? readKeys() : Collections.singletonList(getTokenKey());
        } catch (ProviderException | GeneralSecurityException e) {
            throw new IOException(e.getMessage(), e);
        }
        return true;
    }

    /** The keys read by the last {@link #loadKeys()}. */
    public synchronized List<KeyCertInfo> getKeys() {
        return keys;
    }

    /** Why the last {@link #loadKeys()} found no token. */
    public synchronized String getLastError() {
        return lastError;
    }

    /**
     * Logs in when needed and gives the keys of the token.
     */
    public synchronized List<KeyCertInfo> listKeys(IPasswordHandler handler)
            throws ProviderException, PasswordException {
        if (!loggedIn) {
            login(getTokenKey(), handler);
        }
        try {
            if (!loadKeys()) {
                throw new ProviderException(lastError);
            }
        } catch (IOException e) {
            throw new ProviderException(e.getMessage(), e);
        }
        return keys;
    }

    private KeyCertInfo getTokenKey() throws ProviderException {
        try {
            return new KeyCertInfo(null, getSlotName(), null, true);
        } catch (GeneralSecurityException e) {
            throw new ProviderException(e.getMessage(), e);
        }
    }

    private List<KeyCertInfo> readKeys() throws ProviderException, GeneralSecurityException {
        List<KeyCertInfo> read = new ArrayList<KeyCertInfo>();
        for (Enumeration<String> aliases = keyStore.aliases(); aliases.hasMoreElements();) {
            String alias = aliases.nextElement();
            if (keyStore.isKeyEntry(alias) && keyStore.getCertificate(alias) != null) {
                read.add(new KeyCertInfo(alias, getSlotName(), keyStore.getCertificate(alias).getEncoded(), false));
            }
        }
        return read;
    }

    /**
     * Logs in to the token with the PIN that the handler gives for the key; asks again, forced, while the token
     * refuses the PIN.
     *
     * @throws PasswordException when the handler gives no PIN
     */
    public synchronized void login(KeyCertInfo kci, IPasswordHandler handler)
            throws ProviderException, PasswordException {
        boolean forced = false;
        while (true) {
            handler.getPassword(kci, passwords, forced);
            char[] pin = passwords.getPassword(kci);
            if (pin == null) {
                throw new PasswordException(kci.getSlotName(), PasswordException.NO_PASSWORD);
            }
            try {
                logout();
                KeyStore store = KeyStore.getInstance("PKCS11", getProvider());
                store.load(null, pin);
                keyStore = store;
                loggedIn = true;
                return;
            } catch (IOException e) {
                if (!(e.getCause() instanceof UnrecoverableKeyException)) {
                    throw new ProviderException(e.getMessage(), e);
                }
                passwords.removePassword(kci);
                forced = true;
            } catch (GeneralSecurityException e) {
                throw new ProviderException(e.getMessage(), e);
            }
        }
    }

    private void logout() throws ProviderException {
        if (loggedIn) {
            loggedIn = false;
            try {
                ((AuthProvider) getProvider()).logout();
            } catch (LoginException e) {
                throw new ProviderException(e.getMessage(), e);
            }
        }
    }

    /**
     * Gives the private key, using its PIN once; asks the handler for the PIN when none is left.
     */
    public synchronized PrivateKey getPrivateKey(KeyCertInfo kci, IPasswordHandler handler)
            throws ProviderException, PasswordException {
        if (!loggedIn || !passwords.usePassword(kci)) {
            login(kci, handler);
            passwords.usePassword(kci);
        }
        try {
            return (PrivateKey) keyStore.getKey(kci.getAlias(), null);
        } catch (GeneralSecurityException e) {
            throw new ProviderException(e.getMessage(), e);
        }
    }

    /**
     * Logs out, forgets the PINs and the keys, and lets the card be opened anew.
     */
    public synchronized void stopCrypto() throws ProviderException {
        try {
            logout();
        } finally {
            passwords.clear();
            keys = Collections.emptyList();
            keyStore = null;
            provider = null;
        }
    }
}
