/*
 * Adapts the owner dialog's list of page records to a five-column JTable model: a checkbox, two
 * text columns and two formatted dates. Row count and every cell read go straight to
 * PageSelectDialog.getPages(owner), so the table shows the list as it stands when it is read. The
 * checkbox states live in the owner's checked array, indexed by the same row number. Ticking a box
 * writes into that array, then refreshes the owner's selection and passes it to ConfigManager.
 */
package com.brabeza.preview;

import com.brabeza.DetailRecord;

import java.util.Date;

import javax.swing.table.AbstractTableModel;

public class RecordTableModel extends AbstractTableModel {
    /**
     * Built once in the static block below, then reused as a suffix in column 1 and as the
     * repeated padding unit in column 2.
     */
    private static final String text;
    final PageSelectDialog owner;

    static {
        // XOR-decode the obfuscated indent string
        char[] chars = "".toCharArray();
        // Each character is XORed with a key picked by its position modulo 5, so the key sequence
        // repeats every five characters; the result is interned.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        text = (new String(chars)).intern();
    }

    public RecordTableModel(PageSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public int getRowCount() {
        // The owner's checked array must be at least this long, because getValueAt and setValueAt
        // index it with the same row numbers.
        return PageSelectDialog.getPages(owner).size();
    }

    @Override
    public int getColumnCount() {
        return 5;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        int flag = SPVFrame.errorCount;

        switch (columnIndex) {
            case 0:
                return owner.checked[rowIndex];
            case 1:
                return ((DetailRecord) PageSelectDialog.getPages(owner).get(rowIndex)).getValue(181) + text;
            case 2: {
                DetailRecord detailRecord = (DetailRecord) PageSelectDialog.getPages(owner).get(rowIndex);
                // A missing level is treated as 0, which adds no padding.
                Integer level = (Integer) detailRecord.getValue(8);

                if (level == null) {
                    level = 0;
                }

                StringBuffer sb = new StringBuffer();

                // Each level prepends text twice, so level 2 puts four copies ahead of field 1's
                // string, provided SPVFrame.errorCount was zero on entry.
                for (int i = 0; i < level; i++) {
                    sb.append(text).append(text);
                    if (flag != 0) {
                        return sb;
                    }
                }
                sb.append(detailRecord.getValue(1).toString());
                return sb;
            }
            case 3:
                // Columns 3 and 4 cast record fields 2 and 3 to Date before formatting; a field
                // holding another type throws ClassCastException.
                return DateFormatter.formatDate((Date) ((DetailRecord) PageSelectDialog.getPages(owner).get(rowIndex)).getValue(2));
            case 4:
                return DateFormatter.formatDate((Date) ((DetailRecord) PageSelectDialog.getPages(owner).get(rowIndex)).getValue(3));
            default:
                return "";
        }
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            // Unboxing the Boolean throws NullPointerException on a null value. The array is
            // written before collectInto runs, so the refreshed selection already includes this
            // change.
            owner.checked[rowIndex] = (Boolean) aValue;
            fireTableCellUpdated(rowIndex, columnIndex);
            // Refreshes the owner's selection through collectInto; ConfigManager.applyPages then
            // receives that same selection, with false as the second argument.
            PageSelectDialog.collectInto(owner, PageSelectDialog.getSelected(owner));
            ConfigManager.getInstance().applyPages(PageSelectDialog.getSelected(owner), false);
        }
    }

    @Override
    public Class getColumnClass(int column) {
        // Reporting Boolean for column 0 makes JTable render that column as a checkbox; the other
        // columns get AbstractTableModel's default Object class.
        if (column == 0) {
            return Boolean.class;
        } else
            return super.getColumnClass(column);
    }
}
