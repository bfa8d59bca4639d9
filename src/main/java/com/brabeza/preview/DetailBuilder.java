package com.brabeza.preview;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;

import net.sf.mpxj.ProjectCalendar;
import net.sf.mpxj.Task;

import com.brabeza.ColumnRegistry;
import com.brabeza.DetailRecord;
import com.brabeza.Duration;

/**
 * A dated entry of the entry form (EntryPanel), applied to the item of the details pane:
 * <ul>
 * <li>at a date (setDate): the item runs from the date for an offset, or until a second date: its start and finish;</li>
 * <li>from a base date with a percentage or a duration: its progress, the actual start and the % complete or the
 * actual duration;</li>
 * <li>from a base date with a target date or an interval: its deadline.</li>
 * </ul>
 * Offsets, durations and intervals are counted in the item's working time. The notes are added to the item's notes.
 */
public class DetailBuilder {
    private DetailRecord record = null;
    private String notes = "";
    private Date date = null;
    private Duration offset = null;
    private Date secondDate = null;
    private Date baseDate = null;
    private int percentage = -1;
    private Duration duration = null;
    private Date targetDate = null;
    private Duration interval = null;
    private final ArrayList<String> changes = new ArrayList<String>();

    public void setRecord(DetailRecord record) {
        this.record = record;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setOffset(Duration offset) {
        this.offset = offset;
    }

    public void setSecondDate(Date secondDate) {
        this.secondDate = secondDate;
    }

    public void setBaseDate(Date baseDate) {
        this.baseDate = baseDate;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }

    public void setTargetDate(Date targetDate) {
        this.targetDate = targetDate;
    }

    public void setInterval(Duration interval) {
        this.interval = interval;
    }

    /**
     * @return the faults that kept the entry from the item ("field: value"); empty if it was applied
     */
    public ArrayList<String> apply(DetailRecord item) {
        ArrayList<String> errors = new ArrayList<String>();
        changes.clear();
        if (null == item) {
            item = record;
        }
        if (null == item) {
            errors.add(ColumnRegistry.get(1).getName());
            return errors;
        }
        Task task = item.getItem();

        if (null != date) {
            LocalDateTime start = toLocal(date);
            LocalDateTime finish = (null != secondDate) ? toLocal(secondDate) : add(task, start, offset);
            if (null == finish || finish.isBefore(start)) {
                errors.add(fault(3, secondDate));
                return errors;
            }
            task.setStart(start);
            task.setFinish(finish);
            ProjectCalendar calendar = task.getEffectiveCalendar();
            if (null != calendar) {
                task.setDuration(calendar.getWork(start, finish, net.sf.mpxj.TimeUnit.DAYS));
            }
            changes.add(change(2, item));
            changes.add(change(3, item));
        } else if (null != baseDate && (percentage >= 0 || null != duration)) {
            if (percentage > 100) {
                errors.add(ColumnRegistry.get(5).getName() + ": " + percentage);
                return errors;
            }
            task.setActualStart(toLocal(baseDate));
            if (null != duration) {
                task.setActualDuration(toMpxj(duration));
                Duration planned = (Duration) item.getValue(4);
                if (null != planned && planned.getValue() > 0) {
                    percentage = (int) Math.min(100, Math.round(duration.getValue() * 100 / planned.getValue()));
                }
                changes.add(change(20, item));
            }
            if (percentage >= 0) {
                task.setPercentageComplete(Integer.valueOf(percentage));
            }
            changes.add(change(22, item));
            changes.add(change(5, item));
        } else if (null != baseDate && (null != targetDate || null != interval)) {
            LocalDateTime base = toLocal(baseDate);
            LocalDateTime deadline = (null != targetDate) ? toLocal(targetDate) : add(task, base, interval);
            if (null == deadline || deadline.isBefore(base)) {
                errors.add(fault(59, targetDate));
                return errors;
            }
            task.setDeadline(deadline);
            changes.add(change(59, item));
        } else {
            errors.add(fault(2, null));
            return errors;
        }

        if (null != notes && notes.length() > 0) {
            String old = task.getNotes();
            task.setNotes((null == old || old.length() == 0) ? notes : old + "\n" + notes);
            changes.add(ColumnRegistry.get(184).getName());
        }
        return errors;
    }

    /** @return the fields the last apply changed, with their new values */
    public String describe() {
        return String.join(", ", changes);
    }

    private static String change(int field, DetailRecord item) {
        Object value = item.getValue(field);
        String text = (value instanceof Date) ? DateFormatter.formatDate((Date) value) : String.valueOf(value);
        return ColumnRegistry.get(field).getName() + ": " + text;
    }

    private static String fault(int field, Date value) {
        return ColumnRegistry.get(field).getName() + ((null == value) ? "" : ": " + DateFormatter.formatDate(value));
    }

    private static LocalDateTime toLocal(Date value) {
        return LocalDateTime.ofInstant(value.toInstant(), ZoneId.systemDefault());
    }

    /** @return the date that lies the given working time after the start, in the task's calendar */
    private static LocalDateTime add(Task task, LocalDateTime start, Duration amount) {
        if (null == amount) {
            return null;
        }
        ProjectCalendar calendar = task.getEffectiveCalendar();
        if (null == calendar) {
            return start.plusMinutes(Math.round(amount.getValue() * 60));
        }
        return calendar.getDate(start, toMpxj(amount));
    }

    private static net.sf.mpxj.Duration toMpxj(Duration amount) {
        net.sf.mpxj.TimeUnit unit;
        switch (amount.getUnit().getPlural()) {
            case MINUTES:
                unit = net.sf.mpxj.TimeUnit.MINUTES;
                break;
            case HOURS:
                unit = net.sf.mpxj.TimeUnit.HOURS;
                break;
            default:
                unit = net.sf.mpxj.TimeUnit.DAYS;
                break;
        }
        return net.sf.mpxj.Duration.getInstance(amount.getAmount(), unit);
    }
}
