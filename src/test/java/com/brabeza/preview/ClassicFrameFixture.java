package com.brabeza.preview;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * For the classic frame's tests: the frame built as SPVFrame.main builds it once the licence gate has
 * let it pass (the gate itself is never passed), waiting for its loader, and answering its dialogs.
 * main's start-up steps and the calls on the event thread serve the other frame tests too.
 */
final class ClassicFrameFixture {

    /** main's start-up steps before it reads its command line, in a fresh home folder */
    static void startUp() throws Exception {
        File home = Files.createTempDirectory("spvhome").toFile();
        System.setProperty("user.home", home.getPath());
        String settings = new UserDataDirectory(SettingsStore2.getPrimaryKey(), SettingsStore2.getSecondaryKey()).getPath();
        new File(settings, SettingsStore2.getSecondaryKey() + ".properties").createNewFile();
        Environment.initialize();
        SettingsStore2.load();
        new StartupServices();
    }

    /** main's start-up steps (the gate left out), with the file named on the command line (or null) */
    static void startUp(String commandLineFile) throws Exception {
        startUp();
        SPVFrame.startupArgument = new ConfigLoader().readArgument();
        SPVFrame.currentFilePath = commandLineFile;
    }

    /** the classic frame as main starts it behind the gate, with the file named on the command line (or null) */
    static SPVFrame start(String commandLineFile) throws Exception {
        startUp(commandLineFile);
        return onEdt(() -> {
            SPVFrame.setSystemLookAndFeel();
            SPVFrame frame = new SPVFrame();
            frame.setVisible(true);
            return frame;
        });
    }

    /** waits until the loader has ended and the event thread is idle */
    static void awaitLoad(SPVFrame frame) throws Exception {
        Thread.sleep(50);
        for (int i = 0; i < 300 && frame.loadPermit.availablePermits() == 0; i++) {
            Thread.sleep(50);
        }
        onEdt(() -> null);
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
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /** the shown dialog holding a component of the type, waited for up to 10 s */
    static <T extends Component> T awaitDialog(Class<T> type) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    T found = find(((JDialog) window).getContentPane(), type);
                    if (found != null) {
                        return found;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog with " + type.getSimpleName());
    }

    /** answers the shown file chooser: the file, or cancel when null */
    static void answerChooser(File file) throws Exception {
        answer(awaitDialog(JFileChooser.class), file);
    }

    /** approves the chooser with the file, or cancels it when null, on the event thread */
    static void answer(JFileChooser chooser, File file) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (file == null) {
                chooser.cancelSelection();
            } else {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
    }

    /** closes the shown message box */
    static void closeMessage() throws Exception {
        JOptionPane pane = awaitDialog(JOptionPane.class);
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(pane).dispose());
    }

    /** @return the container if of the type, else its first part of the type (FrameFixture.find skips the container) */
    static <T> T find(Container container, Class<T> type) {
        if (type.isInstance(container)) {
            return type.cast(container);
        }
        for (Component child : container.getComponents()) {
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            } else if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        return null;
    }

    static int shownView() {
        return SPVFrame.currentPage.getPage().getViewType();
    }
}
