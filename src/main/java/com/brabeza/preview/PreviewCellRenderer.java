package com.brabeza.preview;

/** The cell renderer of a SelectableTable: HeaderRenderer2 under that table's name. */
public class PreviewCellRenderer extends HeaderRenderer2 {

    public PreviewCellRenderer(PreviewTableModel model) {
        super(model);
    }
}
