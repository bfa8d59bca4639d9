package com.brabeza.preview;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.time.LocalDateTime;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Relation;
import net.sf.mpxj.Resource;
import net.sf.mpxj.Task;

import com.brabeza.Schedules;

/**
 * For the page, dialog, chart and print tests: the frame built as SPVFrame.main builds it behind the licence gate,
 * loading a schedule as the frame does, small schedules written with MPXJ, and access to private parts.
 */
final class FrameFixture {

    static SPVFrame frame() throws Exception {
        return frame(true);
    }

    /**
     * main's start-up steps behind the gate, then the classic frame started without a file, once; it asks
     * for a file, and its open dialog is cancelled or (cancelOpen false) left to show.
     */
    static SPVFrame frame(boolean cancelOpen) throws Exception {
        if (null == SPVFrame.instance) {
            ClassicFrameFixture.startUp();
            ClassicFrameFixture.onEdt(() -> {
                new SPVFrame().setVisible(true);
                return null;
            });
            if (cancelOpen) {
                answer(JFileChooser.OPEN_DIALOG, null, 50);
            }
        }
        return SPVFrame.instance;
    }

    /** loads the file into the frame as its file loader does */
    static void load(String path) throws Exception {
        load(frame(), path, null);
    }

    /** loads the file into the frame as its file loader does, then shows the view (none when null) */
    static void load(SPVFrame frame, String path, Integer view) throws Exception {
        SettingsStore2.getDirectorySetting().setValue(new File(path).getParent());
        ClassicFrameFixture.onEdt(() -> {
            SPVFrame.currentFilePath = path;
            frame.loadDocument();
            if (null != view) {
                SPVFrame.switchView(view, null);
            }
            return null;
        });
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
                        ClassicFrameFixture.answer(chooser, file);
                        return true;
                    }
                }
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** @return the first part of the type inside the container (not the container itself), or null */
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

    /** @return the field of the object, or the static field of the class */
    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) throws Exception {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner instanceof Class ? null : owner);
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
        Task dig = Schedules.task(phase.addTask(), "Dig", 4, 5, 2);
        dig.setPercentageComplete(50);
        dig.setNotes("soil report");
        dig.setHyperlinkAddress(new File(folder, "other.xml").getPath());
        dig.addResourceAssignment(bob);
        Task pour = Schedules.task(phase.addTask(), "Pour", 6, 6, 1);
        pour.addPredecessor(new Relation.Builder().targetTask(dig));
        pour.addResourceAssignment(ann);
        pour.setCritical(true);
        pour.setDeadline(LocalDateTime.of(2024, 3, 5, 17, 0));
        Task seal = Schedules.task(phase.addTask(), "Seal", 7, 7, 1);
        seal.addPredecessor(new Relation.Builder().targetTask(pour));
        seal.addResourceAssignment(ann);
        seal.addResourceAssignment(bob);
        Schedules.task(project.addTask(), "Handover", 8, 8, 0).setMilestone(true);
        String works = Schedules.write(project, new File(folder, "works.xml"));

        ProjectFile other = new ProjectFile();
        other.addDefaultBaseCalendar();
        Resource cid = other.addResource();
        cid.setName("Cid");
        Schedules.task(other.addTask(), "Other", 11, 12, 2).addResourceAssignment(cid);
        Schedules.write(other, new File(folder, "other.xml"));
        return works;
    }
}
