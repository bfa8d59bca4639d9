package com.brabeza;

/**
 * A column of a task table: a field id with its width and alignment. Its name is the
 * field's name, or the title a view gives the column.
 */
public class Column {
    private final int id;
    private final String title;
    private final Alignment alignment;
    private final int width;

    public Column(int id, Alignment alignment, int width) {
        this(id, null, alignment, width);
    }

    Column(int id, String title, Alignment alignment, int width) {
        this.id = id;
        this.title = title;
        this.alignment = alignment;
        this.width = width;
    }

    /** @return true if a click on a cell of this type opens something */
    public static boolean isClickable(ValueType type) {
        switch (type) {
            case Comment:
            case Bucket:
            case Date:
            case License:
                return true;
            default:
                return false;
        }
    }

    /** @return the field id, as used by DetailRecord.getValue */
    public int getId() {
        return id;
    }

    public String getName() {
        if (title != null && title.length() > 0) {
            return title;
        }
        return ColumnRegistry.getFieldName(id);
    }

    public ValueType getType() {
        return ColumnRegistry.getValueType(id);
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public int getWidth() {
        return width;
    }
}
