/*
 * Row i of the chart spans y from i times the table's row height, and x comes from the page
 * timeline's TimeAxis, so bars line up with the table and the ruler. paintComponent runs two
 * passes: row backgrounds plus an id-to-row map, then links and bars; getBar computes each
 * rectangle on demand and also supplies the link ends. Besides the page, the only state is the
 * highlighted id, whose setter repaints.
 */
package com.brabeza.preview;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;

import com.brabeza.DetailRecord;

/**
 * The Gantt chart of a style page: for each row shown in the page's table, a bar from the item's
 * start to its finish on the page's time scale (a summary as a bracket, a milestone as a diamond,
 * the done part darker, critical items red), and the links from each item to its successors.
 */
public class GanttChart extends JPanel {

    /**
     * SUMMARY also colours the diamond, the bracket and every bar outline.
     */
    static final Color BAR = new Color(90, 130, 200);
    static final Color DONE = new Color(30, 60, 130);
    static final Color CRITICAL = new Color(210, 60, 60);
    static final Color SUMMARY = Color.BLACK;
    static final Color LINK = new Color(60, 60, 60);
    static final Color GRID = new Color(235, 235, 235);
    static final Color MARKED = new Color(220, 220, 255);

    private final StylePage page;
    /**
     * Compared with equals, so any Integer holding the same id marks the row.
     */
    private Integer highlighted = null;

    public GanttChart(StylePage page) {
        this.page = page;
        setBackground(Color.WHITE);
        setOpaque(true);
    }

    /** marks the row of the item (null: none) */
    public void setHighlighted(Integer id) {
        highlighted = id;
        repaint();
    }

    /** @return the bar of the item in a shown row, or null if it has none (no start or finish) */
    Rectangle getBar(int shownRow) {
        ItemTableModel model = page.getTableModel();
        // The shown row goes through getVisibleRow before getRow; with no axis yet no bar can be
        // placed.
        DetailRecord record = model.getRow(model.getVisibleRow(shownRow));
        TimeAxis axis = page.getTimeline().getAxis();
        if (record == null || axis == null) {
            return null;
        }
        Object start = record.getValue(2);
        Object finish = record.getValue(3);
        // A missing or non-Date start or finish leaves the row without a bar, and so without
        // links.
        if (!(start instanceof Date) || !(finish instanceof Date)) {
            return null;
        }
        int rowHeight = page.getTable().getRowHeight();
        int x1 = Math.round(axis.positionOf((Date) start));
        int x2 = Math.round(axis.positionOf((Date) finish));
        // Half the row height, centred: row height 20 gives height 10 at y row*20+5; row height 3
        // still gives height 2.
        int height = Math.max(rowHeight / 2, 2);
        // A finish before the start gives width 0, not a negative rectangle.
        return new Rectangle(x1, shownRow * rowHeight + (rowHeight - height) / 2, Math.max(x2 - x1, 0), height);
    }

    @Override
    public Dimension getPreferredSize() {
        // Width follows the ruler so the time scales match; height covers the table's rows.
        int width = page.getRuler().getPreferredSize().width;
        int height = page.getTableModel().getRowCount() * page.getTable().getRowHeight();
        return new Dimension(width, height);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        ItemTableModel model = page.getTableModel();
        int rowHeight = page.getTable().getRowHeight();
        int rows = model.getRowCount();

        HashMap<Integer, Integer> shownRowById = new HashMap<Integer, Integer>();
        for (int row = 0; row < rows; row++) {
            DetailRecord record = model.getRow(model.getVisibleRow(row));
            if (record == null) {
                continue;
            }
            shownRowById.put(record.getId(), row);
            // The highlighted row is filled across the full width; other rows get only a one-pixel
            // line at their bottom edge.
            g2.setColor(record.getId().equals(highlighted) ? MARKED : GRID);
            if (record.getId().equals(highlighted)) {
                g2.fillRect(0, row * rowHeight, getWidth(), rowHeight);
            } else {
                g2.drawLine(0, (row + 1) * rowHeight - 1, getWidth(), (row + 1) * rowHeight - 1);
            }
        }

        // Runs only after the map is complete, so links to rows further down can be resolved.
        for (int row = 0; row < rows; row++) {
            DetailRecord record = model.getRow(model.getVisibleRow(row));
            Rectangle bar = getBar(row);
            if (bar == null) {
                continue;
            }
            // Successors not shown in the table have no map entry and get no link; links are drawn
            // before the bar, so the bar covers their ends.
            for (Integer successor : record.getLinkedIds()) {
                Integer target = shownRowById.get(successor);
                Rectangle to = target == null ? null : getBar(target);
                if (to != null) {
                    paintLink(g2, bar, to);
                }
            }
            paintBar(g2, record, bar);
        }
    }

    private void paintBar(Graphics2D g2, DetailRecord record, Rectangle bar) {
        // Centred on the start x with half-size height/2+2, so it outgrows the bar: height 10
        // gives a diamond 14 pixels across.
        if (Boolean.TRUE.equals(record.getValue(11))) {
            int size = bar.height / 2 + 2;
            int cx = bar.x;
            int cy = bar.y + bar.height / 2;
            Polygon diamond = new Polygon(new int[] { cx, cx + size, cx, cx - size },
                    new int[] { cy - size, cy, cy + size, cy }, 4);
            g2.setColor(SUMMARY);
            g2.fill(diamond);
            return;
        }
        // A bracket: a strip half the bar's height from a quarter down, with triangles at both
        // ends reaching y+2h, below the strip.
        if (Boolean.TRUE.equals(record.getValue(7)) || record.hasChildren()) {
            int y = bar.y + bar.height / 4;
            int h = bar.height / 2;
            g2.setColor(SUMMARY);
            g2.fillRect(bar.x, y, Math.max(bar.width, 1), h);
            g2.fillPolygon(new int[] { bar.x, bar.x + h, bar.x }, new int[] { y, y, y + 2 * h }, 3);
            int end = bar.x + bar.width;
            g2.fillPolygon(new int[] { end, end - h, end }, new int[] { y, y, y + 2 * h }, 3);
            return;
        }
        g2.setColor(Boolean.TRUE.equals(record.getValue(189)) ? CRITICAL : BAR);
        g2.fillRect(bar.x, bar.y, Math.max(bar.width, 1), bar.height);
        Object complete = record.getValue(5);
        // Done part is a band in the middle third: width 200 and 40 gives 80 pixels; values above
        // 100 are capped.
        if (complete instanceof Integer && (Integer) complete > 0) {
            g2.setColor(DONE);
            int done = bar.width * Math.min((Integer) complete, 100) / 100;
            g2.fillRect(bar.x, bar.y + bar.height / 3, done, bar.height / 3 + 1);
        }
        g2.setColor(SUMMARY);
        // The outline is drawn last, over the done band; width at least 1 keeps zero-length bars
        // visible.
        g2.drawRect(bar.x, bar.y, Math.max(bar.width, 1), bar.height);
    }

    /** from the end of the item's bar to the start of its successor's, with an arrow head */
    private void paintLink(Graphics2D g2, Rectangle from, Rectangle to) {
        int x1 = from.x + from.width;
        int y1 = from.y + from.height / 2;
        int x2 = to.x;
        int y2 = to.y + to.height / 2;
        // The vertical segment sits 6 pixels before the successor, but at least 6 after the bar:
        // x1 100, x2 150 gives 144; x2 90 gives 106, so the line turns back left.
        int bend = Math.max(x1 + 6, x2 - 6);
        g2.setColor(LINK);
        g2.setStroke(new BasicStroke(1F));
        g2.drawLine(x1, y1, bend, y1);
        g2.drawLine(bend, y1, bend, y2);
        g2.drawLine(bend, y2, x2, y2);
        g2.fillPolygon(new int[] { x2, x2 - 5, x2 - 5 }, new int[] { y2, y2 - 3, y2 + 3 }, 3);
    }
}
