/*
 * Runnable whose run method returns at once without any effect.
 */
package pl.com.galmelix.crypto.library.gui;

final class NoOpRunnable implements Runnable {
    @Override
    public void run() {
    }
}
