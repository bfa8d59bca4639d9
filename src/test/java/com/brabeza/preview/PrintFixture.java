package com.brabeza.preview;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Task;
import net.sf.mpxj.mspdi.MSPDIWriter;

/**
 * For the print tests: the frame built as SPVFrame.main builds it behind the licence gate, a schedule
 * with many resources (the navigator page, view 1, lists them one row each), the preview opened by the
 * frame's print command, and the error box of an input check.
 */
final class PrintFixture {

    static SPVFrame frame() throws Exception {
        if (null == SPVFrame.instance) {
            File home = Files.createTempDirectory("ghome").toFile();
            System.setProperty("user.home", home.getPath());
            new File(home, SettingsStore2.getSecondaryKey() + ".properties").createNewFile();
            Environment.initialize();
            SettingsStore2.load();
            new StartupServices();
            onEdt(() -> {
                new SPVFrame().setVisible(true);
                return null;
            });
            // started without a file, the frame asks for one: cancel its open dialog
            for (int i = 0; i < 100 && null == modalDialog(JFileChooser.class); i++) {
                Thread.sleep(50);
            }
            JFileChooser chooser = modalDialog(JFileChooser.class);
            if (null != chooser) {
                SwingUtilities.invokeAndWait(chooser::cancelSelection);
            }
        }
        return SPVFrame.instance;
    }

    /** writes a schedule with one task and the given number of resources, loads it and shows view 1 */
    static void loadResources(int count) throws Exception {
        ProjectFile project = new ProjectFile();
        project.addDefaultBaseCalendar();
        Task task = project.addTask();
        task.setName("Work");
        task.setStart(LocalDateTime.of(2024, 3, 4, 8, 0));
        task.setFinish(LocalDateTime.of(2024, 3, 5, 17, 0));
        for (int i = 1; i <= count; i++) {
            project.addResource().setName("Resource " + i);
        }
        File file = new File(Files.createTempDirectory("gplan").toFile(), "crew.xml");
        new MSPDIWriter().write(project, file);
        SPVFrame frame = frame();
        onEdt(() -> {
            SPVFrame.currentFilePath = file.getPath();
            frame.loadDocument();
            SPVFrame.switchView(1, null);
            return null;
        });
    }

    /** runs the frame's print command and returns the print job of the preview it opens */
    static PrintSettings openPreview() throws Exception {
        return onEdt(() -> {
            SPVFrame.instance.showProperties();
            return SPVFrame.session.getSetupPanel().jobSettings;
        });
    }

    static PageNavigationBar bar() {
        return find(SPVFrame.session.getContentPane(), PageNavigationBar.class);
    }

    static <T> T onEdt(Callable<T> job) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> error = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(job.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (null != error.get()) {
            throw error.get();
        }
        return result.get();
    }

    /**
     * types the text into the field and lets its input verifier check it as focus leaves the field;
     * @return true if the field lets focus go, false if it keeps focus after an error box (closed here)
     */
    static boolean enter(JTextField field, String text) throws Exception {
        AtomicReference<Boolean> result = new AtomicReference<Boolean>();
        SwingUtilities.invokeLater(() -> {
            field.setText(text);
            result.set(field.getInputVerifier().shouldYieldFocus(field, null));
        });
        boolean boxShown = false;
        for (int i = 0; i < 200 && null == result.get(); i++) {
            JOptionPane box = modalDialog(JOptionPane.class);
            if (null != box) {
                boxShown = true;
                SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(box).dispose());
            }
            Thread.sleep(50);
        }
        if (null == result.get() || result.get() == boxShown) {
            throw new AssertionError("verifier of '" + text + "': yield " + result.get() + ", error box " + boxShown);
        }
        return result.get();
    }

    /** the content of that type of a showing modal dialog, or null */
    static <T> T modalDialog(Class<T> type) {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing() && ((JDialog) window).isModal()) {
                T found = find(((JDialog) window).getContentPane(), type);
                if (null != found) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T> T find(Container container, Class<T> type) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (null != found) {
                    return found;
                }
            }
        }
        return null;
    }
}
