package com.brabeza;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The search of a document and its history. Words are looked for in the names, notes and
 * text fields of the tasks and in the names of the resources (field 6); dates in the date
 * fields of the tasks. A hit in a date field is given under the first field of its group
 * (start 2 for start and finish, baseline start 17, actual start 22, early start 131).
 */
public class SelectionItem {
    /** search in tasks only */
    static final int SCOPE_TASKS = 1;
    /** search in resources only */
    static final int SCOPE_RESOURCES = 2;

    /** a date term: three numbers joined by '.', '/' or '-' */
    private static final Pattern DATE = Pattern.compile("(\\d{1,4})[./-](\\d{1,2})[./-](\\d{1,4})");
    private static final int[][] DATE_GROUPS;
    private static final int[] TEXT_FIELDS;

    private final LinkedList<String> history = new LinkedList<String>();

    static {
        ArrayList<int[]> groups = new ArrayList<int[]>();
        groups.add(new int[] { 2, 3 });
        groups.add(new int[] { 17, 14 });
        groups.add(new int[] { 22, 21 });
        groups.add(new int[] { 131, 130 });
        for (int n = 0; n < 10; n++) {
            groups.add(new int[] { 39 + n });
            groups.add(new int[] { 62 + n });
            groups.add(new int[] { 140 + n });
        }
        DATE_GROUPS = groups.toArray(new int[groups.size()][]);
        TEXT_FIELDS = new int[32];
        TEXT_FIELDS[0] = 1;
        TEXT_FIELDS[1] = 184;
        for (int n = 0; n < 30; n++) {
            TEXT_FIELDS[2 + n] = 150 + n;
        }
    }

    /**
     * Searches the document and adds the text to the history.
     * @param text      the search terms, separated by blanks
     * @param scope     0 tasks and resources, 1 tasks only, 2 resources only
     * @param order     the order of day, month and year in date terms
     * @param document  the document
     * @return the hits, resources first
     */
    public Vector<ResultItem> search(String text, int scope, DateOrder order, ItemSet document) {
        history.remove(text);
        history.addFirst(text);

        ArrayList<String> words = new ArrayList<String>();
        ArrayList<Date> dates = new ArrayList<Date>();
        for (String term : text.trim().split("\\s+")) {
            Date date = parseDate(term, order);
            if (date != null) {
                dates.add(date);
            } else if (term.length() > 0) {
                words.add(term);
            }
        }

        Vector<ResultItem> results = new Vector<ResultItem>();
        if (scope != SCOPE_TASKS) {
            for (Filter resource : document.getFilters()) {
                Vector<Object> found = find(resource.getName(), words);
                if (!found.isEmpty()) {
                    results.add(new ResultItem(resource, 6, found));
                }
            }
        }
        if (scope == SCOPE_RESOURCES) {
            return results;
        }
        for (DetailRecord record : document.getItems()) {
            if (record.isPlaceholder() || Integer.valueOf(0).equals(record.getValue(0))) {
                continue;
            }
            for (int field : TEXT_FIELDS) {
                Vector<Object> found = find((String) record.getValue(field), words);
                if (!found.isEmpty()) {
                    results.add(new ResultItem(record, field, found));
                }
            }
            for (int[] group : DATE_GROUPS) {
                Vector<Object> found = new Vector<Object>();
                for (Date date : dates) {
                    for (int field : group) {
                        Date value = (Date) record.getValue(field);
                        if (value != null && FilterCondition.startOfDay(value) == date.getTime()) {
                            found.add(date);
                            break;
                        }
                    }
                }
                if (!found.isEmpty()) {
                    results.add(new ResultItem(record, group[0], found));
                }
            }
        }
        return results;
    }

    /** @return the earlier search texts, the latest first */
    public LinkedList<String> getHistory() {
        return history;
    }

    private static Vector<Object> find(String value, ArrayList<String> words) {
        Vector<Object> found = new Vector<Object>();
        if (value != null) {
            String text = value.toLowerCase();
            for (String word : words) {
                if (text.contains(word.toLowerCase())) {
                    found.add(word);
                }
            }
        }
        return found;
    }

    /** @return the start of the day a term names, or null if it is no date */
    private static Date parseDate(String term, DateOrder order) {
        Matcher parts = DATE.matcher(term);
        if (!parts.matches()) {
            return null;
        }
        int first = Integer.parseInt(parts.group(1));
        int second = Integer.parseInt(parts.group(2));
        int third = Integer.parseInt(parts.group(3));
        int day;
        int month;
        int year;
        switch (order) {
            case DMY:
                day = first;
                month = second;
                year = third;
                break;
            case MDY:
                month = first;
                day = second;
                year = third;
                break;
            default:
                year = first;
                month = second;
                day = third;
                break;
        }
        if (year < 100) {
            year += 2000;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setLenient(false);
        calendar.set(year, month - 1, day);
        try {
            return calendar.getTime();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
