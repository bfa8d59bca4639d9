package com.brabeza.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.FutureTask;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.brabeza.DetailRecord;
import com.brabeza.Schedules;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

/**
 * The item table of the first page: annotations added, changed (Cancel leaves them) and
 * removed through AnnotationDialog (kept after reloading the document), dates in the stored pattern and
 * durations in the unit of the schedule.
 */
class ItemTableTest {

    private static String path;

    @BeforeAll
    static void load() throws Exception {
        FrameFixture.frame();
        path = Schedules.writePlan(Files.createTempDirectory("plan").toFile());
        FrameFixture.load(path);
    }

    private static DetailRecord task(String name) {
        return Schedules.find(SPVFrame.getDocument(), name);
    }

    /** @return the cell of the task's row in the field's column, as the table renders it */
    private static Component cell(DetailRecord task, int field) throws Exception {
        return ClassicFrameFixture.onEdt(() -> {
            DataTable table = SPVFrame.getFirstPage().getTable();
            ItemTableModel model = table.getDataModel();
            int column = table.convertColumnIndexToView(field);
            for (int row = 0; row < table.getRowCount(); row++) {
                if (task.getId().equals(model.getRowAtVisible(row).getId())) {
                    return table.prepareRenderer(table.getCellRenderer(row, column), row, column);
                }
            }
            throw new AssertionError(task.getValue(1) + " not shown");
        });
    }

    /** opens the dialog for the task, types the text and presses a button: 0 Cancel, 1 Remove, 2 Done */
    private static boolean annotate(DetailRecord task, String text, int button) throws Exception {
        FutureTask<Boolean> edit = new FutureTask<Boolean>(() -> AnnotationDialog.edit(task));
        SwingUtilities.invokeLater(edit);
        AnnotationDialog dialog = Dialogs.waitFor(AnnotationDialog.class);
        SwingUtilities.invokeAndWait(() -> FrameFixture.find(dialog.getContentPane(), JTextArea.class).setText(text));
        Dialogs.click(Dialogs.buttons(dialog).get(button));
        return edit.get();
    }

    /** forgets the annotations in memory, then reloads the document as the frame does */
    private static void reload() throws Exception {
        ShadowDataFileManager.getInstance().refresh(null);
        FrameFixture.load(path);
    }

    @Test
    void anAnnotationIsShownChangedRemovedAndKeptAfterReloading() throws Exception {
        Integer uid = task("Dig").getItem().getUniqueID();
        assertTrue(annotate(task("Dig"), "check the trench", 2));
        assertTrue(((JComponent) cell(task("Dig"), 190)).getToolTipText().contains("check the trench"));

        assertTrue(annotate(task("Dig"), "trench checked", 2));
        assertFalse(annotate(task("Dig"), "dropped", 0));
        reload();
        assertEquals("trench checked", AnnotationsUtils.findById(uid).getDescription());
        assertTrue(((JComponent) cell(task("Dig"), 190)).getToolTipText().contains("trench checked"));

        assertTrue(annotate(task("Dig"), "", 1));
        reload();
        assertNull(AnnotationsUtils.findById(uid));
    }

    @Test
    void datesFollowTheStoredPatternAndDurationsKeepTheirUnit() throws Exception {
        DetailRecord dig = task("Dig");
        SettingsStore2.getDatePattern().setValue("yyyy/MM/dd HH:mm");
        try {
            String shown = ((JLabel) cell(dig, 2)).getText();
            assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm").format((Date) dig.getValue(2)), shown);
        } finally {
            SettingsStore2.getDatePattern().reset();
        }
        // Dig lasts 2 days: shown in days, not as 16 hours (the unit suffixes and the ".0" to cut are hidden texts)
        assertEquals("2.0", ((JLabel) cell(dig, 4)).getText());
        assertEquals("1.5", new Period(new com.brabeza.Duration(1.5, com.brabeza.TimeUnit.DAYS, null)).toString());
    }
}
