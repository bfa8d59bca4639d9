/*
 * A Swing table that shows the document's detail records through an ItemTableModel, with columns
 * added one by one from Column definitions instead of generated from the model. refreshRows is the
 * filtering path: it reads the filter state from a FilterToolBar and then, for each item in the
 * model, sets its enabled state and highlight color through the model. The filter comes from index
 * results, a plain text search or the toolbar's word list. One StyledCellRenderer serves all
 * cells, and the toolbar is disabled while a refresh runs.
 */
package com.brabeza.preview;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.brabeza.Column;
import com.brabeza.DataDocument;
import com.brabeza.DetailRecord;

public class DataTable extends JTable {
	
	private ItemTableModel model = null;
	private StyledCellRenderer renderer = null;
	/**
	 * Zero selects the default header renderer for each non-icon column; a positive value is
	 * passed to SPVFrame.instance.createRenderer instead.
	 */
	private int mode = 0;
	/**
	 * Holds the name of the column whose id is 1, and stays empty until such a column is added.
	 */
	private String keyColumn = "";
	
	
	public DataTable() {
		initialize(0);		
	}
	
	public DataTable(int _mode) {
		initialize(_mode);		
	}
	
	private void initialize(int _mode) {
		model = new ItemTableModel();
		// Columns come only from addDataColumn, so automatic column creation is turned off before
		// the model is set.
		setAutoCreateColumnsFromModel(false);
		setModel(model);
		setRowHeight(19);
		setGridColor(Environment.defaultBackground);
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		renderer = new StyledCellRenderer(model);
		getTableHeader().setReorderingAllowed(false);
		mode = _mode;
	}
	
	public ItemTableModel getDataModel() {
		return model;
	}
	
	
	public void addDataColumn(Column column) {
		
		// Columns whose id Environment.isIdAllowed rejects are skipped without notice.
		if(!Environment.isIdAllowed(column.getId())) return; 
		
		StyledCellRenderer cellRenderer = renderer;		
		TableColumn tableColumn = new TableColumn(column.getId(), column.getWidth());
		tableColumn.setCellRenderer(cellRenderer);
		
		switch(column.getAlignment()) {
		case LEFT:
			cellRenderer.setHorizontalAlignment(SwingConstants.LEFT);
			break;
		case CENTER:
			cellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
			break;
		default:
			cellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
			break;
		}
		
		// Column id 190 replaces the default renderer of the whole table header with an
		// IconCellRenderer, rather than setting a renderer on this column only.
		if(190 == column.getId()) {
			getTableHeader().setDefaultRenderer(new IconCellRenderer(this));
		} else {
			if(mode > 0) {
				tableColumn.setHeaderRenderer(SPVFrame.instance.createRenderer(mode));
			} else {
				tableColumn.setHeaderRenderer(SPVFrame.instance.createDefaultRenderer());
			}
		}
		
		String columnName = column.getName();
		// The identifier and header value are the display name, so lookups by identifier use the
		// name, not the numeric id.
		tableColumn.setIdentifier(columnName);
		if(column.getId() == 1)
			keyColumn = columnName;
		tableColumn.setHeaderValue(columnName);
		addColumn(tableColumn);
	}
	
	@Override
	public JToolTip createToolTip() {
		MultiLineToolTip tooltip = new MultiLineToolTip();
		tooltip.setColumns(60);
		
		/* Keep tooltips visible for a minute */
		ToolTipManager.sharedInstance().setDismissDelay(60000);
		ToolTipManager.sharedInstance().registerComponent(this);
		return tooltip;
    }
	
	
	private static final String[] strings = new String[] {      "",
		                                                        ""
	};


	/**
	 * Re-applies the current filter without forcing a text search; a text search still runs if
	 * content search is enabled in the settings.
	 */
	public void refresh(boolean clearSelection, FilterToolBar filterTool) {
		refreshRows(clearSelection, filterTool, false);
	}
	
	/* Refresh all rows in the table */
	public void refreshRows(boolean clearSelection, final FilterToolBar filterTool, boolean runNewSearch) {
		// On success the toolbar is re-enabled and endWait runs at the end; on failure showError
		// re-enables the toolbar and calls endBusy instead.
		SPVFrame.beginWait();

		filterTool.setEnabled(false);
		DataDocument document = SPVFrame.getDocument();
		
		boolean alwaysInclude = filterTool.isAlwaysInclude();
		boolean alwaysExclude = filterTool.isAlwaysExclude();
		boolean found = false;
		
		DetailRecord row = null;		
		String filterWord = "";
		
		try {
			
			if(clearSelection)
				model.clearSelection();
			
			FilterState contentFilter = filterTool.getFilter();
			boolean contentSearchEnabled = SettingsStore2.getSearchSettings().getValue();
			
			// Order of precedence: index results apply when content search is enabled. Otherwise a
			// text search runs when a new search is requested or content search is on. Otherwise
			// the word-list filter applies.
			if(contentFilter.hasIndexResults() && contentSearchEnabled) {
				for(int index = 0; index < model.getItemCount(); index++) {
					row = model.getRow(index);
					int itemId = row.getId();
					// A row is enabled only when its id is among the filter's matching ids, and
					// any highlight color is cleared.
					boolean isRowEnabled = contentFilter.getMatchingIds().contains(itemId);
					model.setRowState(row.getId(), isRowEnabled, true);
					model.setRowColor(row.getId(), null);
				}
			} else {
			
				if((runNewSearch || contentSearchEnabled) && contentFilter.isTextSearch()) {
					
					/*exec content search without using index*/
					filterWord = contentFilter.getSearchText();
					// An empty or unsearchable search text leaves the state of every row
					// unchanged.
					if(filterWord != null && filterWord.length() > 0 && document.isSearchable(filterWord)) {
						for(int index = 0; index < model.getItemCount(); index++) {
							row = model.getRow(index);
							model.setRowState(row.getId(), 
									SPVFrame.getDocument().containsText(row, filterWord), true);
							model.setRowColor(row.getId(), null);
						}
					}
					
				} else {
					ArrayList words = filterTool.getValues();
					boolean above = filterTool.isAbove();
					
					for(int index = 0; index < model.getItemCount(); index++) {
						// Rows that the model already reports as filtered keep their current state
						// and color.
						if(model.isRowFiltered(index)) continue;
						row = model.getRow(index);
						
						// found starts as true, so an empty word list, or one whose words are all
						// unsearchable, leaves the row matched.
						found = true;
						if(!row.isMarked()) {
							for (Iterator it = words.iterator(); it.hasNext(); ) {
								filterWord = (String) it.next();
								if(document.isSearchable(filterWord)) {
									if(alwaysInclude) {
										found = document.matches(row, filterWord); 
									} else if(alwaysExclude) {
										found = document.matches(row, filterWord); 
									} else {
										found = document.matches(row, filterWord);
									}
								}
								/* Stop at the first word the row doesn't match */
								if(!found){
									break;
								}
							}
						} else {
							/* Marked rows skip the word filter */
							if(!above) found = false;
						}
						// With alwaysInclude and not above, every row stays enabled and matches
						// are only highlighted. For example, a row matching all words gets
						// Color.YELLOW, while a row failing one word gets no color. In the other
						// cases the row's state follows found.
						if(!above && alwaysInclude) {
							model.setRowState(row.getId(), true, true);
							if(found) {
								model.setRowColor(row.getId(), Color.YELLOW);
							} else {
								model.setRowColor(row.getId(), null);
							}
						} else {
							model.setRowState(row.getId(), found, alwaysExclude);
							model.setRowColor(row.getId(), null);
						}
					}
				}
			}
		} catch(IllegalArgumentException e) {
			// Each error path uses its own message prefix from strings and returns before the
			// normal toolbar re-enable and endWait.
			showError(strings[0], e, filterTool);
			return;
		} catch(Exception e) {
			showError(strings[1], e, filterTool);
			return;
		}

		filterTool.setEnabled(true);
		SPVFrame.endWait();
	}

	/* Shared code to handle erros */
	private void showError(String msg, Exception e, FilterToolBar filterTool) {
		filterTool.setEnabled(true);
		SPVFrame.endBusy(true);
		e.printStackTrace();
		Logger2.showError(msg + e.getMessage());
	}
	
	/**
	 * Removes index 0 until the column model is empty, because each removal shifts the remaining
	 * columns left.
	 */
	public void clearColumns() {
		TableColumnModel tcm = getColumnModel();
		int count = tcm.getColumnCount();
		while(count > 0) {
			removeColumn(tcm.getColumn(0));
			count = tcm.getColumnCount();
		}
	}
	
	
	/**
	 * Every cell uses the single shared renderer, whatever renderer addDataColumn set on its
	 * column.
	 */
	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
        return renderer;
	}

	
	/**
	 * Row height scales with SPVFrame.getCurrentLevel(). With the height of 19 set in initialize,
	 * level 2 gives 38 pixels.
	 */
	@Override
	public int getRowHeight() {
		return super.getRowHeight() * SPVFrame.getCurrentLevel();
	}
	
	public String getKeyColumn() { return keyColumn; }
}
