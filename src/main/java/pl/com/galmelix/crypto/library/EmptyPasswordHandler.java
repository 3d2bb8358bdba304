package pl.com.galmelix.crypto.library;

import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.PasswordContainer;
import pl.com.galmelix.crypto.provider.PasswordException;
import pl.com.galmelix.crypto.provider.interfaces.IPasswordHandler;

/**
 * Password handler for work without a window when no password was given: it supplies an empty PIN once,
 * and refuses a forced prompt.
 */
public class EmptyPasswordHandler implements IPasswordHandler {

    public void getPassword(KeyCertInfo kci, PasswordContainer pc, boolean forced) throws PasswordException {
        if (forced) {
            throw new PasswordException(kci.getSlotName(), PasswordException.FORCED_PROMPT);
        }
        pc.setPasswordValidity(kci, new char[0], 1);
    }
}
