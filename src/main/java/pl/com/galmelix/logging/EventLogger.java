/*
 * Logs the name of a code's enum constant at the given level through one logger named after this
 * class; a null code fails when name() is called.
 */
package pl.com.galmelix.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs the component's events through java.util.logging.
 */
public class EventLogger {

    private static final Logger LOGGER = Logger.getLogger(EventLogger.class.getName());

    private EventLogger() {
    }

    public static void log(Level level, LogCode code) {
        LOGGER.log(level, code.name());
    }
}
