/*
 * Creates and shows a new InfoFrame; InfoFrame.main posts it to the event queue.
 */
package pl.com.galmelix.crypto.library.gui;

final class ShowInfoFrameTask implements Runnable {
    @Override
    public void run() {
        new InfoFrame().setVisible(true);
    }
}
