/*
 * Shows an ItemSet as a Swing table in a scroll pane. It lets the user copy a rectangular block of
 * cells to the clipboard as tab-separated text, export every row to a file in one of two layouts,
 * and open a row's entry in another view through handleClick or, in simplified mode, the Enter
 * key. initTable must run before any other method, because it builds the table and model that the
 * rest read. Column order and widths are restored from SettingsStore2 when the table is built and
 * written back whenever a mouse button is released over the header.
 */
package com.brabeza.preview;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ToolTipManager;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import com.brabeza.CellStyles;
import com.brabeza.Column;
import com.brabeza.DetailRecord;
import com.brabeza.Filter;
import com.brabeza.ItemSet;

/**
 * Registered as mouse listener on the header only, as mouse-motion listener on both header and
 * table, and as key listener on the table, so mouseReleased and mouseExited come from the header
 * while mouseMoved comes from both.
 */
public class DataTablePanel implements ProjectListener, Selectable, Exportable, MouseListener, MouseMotionListener, KeyListener, Refreshable {
	private JScrollPane scrollPane = null;
	/**
	 * Static, so every instance and the static handleClick and openCell share the model built by
	 * the latest initTable call.
	 */
	private static DataTableModel tableModel = null;
	private static JTable table=null;
	/**
	 * Scratch reference reused by initTable and saveColumnLayout while they walk the columns; it
	 * carries nothing from one call to the next.
	 */
	private TableColumn currentColumn = null;
	/**
	 * Assigned at the end of initTable, so saveColumnLayout needs initTable to have run first.
	 */
	DefaultTableColumnModel columnModel;

	@Override
	public int getViewType() {
		return 1;
	}
	public void initTable() {
		boolean flag = Messages.loopFlag;
		tableModel = new DataTableModel();
		table = new JTable();
		// Columns are added by hand from the saved layout below, so the model must not create its
		// own set as well.
		table.setAutoCreateColumnsFromModel(false);
		table.setModel(tableModel);
		table.setRowHeight(19);
		table.setGridColor(Environment.defaultBackground);
		// Columns keep their stored widths instead of being squeezed into the viewport; wider
		// tables scroll horizontally.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Free cell selection lets the user pick any rectangle, which copySelection then checks
		// for contiguity.
		table.setCellSelectionEnabled(true);
		table.setColumnSelectionAllowed(true);
		table.setRowSelectionAllowed(true);
		DataCellRenderer cellRenderer = new DataCellRenderer(tableModel);
		build: {
			try {
				// The two saved lists are read in parallel: entry i of the order is the model
				// column shown at view position i, and entry i of the widths is its width. A
				// shorter widths list or a non-Integer entry throws and drops into the fallback
				// below.
				ArrayList columnIndices = SettingsStore2.getColumnOrder().getList();
				ArrayList columnWidths = SettingsStore2.getColumnWidths().getList();
				for (int i = 0; i < columnIndices.size(); i++) {
					int modelIndex = ((Integer) columnIndices.get(i)).intValue();
					int width = ((Integer) columnWidths.get(i)).intValue();
					// Every cell uses the shared renderer and no editor is given.
					currentColumn = new TableColumn(modelIndex, width, cellRenderer, null);
					currentColumn.setHeaderRenderer(SPVFrame.instance.createDefaultRenderer());
					table.addColumn(currentColumn);
					if (flag) {
						break build;
					}			
					if (flag) {
						SPVFrame.errorCount++;
					}
				}
			} catch (Exception ex) {
				// Any failure while restoring discards the columns added so far and rebuilds the
				// first ten model columns from the model's ColumnInfo defaults, with header text
				// and identifier from ColumnInfo.headers.
				Logger2.log(strings[0] + ex.getMessage(), Level.SEVERE);
				while (table.getColumnCount() > 0) {
					table.removeColumn(table.getColumnModel().getColumn(0));
				}
				for (int jj = 0; jj < 10; jj++) {
					ColumnInfo info = tableModel.getColumnInfo(jj);
					currentColumn = new TableColumn(info.modelIndex, info.width, cellRenderer, null);
					currentColumn.setHeaderRenderer(SPVFrame.instance.createDefaultRenderer());
					currentColumn.setHeaderValue(ColumnInfo.headers[jj]);
					currentColumn.setIdentifier(ColumnInfo.headers[jj]);
					table.addColumn(currentColumn);
					if (flag) {
						break build;
					}								
				}
			}
			// With dragging turned off, view order can only come from settings, and header
			// releases store widths and that same order.
			table.getTableHeader().setReorderingAllowed(false);
			
			scrollPane = new JScrollPane(table);
		}

		// The header is placed in a separate non-opaque viewport that becomes the scroll pane's
		// column header.
		JViewport viewport = new JViewport();
		viewport.setView(table.getTableHeader());
		viewport.setOpaque(false);
		scrollPane.setColumnHeader(viewport);
		
		// Cell clicks go to the renderer, not to this panel.
		table.addMouseListener(cellRenderer);
		table.addMouseMotionListener(this);
		table.addKeyListener(this);
		
		// The one-minute dismiss delay is set on the shared ToolTipManager, so it applies to every
		// component in the application.
		ToolTipManager.sharedInstance().setDismissDelay(60000);
		ToolTipManager.sharedInstance().registerComponent(table);
		JTableHeader header = table.getTableHeader();
		header.addMouseMotionListener(this);
		header.addMouseListener(this);
		columnModel = (DefaultTableColumnModel)table.getColumnModel();
	}

	/**
	 * For each view position i, it stores the model index shown there and that column's current
	 * width, then replaces both saved settings. Three columns showing model 2, 0, 1 at widths 80,
	 * 120, 60 give the order [2, 0, 1] and widths [80, 120, 60], the shape initTable reads back.
	 */
	private void saveColumnLayout(MouseEvent event) {
		boolean flag = Messages.loopFlag;
		Point p = event.getPoint();
		int index = table.convertColumnIndexToModel(table.columnAtPoint(p));
		ArrayList columnIndices = new ArrayList();
		ArrayList columnWidths = new ArrayList();
		for (int i=0; i<table.getColumnCount(); i++) {
			currentColumn = columnModel.getColumn(i);
			columnIndices.add(Integer.valueOf(table.convertColumnIndexToModel(i)));
			columnWidths.add(Integer.valueOf(currentColumn.getWidth()));
			if (flag) {
				return;
			}			
		}
		SettingsStore2.getColumnOrder().setList(columnIndices);
		SettingsStore2.getColumnWidths().setList(columnWidths);
	}
	public void setSourceData(ItemSet document) {
		// Needs initTable to have created the shared model.
		tableModel.setData(document);
	}
	@Override
	public void selectAll() {
		table.selectAll();
	}
	@Override
	public void copySelection() {
		boolean flag = Messages.loopFlag;
		StringBuffer buffer = new StringBuffer();
		int count = table.getSelectedColumnCount();
		int rows = table.getSelectedRowCount();
		int colsArr[] = null;
		int rowsArr[] = null;
		// With no cell selected, only a status message is shown and the clipboard is left alone.
		if (rows ==0 || count == 0) {
			Logger2.status(20, strings[3]);
			return;
		}
		rowsArr = table.getSelectedRows();
		colsArr = table.getSelectedColumns();
		// Rows are contiguous when the count minus one equals the span from first to last index:
		// rows 3, 4, 5 give 3-1 = 5-3 and pass, rows 3, 5 give 2-1 against 5-3 and fail. JTable
		// returns selected indices in ascending order, which this test relies on.
		boolean isBlock = true;
		if ((rows - 1) != (rowsArr[rowsArr.length-1] - rowsArr[0]) || 
			(rows != rowsArr.length)) {
			isBlock = false;
		}
		if ((count - 1) != (colsArr[colsArr.length-1] - colsArr[0]) || 
			(count != colsArr.length)) {
			isBlock = false;
		}
		// A non-contiguous selection is refused with a status message and nothing is copied.
		if (!isBlock) {
			Logger2.status(20, strings[2]);
			return;
		}
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < count; j++) {
				// Selected columns are view positions, so each is mapped to its model column; row
				// indices go straight to the model because no row sorter is set here.
				int column = table.convertColumnIndexToModel(colsArr[j]);
				Object o = tableModel.getValueAt(rowsArr[i], column);
				boolean isDate = o instanceof Date;
				// Dates use the pattern currently stored in settings; other values go through
				// append, which uses toString.
				if (isDate) {
					String datePattern = SettingsStore2.getDatePattern().getValue();
					SimpleDateFormat df = new SimpleDateFormat(datePattern);
					o = df.format((Date)o);
				}
				// A null cell adds nothing, leaving an empty field between tabs.
				if (null == o) {
					buffer.append("");
					if (flag) {
						buffer.append(o);
					}
				} else {
					buffer.append(o);
				}
				// Tabs separate cells and every row, the last one included, ends with a newline,
				// so a 2x2 block a, b / c, d becomes a TAB b NL c TAB d NL.
				if (j < count - 1) {
					buffer.append("\t");
				}
				if (flag) {
					break;
				}
			}
			buffer.append("\n");
			if (flag) {
				break;
			}
		}
		StringSelection stringSelection = new StringSelection(buffer.toString());
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		// The selection also serves as its own clipboard owner.
		clipboard.setContents(stringSelection, stringSelection);
	}
	@Override
	public JComponent getComponent() {
		return scrollPane;
	}
	public JTable getTable() {
		return table;
	}
	@Override
	public void export(int format) {
		boolean flag = Messages.loopFlag;
		FileOutputStream outputStream = ExportFiles.open(format);
		// When ExportFiles.open gives null, nothing is written.
		if (null == outputStream) {
			return;
		}
		// Format 0 writes the formatted layout and format 1 the plain one; any other value logs an
		// error.
		switch (format) {
		case 0:
			writeFormatted(outputStream);
			if (!flag) {
				break;
			}
		case 1:
			writePlain(outputStream);
			if (flag) {
				Logger2.error(Messages.getMessage(strings[4]));
				return;
			}
			break;
		default:
			Logger2.error(Messages.getMessage(strings[4]));
			return;
		}
		// Both writers close their PrintStream, which also closes this stream; a second close of a
		// FileOutputStream has no further effect.
		try {
			outputStream.close();
		} catch (IOException e) {
			Logger2.error(Messages.getMessage(strings[5]) + e.toString());
		}
	}
	private void writeFormatted(FileOutputStream f) {
		boolean flag = Messages.loopFlag;
		PrintStream p = new PrintStream(f);
		// A leading line comes first, then a header line in view order, with each title wrapped in
		// two fixed pieces of text.
		p.println(strings[10]);
		StringBuffer buffer = new StringBuffer();
		for (int col = 0; col < table.getColumnCount(); col++) {
			int tablecol = table.convertColumnIndexToModel(col);
			buffer.append(strings[6]);
			buffer.append(tableModel.getColumnInfo(tablecol).title);
			buffer.append(strings[7]);
			if (flag) {
				break;
			}
			if (flag) {
				continue;
			}
		}
		p.println(buffer);
		// Each row gets a fixed prefix and suffix. Values are read through the table by view
		// column, while the alignment comes from the kind of the mapped model column.
		for (int row = 0; row < table.getRowCount(); row++) {
			p.print(strings[8]);
			if (flag) {
				return;
			}
			for (int j = 0; j < table.getColumnCount(); j++) {
				int tablecol = table.convertColumnIndexToModel(j);
				Object obj = table.getValueAt(row, j);
				if (flag) {
					break;
				}
				// Null or empty values are replaced by a fixed placeholder; any other value has
				// its double quotes turned into single quotes.
				String value = "";
				if (null == obj) {
					value = strings[9];
					if (flag) {
						value = value.replace('"', '\'');
					}
				} else {
					value = obj.toString();
					if (0 == value.length()) {
						value = strings[9];
						if (flag) {
							value = value.replace('"', '\'');
						}
					} else {
						value = value.replace('"', '\'');
					}
				}
				// Kind 0 maps to alignment 2, kind 2 to 1, and every other kind to 3, the code
				// passed to TextFormatter.format.
				int align = 0;
				switch (tableModel.getColumnInfo(tablecol).kind) {
				case 0:
					align = 2;
					break;

				case 2:
					align = 1;
					break;

				default:
					align = 3;
					break;
				}
				p.print(TextFormatter.format(value, false, align));
			}
			p.print(strings[12]);
			p.println("");
		}
		// Closing the PrintStream after the trailing line also closes the file stream.
		p.println(strings[11]);
		p.close();
	}
	private void writePlain(FileOutputStream f) {
		boolean flag = Messages.loopFlag;
		PrintStream p = new PrintStream(f);
		StringBuffer buffer = new StringBuffer();
		// Each visible title, in view order, is followed by a fixed separator, the last title
		// included.
		for (int col = 0; col < table.getColumnCount(); col++) {
			int tablecol = table.convertColumnIndexToModel(col);
			buffer.append("");
			buffer.append(tableModel.getColumnInfo(tablecol).title);
			buffer.append(strings[1]);
			if (flag) {
				break;
			}
			if (flag) {
				continue;
			}
		}
		p.println(buffer.toString());

		// Values are read by view position; null becomes empty text, double quotes become single
		// quotes, and each row ends with a line break.
		for (int row = 0; row < table.getRowCount(); row++) {
			for (int j = 0; j < table.getColumnCount(); j++) {
				Object obj = table.getValueAt(row, j);
				if (flag) {
					continue;
				}
				String value = "";
				if (null == obj) {
					value = "";
					if (flag) {
						value = obj.toString();
						value = value.replace('"', '\'');
					}
				} else {
					value = obj.toString();
					value = value.replace('"', '\'');
				}
				p.print("" + value + "");
				if (j < table.getColumnCount() - 1) {
					p.print("");
				}
			}
			p.println("");
			if (flag) {
				break;
			}
		}
		p.close();
	}
	/**
	 * Turns a mouse position into a view row and column for openCell, using the shared static
	 * table.
	 */
	public static void handleClick(MouseEvent event) {
		Point point = event.getPoint();
		openCell(table.rowAtPoint(point), table.columnAtPoint(point));
	}
	/**
	 * Only view column 1 acts, compared as given before any model mapping. The row's Filter goes
	 * to SPVFrame.switchView with view 2, and a null entry does nothing.
	 */
	public static void openCell(int row, int column) {
		if (1 != column) {
			return;
		}
		Filter resource = tableModel.getEntry(row);
		if (null != resource) {
			SPVFrame.switchView(2, resource);
		}
	}
	@Override
	public void mouseMoved(MouseEvent event) {
		// While SPVFrame.isInvertedSelection holds, a clickable column type shows the hand cursor
		// and any other column ends the busy cursor. Any exception from the lookup is dropped and
		// the cursor stays as it was.
		if (SPVFrame.isInvertedSelection(event)) {
			try {
				Point point = event.getPoint();
				int column = table.columnAtPoint(point);
				column = table.convertColumnIndexToModel(column);
				if (Column.isClickable(ColumnInfo.typeOf(column))) {
					SPVFrame.showHandCursor();
				} else {
					SPVFrame.endBusy(true);
				}
			} catch (Exception ex) {
			}
		}
	}
	@Override
	public void mouseDragged(MouseEvent event) {
	}
	@Override
	public void mouseClicked(MouseEvent event) {
	}
	@Override
	public void mouseEntered(MouseEvent event) {
	}
	@Override
	public void mouseExited(MouseEvent event) {
		// Leaving the header resets the cursor, so a hand cursor set by mouseMoved does not stay
		// behind.
		SPVFrame.endBusy(true);
	}
	@Override
	public void mousePressed(MouseEvent event) {
	}
	@Override
	public void mouseReleased(MouseEvent event) {
		// Runs after a header drag ends, so a new width is stored at once; plain header clicks
		// also store the layout.
		saveColumnLayout(event);
	}

	@Override
	public void keyPressed(KeyEvent event) {
		// Consuming Enter keeps JTable's own Enter binding, which moves the selection down, from
		// running. With nothing selected, column -1 makes openCell return.
		int keyCode = event.getKeyCode();
		if (SPVFrame.isSimplifiedMode()) {
			if (keyCode == KeyEvent.VK_ENTER) {
				openCell(table.getSelectedRow(), table.getSelectedColumn());
				event.consume();
			}
		}
	}
	@Override
	public void keyReleased(KeyEvent event) {
	}
	@Override
	public void keyTyped(KeyEvent event) {
	}
	
	@Override
	public CellStyles getStyles() {	
		// This view offers no cell styles.
		return null;
	}
	
	@Override
	public void refresh(ItemSet document) throws OutOfMemoryError, Exception {
		setSourceData(document);
	}
	
	/**
	 * Filled once by the static initializer below and read by index throughout the class for log,
	 * status and export text.
	 */
	private static final String[] strings;

	// decodes the string table
	static {
		String as[] = new String[13];
		String as1[] = as;
		int j = 0;
		String s = "";
		int i = -1;
		// Each outer pass builds one entry. The case chosen by k stores it at index j and sets up
		// the next index, so indices 0 to 12 are filled in order and case 11 stores the last one.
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
						// One character is transformed per pass, using the key character picked by
						// its position modulo 5, until every character is done; the result is then
						// interned.
						char c = ac2[l1];
						char c1;
						switch (i1 % 5) {
						case 0:
							c1 = '\r';
							break;

						case 1:
							c1 = 'L';
							break;

						case 2:
							c1 = 'Q';
							break;

						case 3:
							c1 = 'e';
							break;

						default:
							c1 = '!';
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
					String s2 = (new String(ac1)).intern();
					switch (k) {
					case 0:
						as1[j] = s2;
						as1 = as;
						j = 2;
						s = "";
						i = 1;
						continue label0;

					case 1:
						as1[j] = s2;
						as1 = as;
						j = 3;
						s = "";
						i = 2;
						continue label0;

					case 2:
						as1[j] = s2;
						as1 = as;
						j = 4;
						s = "";
						i = 3;
						continue label0;

					case 3:
						as1[j] = s2;
						as1 = as;
						j = 5;
						s = "";
						i = 4;
						continue label0;

					case 4:
						as1[j] = s2;
						as1 = as;
						j = 6;
						s = "";
						i = 5;
						continue label0;

					case 5:
						as1[j] = s2;
						as1 = as;
						j = 7;
						s = "";
						i = 6;
						continue label0;

					case 6:
						as1[j] = s2;
						as1 = as;
						j = 8;
						s = "";
						i = 7;
						continue label0;

					case 7:
						as1[j] = s2;
						as1 = as;
						j = 9;
						s = "";
						i = 8;
						continue label0;

					case 8:
						as1[j] = s2;
						as1 = as;
						j = 10;
						s = "";
						i = 9;
						continue label0;

					case 9:
						as1[j] = s2;
						as1 = as;
						j = 11;
						s = "";
						i = 10;
						continue label0;

					case 10:
						as1[j] = s2;
						as1 = as;
						j = 12;
						s = "";
						i = 11;
						continue label0;

					case 11:
						as1[j] = s2;
						strings = as;
						// The shared model and table stay null until initTable runs.
						tableModel = null;
						table = null;
						break label0;

					default:
						as1[j] = s2;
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
