package com.brabeza.preview;

import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * For the CH tests: waiting for the dialogs a job opens, pressing their buttons on the event
 * thread and reaching private parts. The dialogs' own button labels and action commands are
 * hidden strings (all ""), so every button of InputDialog and OptionsDialog reads as their
 * first branch (Cancel), and every button of AnnotationDialog as Done.
 */
final class CHSwing {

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
                        ? F1Frame.find((Container) window, JOptionPane.class) : null;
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

    static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static Object call(Class<?> owner, Object target, String name, Class<?>[] types, Object... args) throws Exception {
        Method method = owner.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(target, args);
    }
}
