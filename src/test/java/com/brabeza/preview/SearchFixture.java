package com.brabeza.preview;

import java.io.File;
import java.time.LocalDateTime;

import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Task;

import com.brabeza.Schedules;

/**
 * For the search tests: a schedule to search, the frame (classic or ribbon) started as main starts it
 * behind the licence gate (never passed) with that file, and the results page shown.
 */
final class SearchFixture {

    /**
     * Writes search.xml: "Pump install" and "Wiring" (notes "check the pump"), "Dig" (Text1 and
     * Text30 "trench"), "Fill" (Text1 "trench", Date10 9 March 2024), 25 tasks "Valve n valve check valve".
     */
    static String writeSearch(File folder) throws Exception {
        ProjectFile project = new ProjectFile();
        project.addDefaultBaseCalendar();
        project.addResource().setName("Crew");
        task(project, "Pump install");
        task(project, "Wiring").setNotes("check the pump");
        Task dig = task(project, "Dig");
        dig.setText(1, "trench");
        dig.setText(30, "trench");
        Task fill = task(project, "Fill");
        fill.setText(1, "trench");
        fill.setDate(10, LocalDateTime.of(2024, 3, 9, 8, 0));
        for (int i = 1; i <= 25; i++) {
            task(project, "Valve " + i + " valve check valve");
        }
        return Schedules.write(project, new File(folder, "search.xml"));
    }

    /** a task of the project from March 4 2024, 8:00, to March 5, 17:00, lasting 2 days */
    private static Task task(ProjectFile project, String name) {
        return Schedules.task(project.addTask(), name, 4, 5, 2);
    }

    /** main's steps behind the gate, then the classic or the ribbon frame with the file loaded */
    static SPVFrame start(boolean ribbon, String file) throws Exception {
        SPVFrame frame = ribbon ? RibbonFrameFixture.start(file) : ClassicFrameFixture.start(file);
        ClassicFrameFixture.awaitLoad(frame);
        return frame;
    }

    /** the results pane shown by view 7 */
    static RecordListPane pane() {
        return (RecordListPane) ((JScrollPane) SPVFrame.reviewPage.getComponent()).getViewport().getView();
    }

    static String text() throws BadLocationException {
        Document document = pane().getDocument();
        return document.getText(0, document.getLength());
    }
}
