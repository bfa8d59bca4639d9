/*
 * JTable that previews rows of the InspectorPanel's TableSource. rebuild creates a fresh
 * PreviewTableModel and renderer. setColumnsFor then replaces the visible columns with those the
 * model reports after selecting an index. copySelection puts one rectangular block of selected
 * cells on the system clipboard as tab-separated lines, with dates formatted by DateFormatter. The
 * columns this class adds are tracked in tableColumns so they can be removed before the next set
 * is added.
 */
package com.brabeza.preview;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class SelectableTable extends JTable implements MouseListener
{
    PreviewTableModel model = null;
    TableSource source = null;
    Vector<TableColumn> tableColumns = null;
    InspectorPanel owner = null;
    PreviewCellRenderer renderer = null;

    private static final String message;

    /**
     * Decodes a single string with a positional five-key XOR. The result is the log text written
     * when a selection cannot be copied.
     */
    static
    {
        // decode the message string
        char[] chars = "".toCharArray();
        for (int k = 0; k < chars.length; k++)
        {
            int key;
            switch (k % 5)
            {
                case 0:
                    key = 57;
                    break;

                case 1:
                    key = 33;
                    break;

                case 2:
                    key = 98;
                    break;

                case 3:
                    key = 33;
                    break;

                default:
                    key = 88;
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        message = new String(chars).intern();
    }

    /**
     * The owner's source must be a TableSource, or the cast throws ClassCastException.
     * tableColumns must exist before rebuild runs and before setColumnsFor uses it.
     */
    public SelectableTable(InspectorPanel inspector)
    {
        super();

        owner = inspector;
        source = (TableSource) owner.getSource();
        tableColumns = new Vector<TableColumn>();

        rebuild();
    }

    public void rebuild()
    {
        model = new PreviewTableModel(source);
        // Columns are not created from the model automatically, so the table shows none until
        // setColumnsFor adds them.
        setAutoCreateColumnsFromModel(false);
        setModel(model);
        setRowHeight(19);
        setGridColor(Environment.defaultBackground);
        setBorder(BorderFactory.createLineBorder(Color.GRAY,1));
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        setCellSelectionEnabled(true);
        setColumnSelectionAllowed(true);
        setRowSelectionAllowed(true);

        renderer = new PreviewCellRenderer(model);

        addMouseListener(this);
    }

    /**
     * Creates columns from index of model
     */
    public void setColumnsFor(int index)
    {
        model.select(index);

        // Old columns are looked up by their identifier and removed before the list is cleared, so
        // only columns this class created are taken out.
        for (int c = 0; c < tableColumns.size(); c++)
        {
            removeColumn(getColumn(tableColumns.elementAt(c).getIdentifier()));
        }

        tableColumns.removeAllElements();

        for (int j = 0; j < model.getColumnCount(); j++)
        {
            ColumnInfo info = model.getColumnAt(j);
            // Each column starts 40 pixels wide, uses the current renderer with no editor, and
            // reads model column info.modelIndex.
            TableColumn column = new TableColumn(info.modelIndex, 40, renderer, null);
            column.setIdentifier(info.identifier);
            tableColumns.add(column);
            addColumn(column);
        }

        revalidate();
        repaint();
    }

    public void copySelection()
    {
        StringBuffer buf = new StringBuffer();

        int numcols = getSelectedColumnCount();
        int numrows = getSelectedRowCount();
        int[] rowsselected = getSelectedRows();
        int[] colsselected = getSelectedColumns();

        // Rejects empty or non-contiguous selections. For example, with rows 2, 3 and 5 selected
        // the count is 3, but 5 minus 2 is 3, not 2, so only a log line is written.
        if (numrows == 0 || numcols == 0
                || numrows - 1 != rowsselected[rowsselected.length - 1]	- rowsselected[0]
                || numrows != rowsselected.length
                || numcols - 1 != colsselected[colsselected.length - 1] - colsselected[0]
                || numcols != colsselected.length)
        {
            Logger2.log(20, message);
            return;
        }

        for (int c = 0; c < numrows; c++)
        {
            for (int j = 0; j < numcols; j++)
            {
                // View column indices are converted to model indices because columns may be
                // reordered. Row indices are passed to the model as view rows, unchanged.
                int column = convertColumnIndexToModel(colsselected[j]);
                Object value = model.getValueAt(rowsselected[c], column);
                if (value == null)
                {
                    buf.append("");
                }
                else if (!(value instanceof Date))
                {
                    buf.append(value);
                }
                else
                {
                    buf.append(DateFormatter.formatDate((Date) value));
                }

                // Tabs go only between cells, and a newline follows every row including the last,
                // so a 2x2 block gives a, tab, b, newline, c, tab, d, newline.
                if (j < numcols - 1)
                    buf.append("\t");
            }

            buf.append("\n");
        }

        StringSelection selection = new StringSelection(buf.toString());
        // The StringSelection also acts as its own clipboard owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }

    @Override
    public void mouseClicked(MouseEvent event)
    {
    }

    @Override
    public void mouseEntered(MouseEvent event)
    {
    }

    @Override
    public void mouseExited(MouseEvent event)
    {
    }

    @Override
    public void mousePressed(MouseEvent event)
    {
    }

    @Override
    public void mouseReleased(MouseEvent event)
    {
        // clear rows selection
        owner.getTable().clearSelection();
    }
}
