/*
 * Loads the works plan written by FrameFixture.writeWorks, shows views 1 to 4 through switchView
 * and reads each table's model column by column. It then loads other.xml from the same folder and
 * checks that every view follows the new document. Further tests copy selections from the
 * navigator and from the list page's column table to the system clipboard, checking that a
 * selection that is not a rectangle, or is empty, leaves the clipboard as it was. The last test
 * exports the navigator to HTML and CSV through the file chooser and parses the files back.
 */
package com.brabeza.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.ColumnRegistry;
import com.brabeza.Schedules;

/** Views 1-4 (navigator, list, report, validation) on a loaded schedule; the navigator's copy and export. */
class TablePagesTest {
    /**
     * Shared by the class for the written plans and the exported files.
     */
    @TempDir
    static File folder;

    /**
     * switchView gets a null filter; the method returns the page then shown.
     */
    private static ViewPage show(int view) throws Exception {
        return ClassicFrameFixture.onEdt(() -> {
            SPVFrame.switchView(view, null);
            return SPVFrame.currentPage.getPage();
        });
    }

    /**
     * Reads values from the model in row order, whatever the table's sorting or filtering.
     */
    private static List<Object> column(JTable table, int column) {
        List<Object> values = new ArrayList<Object>();
        for (int row = 0; row < table.getRowCount(); row++) {
            values.add(table.getModel().getValueAt(row, column));
        }
        return values;
    }

    /**
     * The day of the month in the JVM's default time zone.
     */
    private static int day(Object date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime((Date) date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Test
    void pagesShowTheDocumentAndFollowANewLoad() throws Exception {
        FrameFixture.load(FrameFixture.writeWorks(folder));

        DataTablePanel navigator = (DataTablePanel) show(1);
        JTable table = navigator.getTable();
        // The navigator has one row per resource: Bob's starts on day 4 and ends on day 7 with 25
        // in column 4, and Ann's has TRUE in column 9.
        assertEquals(10, table.getColumnCount());
        assertEquals(List.of("Bob", "Ann"), column(table, 1));
        assertEquals(4, day(table.getModel().getValueAt(0, 2)));
        assertEquals(7, day(table.getModel().getValueAt(0, 3)));
        assertEquals(25, table.getModel().getValueAt(0, 4));
        assertEquals(Boolean.TRUE, table.getModel().getValueAt(1, 9));

        ListPage list = (ListPage) show(2);
        assertSame(list.getComponent(), SPVFrame.splitPane.getTopComponent());
        // Each resource is followed by its items: Bob by Dig and Seal, Ann by Pour and Seal.
        assertEquals(List.of("Bob", "Dig", "Seal", "Ann", "Pour", "Seal"), column(list.getPanel().getItemTable(), 1));
        assertTrue(list.getPanel().getColumnTable().getColumnCount() > 0);

        ReportPage report = (ReportPage) show(3);
        List<Object> names = column(report.getTable(), 1);
        assertTrue(names.containsAll(List.of("Phase", "Handover")) && !names.contains("Dig"), names.toString());

        ResultsPanel validation = (ResultsPanel) show(4);
        // Only Pour has validation rows; column 4 holds column 59's name and Pour's formatted
        // date.
        assertEquals(Set.of("Pour"), new HashSet<Object>(column(validation.getTable(), 1)));
        assertTrue(column(validation.getTable(), 4).contains(ColumnRegistry.get(59).getName() + ": "
                + DateFormatter.formatDate((Date) Schedules.find(SPVFrame.getDocument(), "Pour").getValue(59))));

        // After the new load, the navigator lists only Cid and validation has no rows.
        FrameFixture.load(new File(folder, "other.xml").getPath());
        assertEquals(List.of("Cid"), column(((DataTablePanel) show(1)).getTable(), 1));
        assertEquals(List.of("Cid", "Other"), column(((ListPage) show(2)).getPanel().getItemTable(), 1));
        assertTrue(column(((ReportPage) show(3)).getTable(), 1).contains("Other"));
        assertEquals(0, ((ResultsPanel) show(4)).getTable().getRowCount());
    }

    @Test
    void navigatorCopiesOnlyARectangularSelection() throws Exception {
        FrameFixture.load(FrameFixture.writeWorks(folder));
        DataTablePanel navigator = (DataTablePanel) show(1);
        JTable table = navigator.getTable();
        String clip = ClassicFrameFixture.onEdt(() -> {
            // Rows 0 and 1 with columns 1 and 2 form a rectangle: cells are joined by tabs, each
            // row ends with a newline, and dates use the settings' date pattern.
            table.setRowSelectionInterval(0, 1);
            table.setColumnSelectionInterval(1, 2);
            navigator.copySelection();
            return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        });
        SimpleDateFormat format = new SimpleDateFormat(SettingsStore2.getDatePattern().getValue());
        assertEquals("Bob\t" + format.format((Date) table.getValueAt(0, 2)) + "\nAnn\t"
                + format.format((Date) table.getValueAt(1, 2)) + "\n", clip);

        clip = ClassicFrameFixture.onEdt(() -> {
            // The clipboard is primed with "before"; columns 0 and 2 are not adjacent, so the copy
            // leaves it unchanged.
            StringSelection before = new StringSelection("before");
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(before, before);
            table.setColumnSelectionInterval(0, 0);
            table.addColumnSelectionInterval(2, 2);
            navigator.copySelection();
            return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        });
        assertEquals("before", clip);
    }

    @Test
    void listPageCopiesDatesAndNothingWithoutASelection() throws Exception {
        FrameFixture.load(FrameFixture.writeWorks(folder));
        ColumnAwareTable table = ((ListPage) show(2)).getPanel().getColumnTable();
        int date = 0;
        // Finds the first column holding a Date in row 1; column is a final copy for the lambda.
        while (!(table.getValueAt(1, date) instanceof Date)) {
            date++;
        }
        int column = date;
        String clip = ClassicFrameFixture.onEdt(() -> {
            table.setRowSelectionInterval(1, 1);
            table.setColumnSelectionInterval(column, column);
            table.copySelection();
            return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        });
        assertEquals(DateFormatter.formatDate((Date) table.getValueAt(1, column)) + "\n", clip);

        clip = ClassicFrameFixture.onEdt(() -> {
            StringSelection before = new StringSelection("before");
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(before, before);
            // With no selection the copy leaves the primed text in place.
            table.clearSelection();
            table.copySelection();
            return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        });
        assertEquals("before", clip);
    }

    @Test
    void navigatorExportsBothFormatsToFilesThatReadBack() throws Exception {
        FrameFixture.load(FrameFixture.writeWorks(folder));
        DataTablePanel navigator = (DataTablePanel) show(1);
        JTable table = navigator.getTable();

        // invokeLater because the chooser is modal; the answer "resources" has no extension, and
        // the file is read as resources.html.
        SwingUtilities.invokeLater(() -> navigator.export(0));
        FrameFixture.answerFileChooser(new File(folder, "resources"));
        // An empty onEdt call returns only after the events queued before it have run, so the
        // export has finished.
        ClassicFrameFixture.onEdt(() -> null);
        List<String> lines = Files.readAllLines(new File(folder, "resources.html").toPath());
        assertEquals(String.join("", ColumnInfo.headers), lines.get(1));
        // The lazy group captures each cell's text up to its own closing tag.
        Pattern cell = Pattern.compile("<td align=\"(\\w+)\">(.*?)</td>");
        for (int row = 0; row < table.getRowCount(); row++) {
            Matcher matcher = cell.matcher(lines.get(2 + row));
            for (int column = 0; column < table.getColumnCount(); column++) {
                assertTrue(matcher.find());
                Object value = table.getValueAt(row, column);
                assertEquals(null == value ? "" : value.toString(), matcher.group(2));
            }
            // Column 0 is right-aligned and column 1 left-aligned in every row.
            assertEquals("right", cellAlign(lines.get(2 + row), 0));
            assertEquals("left", cellAlign(lines.get(2 + row), 1));
        }

        SwingUtilities.invokeLater(() -> navigator.export(1));
        FrameFixture.answerFileChooser(new File(folder, "resources.csv"));
        ClassicFrameFixture.onEdt(() -> null);
        lines = Files.readAllLines(new File(folder, "resources.csv").toPath());
        // One header line plus one line per row.
        assertEquals(table.getRowCount() + 1, lines.size());
        assertEquals(String.join("", ColumnInfo.headers), lines.get(0));
        // The expected line joins the cell texts with no separator, as the header line joins
        // ColumnInfo.headers.
        StringBuilder first = new StringBuilder();
        for (int column = 0; column < table.getColumnCount(); column++) {
            Object value = table.getValueAt(0, column);
            first.append(null == value ? "" : value.toString());
        }
        assertEquals(first.toString(), lines.get(1));
    }

    /**
     * Returns the align value of the td tag at index, counted from 0; the results of find are not
     * checked.
     */
    private static String cellAlign(String line, int index) {
        Matcher matcher = Pattern.compile("<td align=\"(\\w+)\">").matcher(line);
        for (int i = 0; i <= index; i++) {
            matcher.find();
        }
        return matcher.group(1);
    }
}
