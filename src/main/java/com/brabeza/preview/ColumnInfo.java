package com.brabeza.preview;

import javax.swing.SwingConstants;

import net.sf.mpxj.ResourceField;

import com.brabeza.ColumnRegistry;
import com.brabeza.ValueType;

/**
 * A column of the navigator (DataTablePanel) and of the paged tables (ColumnAwareTable,
 * SelectableTable): the model column it shows, its width, title, kind (0 text, 1 number or date,
 * 2 flag), identifier and cell alignment. The navigator's ten default columns show a resource's id
 * and name (titled with MPXJ's resource field names) and, over the items the resource is assigned to, the earliest start, the latest finish,
 * the mean % complete, the sums of work, actual work, remaining work and cost, and whether one is critical.
 */
public class ColumnInfo {
    /** the fields of the navigator's default columns, in their order */
    private static final int[] FIELDS = { 0, 1, 2, 3, 5, 183, 23, 28, 19, 189 };
    private static final int[] WIDTHS = { 40, 160, 90, 90, 70, 80, 80, 80, 80, 60 };

    /** the titles of the navigator's default columns */
    public static final String[] headers = new String[FIELDS.length];

    static {
        for (int i = 0; i < FIELDS.length; i++) {
            headers[i] = ColumnRegistry.get(FIELDS[i]).getName();
        }
        headers[0] = ResourceField.ID.getName();
        headers[1] = ResourceField.NAME.getName();
    }

    public int modelIndex;
    public int width;
    public String title;
    public int kind;
    public Object identifier;
    public int alignment;
    /** the field (DetailRecord.getValue) the column shows */
    public int field;

    public ColumnInfo(int modelIndex, int width, String title, int kind, int field) {
        this.modelIndex = modelIndex;
        this.width = width;
        this.title = title;
        this.kind = kind;
        this.identifier = title + "#" + modelIndex;
        this.field = field;
        this.alignment = (0 == kind) ? SwingConstants.LEFT : (2 == kind) ? SwingConstants.CENTER : SwingConstants.RIGHT;
    }

    /** @return the kind of the values of a field: 0 text, 1 number or date, 2 flag */
    public static int kindOf(int field) {
        switch (ColumnRegistry.get(field).getType()) {
            case BOOLEAN:
                return 2;
            case INTEGER:
            case DECIMAL:
            case TYPE_NUMBER:
            case DURATION:
            case Date:
                return 1;
            default:
                return 0;
        }
    }

    /** @return the navigator's default column at the model index */
    public static ColumnInfo getDefault(int modelIndex) {
        int field = FIELDS[modelIndex];
        return new ColumnInfo(modelIndex, WIDTHS[modelIndex], headers[modelIndex], kindOf(field), field);
    }

    public static int getDefaultCount() {
        return FIELDS.length;
    }

    /** @return the type of the values of a navigator column; the name column (1) holds resource names */
    public static ValueType typeOf(int column) {
        if (1 == column) {
            return ValueType.Bucket;
        }
        return ColumnRegistry.get(FIELDS[column]).getType();
    }
}
