/*
 * Holds the records linked to one DetailRecord as rows of a two-column Swing table model.
 * setRecord clears the rows and looks up each linked id in SPVFrame's current document. For each
 * id that resolves, it stores that record's values 0 and 1 plus the id, then notifies listeners
 * once. The TaskDetailsPanel passed to the constructor is registered as a listener, so it hears
 * every rebuild.
 */
package com.brabeza.preview;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.brabeza.DetailRecord;

public class ResultTableModel extends AbstractTableModel {
	/**
	 * With two names, getColumnCount reports two, so the id kept as each row's third element is
	 * not offered as a column.
	 */
	private String columnNames[] = {
		strings[0], strings[1]
	};
	private Vector<Vector> rows = null;
	
	public ResultTableModel(TaskDetailsPanel listener) {
		super();
		addTableModelListener(listener);
		rows = new Vector<Vector>();
	}
	
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}
	@Override
	public int getRowCount() { 
		return rows.size();
	}
	@Override
	public String getColumnName(int col) { 
		return columnNames[col];
	}
	@Override
	public Object getValueAt(int row, int col) {
		return rows.elementAt(row).elementAt(col);
	}
	/*
	 * JTable uses this method to determine the default renderer/editor for each
	 * cell.
	 */
	@Override
	public Class getColumnClass(int c) {
		// The class comes from row 0, so this needs at least one row with a non-null value there;
		// with no rows, elementAt throws.
		return getValueAt(0, c).getClass();
	}
	public void setRecord(DetailRecord record) {
		boolean flag = TaskDetailsPanel.flag;
		clearRows();
		// A null record, or one without linked ids, leaves the table empty but still fires the
		// change event below.
		if (null != record) {
			LinkedList linkedIds = record.getLinkedIds();
			if (null != linkedIds) {
				for (Iterator it = linkedIds.iterator(); it.hasNext();) {
					Integer id = (Integer)it.next();
					DetailRecord details = SPVFrame.getDocument().getRecord(id);
					if (flag) {
						return;
					}
					// Ids the document cannot resolve are skipped, so the row count can be smaller
					// than the number of linked ids.
					if (null != details) {
						Vector v = new Vector();
						v.add(details.getValue(0));
						v.add(details.getValue(1));
						v.add(id);
						rows.add(v);
					}
					if (flag)
						break;
				}
			}
		}
		// A single data-changed event covers the whole rebuild, so listeners redraw all rows at
		// once.
		fireTableDataChanged();
	}
	void clearRows() {
		// Listeners are not told about this; setRecord fires the event after refilling.
		rows.clear();
	}

	private static final String[] strings;

	// decodes the string table
	static {
		String as[] = new String[2];
		String as1[] = as;
		int j = 0;
		String s = "";
		int i = -1;
		// Fills index 0 and then index 1; case 0 stores the second entry and publishes the array.
		label0: while (true) {
			int k = i;
			char ac[] = s.toCharArray();
			int l = ac.length;
			int i1 = 0;
			int j1 = l;
			char ac1[] = ac;
			boolean flag;
			if (l == 1)
				flag = false;
			else
				flag = true;
			while (true) {
				if (!flag) {
					char ac2[] = ac1;
					int l1 = i1;
					while (true) {
						char c = ac2[l1];
						char c1;
						switch (i1 % 5) {
						case 0:
							c1 = 'L';
							break;

						case 1:
							c1 = '4';
							break;

						case 2:
							c1 = 'C';
							break;

						case 3:
							c1 = '\027';
							break;

						default:
							c1 = '(';
							break;
						}
						ac2[l1] = (char)(c ^ c1);
						i1++;
						if (j1 != 0)
							break;
						ac2 = ac1;
						l1 = j1;
					}
					flag = true;
					continue;
				}
				if (j1 <= i1) {
					String s3 = (new String(ac1)).intern();
					switch (k) {
					case 0:
						as1[j] = s3;
						strings = as;
						break label0;

					default:
						as1[j] = s3;
						as1 = as;
						j = 1;
						s = "";
						i = 0;
						continue label0;
					}
				}
				flag = false;
			}
		}
	}
}
