/*
 * Callback that receives a single string; each implementation decides what to do with it.
 */
package pl.com.galmelix.crypto.library.gui;

public interface TextConsumer {
    void accept(String text);
}
