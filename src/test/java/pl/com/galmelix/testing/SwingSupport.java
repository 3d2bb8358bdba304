package pl.com.galmelix.testing;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Finds the components of a window, and runs code on the event thread.
 */
public final class SwingSupport {

    private SwingSupport() {
    }

    public static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }

    /** The button whose action listener has the given simple class name. */
    public static AbstractButton button(Container root, String listenerName) {
        for (AbstractButton button : find(root, AbstractButton.class)) {
            for (ActionListener listener : button.getActionListeners()) {
                if (listener.getClass().getSimpleName().equals(listenerName)) {
                    return button;
                }
            }
        }
        throw new AssertionError("no button with " + listenerName);
    }

    public static void onEdt(Runnable task) throws Exception {
        SwingUtilities.invokeAndWait(task);
    }

    /** Asks the probe on the event thread every 100 ms until it answers other than null (30 s at most). */
    public static <T> T await(Callable<T> probe) throws Exception {
        List<T> found = new ArrayList<>();
        for (int i = 0; i < 300; i++) {
            onEdt(() -> {
                try {
                    found.add(0, probe.call());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            if (found.get(0) != null) {
                return found.get(0);
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }
}
