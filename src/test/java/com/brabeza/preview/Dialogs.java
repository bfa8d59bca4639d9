package com.brabeza.preview;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * For the dialog tests: waiting for the dialogs a job opens, pressing their buttons on the event
 * thread and reaching private parts. The dialogs' button labels are hidden strings (all ""), so
 * a button is found by its place among the dialog's buttons.
 */
final class Dialogs {

    /** @return the first showing window of the type, waiting up to 10 s */
    static <T extends Window> T waitFor(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
                    return type.cast(window);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** @return the option pane of the showing question box, waiting up to 10 s */
    static JOptionPane waitForQuestion() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows()) {
                JOptionPane pane = window.isShowing() && window instanceof Container
                        ? FrameFixture.find(window, JOptionPane.class) : null;
                if (null != pane) {
                    return pane;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no question shown");
    }

    static void waitUntilHidden(Window window) throws InterruptedException {
        for (int i = 0; i < 200 && window.isShowing(); i++) {
            Thread.sleep(50);
        }
    }

    /** @return the dialog's own buttons (those it listens to), in their order */
    static List<JButton> buttons(JDialog dialog) {
        List<JButton> found = new ArrayList<JButton>();
        collect(dialog.getContentPane(), found);
        found.removeIf(button -> !Arrays.asList(button.getActionListeners()).contains(dialog));
        return found;
    }

    private static void collect(Container container, List<JButton> found) {
        for (java.awt.Component child : container.getComponents()) {
            if (child instanceof JButton) {
                found.add((JButton) child);
            } else if (child instanceof Container) {
                collect((Container) child, found);
            }
        }
    }

    static void click(AbstractButton button) throws Exception {
        SwingUtilities.invokeAndWait(button::doClick);
    }
}
