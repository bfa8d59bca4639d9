/*
 * Drives view 11 of a loaded plan through its toolbar, dialogs and configuration, and checks the
 * result in two ways: the names ConfigManager lists as pages, and pixels of the painted sheet.
 * Helpers read those names, find the sheet, locate the red today line by scanning a painted image,
 * find a table row by name and press a dialog button on the event thread. Each step of the first
 * test builds on the state the previous one left in the shared ConfigManager, and its finally
 * block restores the separator and landscape orientation. Every test reloads the plan before it
 * starts.
 */
package com.brabeza.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.DetailRecord;

/** View 11: the chosen items between the range's dates; the range, the items, the orientation and today change it. */
class TimelineViewTest {
    @TempDir
    static File folder;

    /**
     * Collects column 1 of each page record in ConfigManager's order; tests compare the whole
     * list, so the order of the items counts as much as which items they are.
     */
    private static List<Object> shown() {
        List<Object> names = new ArrayList<Object>();
        for (DetailRecord record : ConfigManager.getInstance().getPages()) {
            names.add(record.getValue(1));
        }
        return names;
    }

    /**
     * The sheet is the first ParentView found under the data page's component; painting, hit tests
     * and header lookups all act on it.
     */
    private static ParentView sheet() {
        return FrameFixture.find(SPVFrame.dataPage.getComponent(), ParentView.class);
    }

    /**
     * @return the bounds of the red today line on the drawn sheet, or null; the line is as deep as the
     *         band of date labels, measured on a hidden sample text: a dot here
     */
    private static Rectangle today() throws Exception {
        // Scans every pixel and unions the exactly red ones into one box, so a pixel only slightly
        // off red is not counted; for example red at (5,2) and (5,40) gives a box at x 5, y 2, 1
        // wide and 39 high.
        BufferedImage image = ChartFixture.paint(sheet(), 0, 0);
        Rectangle bounds = null;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (image.getRGB(x, y) == Color.RED.getRGB()) {
                    bounds = bounds == null ? new Rectangle(x, y, 1, 1) : bounds.union(new Rectangle(x, y, 1, 1));
                }
            }
        }
        // Stays null when no pixel is red, which the tests read as the today line not being drawn.
        return bounds;
    }

    /**
     * Matches on the trimmed text of model column 2 and returns the first match; an absent name
     * fails the test with that name as its message.
     */
    private static int row(JTable table, String name) {
        for (int row = 0; row < table.getRowCount(); row++) {
            if (table.getModel().getValueAt(row, 2).toString().trim().equals(name)) {
                return row;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * With a null action it clicks the first button whose text is the look and feel's OK label for
     * that button's locale. Otherwise it clicks the first whose Action is an instance of the given
     * class. It runs on the event thread and fails when nothing matches.
     */
    private static void press(JDialog dialog, Class<?> action) throws Exception {
        ClassicFrameFixture.onEdt(() -> {
            for (JButton button : buttons(dialog.getContentPane(), new ArrayList<JButton>())) {
                if (action == null ? button.getText().equals(UIManager.getString("OptionPane.okButtonText", button.getLocale()))
                        : action.isInstance(button.getAction())) {
                    button.doClick();
                    return null;
                }
            }
            throw new AssertionError("no button");
        });
    }

    /**
     * Walks the tree depth first; a JButton's own children are not searched, and found is both
     * filled and returned.
     */
    private static List<JButton> buttons(java.awt.Container container, List<JButton> found) {
        for (java.awt.Component child : container.getComponents()) {
            if (child instanceof JButton) {
                found.add((JButton) child);
            } else if (child instanceof java.awt.Container) {
                buttons((java.awt.Container) child, found);
            }
        }
        return found;
    }

    @Test
    void itemsRangeOrientationAndTodayChangeTheTimeline() throws Exception {
        // Writes the plan into the temporary folder and loads it showing view 11.
        ChartFixture.load(ChartFixture.writePlan(folder), 11);
        assertEquals(List.of("Kickoff", "Review", "Audit"), shown(), "the milestones by default");
        PageOrientationToolBar toolBar = (PageOrientationToolBar) SPVFrame.dataPage.getToolBars()[0];
        // The landscape position of the today line is kept, so that the portrait line can later be
        // compared with it.
        Rectangle landscape = today();
        assertTrue(landscape != null);

        // the item dialog: a change shows at once; Cancel restores, OK keeps
        JButton choose = FrameFixture.find(toolBar, JButton.class);
        // The click is queued on the event thread rather than run here, so the test thread is free
        // to wait for the dialog holding a JTable.
        SwingUtilities.invokeLater(choose::doClick);
        JDialog dialog = ChartFixture.dialog(JTable.class);
        JTable table = FrameFixture.find(dialog.getContentPane(), JTable.class);
        ClassicFrameFixture.onEdt(() -> {
            // Ticking column 0 for Work changes the view at once, before the dialog closes, and
            // puts Work first.
            table.setValueAt(Boolean.TRUE, row(table, "Work"), 0);
            return null;
        });
        assertEquals(List.of("Work", "Kickoff", "Review", "Audit"), shown());
        press(dialog, CancelAction.class);
        assertEquals(List.of("Kickoff", "Review", "Audit"), shown());
        SwingUtilities.invokeLater(choose::doClick);
        dialog = ChartFixture.dialog(JTable.class);
        JTable again = FrameFixture.find(dialog.getContentPane(), JTable.class);
        ClassicFrameFixture.onEdt(() -> {
            again.setValueAt(Boolean.FALSE, row(again, "Kickoff"), 0);
            return null;
        });
        // OK keeps the unticked Kickoff out, and the dialog must be gone afterwards.
        press(dialog, OkAction.class);
        assertFalse(dialog.isShowing());
        assertEquals(List.of("Review", "Audit"), shown());
        ChartFixture.load(ChartFixture.writePlan(folder), 11);
        assertEquals(List.of("Review", "Audit"), shown(), "read again, the file keeps the accepted items");

        // show today off and on
        ClassicFrameFixture.onEdt(() -> {
            // The first click hides the today line so today() finds no red; the second shows it
            // again for the portrait check.
            PageOrientationToolBar.getCheckBox(toolBar).doClick();
            return null;
        });
        assertEquals(null, today());
        ClassicFrameFixture.onEdt(() -> {
            PageOrientationToolBar.getCheckBox(toolBar).doClick();
            return null;
        });

        // portrait
        ClassicFrameFixture.onEdt(() -> {
            FrameFixture.<JToggleButton>get(toolBar, "portraitButton").doClick();
            return null;
        });
        assertEquals(Orientation.PORTRAIT, ConfigManager.getInstance().getOrientation());
        Rectangle portrait = today();
        // In portrait the line must lie lower and further left than in landscape, and the sheet's
        // preferred size becomes taller than wide.
        assertTrue(portrait != null && portrait.y > landscape.y && portrait.x < landscape.x, "today moves onto the vertical axis");
        assertTrue(sheet().getPreferredSize().height > sheet().getPreferredSize().width);

        // a click on the start date asks for a date: the range starts after today, the line goes
        String separator = SettingsStore2.getDateSeparatorSetting().getValue();
        // The separator is set to "/" for the date prompt; the finally block puts back the old
        // value and landscape orientation for the tests that follow.
        SettingsStore2.getDateSeparatorSetting().setValue("/");
        try {
            DateRangePanel header = FrameFixture.find(sheet(), DateRangePanel.class);
            // The sheet is painted once before startBounds is read from the header, because that
            // area is what the synthetic click aims at.
            ChartFixture.paint(sheet(), 0, 0);
            Rectangle start = FrameFixture.get(header, "startBounds");
            // A click at the centre of the start date's area is queued for the event thread and
            // opens a dialog holding a spinner.
            SwingUtilities.invokeLater(() -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0,
                    start.x + start.width / 2, start.y + start.height / 2, 1, false)));
            dialog = ChartFixture.dialog(JSpinner.class);
            JSpinner spinner = FrameFixture.find(dialog.getContentPane(), JSpinner.class);
            // Two days ahead is 2 * 24 * 3600 * 1000 = 172,800,000 ms; once the range starts then,
            // today lies before it and no red line is drawn.
            Date later = new Date(System.currentTimeMillis() + 2 * 24 * 3600 * 1000L);
            JDialog asked = dialog;
            ClassicFrameFixture.onEdt(() -> {
                spinner.setValue(later);
                return null;
            });
            press(asked, null);
            // An empty task on the event thread makes the test wait until the events queued by the
            // OK click have run.
            ClassicFrameFixture.onEdt(() -> null);
            assertEquals(later, ConfigManager.getInstance().getStartDate());
            assertEquals(null, today());
        } finally {
            SettingsStore2.getDateSeparatorSetting().setValue(separator);
            ConfigManager.getInstance().setOrientation(Orientation.LANDSCAPE, true);
        }
    }

    /** the axis ticks of the timeline follow one another in time, none past the axis's end (30 pixels short of its length) */
    private static List<TickMark> ticksAlongTheAxis(TimelinePanel2 timeline) throws Exception {
        // Reads private fields; for an availableLength of 630 the end is 600, and a tick may lie
        // up to 0.5 past it. Each tick must be strictly later than the one before.
        List<TickMark> ticks = FrameFixture.get(timeline, "ticks");
        float end = FrameFixture.<Float>get(timeline, "availableLength") - 30;
        for (int i = 1; i < ticks.size(); i++) {
            assertTrue(ticks.get(i).getDate().after(ticks.get(i - 1).getDate()), "tick " + i);
            assertTrue(ticks.get(i).getPosition() <= end + 0.5f, "tick " + i + " at " + ticks.get(i).getPosition() + " of " + end);
        }
        return ticks;
    }

    @Test
    void theTicksSpreadAlongTheAxisAndFollowTheDateSeparator() throws Exception {
        ChartFixture.load(ChartFixture.writePlan(folder), 11);
        TimelinePanel2 timeline = FrameFixture.find(sheet(), TimelinePanel2.class);
        // three weeks across the sheet: less than a day falls on each label, a tick a day
        assertTrue(ticksAlongTheAxis(timeline).size() > 10);

        // half a year: a week or more on each label
        Date start = ConfigManager.getInstance().getStartDate();
        ClassicFrameFixture.onEdt(() -> {
            // 200 days is 17,280,000,000 ms, more than an int holds, so the 1000L literal makes
            // the whole product long.
            ConfigManager.getInstance().setRange(start, new Date(start.getTime() + 200 * 24 * 3600 * 1000L), true);
            return null;
        });
        List<TickMark> weeks = ticksAlongTheAxis(timeline);
        assertTrue(weeks.size() > 10);

        // the week labels are the separator between two hidden parts
        String separator = SettingsStore2.getDateSeparatorSetting().getValue();
        try {
            // For each separator every tick label must format to exactly that separator, so
            // nothing else of the date shows in the week labels.
            for (String chosen : new String[] { "/", "-" }) {
                SettingsStore2.getDateSeparatorSetting().setValue(chosen);
                for (TickMark tick : ticksAlongTheAxis(timeline)) {
                    assertEquals(chosen, tick.getFormat().format(tick.getDate()));
                }
            }
        } finally {
            SettingsStore2.getDateSeparatorSetting().setValue(separator);
        }
    }

    @Test
    void anItemBehindAnotherIsListedOnceInTheIconsTooltipHoweverOftenItIsDrawn() throws Exception {
        ChartFixture.load(ChartFixture.writePlan(folder), 11);
        TimelinePanel2 timeline = FrameFixture.find(sheet(), TimelinePanel2.class);
        ChartFixture.paint(sheet(), 0, 0);
        ClassicFrameFixture.onEdt(() -> {
            ConfigManager.getInstance().setShowToday(false);
            ConfigManager.getInstance().setShowToday(true);
            return null;
        });
        // The regions checked are those left by a paint after today was hidden and shown again;
        // one region means Review and Audit share one icon.
        ChartFixture.paint(sheet(), 0, 0);
        List<HitRegion> regions = FrameFixture.get(timeline, "hitRegions");
        assertEquals(1, regions.size(), "Review and Audit share a day: one is behind an icon");
        Rectangle icon = regions.get(0).getBounds();
        String tip = timeline.getToolTipText(new MouseEvent(timeline, MouseEvent.MOUSE_MOVED, 0, 0,
                icon.x + 1, icon.y + 1, 0, false));
        assertNotEquals(null, tip);
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts the
        // occurrences exactly: "Review, Audit" splits into 2 pieces, a count of 1.
        assertEquals(1, tip.split("Audit", -1).length - 1);
    }
}
