package com.brabeza.preview;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Relation;
import net.sf.mpxj.Resource;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.mspdi.MSPDIWriter;

/**
 * For the F1 tests: the frame built as SPVFrame.main builds it behind the licence gate, loading a
 * schedule as the frame does, small schedules written with MPXJ, and access to private parts.
 */
final class F1Frame {

    static SPVFrame frame() throws Exception {
        if (null == SPVFrame.instance) {
            File home = Files.createTempDirectory("f1home").toFile();
            System.setProperty("user.home", home.getPath());
            new File(home, SettingsStore2.getSecondaryKey() + ".properties").createNewFile();
            Environment.initialize();
            SettingsStore2.load();
            new StartupServices();
            onEdt(() -> {
                new SPVFrame().setVisible(true);
                return null;
            });
            answer(JFileChooser.OPEN_DIALOG, null, 50);
        }
        return SPVFrame.instance;
    }

    /** loads the file into the frame as its file loader does */
    static void load(String path) throws Exception {
        SPVFrame frame = frame();
        SettingsStore2.getDirectorySetting().setValue(new File(path).getParent());
        onEdt(() -> {
            SPVFrame.currentFilePath = path;
            frame.loadDocument();
            return null;
        });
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

    /** answers the save dialog that a job opens on the event thread with the file */
    static void answerFileChooser(File file) throws Exception {
        if (!answer(JFileChooser.SAVE_DIALOG, file, 100)) {
            throw new AssertionError("no save dialog");
        }
    }

    /** approves (file) or cancels (null) a shown file dialog of the type, waited for up to tries / 10 s */
    private static boolean answer(int type, File file, int tries) throws Exception {
        for (int i = 0; i < tries; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    JFileChooser chooser = find(((JDialog) window).getContentPane(), JFileChooser.class);
                    if (null != chooser && chooser.getDialogType() == type) {
                        SwingUtilities.invokeAndWait(() -> {
                            if (null == file) {
                                chooser.cancelSelection();
                            } else {
                                chooser.setSelectedFile(file);
                                chooser.approveSelection();
                            }
                        });
                        return true;
                    }
                }
            }
            Thread.sleep(100);
        }
        return false;
    }

    static <T> T find(java.awt.Container container, Class<T> type) {
        for (java.awt.Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof java.awt.Container) {
                T found = find((java.awt.Container) child, type);
                if (null != found) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(null);
    }

    /**
     * Writes works.xml (project notes "Site works" on the summary item): Phase over Dig (Bob, 50 %, notes, links
     * other.xml), Pour (Ann, after Dig, critical, deadline before its finish) and Seal (Ann and Bob,
     * after Pour); Handover (milestone). And other.xml: Other (Cid).
     */
    static String writeWorks(File folder) throws Exception {
        ProjectFile project = new ProjectFile();
        project.addDefaultBaseCalendar();
        project.getProjectProperties().setName("Works");
        Task summary = project.addTask();
        summary.setID(0);
        summary.setUniqueID(0);
        summary.setOutlineLevel(0);
        summary.setNotes("Site works");
        Resource bob = project.addResource();
        bob.setName("Bob");
        Resource ann = project.addResource();
        ann.setName("Ann");
        Task phase = project.addTask();
        phase.setName("Phase");
        Task dig = set(phase.addTask(), "Dig", 4, 5, 2);
        dig.setPercentageComplete(50);
        dig.setNotes("soil report");
        dig.setHyperlinkAddress(new File(folder, "other.xml").getPath());
        dig.addResourceAssignment(bob);
        Task pour = set(phase.addTask(), "Pour", 6, 6, 1);
        pour.addPredecessor(new Relation.Builder().targetTask(dig));
        pour.addResourceAssignment(ann);
        pour.setCritical(true);
        pour.setDeadline(LocalDateTime.of(2024, 3, 5, 17, 0));
        Task seal = set(phase.addTask(), "Seal", 7, 7, 1);
        seal.addPredecessor(new Relation.Builder().targetTask(pour));
        seal.addResourceAssignment(ann);
        seal.addResourceAssignment(bob);
        set(project.addTask(), "Handover", 8, 8, 0).setMilestone(true);
        new MSPDIWriter().write(project, new File(folder, "works.xml"));

        ProjectFile other = new ProjectFile();
        other.addDefaultBaseCalendar();
        Resource cid = other.addResource();
        cid.setName("Cid");
        set(other.addTask(), "Other", 11, 12, 2).addResourceAssignment(cid);
        new MSPDIWriter().write(other, new File(folder, "other.xml"));
        return new File(folder, "works.xml").getPath();
    }

    private static Task set(Task task, String name, int startDay, int finishDay, int days) {
        task.setName(name);
        task.setStart(LocalDateTime.of(2024, 3, startDay, 8, 0));
        task.setFinish(LocalDateTime.of(2024, 3, finishDay, 17, 0));
        task.setDuration(net.sf.mpxj.Duration.getInstance(days, TimeUnit.DAYS));
        return task;
    }
}
