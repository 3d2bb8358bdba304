package pl.com.galmelix.crypto.library;

import pl.com.galmelix.crypto.library.helper.InvisiblePasswordHandler;

/**
 * Password handler for work without a window when no password was given: it supplies an empty PIN once,
 * and refuses a forced prompt.
 */
public class EmptyPasswordHandler extends InvisiblePasswordHandler {

    public EmptyPasswordHandler() {
        super(new char[0]);
    }
}
