package com.brabeza.preview;

import java.util.Date;

import com.brabeza.DetailRecord;

/**
 * One item of the network view: its cell on the canvas (a column by the length of its predecessor
 * chain, a row in that column) and the texts and marks its box shows.
 */
public class NetworkNode {

    /** the node chosen last elsewhere in the program */
    public static NetworkNode selected = null;

    public boolean highlighted = false;

    private final NetworkCanvas canvas;
    private final DetailRecord record;
    final int column;
    final int row;

    public NetworkNode(NetworkCanvas canvas, DetailRecord record, int column, int row) {
        this.canvas = canvas;
        this.record = record;
        this.column = column;
        this.row = row;
    }

    /** @return the left of the node's cell on the canvas, at its zoom */
    public int getX() {
        return canvas.scale(column * NetworkCanvas.CELL_WIDTH);
    }

    /** @return the top of the node's cell on the canvas, at its zoom */
    public int getY() {
        return canvas.scale(row * NetworkCanvas.CELL_HEIGHT);
    }

    public void repaint() {
        canvas.repaint();
    }

    /** the name */
    public String getHeaderText() {
        return text(1);
    }

    /** the start */
    public String getStartText() {
        return date(2);
    }

    /** the id */
    public String getIdText() {
        return text(0);
    }

    /** the finish */
    public String getFinishText() {
        return date(3);
    }

    private String text(int field) {
        Object value = record.getValue(field);
        return value != null ? value.toString() : "";
    }

    private String date(int field) {
        Object value = record.getValue(field);
        return value instanceof Date ? DateFormatter.formatDate((Date) value) : "";
    }

    /** the duration */
    public String getDurationText() {
        return text(4);
    }

    /** the outline number: the item's path in the outline */
    public String getPath() {
        return record.getKey();
    }

    public boolean isFlagged() {
        return record.isMarked();
    }

    public boolean isCritical() {
        return Boolean.TRUE.equals(record.getValue(189));
    }

    /** @return the % complete */
    public int getProgress() {
        return (Integer) record.getValue(5);
    }
}
