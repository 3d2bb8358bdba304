package pl.com.galmelix.testing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import pl.com.galmelix.digitalsignature.dialogs.PinDialog;

/**
 * Finds the components of a window, runs code on the event thread, and drives windows as a user does.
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

    /** The newest window of that type that shows (other tests may leave older ones open). */
    public static <T extends Window> T window(Class<T> type) throws Exception {
        return await(() -> {
            T last = null;
            for (Window w : Window.getWindows()) {
                last = type.isInstance(w) && w.isShowing() ? type.cast(w) : last;
            }
            return last;
        });
    }

    /** Presses the enabled button of the window whose listener has that name, without waiting for it. */
    public static void press(Window window, String listener) throws Exception {
        AbstractButton b = ready(window, listener);
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Waits until the button of the window whose listener has that name shows enabled. */
    public static AbstractButton ready(Window window, String listener) throws Exception {
        return await(() -> {
            AbstractButton found = button(window, listener);
            return found.isEnabled() && found.isShowing() ? found : null;
        });
    }

    /** Types the test token's PIN into the PIN dialog that opens. */
    public static void pin() throws Exception {
        PinDialog pin = window(PinDialog.class);
        onEdt(() -> find(pin.getContentPane(), JPasswordField.class).get(0).setText(new String(TestToken.PIN)));
        press(pin, "PinOkButtonListener");
        await(() -> pin.isShowing() ? null : true);
    }
}
