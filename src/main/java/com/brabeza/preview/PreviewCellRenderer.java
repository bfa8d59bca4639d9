package com.brabeza.preview;

/** The cell renderer of a SelectableTable: FieldCellRenderer under that table's name. */
public class PreviewCellRenderer extends FieldCellRenderer {

    public PreviewCellRenderer(PreviewTableModel model) {
        super(model);
    }
}
