/*
 * Checks InvisiblePasswordHandler, which supplies passwords without asking. Given two passwords
 * and told which key is the signer's, it files the first for that key and the second for another
 * key into a PasswordContainer. It refuses a request that insists on a prompt.
 */
package pl.com.galmelix.crypto.provider;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import pl.com.galmelix.crypto.library.helper.InvisiblePasswordHandler;
import pl.com.galmelix.testing.TestCertificates;

class PasswordHandlersTest {

    @Test
    void signerKeyGetsTheSigningPasswordAndOtherKeysTheOther() throws Exception {
        KeyCertInfo signer = TestCertificates.key("Signer", true);
        KeyCertInfo other = TestCertificates.key("Other", false);
        InvisiblePasswordHandler handler = new InvisiblePasswordHandler("sign".toCharArray(), "other".toCharArray());
        // Marks which key counts as the signer's, so that key receives the first password.
        handler.setSignerCertInfo(signer);
        PasswordContainer pc = new PasswordContainer();
        // The last argument false means no forced prompt; the answer lands in pc, which is read
        // back below.
        handler.getPassword(signer, pc, false);
        handler.getPassword(other, pc, false);
        assertArrayEquals("sign".toCharArray(), pc.getPassword(signer));
        assertArrayEquals("other".toCharArray(), pc.getPassword(other));
    }

    @Test
    void forcedPromptIsRefused() throws Exception {
        KeyCertInfo key = TestCertificates.key("Signer", true);
        // With the last argument true, getPassword throws a PasswordException whose code is
        // FORCED_PROMPT.
        assertEquals(PasswordException.FORCED_PROMPT, assertThrows(PasswordException.class,
                () -> new InvisiblePasswordHandler("pin".toCharArray()).getPassword(key, new PasswordContainer(), true))
                .getCode());
    }
}
