package com.brabeza;

import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.sf.mpxj.CurrencySymbolPosition;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.ProjectProperties;
import net.sf.mpxj.Resource;
import net.sf.mpxj.Task;
import net.sf.mpxj.View;
import net.sf.mpxj.reader.ProjectReader;
import net.sf.mpxj.reader.ProjectReaderUtility;
import net.sf.mpxj.reader.UniversalProjectReader;
import net.sf.mpxj.writer.FileFormat;
import net.sf.mpxj.writer.UniversalProjectWriter;

/**
 * A schedule document, read and written through MPXJ: its tasks (DetailRecord), resources
 * (Filter) and styles (CellStyles). Schedule files that tasks link can be loaded under them.
 */
public class ItemSet implements DataDocument {
    /** the font of the default text styles */
    private static String fontName = Font.DIALOG;

    private String path = null;
    private ProjectFile project = null;
    /** added to the unique ids of the tasks of a linked file */
    private int idOffset = 0;
    /** added to the outline levels of the tasks of a linked file */
    private int levelOffset = 0;
    /** put before the outline numbers of the tasks of a linked file */
    private String outlinePrefix = null;
    private boolean changes = false;
    private SelectionItem searchIndex = null;

    private final LinkedList<DetailRecord> items = new LinkedList<DetailRecord>();
    private final HashMap<Integer, DetailRecord> itemsById = new HashMap<Integer, DetailRecord>();
    private final IdentityHashMap<Task, DetailRecord> itemsByTask = new IdentityHashMap<Task, DetailRecord>();
    private final LinkedList<Filter> filters = new LinkedList<Filter>();
    private final IdentityHashMap<Resource, Filter> filtersByResource = new IdentityHashMap<Resource, Filter>();
    private final LinkedList<CellStyles> styles = new LinkedList<CellStyles>();

    /**
     * Reads a schedule file.
     * @param path             the file
     * @param alternateFormat  true to choose the reader by the file's extension, false by its content
     * @throws LoadException if the file cannot be read or is no schedule
     */
    public void load(String path, boolean alternateFormat) throws LoadException {
        ProjectFile file = read(path, alternateFormat);
        items.clear();
        itemsById.clear();
        itemsByTask.clear();
        filters.clear();
        filtersByResource.clear();
        styles.clear();
        changes = false;
        searchIndex = null;
        this.path = path;
        project = file;
        build();
        for (View view : project.getViews()) {
            if (view.getTable() != null && !view.getTable().getResourceFlag()) {
                styles.add(new CellStyles(view));
            }
        }
        if (styles.isEmpty()) {
            String name = new File(path).getName();
            int dot = name.lastIndexOf('.');
            styles.add(new CellStyles(dot > 0 ? name.substring(0, dot) : name, true, true));
        }
    }

    private static ProjectFile read(String path, boolean alternateFormat) throws LoadException {
        ProjectFile file;
        try {
            ProjectReader reader = alternateFormat ? ProjectReaderUtility.getProjectReader(path)
                                                   : new UniversalProjectReader();
            file = reader.read(path);
        } catch (Exception e) {
            throw new LoadException(path + ": " + e.getMessage(), e);
        }
        if (file == null) {
            throw new LoadException(path + ": not a schedule file");
        }
        return file;
    }

    /** makes the records and resources of the project */
    private void build() {
        for (Resource resource : project.getResources()) {
            Filter filter = new Filter(resource);
            filters.add(filter);
            filtersByResource.put(resource, filter);
        }
        addTasks(project.getChildTasks());
    }

    private void addTasks(List<Task> tasks) {
        for (Task task : tasks) {
            DetailRecord record = new DetailRecord(task, this);
            items.add(record);
            itemsById.put(record.getId(), record);
            itemsByTask.put(task, record);
            addTasks(task.getChildTasks());
        }
    }

    /**
     * Reads a schedule file that a task links and puts its tasks under the task. Without a
     * task the file is the document's resource pool, whose resources join the document's.
     * @param link  the task, or null
     * @param path  the file
     * @return the document of the file
     * @throws LoadException if the file cannot be read or is no schedule
     */
    public ItemSet loadLinked(DetailRecord link, String path) throws LoadException {
        ItemSet linked = new ItemSet();
        linked.path = path;
        linked.project = read(path, false);
        if (link == null) {
            TreeSet<String> names = new TreeSet<String>();
            for (Filter resource : filters) {
                names.add(resource.getName());
            }
            linked.build();
            for (Filter resource : linked.filters) {
                if (resource.getName() != null && names.add(resource.getName())) {
                    filters.add(resource);
                }
            }
            changes = true;
            return linked;
        }
        int maxId = 0;
        for (Integer id : itemsById.keySet()) {
            maxId = Math.max(maxId, id);
        }
        linked.idOffset = maxId + 1;
        linked.levelOffset = (Integer) link.getValue(8);
        linked.outlinePrefix = link.getKey();
        linked.build();

        LinkedList<DetailRecord> records = new LinkedList<DetailRecord>();
        LinkedList<DetailRecord> firstLevel = new LinkedList<DetailRecord>();
        for (DetailRecord record : linked.items) {
            if (Integer.valueOf(0).equals(record.getValue(0))) {
                continue;
            }
            records.add(record);
            if (record.getItem().getOutlineLevel() == 1) {
                firstLevel.add(record);
            }
        }
        link.setLinked(firstLevel);

        int index = items.indexOf(link) + 1;
        int level = linked.levelOffset;
        while (index < items.size() && (Integer) items.get(index).getValue(8) > level) {
            index++;
        }
        items.addAll(index, records);
        for (DetailRecord record : records) {
            itemsById.put(record.getId(), record);
        }
        changes = true;
        return linked;
    }

    /**
     * Writes the document in the format of the file's extension: .xml (MSPDI) or MPXJ's other
     * formats by name (.mpx, .json, .planner, .pmxml, .sdef, .xer).
     * @throws LoadException if the extension names no format or the file cannot be written
     */
    public void save(String path) throws LoadException {
        String name = new File(path).getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toUpperCase();
        FileFormat format;
        try {
            format = extension.equals("XML") ? FileFormat.MSPDI : FileFormat.valueOf(extension);
        } catch (IllegalArgumentException e) {
            throw new LoadException(path + ": no schedule format", e);
        }
        try {
            new UniversalProjectWriter(format).write(project, path);
        } catch (IOException e) {
            throw new LoadException(path + ": " + e.getMessage(), e);
        }
    }

    /** @return true if a schedule is loaded, which save can write */
    public boolean canSave() {
        return project != null;
    }

    /** @return true if linked files or a resource pool were loaded into the document */
    public boolean hasChanges() {
        return changes;
    }

    /** @return true if the schedule shares the resources of a resource pool file */
    public boolean hasAuxiliaryFile() {
        String pool = project.getProjectProperties().getResourcePoolFile();
        return pool != null && pool.length() > 0;
    }

    /** @return the path of the resource pool file */
    public String getAuxiliaryPath() {
        return project.getProjectProperties().getResourcePoolFile();
    }

    /** @return the path of the file the document was read from */
    public String getPath() {
        return path;
    }

    /** @return the properties of the schedule (its name, calendar settings and formats) */
    public ProjectProperties getProject() {
        return project == null ? null : project.getProjectProperties();
    }

    /** @return the styles of the document, one per task view, or a plain one if it has none */
    public LinkedList<CellStyles> getStyles() {
        return styles;
    }

    /** @return the tasks, in outline order */
    public LinkedList<DetailRecord> getItems() {
        return items;
    }

    /** @return the task with the id (DetailRecord.getId), or null */
    public DetailRecord getRecord(Integer id) {
        return itemsById.get(id);
    }

    /** @return the resources */
    public LinkedList<Filter> getFilters() {
        return filters;
    }

    /** @return the names of the resource groups */
    public Set<String> getNamedFilterNames() {
        TreeSet<String> groups = new TreeSet<String>();
        for (Filter resource : filters) {
            String group = resource.getResource().getGroup();
            if (group != null && group.length() > 0) {
                groups.add(group);
            }
        }
        return groups;
    }

    /** @return the file links among the tasks */
    public LinkedList<DetailRecord> getLinkEntries() {
        LinkedList<DetailRecord> links = new LinkedList<DetailRecord>();
        for (DetailRecord record : items) {
            if (record.isFile()) {
                links.add(record);
            }
        }
        return links;
    }

    /** @return the paths of the files the tasks link */
    public LinkedList<String> getLinkSummary() {
        LinkedList<String> paths = new LinkedList<String>();
        for (DetailRecord record : getLinkEntries()) {
            paths.add(record.getPath());
        }
        return paths;
    }

    /** @return the search of the document */
    public SelectionItem getSearchIndex() {
        if (searchIndex == null) {
            searchIndex = new SelectionItem();
        }
        return searchIndex;
    }

    /** @return the notes of the project, "" if none */
    public String getNotesText() {
        Task summary = project.getTaskByID(Integer.valueOf(0));
        if (summary != null && summary.getNotes().length() > 0) {
            return summary.getNotes();
        }
        String comments = project.getProjectProperties().getComments();
        return comments == null ? "" : comments;
    }

    /** @return the date format, order and separator of the schedule */
    public DateConfig getDateConfig() {
        ProjectProperties properties = getProject();
        if (properties == null) {
            return null;
        }
        return new DateConfig(properties.getDateFormat().getValue(), DateOrder.valueOf(properties.getDateOrder().name()),
                              String.valueOf(properties.getDateSeparator()));
    }

    /** @return the first day of the week, as a Calendar day */
    public int getFirstDayOfWeek() {
        return project.getProjectProperties().getWeekStartDay().getValue() % 7 + 1;
    }

    /** @return the format of amounts of money, with the schedule's currency and separators */
    public NumberFormat getNumberFormat() {
        ProjectProperties properties = project.getProjectProperties();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(properties.getDecimalSeparator());
        symbols.setGroupingSeparator(properties.getThousandsSeparator());
        StringBuilder pattern = new StringBuilder("#,##0");
        int digits = properties.getCurrencyDigits() == null ? 0 : properties.getCurrencyDigits().intValue();
        if (digits > 0) {
            pattern.append('.');
            for (int i = 0; i < digits; i++) {
                pattern.append('0');
            }
        }
        String symbol = "'" + properties.getCurrencySymbol() + "'";
        CurrencySymbolPosition position = properties.getSymbolPosition();
        if (position == CurrencySymbolPosition.BEFORE) {
            pattern.insert(0, symbol);
        } else if (position == CurrencySymbolPosition.BEFORE_WITH_SPACE) {
            pattern.insert(0, symbol + " ");
        } else if (position == CurrencySymbolPosition.AFTER) {
            pattern.append(symbol);
        } else {
            pattern.append(" ").append(symbol);
        }
        return new DecimalFormat(pattern.toString(), symbols);
    }

    /** @return the field ids that have no field in the schedule, which tables leave out */
    public ArrayList<Integer> getIds() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (int id = 0; id < ColumnRegistry.COUNT; id++) {
            if (ColumnRegistry.getField(id) == null) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** @return true if the document has no task to filter */
    public boolean isEnabled() {
        for (DetailRecord record : items) {
            if (!Integer.valueOf(0).equals(record.getValue(0))) {
                return false;
            }
        }
        return true;
    }

    /** @return the filter value of the conditions (FilterParser reads it back) */
    public String toFilterString(LinkedList<FilterCondition> conditions) {
        StringBuilder text = new StringBuilder();
        for (FilterCondition condition : conditions) {
            condition.write(text);
        }
        return text.toString();
    }

    /** @return true if the filter value lets every task pass */
    public boolean isAnyValue(String filter) {
        for (FilterCondition condition : FilterParser.parse(filter)) {
            if (!condition.isAnyValue()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isSearchable(String filter) {
        return !isAnyValue(filter);
    }

    @Override
    public boolean matches(DetailRecord record, String filter) {
        return FilterCondition.matches(FilterParser.parse(filter), record);
    }

    /** @return true if a text field of the task holds the text, in any case */
    public boolean containsText(DetailRecord record, String text) {
        String lower = text.toLowerCase();
        for (int id = 0; id < ColumnRegistry.COUNT; id++) {
            Object value = record.getValue(id);
            if (value instanceof String && ((String) value).toLowerCase().contains(lower)) {
                return true;
            }
        }
        return false;
    }

    /** sets the font of the default text styles (CellStyles.init) */
    public static void setFontName(String name) {
        fontName = name;
    }

    static String getFontName() {
        return fontName;
    }

    Integer toId(Integer uniqueId) {
        return uniqueId == null ? null : uniqueId + idOffset;
    }

    int getLevelOffset() {
        return levelOffset;
    }

    String toOutlineNumber(String outlineNumber) {
        return outlinePrefix == null || outlineNumber == null ? outlineNumber : outlinePrefix + "." + outlineNumber;
    }

    DetailRecord recordOf(Task task) {
        return itemsByTask.get(task);
    }

    Filter filterOf(Resource resource) {
        return filtersByResource.get(resource);
    }
}
