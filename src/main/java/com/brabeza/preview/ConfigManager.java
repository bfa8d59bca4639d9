package com.brabeza.preview;

import java.util.Date;
import java.util.Vector;

import com.brabeza.DetailRecord;
import com.brabeza.ItemSet;

/**
 * The settings of the timeline page (view 11): the items it shows, its date range, its orientation
 * and whether it shows today; tells its listeners of every change.
 */
public class ConfigManager {

    private static ConfigManager instance = null;

    private final Vector<EventListener> eventListeners = new Vector<>();
    private final Vector<TimelineOrientationListener> orientationListeners = new Vector<>();
    private final Vector<TodayListener> todayListeners = new Vector<>();
    private final Vector<RangeListener> rangeListeners = new Vector<>();

    /** the items shown on the timeline */
    private Vector<DetailRecord> pages = new Vector<>();

    /** the ids of the items last accepted for the document read from keptPath */
    private Vector<Integer> keptIds = null;
    private String keptPath = null;

    private Orientation orientation = Orientation.getDefaultOrientation();
    private boolean showToday = true;
    private Date startDate = null;
    private Date endDate = null;

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /** registers the listener for each of the timeline's listener types it implements */
    public void addListener(Object listener) {
        if (listener instanceof EventListener) {
            addEventListener((EventListener) listener);
        }
        if (listener instanceof TimelineOrientationListener) {
            addOrientationListener((TimelineOrientationListener) listener);
        }
        if (listener instanceof TodayListener) {
            addTodayListener((TodayListener) listener);
        }
        if (listener instanceof RangeListener) {
            addRangeListener((RangeListener) listener);
        }
    }

    public void addEventListener(EventListener listener) {
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public void addOrientationListener(TimelineOrientationListener listener) {
        if (!orientationListeners.contains(listener)) {
            orientationListeners.add(listener);
        }
    }

    public void addTodayListener(TodayListener listener) {
        if (!todayListeners.contains(listener)) {
            todayListeners.add(listener);
        }
    }

    public void addRangeListener(RangeListener listener) {
        if (!rangeListeners.contains(listener)) {
            rangeListeners.add(listener);
        }
    }

    /**
     * Shows the milestones of a newly read document between its first start and last finish;
     * a document read again from the same file keeps the items last accepted for it.
     */
    public void load(ItemSet document) {
        Vector<DetailRecord> shown = new Vector<>();
        Date first = null;
        Date last = null;
        boolean kept = keptIds != null && document.getPath() != null && document.getPath().equals(keptPath);
        for (DetailRecord record : document.getItems()) {
            if (kept ? keptIds.contains(record.getId()) : Boolean.TRUE.equals(record.getValue(11))) {
                shown.add(record);
            }
            Object start = record.getValue(2);
            Object finish = record.getValue(3);
            if (start instanceof Date && (first == null || first.after((Date) start))) {
                first = (Date) start;
            }
            if (finish instanceof Date && (last == null || last.before((Date) finish))) {
                last = (Date) finish;
            }
        }
        if (!kept) {
            keptIds = null;
        }
        startDate = first;
        endDate = last;
        pages = shown;
        for (RangeListener listener : new Vector<>(rangeListeners)) {
            listener.setRange(startDate, endDate);
        }
        for (EventListener listener : new Vector<>(eventListeners)) {
            listener.onEventsChanged(pages);
        }
    }

    /** @return the items shown on the timeline */
    public Vector<DetailRecord> getPages() {
        return pages;
    }

    /**
     * Shows these items on the timeline; keep = the choice is accepted and is shown again when the
     * same file is read again.
     */
    public void applyPages(Vector<DetailRecord> records, boolean keep) {
        pages = new Vector<>(records);
        if (keep) {
            keptIds = new Vector<>();
            for (DetailRecord record : pages) {
                keptIds.add(record.getId());
            }
            keptPath = SPVFrame.getDocument() != null ? SPVFrame.getDocument().getPath() : null;
        }
        for (EventListener listener : new Vector<>(eventListeners)) {
            listener.onEventsChanged(pages);
        }
    }

    /** sets the range of the timeline; notify = its listeners are told */
    public void setRange(Date start, Date end, boolean notify) {
        startDate = start;
        endDate = end;
        if (notify) {
            for (RangeListener listener : new Vector<>(rangeListeners)) {
                listener.setRange(start, end);
            }
        }
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    /** sets the orientation of the timeline; notify = its listeners are told */
    public void setOrientation(Orientation orientation, boolean notify) {
        this.orientation = orientation;
        if (notify) {
            for (TimelineOrientationListener listener : new Vector<>(orientationListeners)) {
                listener.setOrientation(orientation);
            }
        }
    }

    public Orientation getOrientation() {
        return orientation;
    }

    /** sets whether the timeline shows today */
    public void setShowToday(boolean show) {
        showToday = show;
        for (TodayListener listener : new Vector<>(todayListeners)) {
            listener.setShowToday(show);
        }
    }

    public boolean isShowToday() {
        return showToday;
    }
}
