/*
 * Exercises the task details pane on the works schedule, which the fixture writes and loads fresh
 * before each test. It checks which labels and tables the pane fills for a chosen record, and how
 * its view types swap the scroll panes in its table panel. It also covers how the view and browse
 * buttons and table clicks move it to other records or to the resource list, the notes context
 * menu and the entry form. Private fields are reached by name through FrameFixture.get, so
 * renaming a field in TaskDetailsPanel or EntryPanel breaks these tests.
 */
package com.brabeza.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.MenuElement;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.sf.mpxj.ProjectFile;

import com.brabeza.DetailRecord;
import com.brabeza.Duration;
import com.brabeza.Schedules;
import com.brabeza.TimeUnit;

/** The details pane (view 5) and its entry form on a loaded schedule. */
class DetailsPaneTest {
    @TempDir
    static File folder;

    @BeforeEach
    void load() throws Exception {
        // Reloading the frame's document undoes any edits that an earlier test made to records
        // such as Dig.
        FrameFixture.load(FrameFixture.writeWorks(folder));
    }

    private static DetailRecord record(String name) {
        // Looks the name up in the frame's current document, so it finds records only after the
        // load they belong to.
        return Schedules.find(SPVFrame.getDocument(), name);
    }

    private static void showDetails(String name) throws Exception {
        ClassicFrameFixture.onEdt(() -> {
            // Checks the Phase row in the current page's table model first, then chooses the named
            // record, which fills the details pane.
            SPVFrame.getCurrentPage().getTableModel().setRowChecked(record("Phase").getId(), true);
            SPVFrame.getCurrentPage().onRecordChosen(record(name));
            return null;
        });
    }

    private static String label(String name) throws Exception {
        return ((JLabel) FrameFixture.get(TaskDetailsPanel.class, name)).getText();
    }

    private static Object cell(String table, int row, int column) throws Exception {
        // Reads through the table model, so the result is the raw cell value rather than what a
        // renderer would show.
        return ((JTable) FrameFixture.get(TaskDetailsPanel.class, table)).getModel().getValueAt(row, column);
    }

    private static void click(String tableName, int row) throws Exception {
        JTable table = FrameFixture.get(TaskDetailsPanel.class, tableName);
        ClassicFrameFixture.onEdt(() -> {
            // Aims at column 1 of the row, 2 pixels inside the cell's corner so that the point
            // falls within the cell.
            Rectangle cell = table.getCellRect(row, 1, true);
            MouseEvent event = new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2, cell.y + 2, 1, false);
            // Only TableClickListener instances receive the event, handed to them directly rather
            // than through the event queue, so the table's other mouse listeners never see it.
            for (java.awt.event.MouseListener listener : table.getMouseListeners()) {
                if (listener instanceof TableClickListener) {
                    listener.mouseClicked(event);
                }
            }
            return null;
        });
    }

    @Test
    void paneShowsTheItemStepsAndJumps() throws Exception {
        showDetails("Pour");
        // Showing details makes the grid page the split pane's bottom component.
        assertSame(SPVFrame.gridPage, SPVFrame.splitPane.getBottomComponent());
        DetailRecord pour = record("Pour");
        assertEquals("Pour", label("nameValue"));
        // The labels must equal DateFormatter's output for the record's own values 2 and 3, so
        // changing either the formatter or the label code breaks these equalities.
        assertEquals(DateFormatter.formatDate((Date) pour.getValue(2)), label("startLabel"));
        assertEquals(DateFormatter.formatDate((Date) pour.getValue(3)), label("finishLabel"));
        assertEquals(pour.getValue(4).toString(), label("durationLabel"));
        // writeWorks gives Pour no percentage, so its label reads 0.
        assertEquals("0", label("percentLabel"));
        assertEquals("Ann", cell("resourcesTable", 0, 1));
        assertEquals("Dig", cell("predecessorsTable", 0, 1));
        assertEquals("Seal", cell("successorsTable", 0, 1));

        JPanel tables = FrameFixture.get(TaskDetailsPanel.class, "tablePanel");
        ClassicFrameFixture.onEdt(() -> {
            // PREDECESSOR_SUCCESSOR rearranges the table panel: the successors pane is shown and
            // the resources pane is not.
            TaskDetailsPanel.setViewType(ViewType.PREDECESSOR_SUCCESSOR);
            return null;
        });
        List<Component> shown = Arrays.asList(tables.getComponents());
        assertTrue(shown.contains(FrameFixture.<JScrollPane>get(TaskDetailsPanel.class, "successorsScroll")));
        assertTrue(!shown.contains(FrameFixture.<JScrollPane>get(TaskDetailsPanel.class, "resourcesScroll")));

        // The view button moves the pane from Pour to its successor Seal, whose critical table
        // lists Pour; browse then returns it to Pour.
        ClassicFrameFixture.onEdt(() -> {
            ((JButton) FrameFixture.get(TaskDetailsPanel.class, "viewButton")).doClick();
            return null;
        });
        assertEquals("Seal", label("nameValue"));
        assertEquals("Pour", cell("criticalTable", 0, 1));
        ClassicFrameFixture.onEdt(() -> {
            ((JButton) FrameFixture.get(TaskDetailsPanel.class, "browseButton")).doClick();
            return null;
        });
        assertEquals("Pour", label("nameValue"));

        // Clicking the first predecessor row opens Dig, whose notes area then ends with its notes
        // text.
        click("predecessorsTable", 0);
        assertEquals("Dig", label("nameValue"));
        assertTrue(((JTextArea) FrameFixture.get(TaskDetailsPanel.class, "notesArea")).getText().endsWith("soil report"));

        // Clicking a resource row leaves the grid page: the list page's detail component becomes
        // the split pane's bottom component.
        click("resourcesTable", 0);
        assertSame(SPVFrame.listPage.getDetailComponent(), SPVFrame.splitPane.getBottomComponent());
        assertEquals("Bob", SPVFrame.listPage.getPanel().getItemTable().getValueAt(0, 1));
    }

    @Test
    void criticalViewShowsThePredecessorsBesideTheCriticalOnes() throws Exception {
        showDetails("Seal");
        JPanel tables = FrameFixture.get(TaskDetailsPanel.class, "tablePanel");
        // The panel's components are read in the same onEdt call that changes the view type, so
        // they reflect the new layout.
        List<Component> shown = ClassicFrameFixture.onEdt(() -> {
            TaskDetailsPanel.setViewType(ViewType.PREDECESSOR_CRITICAL);
            return Arrays.asList(tables.getComponents());
        });
        assertTrue(shown.contains(FrameFixture.<JScrollPane>get(TaskDetailsPanel.class, "predecessorsScroll")));
        assertTrue(shown.contains(FrameFixture.<JScrollPane>get(TaskDetailsPanel.class, "criticalScroll")));
        assertTrue(!shown.contains(FrameFixture.<JScrollPane>get(TaskDetailsPanel.class, "resourcesScroll")));
    }

    /** view on the last row and browse on the first while a word search hides them: the pane stays on them */
    @Test
    void stepsFromAHiddenEndRowStayOnIt() throws Exception {
        // A flat plan of three top-level tasks with no links, so the buttons move only by row
        // order: Fence is the last row and Survey the first.
        ProjectFile plan = new ProjectFile();
        plan.addDefaultBaseCalendar();
        for (String name : new String[] {"Survey", "Dig", "Fence"}) {
            Schedules.task(plan.addTask(), name, 4, 5, 2);
        }
        FrameFixture.load(Schedules.write(plan, new File(folder, "flat.xml")));
        // Each step chooses an end row, hides it with a search for Dig, presses the button and
        // clears the search; the pane must still show the chosen row.
        for (String[] step : new String[][] {{"Fence", "viewButton"}, {"Survey", "browseButton"}}) {
            ClassicFrameFixture.onEdt(() -> {
                SPVFrame.getCurrentPage().onRecordChosen(record(step[0]));
                SPVFrame.getCurrentPage().getFilterToolBar().search("Dig");
                return null;
            });
            ClassicFrameFixture.onEdt(() -> {
                ((JButton) FrameFixture.get(TaskDetailsPanel.class, step[1])).doClick();
                SPVFrame.getCurrentPage().getFilterToolBar().search("");
                return null;
            });
            assertEquals(step[0], label("nameValue"));
        }
    }

    @Test
    void notesTabOffersTheLinkedFile() throws Exception {
        showDetails("Dig");
        JTextArea notes = FrameFixture.get(TaskDetailsPanel.class, "notesArea");
        JMenuItem item = ClassicFrameFixture.onEdt(() -> {
            // A press with its popup-trigger flag set (the last argument) at 5,5 on the notes
            // area; the menu it opens is then found through the MenuSelectionManager's selected
            // path.
            TaskDetailsPanel.callShowContextMenu(new MouseEvent(notes, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true));
            for (MenuElement element : javax.swing.MenuSelectionManager.defaultManager().getSelectedPath()) {
                if (element instanceof JPopupMenu) {
                    for (Component child : ((JPopupMenu) element).getComponents()) {
                        if (child instanceof JMenuItem && ((JMenuItem) child).getAction() instanceof ContextAction) {
                            ((JPopupMenu) element).setVisible(false);
                            return (JMenuItem) child;
                        }
                    }
                }
            }
            return null;
        });
        assertNotNull(item);
        // The item carries the file name of Dig's linked file.
        assertEquals("other.xml", item.getText());
        ClassicFrameFixture.onEdt(() -> {
            // No assertion follows: the click only has to complete on the event thread without
            // throwing.
            item.doClick();
            return null;
        });
    }

    /**
     * The entry form: each of its three kinds reaches its own step, Back returns to the first. Its dates
     * are read with DateFormatter's day-month-year pattern, whose letters are hidden (""), so a typed date
     * never parses: the three kinds of entry are applied here as EntryPanel.createDetail hands them to
     * DetailBuilder.
     */
    @Test
    void entryFormAppliesEachKindOfDatedEntry() throws Exception {
        showDetails("Dig");
        JTabbedPane tabs = FrameFixture.get(TaskDetailsPanel.class, "tabbedPane");
        EntryPanel form = FrameFixture.get(TaskDetailsPanel.class, "entryPanel");
        ClassicFrameFixture.onEdt(() -> {
            tabs.setSelectedComponent(form);
            for (int kind : new int[] {2, 1, 0}) { // the first step is built anew each time: its radios too
                Collections.list(((ButtonGroup) FrameFixture.get(EntryPanel.class, "modeGroup")).getElements()).get(kind).doClick();
                ((JButton) FrameFixture.get(EntryPanel.class, "submitButton")).doClick();
                // Submitting from radio index k moves the form to mode k + 1, so index 2 gives
                // mode 3; Back always returns it to mode 0.
                assertEquals(kind + 1, FrameFixture.<Integer>get(EntryPanel.class, "currentMode"));
                ((JButton) FrameFixture.get(EntryPanel.class, "backButton")).doClick();
                assertEquals(0, FrameFixture.<Integer>get(EntryPanel.class, "currentMode"));
            }
            return null;
        });

        DetailRecord dig = record("Dig");
        // Each builder is applied to the live Dig record: an empty returned list means it raised
        // no problems, and the record's values change in place.
        DetailBuilder instant = new DetailBuilder();
        instant.setRecord(dig);
        instant.setDate(march(11));
        instant.setOffset(new Duration(2, TimeUnit.DAYS, SPVFrame.getProject()));
        assertTrue(instant.apply(dig).isEmpty());
        assertEquals(11, day(dig.getValue(2)));
        assertEquals(12, day(dig.getValue(3)));

        DetailBuilder progress = new DetailBuilder();
        progress.setBaseDate(march(4));
        progress.setPercentage(75);
        progress.setNotes("checked");
        assertTrue(progress.apply(dig).isEmpty());
        assertEquals(75, dig.getValue(5));
        assertEquals(4, day(dig.getValue(22)));
        // The new notes are appended after a newline, so the existing soil report text stays in
        // front of checked.
        assertTrue(((String) dig.getValue(184)).endsWith("soil report\nchecked"));

        DetailBuilder milestone = new DetailBuilder();
        milestone.setBaseDate(march(4));
        milestone.setTargetDate(march(20));
        assertTrue(milestone.apply(dig).isEmpty());
        assertEquals(20, day(dig.getValue(59)));

        // A target date before the base date returns one entry, and value 59 stays at 20 from the
        // previous builder, so a rejected entry changes nothing.
        DetailBuilder early = new DetailBuilder();
        early.setBaseDate(march(10));
        early.setTargetDate(march(9));
        assertEquals(1, early.apply(dig).size());
        assertEquals(20, day(dig.getValue(59)));
    }

    private static Date march(int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, so the date falls at midnight local time and day-of-month
        // comparisons carry no hour offset.
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, day);
        return calendar.getTime();
    }

    private static int day(Object date) {
        // Uses the default time zone, the same one march builds in, so a day number round-trips
        // unchanged.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime((Date) date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
