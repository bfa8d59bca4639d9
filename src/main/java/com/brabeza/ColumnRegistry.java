/*
 * Maps the table field ids 0 to 229 onto MPXJ task fields and value types. The static initializer
 * fills these once and then prebuilds a default Column for every id. Lookups use three parallel
 * arrays indexed by id: put sets fields and types together, and columns is built last from the
 * types. An id never passed to put keeps a null field, so getFieldName gives an empty name and
 * getValueType falls back to TEXT, which also makes its default column left aligned. idOf reverses
 * the mapping by scanning the array.
 */
package com.brabeza;

import net.sf.mpxj.FieldType;
import net.sf.mpxj.TaskField;

/**
 * The task fields that tables show, by field id (0 to 229). Each id maps to an MPXJ task
 * field and a value type; an id without a field holds no value.
 */
public class ColumnRegistry {
    /**
     * Size of all three arrays; every id given to get, getField, getFieldName or getValueType must
     * be in 0 to COUNT - 1, or the array access throws ArrayIndexOutOfBoundsException.
     */
    static final int COUNT = 230;

    private static final TaskField[] fields = new TaskField[COUNT];
    private static final ValueType[] types = new ValueType[COUNT];
    private static final Column[] columns = new Column[COUNT];

    static {
        put(0, TaskField.ID, ValueType.INTEGER);
        put(1, TaskField.NAME, ValueType.TEXT);
        put(2, TaskField.START, ValueType.Date);
        put(3, TaskField.FINISH, ValueType.Date);
        put(4, TaskField.DURATION, ValueType.DURATION);
        put(5, TaskField.PERCENT_COMPLETE, ValueType.INTEGER);
        put(6, TaskField.RESOURCE_NAMES, ValueType.Bucket);
        put(7, TaskField.SUMMARY, ValueType.BOOLEAN);
        put(8, TaskField.OUTLINE_LEVEL, ValueType.INTEGER);
        put(9, TaskField.PREDECESSORS, ValueType.TEXT);
        put(10, TaskField.OUTLINE_NUMBER, ValueType.TEXT);
        put(11, TaskField.MILESTONE, ValueType.BOOLEAN);
        put(12, TaskField.PRIORITY, ValueType.INTEGER);
        put(13, TaskField.BASELINE_DURATION, ValueType.DURATION);
        put(14, TaskField.BASELINE_FINISH, ValueType.Date);
        put(15, TaskField.BASELINE_WORK, ValueType.DURATION);
        put(16, TaskField.BASELINE_COST, ValueType.TYPE_NUMBER);
        put(17, TaskField.BASELINE_START, ValueType.Date);
        put(18, TaskField.OVERTIME_WORK, ValueType.DURATION);
        put(19, TaskField.COST, ValueType.TYPE_NUMBER);
        put(20, TaskField.ACTUAL_DURATION, ValueType.DURATION);
        put(21, TaskField.ACTUAL_FINISH, ValueType.Date);
        put(22, TaskField.ACTUAL_START, ValueType.Date);
        put(23, TaskField.ACTUAL_WORK, ValueType.DURATION);
        put(24, TaskField.CONSTRAINT_DATE, ValueType.Date);
        put(25, TaskField.CONSTRAINT_TYPE, ValueType.TEXT);
        put(26, TaskField.ACTUAL_COST, ValueType.TYPE_NUMBER);
        put(27, TaskField.REMAINING_DURATION, ValueType.DURATION);
        put(28, TaskField.REMAINING_WORK, ValueType.DURATION);
        put(29, TaskField.REMAINING_COST, ValueType.TYPE_NUMBER);
        put(30, TaskField.PERCENT_WORK_COMPLETE, ValueType.INTEGER);
        put(31, TaskField.FREE_SLACK, ValueType.DURATION);
        put(32, TaskField.TOTAL_SLACK, ValueType.DURATION);
        put(33, TaskField.START_VARIANCE, ValueType.DURATION);
        put(34, TaskField.FINISH_VARIANCE, ValueType.DURATION);
        put(35, TaskField.DURATION_VARIANCE, ValueType.DURATION);
        put(36, TaskField.WORK_VARIANCE, ValueType.DURATION);
        put(37, TaskField.COST_VARIANCE, ValueType.TYPE_NUMBER);
        put(38, TaskField.FIXED_COST, ValueType.TYPE_NUMBER);
        put(59, TaskField.DEADLINE, ValueType.Date);
        put(60, TaskField.RECURRING, ValueType.BOOLEAN);
        put(61, TaskField.ESTIMATED, ValueType.BOOLEAN);
        put(72, TaskField.CONTACT, ValueType.TEXT);
        put(73, TaskField.RESOURCE_INITIALS, ValueType.TEXT);
        put(94, TaskField.EFFORT_DRIVEN, ValueType.BOOLEAN);
        put(95, TaskField.HIDE_BAR, ValueType.BOOLEAN);
        put(96, TaskField.ROLLUP, ValueType.BOOLEAN);
        put(128, TaskField.CREATED, ValueType.Date);
        put(130, TaskField.EARLY_FINISH, ValueType.Date);
        put(131, TaskField.EARLY_START, ValueType.Date);
        put(132, TaskField.LATE_START, ValueType.Date);
        put(133, TaskField.LATE_FINISH, ValueType.Date);
        put(134, TaskField.RESUME, ValueType.Date);
        put(135, TaskField.STOP, ValueType.Date);
        put(136, TaskField.PRELEVELED_START, ValueType.Date);
        put(137, TaskField.PRELEVELED_FINISH, ValueType.Date);
        put(138, TaskField.LEVELING_DELAY, ValueType.DURATION);
        put(139, TaskField.OVERALLOCATED, ValueType.BOOLEAN);
        put(180, TaskField.TASK_MODE, ValueType.TEXT);
        put(181, TaskField.UNIQUE_ID, ValueType.INTEGER);
        put(182, TaskField.WBS, ValueType.TEXT);
        put(183, TaskField.WORK, ValueType.DURATION);
        put(184, TaskField.NOTES, ValueType.Comment);
        put(185, TaskField.HYPERLINK, ValueType.License);
        put(186, TaskField.HYPERLINK_ADDRESS, ValueType.License);
        put(187, TaskField.HYPERLINK_SUBADDRESS, ValueType.License);
        put(188, TaskField.SUCCESSORS, ValueType.TEXT);
        put(189, TaskField.CRITICAL, ValueType.BOOLEAN);
        put(190, TaskField.INDICATORS, ValueType.TEXT);
        put(191, TaskField.EXTERNAL_TASK, ValueType.BOOLEAN);
        put(192, TaskField.SUBPROJECT_FILE, ValueType.TEXT);
        put(193, TaskField.SUBPROJECT_READ_ONLY, ValueType.BOOLEAN);
        put(194, TaskField.PROJECT, ValueType.TEXT);
        put(195, TaskField.UNIQUE_ID_PREDECESSORS, ValueType.TEXT);
        put(196, TaskField.UNIQUE_ID_SUCCESSORS, ValueType.TEXT);
        put(201, TaskField.MARKED, ValueType.BOOLEAN);
        put(208, TaskField.ACTIVE, ValueType.BOOLEAN);
        put(226, TaskField.EARNED_VALUE_METHOD, ValueType.TEXT);
        // Numbered custom fields fill blocks of ids: START n takes 39 to 48, DURATION n 49 to 58,
        // FINISH n 62 to 71, COST n 118 to 127 and DATE n 140 to 149; for example n = 10 puts
        // START10 at 38 + 10 = 48.
        for (int n = 1; n <= 10; n++) {
            put(38 + n, numbered("START", n), ValueType.Date);
            put(48 + n, numbered("DURATION", n), ValueType.DURATION);
            put(61 + n, numbered("FINISH", n), ValueType.Date);
            put(117 + n, numbered("COST", n), ValueType.TYPE_NUMBER);
            put(139 + n, numbered("DATE", n), ValueType.Date);
        }
        // FLAG n takes ids 74 to 93 and NUMBER n 98 to 117; for example n = 20 puts NUMBER20 at 97
        // + 20 = 117, next to COST1 at 118.
        for (int n = 1; n <= 20; n++) {
            put(73 + n, numbered("FLAG", n), ValueType.BOOLEAN);
            put(97 + n, numbered("NUMBER", n), ValueType.DECIMAL);
        }
        // TEXT n takes ids 150 to 179, ending just before TASK_MODE at 180.
        for (int n = 1; n <= 30; n++) {
            put(149 + n, numbered("TEXT", n), ValueType.TEXT);
        }
        // Runs after every put so each alignment reflects the final type; each default column is
        // 60 wide and has no title, so its name comes from getFieldName.
        for (int id = 0; id < COUNT; id++) {
            columns[id] = new Column(id, alignmentOf(getValueType(id)), 60);
        }
    }

    /**
     * Builds the constant name from the prefix and number, for example TEXT and 3 give
     * TaskField.TEXT3; valueOf throws IllegalArgumentException for a name with no constant, which
     * would fail the class's initialisation.
     */
    private static TaskField numbered(String name, int n) {
        return TaskField.valueOf(name + n);
    }

    /**
     * A second put for the same id would overwrite both entries; the fixed ids above and the loop
     * ranges do not overlap, and ids such as 97 and 129 are never set.
     */
    private static void put(int id, TaskField field, ValueType type) {
        fields[id] = field;
        types[id] = type;
    }

    /** @return the column of a field id, with the field's name and type */
    public static Column get(int id) {
        // Returns the shared prebuilt instance, so each call for an id gives the same Column,
        // always 60 wide with the registry's alignment.
        return columns[id];
    }

    private static Alignment alignmentOf(ValueType type) {
        // Text-like types align left, booleans centre, and every other type (integers, decimals,
        // numbers, durations, dates) aligns right.
        switch (type) {
            case TEXT:
            case Comment:
            case Bucket:
            case License:
                return Alignment.LEFT;
            case BOOLEAN:
                return Alignment.CENTER;
            default:
                return Alignment.RIGHT;
        }
    }

    /** @return the MPXJ field of an id, or null */
    static TaskField getField(int id) {
        return fields[id];
    }

    /** @return the id of an MPXJ field, or -1 */
    static int idOf(FieldType field) {
        // Walks the ids in ascending order and returns the first match, so a null field, or any
        // field type never put, gives -1.
        for (int id = 0; id < COUNT; id++) {
            if (fields[id] != null && fields[id] == field) {
                return id;
            }
        }
        return -1;
    }

    static String getFieldName(int id) {
        // An unmapped id gives an empty name, which Column.getName shows only when the view
        // supplies no title.
        return fields[id] == null ? "" : fields[id].getName();
    }

    static ValueType getValueType(int id) {
        // An unmapped id counts as TEXT, so callers always get a non-null type.
        return types[id] == null ? ValueType.TEXT : types[id];
    }
}
