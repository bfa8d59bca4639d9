package com.brabeza;

import java.util.HashMap;
import java.util.LinkedList;

import net.sf.mpxj.View;
import net.sf.mpxj.mpp.GanttChartView;
import net.sf.mpxj.mpp.TableFontStyle;

/**
 * A style of the document: a task view with its table columns and text styles. Each shown
 * style becomes a page of its own.
 */
public class CellStyles {
    /** the text style of a plain row */
    public static CellStyle DEFAULT;
    /** the text style of a row that has children */
    public static CellStyle EXPANDABLE;

    /** the columns of a style that has no table of its own */
    private static final int[] DEFAULT_COLUMNS = { 0, 190, 1, 4, 2, 3, 9, 6 };
    private static final String SEPARATOR = ",";
    /** the pixels per character of a view's column width */
    private static final int CHARACTER_WIDTH = 7;

    private final String name;
    private final boolean shown;
    private final boolean expanded;
    private final LinkedList<Integer> tabs = new LinkedList<Integer>();
    private final HashMap<Integer, Column> columns = new HashMap<Integer, Column>();
    private final HashMap<String, CellStyle> cellStyles = new HashMap<String, CellStyle>();
    private CellStyle externalTaskStyle;
    private CellStyle summaryStyle;
    private CellStyle milestoneStyle;
    private CellStyle criticalStyle;
    private CellStyle plainStyle;

    static {
        init();
    }

    /**
     * A style with the default columns.
     * @param name      the style's name
     * @param shown     true if the style gets a page button
     * @param expanded  true to show every outline level, false for the first only
     */
    public CellStyles(String name, boolean shown, boolean expanded) {
        this.name = name;
        this.shown = shown;
        this.expanded = expanded;
        for (int id : DEFAULT_COLUMNS) {
            tabs.add(id);
        }
    }

    /**
     * The style of a task view of a schedule.
     */
    CellStyles(View view) {
        name = view.getName();
        expanded = true;
        for (net.sf.mpxj.Column column : view.getTable().getColumns()) {
            int id = ColumnRegistry.idOf(column.getFieldType());
            if (id < 0) {
                continue;
            }
            Alignment alignment = Alignment.LEFT;
            if (column.getAlignData() == net.sf.mpxj.Column.ALIGN_CENTER) {
                alignment = Alignment.CENTER;
            } else if (column.getAlignData() == net.sf.mpxj.Column.ALIGN_RIGHT) {
                alignment = Alignment.RIGHT;
            }
            tabs.add(id);
            columns.put(id, new Column(id, column.getTitle(), alignment, column.getWidth() * CHARACTER_WIDTH));
        }
        if (view instanceof GanttChartView) {
            GanttChartView gantt = (GanttChartView) view;
            shown = gantt.getShowInMenu();
            externalTaskStyle = CellStyle.of(gantt.getExternalTasksFontStyle());
            summaryStyle = CellStyle.of(gantt.getSummaryTasksFontStyle());
            milestoneStyle = CellStyle.of(gantt.getMilestoneTasksFontStyle());
            criticalStyle = CellStyle.of(gantt.getCriticalTasksFontStyle());
            plainStyle = CellStyle.of(gantt.getNonCriticalTasksFontStyle());
            if (gantt.getTableFontStyles() != null) {
                for (TableFontStyle style : gantt.getTableFontStyles()) {
                    int id = style.getFieldType() == null ? -1 : ColumnRegistry.idOf(style.getFieldType());
                    cellStyles.put(style.getRowUniqueID() + SEPARATOR + id, CellStyle.of(style));
                }
            }
        } else {
            shown = true;
        }
    }

    /**
     * Sets up the default text styles with the document font (ItemSet.setFontName).
     */
    public static void init() {
        DEFAULT = new CellStyle(ItemSet.getFontName(), 12, false, false, false, null, null);
        EXPANDABLE = new CellStyle(ItemSet.getFontName(), 12, true, false, false, null, null);
    }

    public String getName() {
        return name;
    }

    public boolean isShown() {
        return shown;
    }

    /** @return true if the style shows every outline level, false for the first only */
    public boolean isExpanded() {
        return expanded;
    }

    /** @return the lines of text a row of the style takes in the optimized view */
    public int getLevel() {
        return 1;
    }

    /** @return the column ids of the style's table, separated by commas */
    public String getTabSpec() {
        StringBuilder spec = new StringBuilder();
        for (Integer id : tabs) {
            if (spec.length() > 0) {
                spec.append(SEPARATOR);
            }
            spec.append(id);
        }
        return spec.toString();
    }

    /** @return the column ids of the style's table, in order */
    public LinkedList<Integer> getTabs() {
        return new LinkedList<Integer>(tabs);
    }

    /** @return the style's own column for a field id (its title, width and alignment), or null */
    public Column getColumn(int id) {
        return columns.get(id);
    }

    /**
     * @return the style the view gives one cell, or null
     * @param column    the field id of the cell
     * @param styleKey  the row's style key (DetailRecord.getStyleKey)
     */
    public CellStyle getStyle(int column, Integer styleKey) {
        CellStyle style = cellStyles.get(styleKey + SEPARATOR + column);
        if (style == null) {
            style = cellStyles.get(styleKey + SEPARATOR + -1);
        }
        return style;
    }

    /** @return the style of external tasks */
    public CellStyle getExternalTaskStyle() {
        return externalTaskStyle != null ? externalTaskStyle : DEFAULT;
    }

    /** @return the style of summary tasks */
    public CellStyle getSummaryStyle() {
        return summaryStyle != null ? summaryStyle : EXPANDABLE;
    }

    /** @return the style of milestones */
    public CellStyle getMilestoneStyle() {
        return milestoneStyle != null ? milestoneStyle : DEFAULT;
    }

    /** @return the style of critical tasks */
    public CellStyle getCriticalStyle() {
        return criticalStyle != null ? criticalStyle : DEFAULT;
    }

    /** @return the style of other tasks */
    public CellStyle getPlainStyle() {
        return plainStyle != null ? plainStyle : DEFAULT;
    }
}
