/*
 * Loads a five-item site schedule into view 10 and checks the network canvas in two ways: by
 * painting it into an image and looking for ink at offsets from a node's box, and by sending
 * synthetic clicks. paint() sets the shared static PreviewBox.toggle to pick the flag's blink
 * phase, sizes the canvas and paints it on the event thread. ink() maps a point given in unzoomed
 * box coordinates to image pixels through the node's position and the zoom percent. The second
 * test clicks a node, then a successor row in the details panel, and expects the target node to be
 * scrolled into view, selected and highlighted.
 */
package com.brabeza.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.DetailRecord;

/** View 10: a box per item with its progress marks and blinking flag, links, zoom, and a click on a box. */
class NetworkViewTest {
    /**
     * Static, so both tests share one folder; each writes the site into it again before loading.
     */
    @TempDir
    static File folder;

    private static BufferedImage paint(NetworkCanvas canvas, boolean blink) throws Exception {
        return ClassicFrameFixture.onEdt(() -> {
            // The toggle is static and read by every box, so it is set just before each paint; per
            // the assertions, false paints the red flag and true leaves it out.
            PreviewBox.toggle = blink;
            // Without a size the canvas has zero width and height and the image could not be
            // created.
            canvas.setSize(canvas.getPreferredSize());
            BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
            canvas.paint(image.getGraphics());
            return image;
        });
    }

    /** @return whether the image has ink near the point (x, y) of the node's box, at the zoom */
    private static boolean ink(BufferedImage image, NetworkNode node, int x, int y, int zoom, Color color) {
        // The box point is offset by (61, 24) and then scaled by zoom/100 with integer division;
        // for example (190, 66) at zoom 80 on a node at (0, 0) samples pixel (251·80/100,
        // 90·80/100) = (200, 72).
        return ChartFixture.near(image, node.getX() + (61 + x) * zoom / 100, node.getY() + (24 + y) * zoom / 100, color);
    }

    @Test
    void boxesShowProgressAndAFlagThatBlinksLinksJoinThemAndZoomScales() throws Exception {
        ChartFixture.load(ChartFixture.writeSite(folder), 10);
        NetworkPage page = SPVFrame.networkPage;
        assertSame(page, SPVFrame.currentPage.getPage());
        NetworkCanvas canvas = page.getCanvas();
        ClassicFrameFixture.onEdt(() -> {
            canvas.reset();
            return null;
        });
        Map<Object, NetworkNode> nodes = new HashMap<Object, NetworkNode>();
        // The nodes are keyed by record, so they are rekeyed by value 1, the item name, for lookup
        // by name.
        for (Map.Entry<DetailRecord, NetworkNode> node : canvas.nodes.entrySet()) {
            nodes.put(node.getKey().getValue(1), node.getValue());
        }
        assertEquals(5, nodes.size());
        NetworkNode dig = nodes.get("Dig");
        NetworkNode trench = nodes.get("Trench");
        NetworkNode pour = nodes.get("Pour");
        assertEquals(dig.getX() + 350, pour.getX(), "a successor stands a column further");

        BufferedImage image = paint(canvas, false);
        // The points at y 66 and y 8 each sample one stroke of the progress mark: both strokes for
        // the finished item, one for the item in progress, none for Handover.
        assertTrue(ink(image, trench, 190, 66, 100, null) && ink(image, trench, 190, 8, 100, null), "100 %: an X");
        assertTrue(ink(image, dig, 190, 66, 100, null) && !ink(image, dig, 190, 8, 100, null), "in progress: one diagonal");
        NetworkNode handover = nodes.get("Handover");
        assertFalse(ink(image, handover, 190, 66, 100, null) || ink(image, handover, 190, 8, 100, null));
        // Fixed canvas x positions 340 and 381, at row height 62 below the nodes, trace the link
        // between Dig's column and Pour's column.
        assertTrue(ChartFixture.near(image, 340, dig.getY() + 62, null), "the link leaves Dig towards Pour");
        assertTrue(ChartFixture.near(image, 381, (dig.getY() + pour.getY()) / 2 + 62, null));
        assertTrue(ink(image, dig, 210, 7, 100, Color.RED), "Dig is marked: a red flag");
        assertFalse(ink(image, trench, 210, 7, 100, Color.RED));
        assertFalse(ink(paint(canvas, true), dig, 210, 7, 100, Color.RED), "the flag blinks");

        // zoomOut must scale the preferred width to 80 %; for example 1000 becomes 800.
        int width = canvas.getPreferredSize().width;
        ClassicFrameFixture.onEdt(() -> {
            page.zoomOut();
            return null;
        });
        assertEquals(width * 80 / 100, canvas.getPreferredSize().width);
        image = paint(canvas, false);
        // At zoom 80 the same box points are passed with zoom 80, so ink() still hits the marks.
        assertTrue(ink(image, trench, 190, 8, 80, null) && !ink(image, dig, 190, 8, 80, null));
        assertTrue(ink(image, dig, 210, 7, 80, Color.RED));
    }

    @Test
    void aClickOnANodeShowsItsDetailsBelowWhereASuccessorChosenIsScrolledIntoViewAndMarked() throws Exception {
        ChartFixture.load(ChartFixture.writeSite(folder), 10);
        NetworkPage page = SPVFrame.networkPage;
        NetworkCanvas canvas = page.getCanvas();
        NetworkNode target = canvas.nodes.get(com.brabeza.Schedules.find(SPVFrame.getDocument(), "Pour"));
        JTable successors = ClassicFrameFixture.onEdt(() -> {
            // Five zoomIn calls enlarge the canvas; canvas.scale maps the unzoomed box offsets
            // (175, 62) to the current zoom for the click point.
            for (int i = 0; i < 5; i++) {
                page.zoomIn();
            }
            NetworkNode dig = canvas.nodes.get(com.brabeza.Schedules.find(SPVFrame.getDocument(), "Dig"));
            canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0, 0,
                    dig.getX() + canvas.scale(175), dig.getY() + canvas.scale(62), 1, false));
            assertSame(TaskDetailsPanel.getInstance(), SPVFrame.splitPane.getBottomComponent());
            assertEquals("Dig", FrameFixture.<DetailRecord>get(TaskDetailsPanel.class, "selectedTask").getValue(1));
            // Validating first lets the scroll bars take the zoomed size. Moving to the far left
            // and the bottom puts Pour's centre outside the view, as the next assertion checks.
            page.getScrollPane().validate();
            page.getScrollPane().getHorizontalScrollBar().setValue(0);
            page.getScrollPane().getVerticalScrollBar().setValue(page.getScrollPane().getVerticalScrollBar().getMaximum());
            return FrameFixture.get(TaskDetailsPanel.class, "successorsTable");
        });
        Point centre = new Point(target.getX() + canvas.scale(175), target.getY() + canvas.scale(62));
        assertFalse(canvas.getVisibleRect().contains(centre));
        ClassicFrameFixture.onEdt(() -> {
            // The click lands 2 pixels inside cell (0, 1), the first successor row.
            Rectangle cell = successors.getCellRect(0, 1, true);
            successors.dispatchEvent(new MouseEvent(successors, MouseEvent.MOUSE_CLICKED, 0, 0,
                    cell.x + 2, cell.y + 2, 1, false));
            return null;
        });
        // The successor click must both scroll the canvas to the node and set the static
        // NetworkNode.selected.
        assertTrue(canvas.getVisibleRect().contains(centre));
        assertSame(target, NetworkNode.selected);
        assertTrue(target.highlighted);
    }
}
