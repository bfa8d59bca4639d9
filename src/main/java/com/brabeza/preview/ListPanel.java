package com.brabeza.preview;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;

import com.brabeza.CellStyles;
import com.brabeza.ItemSet;

/**
 * The list page's panel: the chosen resources (or all of them), each followed by the items it is
 * assigned to. Their ids and names stand in a fixed table on the left (ItemCellRenderer marks the
 * chosen resources); the items' fields of the shown page scroll beside them (ColumnAwareTable).
 */
public class ListPanel extends JPanel implements Host {
    private final DataModel context = new DataModel();
    private final JTable itemTable = new JTable(context);
    private final ColumnAwareTable columnTable;
    private Vector<?> items = new Vector<Object>();
    private boolean showAll = true;
    private ItemSet document = null;

    public ListPanel() {
        super(new BorderLayout());
        itemTable.setRowHeight(19);
        itemTable.setGridColor(Environment.defaultBackground);
        itemTable.getTableHeader().setReorderingAllowed(false);
        ItemCellRenderer renderer = new ItemCellRenderer(context);
        for (int i = 0; i < context.getColumnCount(); i++) {
            itemTable.getColumnModel().getColumn(i).setCellRenderer(renderer);
            itemTable.getColumnModel().getColumn(i).setPreferredWidth(context.getColumn(i).width);
        }
        itemTable.setPreferredScrollableViewportSize(itemTable.getPreferredSize());
        columnTable = new ColumnAwareTable(this);
        itemTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                columnTable.clearSelection();
            }
        });

        JScrollPane scrollPane = new JScrollPane(columnTable);
        scrollPane.setRowHeaderView(itemTable);
        scrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, itemTable.getTableHeader());
        add(scrollPane, BorderLayout.CENTER);
    }

    /** @param showAll list every resource of the document (the list page on its own), else only the chosen ones */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        rebuild();
    }

    /** @param items the ids of the chosen resources */
    public void setItems(Vector<?> items) {
        this.items = items;
        rebuild();
    }

    public void clearItems() {
        items = new Vector<Object>();
        rebuild();
    }

    public void setDocument(ItemSet document) {
        this.document = document;
        clearItems();
    }

    /** lists the rows again, with the columns of the page shown on top (or the first page) */
    private void rebuild() {
        context.load(document, items, showAll);
        itemTable.setPreferredScrollableViewportSize(itemTable.getPreferredSize());
        int page = 0;
        if (null != document && null != SPVFrame.currentPage) {
            CellStyles styles = SPVFrame.getCurrentPage().getStyles();
            page = Math.max(0, document.getStyles().indexOf(styles));
        }
        columnTable.reloadColumns(page);
        revalidate();
        repaint();
    }

    public JTable getItemTable() {
        return itemTable;
    }

    public ColumnAwareTable getColumnTable() {
        return columnTable;
    }

    @Override
    public Object getContext() {
        return context;
    }

    @Override
    public JTable getLinkedTable() {
        return itemTable;
    }
}
