package pl.com.galmelix.logging;

/**
 * Codes of the events that the component logs.
 */
public enum LogCode {
    PIN_OK
}
