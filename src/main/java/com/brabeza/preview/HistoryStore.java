package com.brabeza.preview;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import net.sf.mpxj.ProjectCalendar;
import net.sf.mpxj.ResourceAssignment;

import com.brabeza.DetailRecord;
import com.brabeza.Filter;
import com.brabeza.ItemSet;

/**
 * The data of the history chart (view 9): for each resource of the document, its peak units (in %)
 * per day (projects up to 120 days) or per month, summed over its assignments on their working days.
 */
public class HistoryStore {

    private final ChartModel model = new ChartModel();
    private final Vector<String> labels = new Vector<>();
    private final Vector<Map<LocalDate, Integer>> histories = new Vector<>();
    private int selectedIndex = 0;
    private int historyType = 0;

    private static final int[] STEPS = { 20, 50, 100, 200, 500, 1000, 2000, 5000 };

    public ChartModel getChartModel() {
        return model;
    }

    /** reads the resources' units per period from the document */
    public void load(ItemSet document) {
        labels.clear();
        histories.clear();
        selectedIndex = 0;
        historyType = 0;
        Vector<Integer> ids = new Vector<>();
        for (Filter resource : document.getFilters()) {
            ids.add(resource.getId());
            labels.add(resource.getName() != null ? resource.getName() : "");
            histories.add(new HashMap<>());
        }
        Vector<Map<LocalDate, Integer>> daily = new Vector<>();
        for (int i = 0; i < ids.size(); i++) {
            daily.add(new HashMap<>());
        }
        LocalDate first = null;
        LocalDate last = null;
        for (DetailRecord record : document.getItems()) {
            for (ResourceAssignment assignment : record.getItem().getResourceAssignments()) {
                int index = assignment.getResource() != null ? ids.indexOf(assignment.getResource().getUniqueID()) : -1;
                LocalDate start = toDay(assignment.getStart(), record.getValue(2));
                LocalDate finish = toDay(assignment.getFinish(), record.getValue(3));
                if (index < 0 || start == null || finish == null) {
                    continue;
                }
                int units = assignment.getUnits() != null ? Math.round(assignment.getUnits().floatValue()) : 100;
                ProjectCalendar calendar = assignment.getEffectiveCalendar();
                for (LocalDate day = start; !day.isAfter(finish); day = day.plusDays(1)) {
                    if (calendar == null || calendar.isWorkingDate(day)) {
                        daily.get(index).merge(day, units, Integer::sum);
                    }
                }
                first = (first == null || start.isBefore(first)) ? start : first;
                last = (last == null || finish.isAfter(last)) ? finish : last;
            }
        }
        if (first == null) {
            return;
        }
        int scaleType = ChronoUnit.DAYS.between(first, last) <= 120 ? 0
                : ChronoUnit.MONTHS.between(first, last) <= 36 ? 3 : 4;
        for (int i = 0; i < ids.size(); i++) {
            for (Map.Entry<LocalDate, Integer> entry : daily.get(i).entrySet()) {
                LocalDate period = scaleType == 0 ? entry.getKey() : entry.getKey().withDayOfMonth(1);
                histories.get(i).merge(period, entry.getValue(), Math::max);
            }
        }
        model.setRange(toDate(first), toDate(scaleType == 0 ? last : last.withDayOfMonth(1)), scaleType);
        historyType = 1;
    }

    private static LocalDate toDay(LocalDateTime time, Object fallback) {
        if (time != null) {
            return time.toLocalDate();
        }
        return fallback instanceof Date ? ((Date) fallback).toInstant().atZone(ZoneId.systemDefault()).toLocalDate() : null;
    }

    private static Date toDate(LocalDate day) {
        return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public int getEntryCount() {
        return labels.size();
    }

    /** @return 0 when there is nothing to draw bars for (no resource, or no assignment with dates) */
    public int getHistoryType() {
        return historyType;
    }

    /** @return the x of the value scale: the width of the panel that draws it */
    public int getScaleX() {
        return 200;
    }

    public String getLabel(int index) {
        return labels.get(index);
    }

    /** @return the entry's highest value (over 100 = over-allocated) */
    public int getTime(int index) {
        int peak = 0;
        for (int value : histories.get(index).values()) {
            peak = Math.max(peak, value);
        }
        return peak;
    }

    /** @return the entry's values by the start (midnight) of each period; a new map each time */
    public HashMap getHistory(int index) {
        HashMap<Date, Integer> history = new HashMap<>();
        for (Map.Entry<LocalDate, Integer> entry : histories.get(index).entrySet()) {
            history.put(toDate(entry.getKey()), entry.getValue());
        }
        return history;
    }

    public int getMaxValue(HashMap history) {
        int max = 0;
        for (Object value : history.values()) {
            max = Math.max(max, (Integer) value);
        }
        return max;
    }

    /** @return the value of one step of the scale for this maximum: 20 up to 100, then the least of 20, 50, 100, ... giving at most 10 steps */
    public int getPartSize(int max) {
        for (int step : STEPS) {
            if (max <= step * 10) {
                return step;
            }
        }
        return (max + 9) / 10;
    }
}
