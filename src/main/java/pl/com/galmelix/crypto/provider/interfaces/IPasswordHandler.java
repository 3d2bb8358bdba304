package pl.com.galmelix.crypto.provider.interfaces;

import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.PasswordContainer;
import pl.com.galmelix.crypto.provider.PasswordException;

/**
 * Supplies the PIN of a key on the card: it puts the PIN into the password container.
 */
public interface IPasswordHandler {

    /**
     * Supplies the PIN of the key.
     *
     * @param kci key whose PIN is needed (a locked key stands for its whole token)
     * @param pc container that takes the PIN, with the number of uses it is valid for
     * @param forced true when a PIN given before was refused, so that the PIN must be asked for again
     * @throws PasswordException when no PIN can be given
     */
    void getPassword(KeyCertInfo kci, PasswordContainer pc, boolean forced) throws PasswordException;
}
