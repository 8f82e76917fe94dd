/*
 * Helpers that let a test drive the Swing windows from its own thread. Work that touches
 * components runs on the event dispatch thread through invokeAndWait. Lookups poll through waitFor
 * until a probe returns something that is neither null nor false; otherwise they fail after sixty
 * seconds with an AssertionError naming the showing windows. Dialogs and file choosers are
 * answered and then awaited until they close, so the next step sees the new state.
 */
package javatools;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Supplier;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

/** Test helper: drives the windows as a user would, from the test thread. */
final class Ui {

    /**
     * Base directory for file(String), read from the user.dir property, which is normally the
     * directory the JVM was started in.
     */
    static final File work = new File(System.getProperty("user.dir"));

    private Ui() {
    }

    /** Java Tools as its main builds it. */
    static JavaTools start() {
        // The one-element array lets the lambda running on the event thread hand the instance
        // back; invokeAndWait guarantees it is set before the return.
        JavaTools[] tools = new JavaTools[1];
        onEdt(() -> tools[0] = new JavaTools());
        return tools[0];
    }

    static void onEdt(Runnable task) {
        try {
            // Blocks until the task has finished; a failure inside it arrives wrapped in
            // InvocationTargetException and is rethrown as AssertionError, so callers need no
            // throws clause.
            SwingUtilities.invokeAndWait(task);
        } catch (Exception exception) {
            throw new AssertionError(exception);
        }
    }

    static <T> T waitFor(String what, Supplier<T> probe) {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            T[] value = (T[]) new Object[1];
            onEdt(() -> value[0] = probe.get());
            // Null and Boolean.FALSE both mean not yet, so a probe may return either a found
            // object or a condition; for example, answer's probe !window.isShowing() yields false
            // while the dialog is still open.
            if (value[0] != null && !Boolean.FALSE.equals(value[0])) {
                return value[0];
            }
            // With a 50 ms pause against the 60000 ms deadline, a probe gets roughly 1200
            // attempts.
            sleep(50);
        }
        // Frames and dialogs contribute their titles; any other showing window appears as empty
        // brackets.
        StringBuilder showing = new StringBuilder();
        for (Window window : Window.getWindows()) {
            if (window.isShowing()) {
                showing.append(" [").append(window instanceof java.awt.Frame ? ((java.awt.Frame) window).getTitle()
                    : window instanceof java.awt.Dialog ? ((java.awt.Dialog) window).getTitle() : "").append("]");
            }
        }
        throw new AssertionError("timed out waiting for " + what + "; showing:" + showing);
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException exception) {
            throw new AssertionError(exception);
        }
    }

    /** Clicks the menu item with that action command, without waiting for what it opens. */
    static void click(JFrame frame, String command) {
        JMenuItem item = waitFor(command, () -> find(frame.getJMenuBar(), command));
        // Uses invokeLater rather than onEdt because the click may open a modal dialog, and
        // waiting for it would block the test until that dialog closed.
        SwingUtilities.invokeLater(item::doClick);
    }

    /**
     * Depth-first search that returns the first item in menu order whose action command matches,
     * or null when none does.
     */
    private static JMenuItem find(MenuElement element, String command) {
        if (element instanceof JMenuItem && command.equals(((JMenuItem) element).getActionCommand())) {
            return (JMenuItem) element;
        }
        for (MenuElement child : element.getSubElements()) {
            JMenuItem item = find(child, command);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /** Waits for a showing window of that type that passes the test. */
    static <T extends Window> T showing(String what, Class<T> type, java.util.function.Predicate<T> test) {
        return waitFor(what, () -> {
            for (Window window : Window.getWindows()) {
                // Returns the first match in Window.getWindows order, so hidden windows of the
                // same type are skipped.
                if (type.isInstance(window) && window.isShowing() && test.test(type.cast(window))) {
                    return type.cast(window);
                }
            }
            return null;
        });
    }

    /** The option pane of the showing dialog whose title starts with title. */
    static JOptionPane dialog(String title) {
        // Also requiring a JOptionPane inside skips showing dialogs that share the title prefix
        // but hold other content.
        return first(showing("dialog " + title, JDialog.class,
            dialog -> dialog.getTitle().startsWith(title) && first(dialog, JOptionPane.class) != null), JOptionPane.class);
    }

    /** Answers the showing dialog: an input value for an input dialog, else the button's value. */
    static String answer(String title, Object value) {
        JOptionPane pane = dialog(title);
        Window window = SwingUtilities.getWindowAncestor(pane);
        // The message is captured before answering and returned, so the caller can check what the
        // dialog said.
        String message = text(pane.getMessage());
        onEdt(() -> {
            // An input dialog gets the value as its input and OK_OPTION to confirm; any other
            // dialog gets the value itself as the chosen option, such as JOptionPane.YES_OPTION.
            if (pane.getWantsInput()) {
                pane.setInputValue(value);
                pane.setValue(JOptionPane.OK_OPTION);
            } else {
                pane.setValue(value);
            }
        });
        waitFor("dialog closed", () -> !window.isShowing());
        return message;
    }

    static String text(Object message) {
        return message instanceof javax.swing.text.JTextComponent
            ? ((javax.swing.text.JTextComponent) message).getText() : String.valueOf(message);
    }

    /** The showing file chooser. */
    static JFileChooser chooser() {
        // Accepts any window type, since the chooser may sit in a dialog or a frame.
        return first(showing("file chooser", Window.class, window -> first(window, JFileChooser.class) != null),
            JFileChooser.class);
    }

    /** Chooses a file in the showing file chooser. */
    static void choose(File file) {
        JFileChooser chooser = chooser();
        onEdt(() -> {
            chooser.setSelectedFile(file);
            // Acts as pressing the approve button, which closes the chooser.
            chooser.approveSelection();
        });
        waitFor("chooser closed", () -> !chooser.isShowing());
    }

    /** Clicks the radio button menu item with that label in the window's menus. */
    static void radio(JFrame frame, String label) {
        // Looks only at the direct items of each top-level menu, matched by displayed text rather
        // than action command.
        JMenuItem item = waitFor(label, () -> {
            for (MenuElement menu : frame.getJMenuBar().getSubElements()) {
                for (Component child : ((javax.swing.JMenu) menu).getMenuComponents()) {
                    if (child instanceof javax.swing.JRadioButtonMenuItem
                            && label.equals(((JMenuItem) child).getText())) {
                        return (JMenuItem) child;
                    }
                }
            }
            return null;
        });
        // Runs synchronously, unlike click, so the new selection has taken effect when radio
        // returns.
        onEdt(item::doClick);
    }

    /**
     * Depth-first search that checks the component itself first, then its children; a frame's menu
     * bar is searched only when nothing else matched.
     */
    static <T> T first(Component component, Class<T> type) {
        if (type.isInstance(component)) {
            return type.cast(component);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                T found = first(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        if (component instanceof JFrame && ((JFrame) component).getJMenuBar() != null) {
            return first(((JFrame) component).getJMenuBar(), type);
        }
        return null;
    }

    /** The showing frame whose title starts with title. */
    static JFrame frame(String title) {
        return showing("window " + title, JFrame.class, frame -> frame.getTitle().startsWith(title));
    }

    /** The texts of the labels inside the container. */
    static java.util.List<String> labels(Container container) {
        // Labels are collected in depth-first order, and a label's own children are not searched.
        java.util.List<String> labels = new java.util.ArrayList<>();
        for (Component child : container.getComponents()) {
            if (child instanceof javax.swing.JLabel) {
                labels.add(((javax.swing.JLabel) child).getText());
            } else if (child instanceof Container) {
                labels.addAll(labels((Container) child));
            }
        }
        return labels;
    }

    static File file(String path) {
        return new File(work, path);
    }

    static String read(File file) {
        try {
            // Bytes are decoded with the platform default charset, and write encodes with the same
            // one.
            return new String(Files.readAllBytes(file.toPath()));
        } catch (java.io.IOException exception) {
            throw new AssertionError(exception);
        }
    }

    static void write(File file, String text) {
        try {
            // Creates any missing parent directories; a failure there shows up when Files.write
            // cannot create or replace the file.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), text.getBytes());
        } catch (java.io.IOException exception) {
            throw new AssertionError(exception);
        }
    }
}
