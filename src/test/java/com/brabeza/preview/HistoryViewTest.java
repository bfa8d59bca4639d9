/*
 * Checks view 9's bar graph on the site schedule from ChartFixture. After loading, the history
 * page's list holds two resources. The graph and chart panels are painted into images so that the
 * test can probe colours at chosen pixels. Bars are painted in OVER above 100 % and in UNDER below
 * it, and hovering over a bar puts its value in the tooltip.
 */
package com.brabeza.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** View 9: bars per day of each resource's units, the scale, the red part over 100 %, the hover value. */
class HistoryViewTest {
    @TempDir
    static File folder;

    /**
     * Pixel colours compared by ChartFixture.near and count; they must match what GraphPanel
     * paints.
     */
    private static final Color OVER = new Color(255, 200, 200);
    private static final Color UNDER = new Color(200, 200, 255);

    private static String hover(GraphPanel graph, int x) throws Exception {
        return ClassicFrameFixture.onEdt(() -> {
            // The event is dispatched directly on the event thread at height 100, so only x
            // selects the bar; the tooltip is read in the same call.
            graph.dispatchEvent(new MouseEvent(graph, MouseEvent.MOUSE_MOVED, 0, 0, x, 100, 0, false));
            return graph.getToolTipText();
        });
    }

    @Test
    void barsFitTheLargestValueTurnRedOver100AndShowTheirValue() throws Exception {
        ChartFixture.load(ChartFixture.writeSite(folder), 9);
        HistoryPage page = SPVFrame.historyPage;
        assertSame(page, SPVFrame.currentPage.getPage());
        JList<?> list = (JList<?>) page.getFocusTarget();
        assertEquals(2, list.getModel().getSize());
        assertEquals("Bob", list.getModel().getElementAt(0));
        GraphPanel graph = FrameFixture.find(page.getComponent(), GraphPanel.class);
        ChartPanel chart = FrameFixture.find(page.getComponent(), ChartPanel.class);

        // Bob: Dig and Trench on Monday Mar 4 (200 %), Dig on Mar 5 (100 %); a bar is 40 pixels a day
        BufferedImage bars = ChartFixture.paint(graph, 400, 300);
        ChartFixture.paint(chart, 200, 300);
        // base is the bottom of the plot, 13 pixels above the image edge, and full its height 2
        // pixels less: for a 300-pixel image, base 287 and full 285.
        int base = bars.getHeight() - 13;
        int full = base - 2;
        // At x 20, inside the first 40-pixel day, the 200 % bar nearly reaches the top, so a point
        // three quarters up is OVER and one a quarter up is UNDER.
        assertTrue(ChartFixture.near(bars, 20, base - full + 12, OVER), "the largest bar reaches the top of the scale");
        assertTrue(ChartFixture.near(bars, 20, base - full * 3 / 4, OVER));
        assertTrue(ChartFixture.near(bars, 20, base - full / 4, UNDER));
        // At x 60, the second day, 100 % reaches half the plot: UNDER just below the half and not
        // just above it.
        assertTrue(ChartFixture.near(bars, 60, base - full / 2 + 5, UNDER));
        assertFalse(ChartFixture.near(bars, 60, base - full / 2 - 6, UNDER), "100 % is half the scale");
        // Every OVER pixel lies in the first 41 columns, so only the first day turns red.
        assertEquals(0, ChartFixture.count(bars, OVER) - ChartFixture.count(bars.getSubimage(0, 0, 41, bars.getHeight()), OVER));
        assertTrue(chart.isBold());
        assertEquals("Bob", chart.getLabel());
        assertEquals("200", hover(graph, 20));
        assertEquals("100", hover(graph, 60));
        // x 100 lies over a day without a bar for Bob, so there is no tooltip.
        assertNull(hover(graph, 100));

        // Ann: half time on Pour (Mar 6): the scale goes to 100 %, the bar to its half, nothing red
        ClassicFrameFixture.onEdt(() -> {
            // Selecting Ann repaints with her values; base and full still hold because the image
            // size is unchanged.
            list.setSelectedIndex(1);
            return null;
        });
        bars = ChartFixture.paint(graph, 400, 300);
        ChartFixture.paint(chart, 200, 300);
        assertEquals(0, ChartFixture.count(bars, OVER));
        assertTrue(ChartFixture.near(bars, 100, base - full / 2 + 5, UNDER));
        assertFalse(ChartFixture.near(bars, 100, base - full / 2 - 6, UNDER));
        assertFalse(chart.isBold());
        assertEquals("50", hover(graph, 100));
    }
}
