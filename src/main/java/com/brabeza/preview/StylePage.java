package com.brabeza.preview;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.event.TableModelEvent;

import net.sf.mpxj.ProjectProperties;

import com.brabeza.CellStyles;
import com.brabeza.Column;
import com.brabeza.ColumnRegistry;
import com.brabeza.DetailRecord;
import com.brabeza.ItemSet;

/**
 * The style page (view 0): the items of the document in a table with the style's columns, beside a
 * Gantt chart on a two-row time scale, filtered through a FilterToolBar. SPVFrame makes one page per
 * shown style of the document.
 */
public class StylePage implements ProjectListener, Refreshable, FilterToolBarPage, ScalablePage, CanvasPage,
        TableProvider, LevelSource {

    private final CellStyles styles;
    private final Timeline timeline = new Timeline(0);
    private final DataTable table = new DataTable();
    private final TimelinePanel ruler;
    private final GanttChart chart;
    private final CellPanel cellPanel;
    private final FilterToolBar filterToolBar;
    private ProjectProperties project = null;
    /** the first and last date of the items, shown by the time scale */
    private Date firstDate = null;
    private Date lastDate = null;
    private boolean refreshPending = false;

    public StylePage(CellStyles styles) {
        this.styles = styles;
        ruler = new TimelinePanel(this);
        chart = new GanttChart(this);
        filterToolBar = new FilterToolBar(styles.getName(), this, this);
        cellPanel = new CellPanel(this);
        cellPanel.initialize();
    }

    public String getPageName() {
        return styles.getName();
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public JComponent getComponent() {
        return cellPanel;
    }

    @Override
    public CellStyles getStyles() {
        return styles;
    }

    @Override
    public ItemTableModel getTableModel() {
        return table.getDataModel();
    }

    @Override
    public DataTable getTable() {
        return table;
    }

    public CellPanel getCellPanel() {
        return cellPanel;
    }

    /** @return the Gantt chart */
    public GanttChart getCanvas() {
        return chart;
    }

    public Timeline getTimeline() {
        return timeline;
    }

    TimelinePanel getRuler() {
        return ruler;
    }

    @Override
    public FilterToolBar getFilterToolBar() {
        return filterToolBar;
    }

    public void setProject(ProjectProperties project) {
        this.project = project;
    }

    /**
     * Loads the items of the document: the table's rows (the style shows the outline levels down to
     * its level, deeper rows are collapsed), the levels and resources of the filter bar, and the time
     * scale from the first start to the last finish.
     */
    @Override
    public void refresh(ItemSet document) throws OutOfMemoryError, Exception {
        refreshPending = false;
        if (document == null) {
            return;
        }
        ItemTableModel model = getTableModel();
        model.loadRows(document, false, filterToolBar);
        firstDate = null;
        lastDate = null;
        for (int row = 0; row < model.getItemCount(); row++) {
            DetailRecord record = model.getRow(row);
            Object level = record.getValue(8);
            if (level instanceof Integer && !styles.isExpanded() && model.isRowExpandable(row)) {
                model.setRowChecked(record.getId(), false);
            }
            addToRange(record.getValue(2));
            addToRange(record.getValue(3));
        }
        if (firstDate == null && project != null) {
            addToRange(project.getStartDate());
            addToRange(project.getFinishDate());
        }
        setRange();
        table.tableChanged(new TableModelEvent(model));
    }

    private void addToRange(Object value) {
        if (value instanceof Date) {
            Date date = (Date) value;
            if (firstDate == null || date.before(firstDate)) {
                firstDate = date;
            }
            if (lastDate == null || date.after(lastDate)) {
                lastDate = date;
            }
        }
    }

    /** lays the time scale out again for the period of the timeline */
    private void setRange() {
        if (firstDate != null) {
            timeline.setRange(firstDate, lastDate);
        }
        ruler.refresh();
        chart.revalidate();
        chart.repaint();
    }

    /** after a linked file was loaded into the document: the rows are loaded again and filtered */
    public void setRefreshPending(boolean pending) {
        refreshPending = pending;
        if (refreshPending && SPVFrame.getDocument() != null) {
            try {
                refresh(SPVFrame.getDocument());
                applyFilter(true, filterToolBar);
            } catch (Exception e) {
                Logger2.error(e.getMessage());
            }
        }
    }

    /** filters every row by the bar (a row left out before may pass now) and draws the chart again */
    @Override
    public void applyFilter(boolean force, FilterToolBar bar) {
        table.refreshRows(true, bar, bar.getFilter().isTextSearch());
        table.tableChanged(new TableModelEvent(getTableModel()));
        chart.revalidate();
        chart.repaint();
    }

    /** the time scale one step finer (years, quarters, months, weeks, days) */
    @Override
    public void zoomIn() {
        timeline.zoomIn();
        setRange();
    }

    /** the time scale one step coarser */
    @Override
    public void zoomOut() {
        timeline.zoomOut();
        setRange();
    }

    /** the row height in the optimized view follows the style's level */
    public void updateOptimizedView() {
        table.revalidate();
        table.repaint();
        chart.revalidate();
        chart.repaint();
    }

    /** selects the item's row (if shown) and marks its bar */
    public void highlight(Integer id, boolean scroll) {
        table.clearSelection();
        cellPanel.select(id, scroll);
        chart.setHighlighted(id);
    }

    /** false: no row is selected, no bar marked */
    public void setHighlighted(boolean highlighted) {
        if (!highlighted) {
            table.clearSelection();
            chart.setHighlighted(null);
        }
    }

    /** the item of a clicked row: its details are shown below the page (view 5) */
    @Override
    public void onRecordChosen(DetailRecord item) {
        ItemTableModel model = getTableModel();
        model.selectItem(item);
        chart.setHighlighted(item.getId());
        SPVFrame.switchView(5, new DetailPane(model, model.getSelectedRow()));
    }

    @Override
    public boolean acceptMouse(MouseEvent event) {
        return event.getClickCount() == 1;
    }

    @Override
    public boolean showDefaultCursor(MouseEvent event) {
        table.setCursor(SPVFrame.defaultCursor);
        return true;
    }

    /** the hand cursor over a clickable column while the selection mode is inverted */
    @Override
    public boolean updateCursor(MouseEvent event) {
        Point p = event.getPoint();
        int column = table.columnAtPoint(p);
        if (SPVFrame.isInvertedSelection(event) && column > -1
                && Column.isClickable(ColumnRegistry.get(table.convertColumnIndexToModel(column)).getType())) {
            table.setCursor(SPVFrame.handCursor);
            return true;
        }
        table.setCursor(SPVFrame.defaultCursor);
        return true;
    }

    @Override
    public int getLevelCount() {
        return getTableModel().getMaxIndent();
    }
}
