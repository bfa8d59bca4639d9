/*
 * Paints the axis band as a filled rectangle with two edge lines, using the depth, length and
 * origin set beforehand; paint uses whatever values were set last.
 */
package com.brabeza.preview;

import java.awt.Color;
import java.awt.Point;

/**
 * Draws the band of the timeline's axis: across from the origin in landscape, down from it in
 * portrait; the band is as deep as the widest date label.
 */
public class LayoutPainter {

    private static final Color bandColor = new Color(230, 236, 245);
    private static final Color lineColor = new Color(100, 100, 100);

    private float labelWidth = 0;
    private float axisLength = 0;
    /**
     * Top-left corner of the band; setOrigin stores a copy, so later changes to the caller's Point
     * do not move it.
     */
    private Point origin = new Point();

    public void setLabelWidth(float labelWidth) {
        this.labelWidth = labelWidth;
    }

    public void setAxisLength(float axisLength) {
        this.axisLength = axisLength;
    }

    public void setOrigin(Point origin) {
        this.origin = new Point(origin);
    }

    public void paint(ChartCanvas canvas, Orientation orientation) {
        // With an axis length of 600 and a label width of 40, landscape fills 600 by 40 and
        // portrait fills 40 by 600, both starting at the origin.
        float width = orientation == Orientation.LANDSCAPE ? axisLength : labelWidth;
        float height = orientation == Orientation.LANDSCAPE ? labelWidth : axisLength;
        canvas.setColor(false, bandColor);
        canvas.fillRect(false, origin.x, origin.y, width, height);
        canvas.setColor(false, lineColor);
        if (orientation == Orientation.LANDSCAPE) {
            // In landscape the lines run along the band's top and bottom edges.
            canvas.drawLine(false, origin.x, origin.y, origin.x + width, origin.y);
            canvas.drawLine(false, origin.x, origin.y + height, origin.x + width, origin.y + height);
            // Returning here keeps the portrait lines, which run along the left and right edges,
            // from being drawn as well.
            return;
        }
        canvas.drawLine(false, origin.x, origin.y, origin.x, origin.y + height);
        canvas.drawLine(false, origin.x + width, origin.y, origin.x + width, origin.y + height);
    }
}
