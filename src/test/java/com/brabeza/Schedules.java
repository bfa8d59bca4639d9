package com.brabeza;

import java.io.File;
import java.time.LocalDateTime;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Relation;
import net.sf.mpxj.Resource;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.mspdi.MSPDIWriter;

/**
 * Small schedule files for the tests, written with MPXJ.
 */
public class Schedules {

    /**
     * Writes plan.xml: Phase (summary) over Dig (Bob, 50 %), Pour (Ann, after Dig) and
     * Review (a milestone that links sub.xml).
     */
    public static String writePlan(File folder) throws Exception {
        ProjectFile project = new ProjectFile();
        project.addDefaultBaseCalendar();
        project.getProjectProperties().setName("Plan");
        Resource bob = resource(project, "Bob", "Crew");
        Resource ann = resource(project, "Ann", "Office");
        Task phase = project.addTask();
        phase.setName("Phase");
        Task dig = task(phase.addTask(), "Dig", 4, 5, 2);
        dig.setPercentageComplete(50);
        dig.setNotes("soil report north");
        dig.setText(1, "trench");
        dig.addResourceAssignment(bob);
        Task pour = task(phase.addTask(), "Pour", 6, 6, 1);
        pour.addPredecessor(new Relation.Builder().targetTask(dig));
        pour.addResourceAssignment(ann);
        Task review = task(phase.addTask(), "Review", 8, 8, 0);
        review.setMilestone(true);
        review.setHyperlinkAddress(new File(folder, "sub.xml").getPath());
        return write(project, new File(folder, "plan.xml"));
    }

    /** Writes sub.xml: Sub A over Sub B. */
    public static String writeSub(File folder) throws Exception {
        ProjectFile project = new ProjectFile();
        project.addDefaultBaseCalendar();
        Task a = project.addTask();
        a.setName("Sub A");
        task(a.addTask(), "Sub B", 11, 12, 2);
        return write(project, new File(folder, "sub.xml"));
    }

    /** @return a new resource of the project with the name and group */
    public static Resource resource(ProjectFile project, String name, String group) {
        Resource resource = project.addResource();
        resource.setName(name);
        resource.setGroup(group);
        return resource;
    }

    /** names the task and sets it from March startDay 2024, 8:00, to March finishDay, 17:00, lasting the days */
    public static Task task(Task task, String name, int startDay, int finishDay, int days) {
        task.setName(name);
        task.setStart(LocalDateTime.of(2024, 3, startDay, 8, 0));
        task.setFinish(LocalDateTime.of(2024, 3, finishDay, 17, 0));
        task.setDuration(net.sf.mpxj.Duration.getInstance(days, TimeUnit.DAYS));
        return task;
    }

    /** writes the project to the file as MSPDI; @return the file's path */
    public static String write(ProjectFile project, File file) throws Exception {
        new MSPDIWriter().write(project, file);
        return file.getPath();
    }

    /** @return the record of the task with the name */
    public static DetailRecord find(ItemSet document, String name) {
        for (DetailRecord record : document.getItems()) {
            if (name.equals(record.getValue(1))) {
                return record;
            }
        }
        return null;
    }
}
