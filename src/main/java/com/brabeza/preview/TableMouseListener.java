package com.brabeza.preview;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;

import com.brabeza.Column;
import com.brabeza.ColumnRegistry;
import com.brabeza.DetailRecord;

/**
 * The mouse on the item table of a page: a hand cursor over a clickable column while the selection
 * mode is inverted (Alt); a click there acts on the cell (TableActions.handleCellClick); a click on the
 * name of a summary row or of a link to a file expands, collapses or opens it (TableActions.toggleCell);
 * a double click on the indicators column edits the item's annotation (AnnotationDialog);
 * any other click chooses the row's item (the page opens its details).
 */
public class TableMouseListener implements MouseListener, MouseMotionListener {

    /** the indicators column, where an item's annotation is shown */
    private static final int INDICATORS = 190;

    private final TableProvider provider;

    public TableMouseListener(TableProvider provider) {
        this.provider = provider;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        DataTable table = provider.getTable();
        int row = table.rowAtPoint(e.getPoint());
        int column = table.columnAtPoint(e.getPoint());
        boolean annotation = table.convertColumnIndexToModel(column) == INDICATORS && e.getClickCount() == 2;
        if (row < 0 || column < 0 || !annotation && !provider.acceptMouse(e)) {
            return;
        }
        ItemTableModel model = provider.getTableModel();
        int modelRow = model.getVisibleRow(row);
        int modelColumn = table.convertColumnIndexToModel(column);
        DetailRecord record = model.getRow(modelRow);
        if (record == null) {
            return;
        }
        if (SPVFrame.isInvertedSelection(e) && Column.isClickable(ColumnRegistry.get(modelColumn).getType())) {
            String path = SPVFrame.getCurrentFilePath();
            String directory = path == null ? "" : new File(path).getParent();
            TableActions.handleCellClick(model, modelRow, modelColumn, new BucketLoader(model), directory);
            return;
        }
        if (annotation) {
            AnnotationDialog.edit(record);
            return;
        }
        if (modelColumn == 1 && (model.isRowExpandable(modelRow) || record.isFile())
                && TableActions.toggleCell(model, table, row, column)) {
            table.tableChanged(new javax.swing.event.TableModelEvent(model));
            return;
        }
        provider.onRecordChosen(record);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        provider.updateCursor(e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        provider.showDefaultCursor(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }
}
