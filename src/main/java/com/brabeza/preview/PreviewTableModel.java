package com.brabeza.preview;

/** The model of a SelectableTable: FieldTableModel under that table's names. */
public class PreviewTableModel extends FieldTableModel {

    public PreviewTableModel(TableSource source) {
        super(source);
    }

    public void select(int page) {
        loadPage(page);
    }

    public ColumnInfo getColumnAt(int column) {
        return getColumnInfo(column);
    }
}
