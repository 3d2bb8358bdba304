package pl.com.galmelix.common;

/**
 * Marks the time in which content is being loaded into a viewer.
 */
public class Buffer {

    private boolean loading;

    public synchronized void startLoading() {
        loading = true;
    }

    public synchronized void finishLoading() {
        loading = false;
    }
}
