/*
 * A JTable that shows fields of the host's DataModel through a FieldTableModel and builds its own
 * columns instead of letting the model create them. reloadColumns loads a page into the model,
 * removes the columns it added last time and adds one column per model column, all sharing one
 * renderer. The columns vector records what was added so that the next reload can remove it by
 * identifier. copySelection puts a rectangular cell selection on the system clipboard as
 * tab-separated text. Releasing the mouse clears the host's linked table's selection.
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

public class ColumnAwareTable extends JTable implements MouseListener {
	FieldTableModel model = null;
	FieldCellRenderer cellRenderer = null;

	DataModel context = null;
	Vector<TableColumn> columns = null;

	private Host parent = null;

	public ColumnAwareTable(Host p) {
		super();

		parent = p;

		// The host's context must be a DataModel, or the cast throws ClassCastException; it has to
		// be set before initialize, which builds the model from it.
		context = (DataModel) (parent.getContext());

		initialize();

		columns = new Vector<TableColumn>();
	}

	public void initialize() {
		model = new FieldTableModel(context);
		// Turning off automatic column creation keeps setModel from adding default columns;
		// reloadColumns supplies them with identifiers and the shared renderer.
		this.setAutoCreateColumnsFromModel(false);
		this.setModel(model);

		this.setRowHeight(19);

		this.setGridColor(Environment.defaultBackground);

		this.setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));

		// With auto-resize off, each column keeps the 40-pixel width it is given in reloadColumns.
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		this.setCellSelectionEnabled(true);

		this.setColumnSelectionAllowed(true);

		this.setRowSelectionAllowed(true);

		cellRenderer = new FieldCellRenderer(model);

		addMouseListener(this);
	}

	public void reloadColumns(int pageNumber) {
		boolean flag = SPVFrame.errorCount != 0;
		model.loadPage(pageNumber);

		// Walks the recorded columns and removes each from the view by its identifier, then
		// empties the vector once j passes its end. getColumn throws IllegalArgumentException if
		// no view column has that identifier.
		for (int j = 0;; j++) {
			if (j < columns.size()) {
				TableColumn column = columns.elementAt(j);
				removeColumn(getColumn(column.getIdentifier()));

				if ( flag ) {
					break;
				}
				if ( !flag ) {
					continue;
				}
			}

			columns.removeAllElements();

			break;
		}

		int virtualModelIndex = 0;
		while (virtualModelIndex < model.getColumnCount()) {
			ColumnInfo info = model.getColumnInfo(virtualModelIndex);
			// The column reads from info.modelIndex, which need not match its view position; it
			// has width 40, the shared renderer and the default editor.
			TableColumn column = new TableColumn(info.modelIndex, 40, cellRenderer, null);
			column.setIdentifier(info.identifier);
			columns.add(column);
			addColumn(column);

			virtualModelIndex++;
			if ( flag ) {
				return;
			}
		}

		revalidate();
		repaint();
	}

	public void copySelection() {
		boolean flag = SPVFrame.errorCount != 0;
		StringBuffer buf = new StringBuffer();

		int numcols = getSelectedColumnCount();

		int numrows = getSelectedRowCount();

		int[] rowsselected = getSelectedRows();

		int[] colsselected = getSelectedColumns();

		// Copies only a single unbroken rectangle. Rows {2,3,4} give a count of 3 and 4-2 = 2 =
		// 3-1, so they pass. Rows {2,4} give 4-2 = 2, which is not 2-1, so the method logs and
		// returns. Columns are checked the same way.
		if (numrows == 0 || numcols == 0 || !((numrows - 1 == rowsselected[rowsselected.length - 1] - rowsselected[0] && numrows == rowsselected.length)
				&& (numcols - 1 == colsselected[colsselected.length - 1] - colsselected[0] && numcols == colsselected.length))) {
			Logger2.log(20, encodedStrings);
			return;
		}

		outerLoop:
		for (int i = 0; i < numrows; i++) {
			for (int j = 0; j < numcols; j++) {
				// Selected columns are view indices, and the model is addressed by model index, so
				// each one is converted first.
				int realColIndex = convertColumnIndexToModel(colsselected[j]);
				Object o = model.getValueAt(rowsselected[i], realColIndex);
				
				if ( flag ) {
					break outerLoop;
				}

				// A null cell becomes an empty field, a Date goes through
				// DateFormatter.formatDate, and anything else uses its toString.
				if (null == o) {
					buf.append("");
				} else if ( !(o instanceof Date) ) {
					buf.append(o);
				} else {
					buf.append(DateFormatter.formatDate((Date) o));
				}

				// Tabs go only between cells. Every row, the last included, ends with a newline.
				if (j < numcols - 1) {
					buf.append("\t");
				}
			}

			buf.append("\n");
			
			if ( flag ) {
				break;
			}
		}

		StringSelection sel = new StringSelection(buf.toString());
		// The selection object also serves as its own clipboard owner.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, sel);
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
		// A mouse release over this table clears the selection in the host's linked table.
		parent.getLinkedTable().clearSelection();
	}

	private static final String encodedStrings = unmask("".toCharArray());

	/** Reverses the XOR masking of an embedded string. */
	private static String unmask(char[] cs) {
		// Each char is XORed in place with one of five key values, chosen by its index modulo 5,
		// and the result is interned.
		for (int i = 0; i < cs.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 27;
				break;
			case 1:
				mask = 101;
				break;
			case 2:
				mask = 116;
				break;
			case 3:
				mask = 53;
				break;
			default:
				mask = 1;
				break;
			}
			cs[i] ^= mask;
		}
		return new String(cs).intern();
	}
}
