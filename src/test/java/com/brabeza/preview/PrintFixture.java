package com.brabeza.preview;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Task;

import com.brabeza.Schedules;

/**
 * For the print tests: the frame built as SPVFrame.main builds it behind the licence gate, a schedule
 * with many resources (the navigator page, view 1, lists them one row each), the preview opened by the
 * frame's print command, and the error box of an input check.
 */
final class PrintFixture {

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
        String path = Schedules.write(project, new File(Files.createTempDirectory("plan").toFile(), "crew.xml"));
        FrameFixture.load(FrameFixture.frame(), path, 1);
    }

    /** clicks the frame's print menu item and returns the print job of the preview it opens */
    static PrintSettings openPreview() throws Exception {
        return ClassicFrameFixture.onEdt(() -> {
            SPVFrame.getMenuManager().printItem.doClick();
            return SPVFrame.session.getSetupPanel().jobSettings;
        });
    }

    static PageNavigationBar bar() {
        return FrameFixture.find(SPVFrame.session.getContentPane(), PageNavigationBar.class);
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
                T found = FrameFixture.find(((JDialog) window).getContentPane(), type);
                if (null != found) {
                    return found;
                }
            }
        }
        return null;
    }
}
