package com.brabeza.preview;

import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.CellStyles;
import com.brabeza.Column;
import com.brabeza.DetailRecord;

/**
 * The component of a style page: its item table on the left, the Gantt chart under the time scale on
 * the right, scrolled up and down together.
 */
public class CellPanel extends JSplitPane implements ListSelectionListener {

    private final StylePage page;
    private final JScrollPane tableScroll;
    private final JScrollPane chartScroll;

    public CellPanel(StylePage page) {
        super(JSplitPane.HORIZONTAL_SPLIT);
        this.page = page;
        DataTable table = page.getTable();
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(this);
        TableMouseListener mouse = new TableMouseListener(page);
        table.addMouseListener(mouse);
        table.addMouseMotionListener(mouse);

        tableScroll = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        chartScroll = new JScrollPane(page.getCanvas(), JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        chartScroll.setColumnHeaderView(page.getRuler());
        chartScroll.getVerticalScrollBar().setModel(tableScroll.getVerticalScrollBar().getModel());
        chartScroll.setWheelScrollingEnabled(false);
        page.getCanvas().addMouseWheelListener(e -> tableScroll.dispatchEvent(
                javax.swing.SwingUtilities.convertMouseEvent(page.getCanvas(), e, tableScroll)));

        setLeftComponent(tableScroll);
        setRightComponent(chartScroll);
        setOneTouchExpandable(true);
    }

    /** lays the table's columns out by the page's style, and the divider where it was left */
    public void initialize() {
        CellStyles styles = page.getStyles();
        DataTable table = page.getTable();
        ItemTableModel model = table.getDataModel();
        table.clearColumns();
        for (Integer id : styles.getTabs()) {
            Column column = styles.getColumn(id);
            table.addDataColumn(column != null ? column : model.getColumn(id));
        }
        setDividerLocation(SettingsStore2.dividerLocation().getValue());
    }

    /** @return true if the page's table holds the item */
    public boolean accepts(DetailRecord record) {
        return page.getTableModel().indexOfId(record.getId()) > -1;
    }

    /** adds the item's row to the selection if it is shown, and scrolls to it */
    public void select(Integer id, boolean scroll) {
        ItemTableModel model = page.getTableModel();
        model.getRowCount(); // brings the shown rows up to date
        int row = model.findVisibleIndex(model.indexOfId(id));
        if (row < 0) {
            return;
        }
        DataTable table = page.getTable();
        table.addRowSelectionInterval(row, row);
        if (scroll) {
            Rectangle cell = table.getCellRect(row, 0, true);
            table.scrollRectToVisible(cell);
        }
    }

    /** the chosen row is the page's selected item; the panes that follow it are told */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        int row = page.getTable().getSelectedRow();
        if (e.getValueIsAdjusting() || row < 0) {
            return;
        }
        ItemTableModel model = page.getTableModel();
        model.setSelectedRow(model.getVisibleRow(row));
        SPVFrame.notifyViewListeners(model);
        page.getCanvas().repaint();
    }
}
