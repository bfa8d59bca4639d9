/*
 * Tests the style page (view 0) on site.xml, a five-row plan written by writeSite. The helpers
 * load that file and switch to view 0, read the shown row names from model column 1, render single
 * cells through the table's own renderer, and click cells by calling its TableMouseListener
 * directly with a synthetic event. The tests cover columns and cell styles, the Gantt chart's
 * pixels, zoom periods, the filter bar, word search, the date summary and details panes,
 * collapsing summaries, the annotation dialog and row lookups. Every Swing access goes through
 * ClassicFrameFixture.onEdt.
 */
package com.brabeza.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Relation;
import net.sf.mpxj.Resource;
import net.sf.mpxj.Task;

import com.brabeza.DetailRecord;
import com.brabeza.Schedules;

/** The style page (view 0): item table, Gantt chart, time scale and zoom, filter bar, word search, date summary. */
class StylePageTest {
    /**
     * Holds the files that all tests in the class write.
     */
    @TempDir
    static File folder;

    /**
     * site.xml: Phase (57 %) over Dig (Mar 4-5, 100 %, Bob), Pour (Mar 6, after Dig, critical, Ann) and
     * Seal (Mar 7-8, after Dig and Pour, 40 %, Bob, inactive); Handover (milestone, Mar 11). Bob is in
     * group Crew, Ann in Office.
     */
    static String writeSite() throws Exception {
        ProjectFile project = new ProjectFile();
        project.addDefaultBaseCalendar();
        Resource bob = Schedules.resource(project, "Bob", "Crew");
        Resource ann = Schedules.resource(project, "Ann", "Office");
        Task phase = project.addTask();
        phase.setName("Phase");
        phase.setPercentageComplete(57);
        // Schedules.task(..., 4, 5, 2): March 4 to March 5, lasting 2 days; Dig is a child of
        // Phase.
        Task dig = Schedules.task(phase.addTask(), "Dig", 4, 5, 2);
        dig.setPercentageComplete(100);
        dig.addResourceAssignment(bob);
        Task pour = Schedules.task(phase.addTask(), "Pour", 6, 6, 1);
        // Adds Dig as Pour's predecessor; Seal gets Dig and Pour the same way.
        pour.addPredecessor(new Relation.Builder().targetTask(dig));
        pour.setCritical(true);
        pour.addResourceAssignment(ann);
        Task seal = Schedules.task(phase.addTask(), "Seal", 7, 8, 2);
        seal.setPercentageComplete(40);
        seal.addPredecessor(new Relation.Builder().targetTask(dig));
        seal.addPredecessor(new Relation.Builder().targetTask(pour));
        // Seal is inactive, so it renders gray with a strike-through in the table test.
        seal.setActive(false);
        seal.addResourceAssignment(bob);
        // A day 11 to day 11 task lasting 0 days, flagged as a milestone.
        Schedules.task(project.addTask(), "Handover", 11, 11, 0).setMilestone(true);
        return Schedules.write(project, new File(folder, "site.xml"));
    }

    /** loads site.xml and shows the page of its own style (the page names of the frame's other styles are hidden) */
    private static StylePage loadSite() throws Exception {
        FrameFixture.load(writeSite());
        return ClassicFrameFixture.onEdt(() -> {
            // Shows view 0 with a FilterState naming the first page and an empty second argument,
            // then casts the shown page.
            SPVFrame.switchView(0, new FilterState(SPVFrame.getFirstPage().getPageName(), ""));
            return (StylePage) SPVFrame.currentPage.getPage();
        });
    }

    /** the names of the rows the table shows */
    private static List<Object> names(StylePage page) throws Exception {
        return ClassicFrameFixture.onEdt(() -> {
            List<Object> names = new ArrayList<Object>();
            // Counts the table's shown rows but reads names from the model by the same index, so
            // the list follows the shown order; column 1 holds the name.
            for (int row = 0; row < page.getTable().getRowCount(); row++) {
                names.add(page.getTableModel().getValueAt(row, 1));
            }
            return names;
        });
    }

    private static int shownRow(StylePage page, String name) throws Exception {
        // Returns -1 when the row is filtered out or collapsed.
        return names(page).indexOf(name);
    }

    /**
     * Columns can be ordered differently from the model, so this scans for the view column of a
     * model field and returns -1 when that field is not shown.
     */
    private static int viewColumn(DataTable table, int field) {
        for (int column = 0; column < table.getColumnCount(); column++) {
            if (table.convertColumnIndexToModel(column) == field) {
                return column;
            }
        }
        return -1;
    }

    private static JLabel render(StylePage page, int row, int field) throws Exception {
        return ClassicFrameFixture.onEdt(() -> {
            DataTable table = page.getTable();
            int column = viewColumn(table, field);
            // prepareRenderer returns the component as configured for the cell, so its insets,
            // font and colours can be checked as they would be painted.
            return (JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column);
        });
    }

    /** the modifiers of a click that inverts the selection mode (or not) */
    static int inverted(boolean inverted) {
        // ALT marks a click whose mode differs from the current one. For example, with simplified
        // mode off, inverted(true) gives ALT and inverted(false) gives 0.
        return inverted != SPVFrame.isSimplifiedMode() ? InputEvent.ALT_DOWN_MASK : 0;
    }

    /** clicks the cell of the page's table through its mouse listener */
    static void click(DataTable table, int row, int field, int modifiers) throws Exception {
        ClassicFrameFixture.onEdt(() -> {
            // Aims at the cell's centre; true includes the intercell spacing in the rectangle.
            Rectangle cell = table.getCellRect(row, viewColumn(table, field), true);
            MouseEvent event = new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, modifiers,
                    cell.x + cell.width / 2, cell.y + cell.height / 2, 1, false);
            // Only TableMouseListener instances get the event, called directly rather than through
            // the event queue, so the click has taken effect when onEdt returns.
            for (MouseListener listener : table.getMouseListeners()) {
                if (listener instanceof TableMouseListener) {
                    listener.mouseClicked(event);
                }
            }
            return null;
        });
    }

    private static void choose(JComboBox combo, Object item) throws Exception {
        ClassicFrameFixture.onEdt(() -> {
            // setSelectedItem fires the combo's listeners, which refilter the table.
            combo.setSelectedItem(item);
            return null;
        });
    }

    @Test
    void tableListsTheItemsWithTheStyleColumnsFormattedAndStyled() throws Exception {
        StylePage page = loadSite();
        assertSame(page.getComponent(), SPVFrame.splitPane.getTopComponent());
        assertEquals(List.of("Phase", "Dig", "Pour", "Seal", "Handover"), names(page));
        List<Integer> shown = new ArrayList<Integer>();
        // The expected columns are the style's tab ids that Environment allows, in tab order.
        for (int id : page.getStyles().getTabs()) {
            if (Environment.isIdAllowed(id)) {
                shown.add(id);
            }
        }
        List<Integer> columns = new ArrayList<Integer>();
        for (int column = 0; column < page.getTable().getColumnCount(); column++) {
            columns.add(page.getTable().convertColumnIndexToModel(column));
        }
        assertEquals(shown, columns);

        DetailRecord dig = Schedules.find(SPVFrame.getDocument(), "Dig");
        // The expected texts come from the same DateFormatter and Period the table uses, so the
        // check holds under any date pattern.
        assertEquals(DateFormatter.formatDate((Date) dig.getValue(2)), render(page, 1, 2).getText());
        assertEquals(String.valueOf(dig.getValue(0)), render(page, 1, 0).getText());
        assertEquals(new Period((com.brabeza.Duration) dig.getValue(4)).getText(), render(page, 1, 4).getText());
        // Dig, a child of Phase, is indented 20 and Phase 10; Phase, the summary, is bold.
        assertEquals(20, render(page, 1, 1).getInsets().left);
        assertEquals(10, render(page, 0, 1).getInsets().left);
        assertTrue(render(page, 0, 1).getFont().isBold());
        assertFalse(render(page, 1, 1).getFont().isBold());
        // Row 3 is Seal, the inactive task.
        JLabel seal = render(page, 3, 1);
        assertEquals(Color.GRAY, seal.getForeground());
        assertEquals(TextAttribute.STRIKETHROUGH_ON, seal.getFont().getAttributes().get(TextAttribute.STRIKETHROUGH));
    }

    @Test
    void chartDrawsABarPerItemOnTheTimeScaleAndTheLinks() throws Exception {
        StylePage page = loadSite();
        BufferedImage image = ClassicFrameFixture.onEdt(() -> {
            GanttChart chart = page.getCanvas();
            // The chart is sized to its preferred size before painting, so the rectangles from
            // getBar match the image's pixels.
            chart.setSize(chart.getPreferredSize());
            BufferedImage picture = new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB);
            chart.paint(picture.getGraphics());
            return picture;
        });
        TimeAxis axis = page.getTimeline().getAxis();
        DetailRecord pour = Schedules.find(SPVFrame.getDocument(), "Pour");
        Rectangle bar = ClassicFrameFixture.onEdt(() -> page.getCanvas().getBar(2));
        // Pour's bar runs from the rounded axis position of its field 2 to that of its field 3.
        assertEquals(Math.round(axis.positionOf((Date) pour.getValue(2))), bar.x);
        assertEquals(Math.round(axis.positionOf((Date) pour.getValue(3))), bar.x + bar.width);
        // The pixel two below the top of Pour's bar, at its middle, has the CRITICAL colour.
        assertEquals(GanttChart.CRITICAL.getRGB(), image.getRGB(bar.x + bar.width / 2, bar.y + 2));
        Rectangle dig = ClassicFrameFixture.onEdt(() -> page.getCanvas().getBar(1));
        // The link leaving Dig is checked 6 pixels right of the end of Dig's bar and 3 below its
        // bottom.
        int bend = dig.x + dig.width + 6;
        assertEquals(GanttChart.LINK.getRGB(), image.getRGB(bend, dig.y + dig.height + 3));
        Rectangle handover = ClassicFrameFixture.onEdt(() -> page.getCanvas().getBar(4));
        // The left edge of Handover's bar, at mid height, has the SUMMARY colour.
        assertEquals(GanttChart.SUMMARY.getRGB(), image.getRGB(handover.x, handover.y + handover.height / 2));
    }

    @Test
    void zoomChangesTheTimeScaleAndTheChartFollows() throws Exception {
        StylePage page = loadSite();
        Date firstMonth = new GregorianCalendar(2024, Calendar.MARCH, 1).getTime();
        int[] widths = new int[5];
        for (int period = 0; period < 5; period++) {
            final int p = period;
            widths[period] = ClassicFrameFixture.onEdt(() -> {
                // Sets the period to p - 1 so that zoomOut brings it to p; for p = 0 the page
                // zooms out from 0 and back in.
                page.getTimeline().setPeriod(p == 0 ? 0 : p - 1);
                page.zoomOut();
                if (p == 0) {
                    page.zoomIn();
                }
                TimelinePanel ruler = page.getRuler();
                ruler.setSize(ruler.getPreferredSize());
                // Painting the ruler at its preferred size; the chart's preferred width must match
                // the ruler's.
                ruler.paint(new BufferedImage(ruler.getWidth(), 30, BufferedImage.TYPE_INT_RGB).getGraphics());
                assertEquals(ruler.getPreferredSize().width, page.getCanvas().getPreferredSize().width);
                return ruler.getPreferredSize().width;
            });
            // Confirms that each zoom step landed on the expected period.
            assertEquals(period, page.getTimeline().getPeriod());
            // each scale starts a period before the first item's: at week and month zoom, the month before March
            assertTrue(page.getTimeline().getAxis().dateAt(0).before(firstMonth));
        }
        // week zoom pads this three-week plan by a month on each side, so it is not narrower than day zoom
        assertTrue(widths[0] > widths[2] && widths[1] > widths[2]);
    }

    @Test
    void filterBarFiltersTheRowsAndClearingShowsThemAll() throws Exception {
        StylePage page = loadSite();
        FilterToolBar bar = page.getFilterToolBar();

        // the entries of the status, type and date combos are hidden (all blank): a combo cannot tell
        // them apart (its selected index is that of the first equal entry), so only the level numbers,
        // the resources and the named filters can be chosen
        choose(bar.getLevelCombo(true), "1");
        // Level 1 keeps the top-level rows; level 2 shows all five.
        assertEquals(List.of("Phase", "Handover"), names(page));
        choose(bar.getLevelCombo(true), "2");
        assertEquals(5, names(page).size());

        ClassicFrameFixture.onEdt(() -> {
            // Reset between filters, so the resource filter is tested alone.
            bar.reset();
            return null;
        });
        choose(bar.getResourceCombo(true), "Bob");
        assertEquals(List.of("Dig", "Seal"), names(page));
        JComboBox resources = bar.getResourceCombo(true);
        Object office = null;
        // The entry ending in " Office" is found by scanning, and the last match is kept; choosing
        // it leaves only Ann's task, Pour.
        for (int i = 0; i < resources.getItemCount(); i++) {
            if (((String) resources.getItemAt(i)).endsWith(" Office")) {
                office = resources.getItemAt(i);
            }
        }
        choose(resources, office);
        assertEquals(List.of("Pour"), names(page));

        ClassicFrameFixture.onEdt(() -> {
            bar.reset();
            // A reset alone is followed by applyFilter, which refilters the rows, so all five
            // return.
            page.applyFilter(true, bar);
            return null;
        });
        assertEquals(5, names(page).size());

        ClassicFrameFixture.onEdt(() -> {
            // While read-only, choosing Bob removes no rows; instead Bob's rows are coloured: Dig
            // (row 1) and Seal (row 3) yellow, Pour (row 2) none.
            bar.setReadOnly(true);
            bar.getResourceCombo(true).setSelectedItem("Bob");
            return null;
        });
        assertEquals(5, names(page).size());
        ItemTableModel model = page.getTableModel();
        assertEquals(Color.YELLOW, model.getRowColor(1));
        assertEquals(null, model.getRowColor(2));
        assertEquals(Color.YELLOW, render(page, 3, 2).getBackground());
        ClassicFrameFixture.onEdt(() -> {
            // Puts the bar back to editable with no filter.
            bar.setReadOnly(false);
            bar.reset();
            page.applyFilter(true, bar);
            return null;
        });
    }

    @Test
    void filterBarBackAtItsDefaultsFiltersNothing() throws Exception {
        StylePage page = loadSite();
        FilterToolBar bar = page.getFilterToolBar();
        choose(bar.getLevelCombo(true), "1");
        // A chosen level counts as a selection, and returning the combo to index 0 clears it.
        assertTrue(bar.getFilter().hasSelection());
        ClassicFrameFixture.onEdt(() -> {
            bar.getLevelCombo(true).setSelectedIndex(0);
            return null;
        });
        assertFalse(bar.getFilter().hasSelection());
    }

    @Test
    void wordSearchKeepsTheRowsThatHoldTheWords() throws Exception {
        StylePage page = loadSite();
        FilterToolBar bar = page.getFilterToolBar();
        ClassicFrameFixture.onEdt(() -> {
            // "OUR" finds Pour, so the match ignores case.
            bar.search("OUR");
            return null;
        });
        assertEquals(List.of("Pour"), names(page));

        // The setting is reset to false in finally, so a failure cannot carry it into other tests.
        SettingsStore2.getSearchSettings().setValue(true);
        try {
            ClassicFrameFixture.onEdt(() -> {
                bar.search("seal");
                return null;
            });
            assertEquals(List.of("Seal"), names(page));
        } finally {
            SettingsStore2.getSearchSettings().setValue(false);
        }
        ClassicFrameFixture.onEdt(() -> {
            // An empty search shows all five rows again.
            bar.search("");
            return null;
        });
        assertEquals(5, names(page).size());
    }

    @Test
    void dateCellOpensTheDateSummaryAndARowOpensTheDetails() throws Exception {
        // Sets the columns to fields 0 to 3 before the load, so the date summary's table has four
        // columns.
        SettingsStore2.getColumnSettings().setList(new ArrayList<Integer>(List.of(0, 1, 2, 3)));
        StylePage page = loadSite();
        // An inverted click on Dig's field 2 date opens the date summary in the split pane's
        // bottom, as detail view 6.
        click(page.getTable(), 1, 2, inverted(true));
        DateSummaryPage summary = DateSummaryPage.getInstance();
        assertSame(summary, SPVFrame.splitPane.getBottomComponent());
        assertEquals(6, SPVFrame.currentPage.getDetailPage().getViewType());
        assertEquals(4, summary.getTable().getColumnCount());
        // the date combo's entries are hidden (all blank), so each tab shows every item
        assertEquals(5, summary.getTable().getRowCount());

        // A plain click on row 2 of the summary opens the task details instead.
        click(summary.getTable(), 2, 1, inverted(false));
        assertSame(TaskDetailsPanel.getInstance(), SPVFrame.splitPane.getBottomComponent());

        // A plain click on Seal selects it; the detail parameter holds the page's model and the
        // row index 3.
        click(page.getTable(), 3, 3, inverted(false));
        assertSame(TaskDetailsPanel.getInstance(), SPVFrame.splitPane.getBottomComponent());
        assertEquals("Seal", page.getTableModel().getSelectedItem().getValue(1));
        DetailPane pane = (DetailPane) SPVFrame.currentPage.getDetailParameter();
        assertSame(page.getTableModel(), pane.project);
        assertEquals(3, pane.selection);
    }

    @Test
    void nameClickCollapsesAndExpandsASummaryRow() throws Exception {
        StylePage page = loadSite();
        // A plain click on Phase's name collapses its three children, and a second click expands
        // them.
        click(page.getTable(), 0, 1, 0);
        assertEquals(List.of("Phase", "Handover"), names(page));
        assertSame(StyledCellRenderer.closedIcon, render(page, 0, 1).getIcon());
        click(page.getTable(), 0, 1, 0);
        assertEquals(5, names(page).size());
        assertSame(StyledCellRenderer.openIcon, render(page, 0, 1).getIcon());
    }

    @Test
    void aFilterTestsCollapsedRowsToo() throws Exception {
        ProjectFile project = new ProjectFile();
        project.addDefaultBaseCalendar();
        Resource mason = Schedules.resource(project, "Mason Kurt", "Crew");
        Resource bob = Schedules.resource(project, "Bob", "Crew");
        Task shell = project.addTask();
        shell.setName("Shell");
        shell.addResourceAssignment(mason);
        Schedules.task(shell.addTask(), "Walls", 4, 5, 2).addResourceAssignment(mason);
        Task garden = project.addTask();
        garden.setName("Garden plan");
        Schedules.task(garden.addTask(), "Lawn", 6, 6, 1).addResourceAssignment(bob);
        FrameFixture.load(Schedules.write(project, new File(folder, "garden.xml")));
        StylePage page = (StylePage) SPVFrame.currentPage.getPage();
        // This page is the one shown right after the load, without switchView, and its summary
        // rows start collapsed.
        assertEquals(List.of("Shell", "Garden plan"), names(page), "the page shown after a load: summaries collapsed");
        // Mason Kurt is assigned to Shell and to its hidden child Walls, so only Shell stays;
        // Garden plan's hidden child Lawn belongs to Bob.
        choose(page.getFilterToolBar().getResourceCombo(true), "Mason Kurt");
        assertEquals(List.of("Shell"), names(page));
    }

    @Test
    void doubleClickOnTheIndicatorsOpensTheAnnotationDialog() throws Exception {
        StylePage page = loadSite();
        DataTable table = page.getTable();
        // The cell of field 190 on Dig's row.
        Rectangle cell = ClassicFrameFixture.onEdt(() -> table.getCellRect(1, viewColumn(table, 190), true));
        // Clicks with counts 1 and then 2 are queued with invokeLater, leaving the test thread
        // free to wait for the dialog the double click opens.
        for (int count = 1; count <= 2; count++) {
            MouseEvent click = new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2, cell.y + 2, count, false);
            SwingUtilities.invokeLater(() -> table.dispatchEvent(click));
        }
        AnnotationDialog dialog = Dialogs.waitFor(AnnotationDialog.class);
        // The fixture reads the dialog's "source" field; it must be Dig's record.
        assertEquals("Dig", FrameFixture.<DetailRecord>get(dialog, "source").getValue(1));
        SwingUtilities.invokeAndWait(() -> dialog.setVisible(false));
    }

    @Test
    void rowLookupsAnswerForUnknownIdsFilteredRowsAndOtherTables() throws Exception {
        StylePage page = loadSite();
        ItemTableModel model = page.getTableModel();
        // An unknown id gives -1 and is never visible.
        assertEquals(-1, model.indexOfId(9999));
        assertFalse(model.isRowVisible(9999));

        // the list separator is hidden (blank): the ids are joined, none of them is cut
        DetailRecord dig = Schedules.find(SPVFrame.getDocument(), "Dig");
        DetailRecord pour = Schedules.find(SPVFrame.getDocument(), "Pour");
        DetailRecord seal = Schedules.find(SPVFrame.getDocument(), "Seal");
        // Field 188 on Dig yields the field 0 values of Pour and Seal, the tasks that name Dig as
        // a predecessor; field 9 on Seal yields those of its predecessors, Dig and Pour.
        assertEquals("" + pour.getValue(0) + seal.getValue(0), model.getCellValue(model.indexOfId(dig.getId()), 188));
        assertEquals("" + dig.getValue(0) + pour.getValue(0), model.getCellValue(model.indexOfId(seal.getId()), 9));

        ClassicFrameFixture.onEdt(() -> {
            page.getFilterToolBar().search("Handover");
            return null;
        });
        // Visible row 0 is counted among the rows left by the search.
        assertEquals("Handover", model.getRowAtVisible(0).getValue(1));

        // A second table loads the sub file into its own model, which holds 2 items while this
        // page's model keeps its 5 items and 1 shown row.
        com.brabeza.ItemSet sub = new com.brabeza.ItemSet();
        sub.load(Schedules.writeSub(folder), false);
        ItemTableModel other = ClassicFrameFixture.onEdt(() -> {
            DataTable table = new DataTable();
            table.getDataModel().loadRows(sub, true, null);
            return table.getDataModel();
        });
        assertEquals(2, other.getItemCount());
        assertEquals(5, model.getItemCount());
        assertEquals(1, model.getRowCount());
        ClassicFrameFixture.onEdt(() -> {
            // Clears the search so the page shows every row again.
            page.getFilterToolBar().search("");
            return null;
        });
    }
}
