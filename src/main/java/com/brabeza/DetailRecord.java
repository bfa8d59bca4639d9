package com.brabeza;

import java.io.File;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.LinkedList;

import net.sf.mpxj.Priority;
import net.sf.mpxj.Relation;
import net.sf.mpxj.ResourceAssignment;
import net.sf.mpxj.Task;
import net.sf.mpxj.TaskField;
import net.sf.mpxj.reader.ProjectReaderUtility;

/**
 * A task of the document. Its fields are read by id (see ColumnRegistry). A task that links
 * another schedule file (its subproject, or a hyperlink to a schedule) is a link: the file
 * can be loaded under it with ItemSet.loadLinked.
 */
public class DetailRecord extends RecordBase {
    static final String LIST_SEPARATOR = ",";

    private final Task task;
    private final ItemSet owner;
    /** the first-level records of the file loaded under this link */
    private LinkedList<DetailRecord> linked = null;

    DetailRecord(Task task, ItemSet owner) {
        this.task = task;
        this.owner = owner;
    }

    /** @return the id of the task in the document: its unique id, moved past the ids of the document for a linked file */
    @Override
    public Integer getId() {
        return owner.toId(task.getUniqueID());
    }

    /** @return the MPXJ task */
    public Task getItem() {
        return task;
    }

    /**
     * @return the value of a field: String, Integer, Double, Boolean (never null), Date,
     *         Duration, or for 9 a ChildList, 25 a Kind, 180 a Mode, 226 a Flag
     */
    public Object getValue(int field) {
        switch (field) {
            case 5:
                Number complete = task.getPercentageComplete();
                return Integer.valueOf(complete == null ? 0 : (int) Math.round(complete.doubleValue()));
            case 6:
                return getResourceNames();
            case 8:
                Integer level = task.getOutlineLevel();
                return level == null ? null : level + owner.getLevelOffset();
            case 9:
                ChildList predecessors = new ChildList();
                for (Relation relation : task.getPredecessors()) {
                    predecessors.add(owner.recordOf(relation.getTargetTask()));
                }
                return predecessors;
            case 10:
                return owner.toOutlineNumber(task.getOutlineNumber());
            case 25:
                return Kind.of(task.getConstraintType());
            case 180:
                return Mode.of(task.getTaskMode());
            case 181:
                return getId();
            case 184:
                return task.getNotes();
            case 188:
                StringBuilder successors = new StringBuilder();
                for (Relation relation : task.getSuccessors()) {
                    if (successors.length() > 0) {
                        successors.append(LIST_SEPARATOR);
                    }
                    successors.append(relation.getTargetTask().getID());
                }
                return successors.toString();
            case 190:
                return null;
            case 226:
                return Flag.of(task.getEarnedValueMethod());
            default:
                break;
        }
        TaskField taskField = ColumnRegistry.getField(field);
        if (taskField == null) {
            return null;
        }
        Object value = task.get(taskField);
        switch (ColumnRegistry.getValueType(field)) {
            case BOOLEAN:
                return Boolean.valueOf(Boolean.TRUE.equals(value));
            case INTEGER:
                if (value instanceof Priority) {
                    return ((Priority) value).getValue();
                }
                return value == null ? null : Integer.valueOf((int) Math.round(((Number) value).doubleValue()));
            case DECIMAL:
            case TYPE_NUMBER:
                return value == null ? null : Double.valueOf(((Number) value).doubleValue());
            case DURATION:
                return Duration.of((net.sf.mpxj.Duration) value, owner.getProject());
            case Date:
                return toDate((LocalDateTime) value);
            default:
                return value == null ? null : value.toString();
        }
    }

    static Date toDate(LocalDateTime value) {
        return value == null ? null : Date.from(value.atZone(ZoneId.systemDefault()).toInstant());
    }

    private String getResourceNames() {
        if (task.getResourceNames() != null) {
            return task.getResourceNames();
        }
        StringBuilder names = new StringBuilder();
        for (ResourceAssignment assignment : task.getResourceAssignments()) {
            if (assignment.getResource() == null) {
                continue;
            }
            if (names.length() > 0) {
                names.append(LIST_SEPARATOR);
            }
            names.append(assignment.getResource().getName());
        }
        return names.toString();
    }

    /** @return the outline number, which finds the record again in a table */
    public String getKey() {
        return (String) getValue(10);
    }

    /** @return true for an empty row of the schedule */
    public boolean isPlaceholder() {
        return task.getNull();
    }

    /** @return true for a summary task or a link */
    public boolean hasChildren() {
        return task.hasChildTasks() || isFile();
    }

    /** @return the child tasks and the first-level tasks of a loaded linked file, or null if none */
    public LinkedList<DetailRecord> getChildren() {
        LinkedList<DetailRecord> children = new LinkedList<DetailRecord>();
        for (Task child : task.getChildTasks()) {
            children.add(owner.recordOf(child));
        }
        if (linked != null) {
            children.addAll(linked);
        }
        return children.isEmpty() ? null : children;
    }

    void setLinked(LinkedList<DetailRecord> records) {
        linked = records;
    }

    public String getDurationText() {
        return task.getDurationText();
    }

    public String getStartText() {
        return task.getStartText();
    }

    public String getFinishText() {
        return task.getFinishText();
    }

    /** @return the ids of the successors */
    public LinkedList<Integer> getLinkedIds() {
        LinkedList<Integer> ids = new LinkedList<Integer>();
        for (Relation relation : task.getSuccessors()) {
            ids.add(owner.toId(relation.getTargetTask().getUniqueID()));
        }
        return ids;
    }

    public boolean isMarked() {
        return task.getMarked();
    }

    /** @return false for an inactive task */
    public boolean isVisible() {
        return task.getActive();
    }

    /** @return true for a finished task */
    public boolean isClosed() {
        Number complete = task.getPercentageComplete();
        return complete != null && complete.doubleValue() >= 100;
    }

    /** @return the key of the row's own cell styles (CellStyles.getStyle) */
    public Integer getStyleKey() {
        return task.getUniqueID();
    }

    /** @return TRUE if the task has a calendar of its own */
    public Boolean hasOwnCalendar() {
        return Boolean.valueOf(task.getCalendar() != null);
    }

    /** @return the name of the task's own calendar, "" if none */
    public String getCalendarName() {
        return task.getCalendar() == null ? "" : task.getCalendar().getName();
    }

    public TaskSummary getSummary() {
        return new TaskSummary(task.getNotes(), task.getHyperlinkAddress(), task.getSubprojectFile());
    }

    /** @return the resources assigned to the task */
    public LinkedList<NodeFactory> getAssignments() {
        LinkedList<NodeFactory> entries = new LinkedList<NodeFactory>();
        for (ResourceAssignment assignment : task.getResourceAssignments()) {
            Filter resource = owner.filterOf(assignment.getResource());
            if (resource != null) {
                entries.add(new NodeFactory(resource));
            }
        }
        return entries;
    }

    /** @return true if the task links another schedule file */
    public boolean isFile() {
        return getPath() != null;
    }

    /** @return the path of the schedule file the task links, or null: its subproject file, else a hyperlink to a file MPXJ reads */
    public String getPath() {
        String path = task.getSubprojectFile();
        if (path != null && path.length() > 0) {
            return path;
        }
        path = task.getHyperlinkAddress();
        if (path == null) {
            return null;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0 || !ProjectReaderUtility.getSupportedFileExtensions().contains(name.substring(dot + 1).toUpperCase())) {
            return null;
        }
        return path;
    }
}
