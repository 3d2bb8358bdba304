/*
 * Exercises the shared ProviderManager against the test token, configuring it from the token
 * directory before each test and stopping crypto after. With the right PIN it lists two keys and
 * signs with the qualified one, and the signature is checked by a verifier that does not use the
 * token. With a wrong PIN, listing fails and the first key is left locked.
 */
package pl.com.galmelix.crypto.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.Signature;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pl.com.galmelix.crypto.library.helper.InvisiblePasswordHandler;
import pl.com.galmelix.testing.TestToken;

class ProviderManagerTest {

    /**
     * getInstance hands back one shared manager, which is why setup and teardown reset it around
     * every test.
     */
    private final ProviderManager manager = ProviderManager.getInstance();

    @BeforeEach
    void configure() throws Exception {
        manager.configure(TestToken.directory());
    }

    @AfterEach
    void stop() throws Exception {
        manager.stopCrypto();
    }

    @Test
    void rightPinListsBothKeysAndSigns() throws Exception {
        InvisiblePasswordHandler handler = new InvisiblePasswordHandler(TestToken.PIN);
        Map<String, Boolean> qualified = new HashMap<>();
        KeyCertInfo signingKey = null;
        // Each key's alias maps to its qualified flag, and signingKey keeps the last qualified key
        // seen; given the expected map, that is the one key named qualified.
        for (KeyCertInfo key : manager.listKeys(handler)) {
            qualified.put(key.getAlias(), key.getQualified());
            signingKey = key.getQualified() ? key : signingKey;
        }
        // Map.of equality requires exactly these two aliases with these flags: qualified is
        // qualified and signer is not.
        assertEquals(Map.of("qualified", true, "signer", false), qualified);
        byte[] data = {1, 2, 3};
        // Signing goes through the token's provider, using the private key unlocked with the
        // handler's PIN.
        Signature sign = Signature.getInstance("SHA256withRSA", manager.getProvider());
        sign.initSign(manager.getPrivateKey(signingKey, handler));
        sign.update(data);
        // Verification uses the default providers and the key's certificate, so the check does not
        // rely on the token.
        Signature check = Signature.getInstance("SHA256withRSA");
        check.initVerify(signingKey.getCertificate());
        check.update(data);
        assertTrue(check.verify(sign.sign()));
    }

    @Test
    void wrongPinEndsInPasswordException() throws Exception {
        PasswordException e = assertThrows(PasswordException.class,
                () -> manager.listKeys(new InvisiblePasswordHandler("0000".toCharArray())));
        // A wrong PIN surfaces as FORCED_PROMPT, the same code the handler uses when it is asked
        // to force a prompt.
        assertEquals(PasswordException.FORCED_PROMPT, e.getCode());
        // After the failure the keys can still be loaded, and the first one is reported as locked.
        assertTrue(manager.loadKeys() && manager.getKeys().get(0).isLocked());
    }
}
