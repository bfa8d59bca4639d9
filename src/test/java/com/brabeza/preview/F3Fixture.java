package com.brabeza.preview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Relation;
import net.sf.mpxj.Resource;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.mpx.MPXWriter;
import net.sf.mpxj.mspdi.MSPDIWriter;

/** For the F3 tests: the frame built as SPVFrame.main builds it behind the licence gate, schedules, pixels. */
final class F3Fixture {

    static SPVFrame frame() throws Exception {
        if (null == SPVFrame.instance) {
            File home = Files.createTempDirectory("f3home").toFile();
            System.setProperty("user.home", home.getPath());
            new File(home, SettingsStore2.getSecondaryKey() + ".properties").createNewFile();
            Environment.initialize();
            SettingsStore2.load();
            new StartupServices();
            onEdt(() -> {
                new SPVFrame().setVisible(true);
                return null;
            });
        }
        return SPVFrame.instance;
    }

    /** loads the file into the frame as its file loader does, then shows the view */
    static void load(String path, int view) throws Exception {
        SPVFrame frame = frame();
        SettingsStore2.getDirectorySetting().setValue(new File(path).getParent());
        onEdt(() -> {
            SPVFrame.currentFilePath = path;
            frame.loadDocument();
            SPVFrame.switchView(view, null);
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

    /** @return the modal dialog holding a part of the type that a job started with invokeLater shows */
    static JDialog dialog(Class<?> part) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && find((JDialog) window, part) != null) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog");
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

    /** @return the field of the object, or the static field of the class */
    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) throws Exception {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner instanceof Class ? null : owner);
    }

    /** paints the component at its preferred size (at least the given size) */
    static BufferedImage paint(Component component, int width, int height) throws Exception {
        return onEdt(() -> {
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
        return write(project, new File(folder, "plan.xml"));
    }

    private static Task task(Task task, String name, LocalDate start, int days) {
        task.setName(name);
        task.setStart(start.atTime(8, 0));
        task.setFinish(start.plusDays(days).atTime(17, 0));
        task.setDuration(net.sf.mpxj.Duration.getInstance(days + 1, TimeUnit.DAYS));
        return task;
    }

    private static String write(ProjectFile project, File file) throws Exception {
        new MSPDIWriter().write(project, file);
        return file.getPath();
    }
}
