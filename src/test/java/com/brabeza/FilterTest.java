/*
 * Runs filter strings built by ItemSet.toFilterString against a small plan written to a temporary
 * folder before each test, and checks by name which leaf or file rows pass. The helpers give a
 * space-joined list of passing names and a midnight date of a fixed month. Tests cover the preset
 * filter builders, id conditions joined with OR, round trips of typed values through FilterParser,
 * and a period that stays relative to the current day.
 */
package com.brabeza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilterTest {
    @TempDir
    File folder;
    ItemSet document;

    @BeforeEach
    void load() throws Exception {
        // A fresh document for each test, so one test's edits to task text or dates do not reach
        // the next.
        document = new ItemSet();
        document.load(Schedules.writePlan(folder), false);
    }

    /** @return the names of the tasks (not the summary) that pass the filter value */
    private String passing(String filter) {
        StringBuilder names = new StringBuilder();
        for (DetailRecord record : document.getItems()) {
            // Rows with children are skipped unless they are files, which leaves the summary out;
            // names are appended in document order, so expected strings follow that order.
            if (!record.hasChildren() || record.isFile()) {
                if (document.matches(record, filter)) {
                    names.append(record.getValue(1)).append(' ');
                }
            }
        }
        return names.toString().trim();
    }

    private static Date day(int day) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time of day and the other fields, so the date falls at local
        // midnight of that day.
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, day);
        return calendar.getTime();
    }

    @Test
    void evaluatesTheFilterToolBarForms() {
        LinkedList<FilterCondition> any = new LinkedList<FilterCondition>();
        // A single IS_ANY_VALUE condition gives a string that counts as any-value and not as
        // searchable, and that all three tasks pass.
        any.add(new FilterCondition(0, FilterOperator.IS_ANY_VALUE, null, null, true));
        String anyValue = document.toFilterString(any);
        assertTrue(document.isAnyValue(anyValue));
        assertFalse(document.isSearchable(anyValue));
        assertEquals("Dig Pour Review", passing(anyValue));

        assertEquals("Pour", passing(document.toFilterString(PeriodFilters.create(day(6), day(7)))));
        assertEquals("Dig", passing(document.toFilterString(FieldPeriodFilters.create(3, day(5), day(6)))));
        assertEquals("Dig", passing(document.toFilterString(DateFilters.create(day(5)))));
        assertEquals("Review", passing(document.toFilterString(OptionOneFilters.createFilters())));
        assertEquals("Pour Review", passing(document.toFilterString(OptionFiveFilters.createFilters(3, -1))));
        assertEquals("Dig", passing(document.toFilterString(FourthPresetFilter.create())));

        // Bare text parsed by FilterParser gives a searchable filter that only Pour passes.
        String resource = document.toFilterString(FilterParser.parse("Ann"));
        assertTrue(document.isSearchable(resource));
        assertEquals("Pour", passing(resource));
        assertEquals("Dig", passing(document.toFilterString(NamedFilters.create("Crew", document))));
    }

    @Test
    void listSelectActionIdsAreJoinedWithOr() {
        LinkedList<FilterCondition> ids = new LinkedList<FilterCondition>();
        // Two EQUALS conditions on field 181 with the ids of Dig and Review: both rows pass, so
        // same-field id conditions combine with OR.
        ids.add(new FilterCondition(181, FilterOperator.EQUALS, Schedules.find(document, "Dig").getId(), null, false));
        ids.add(new FilterCondition(181, FilterOperator.EQUALS, Schedules.find(document, "Review").getId(), null, false));
        assertEquals("Dig Review", passing(document.toFilterString(ids)));

        LinkedList<FilterCondition> both = PeriodFilters.create(day(1), day(30));
        both.add(new FilterCondition(1, FilterOperator.CONTAINS, "o", null, true));
        both.add(new FilterCondition(11, FilterOperator.EQUALS, Boolean.TRUE, null, false));
        // Field 11 being true admits a row on its own, while the date period and the "o" on field
        // 1 must both hold.
        assertEquals("Pour Review", passing(document.toFilterString(both)), "(in March and o) or milestone");
    }

    @Test
    void filterValuesKeepTheirTypesAndText() {
        LinkedList<FilterCondition> filters = new LinkedList<FilterCondition>();
        // Text holding | } { and a backslash, and number, date and boolean values with secondary
        // values, must come back unchanged through toFilterString, parse and toFilterString again.
        filters.add(new FilterCondition(150, FilterOperator.EQUALS, "a|b}{c\\", null, true));
        filters.add(new FilterCondition(4, FilterOperator.IS_WITHIN, Double.valueOf(1.5), Integer.valueOf(3), false));
        filters.add(new FilterCondition(2, FilterOperator.GREATER_THAN, day(2), Long.valueOf(-5), true));
        filters.add(new FilterCondition(7, FilterOperator.NOT_EQUALS, Boolean.FALSE, null, true));
        String text = document.toFilterString(filters);
        assertEquals(text, document.toFilterString(FilterParser.parse(text)));

        // After Dig's text is set to that same string, the field-150 condition alone passes only
        // Dig, so the special characters match literally.
        Schedules.find(document, "Dig").getItem().setText(1, "a|b}{c\\");
        LinkedList<FilterCondition> text1 = new LinkedList<FilterCondition>(filters.subList(0, 1));
        assertEquals("Dig", passing(document.toFilterString(text1)));
    }

    @Test
    void rollingPeriodMovesWithTheCurrentDay() {
        Date now = new Date();
        // Pour is moved to now, inside the period from today's midnight to one millisecond before
        // the next.
        Schedules.find(document, "Pour").getItem().setStart(java.time.LocalDateTime.now());
        Schedules.find(document, "Pour").getItem().setFinish(java.time.LocalDateTime.now());
        Date start = new Date(FilterCondition.startOfDay(now));
        Date end = new Date(start.getTime() + 24L * 3600 * 1000 - 1);
        String rolling = document.toFilterString(RollingPeriodFilters.create(start, end));
        // The absolute start time must not appear in the string, which is what lets the period
        // move with the current day.
        assertFalse(rolling.contains(String.valueOf(start.getTime())), "kept relative to the day");
        assertEquals("Pour", passing(rolling));
    }
}
