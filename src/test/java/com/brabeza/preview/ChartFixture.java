package com.brabeza.preview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;

import javax.swing.JDialog;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Relation;
import net.sf.mpxj.Resource;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.mpx.MPXWriter;

import com.brabeza.Schedules;

/** For the history, network and timeline view tests: the frame built as SPVFrame.main builds it behind the licence gate, schedules, pixels. */
final class ChartFixture {

    /** loads the file into the frame (its open dialog left to show) as its file loader does, then shows the view */
    static void load(String path, int view) throws Exception {
        FrameFixture.load(FrameFixture.frame(false), path, view);
    }

    /** @return the modal dialog holding a part of the type that a job started with invokeLater shows */
    static JDialog dialog(Class<?> part) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && FrameFixture.find(window, part) != null) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog");
    }

    /** paints the component at its preferred size (at least the given size) */
    static BufferedImage paint(Component component, int width, int height) throws Exception {
        return ClassicFrameFixture.onEdt(() -> {
            component.setSize(Math.max(width, component.getPreferredSize().width),
                    Math.max(height, component.getPreferredSize().height));
            if (component instanceof Container) {
                ((Container) component).doLayout();
                for (Component child : ((Container) component).getComponents()) {
                    child.doLayout();
                }
            }
            BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(),
                    BufferedImage.TYPE_INT_RGB);
            component.paint(image.getGraphics());
            return image;
        });
    }

    /** @return whether a pixel in the 5 x 5 square about (x, y) has the colour or, with null, is not white */
    static boolean near(BufferedImage image, int x, int y, Color color) {
        for (int i = x - 2; i <= x + 2; i++) {
            for (int j = y - 2; j <= y + 2; j++) {
                int pixel = image.getRGB(i, j);
                if (color != null ? pixel == color.getRGB() : pixel != Color.WHITE.getRGB()) {
                    return true;
                }
            }
        }
        return false;
    }

    static int count(BufferedImage image, Color color) {
        int found = 0;
        for (int i = 0; i < image.getWidth(); i++) {
            for (int j = 0; j < image.getHeight(); j++) {
                found += image.getRGB(i, j) == color.getRGB() ? 1 : 0;
            }
        }
        return found;
    }

    /**
     * Writes site.mpx (MPX keeps the marked flag): Phase over Dig (Mar 4-5 2024, 50 %, marked, Bob), Trench (Mar 4, 100 %, Bob),
     * Pour (Mar 6, after Dig, Ann at 50 %) and Handover (milestone Mar 8).
     */
    static String writeSite(File folder) throws Exception {
        ProjectFile project = new ProjectFile();
        project.addDefaultBaseCalendar();
        Resource bob = project.addResource();
        bob.setName("Bob");
        Resource ann = project.addResource();
        ann.setName("Ann");
        Task phase = project.addTask();
        phase.setName("Phase");
        Task dig = task(phase.addTask(), "Dig", LocalDate.of(2024, 3, 4), 1);
        dig.setPercentageComplete(50);
        dig.setMarked(true);
        dig.addResourceAssignment(bob);
        Task trench = task(phase.addTask(), "Trench", LocalDate.of(2024, 3, 4), 0);
        trench.setPercentageComplete(100);
        trench.addResourceAssignment(bob);
        Task pour = task(phase.addTask(), "Pour", LocalDate.of(2024, 3, 6), 0);
        pour.addPredecessor(new Relation.Builder().targetTask(dig));
        pour.addResourceAssignment(ann).setUnits(50);
        task(project.addTask(), "Handover", LocalDate.of(2024, 3, 8), 0).setMilestone(true);
        File file = new File(folder, "site.mpx");
        new MPXWriter().write(project, file);
        return file.getPath();
    }

    /** Writes plan.xml about today: Work (today -10 .. +10), milestones Kickoff (-5), Review and Audit (+5). */
    static String writePlan(File folder) throws Exception {
        ProjectFile project = new ProjectFile();
        project.addDefaultBaseCalendar();
        project.getProjectProperties().setName("Plan");
        LocalDate today = LocalDate.now();
        task(project.addTask(), "Work", today.minusDays(10), 20);
        for (String name : new String[] { "Kickoff", "Review", "Audit" }) {
            task(project.addTask(), name, today.plusDays(name.equals("Kickoff") ? -5 : 5), 0).setMilestone(true);
        }
        return Schedules.write(project, new File(folder, "plan.xml"));
    }

    private static Task task(Task task, String name, LocalDate start, int days) {
        task.setName(name);
        task.setStart(start.atTime(8, 0));
        task.setFinish(start.plusDays(days).atTime(17, 0));
        task.setDuration(net.sf.mpxj.Duration.getInstance(days + 1, TimeUnit.DAYS));
        return task;
    }
}
