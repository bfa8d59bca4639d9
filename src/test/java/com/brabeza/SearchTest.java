/*
 * Searches the loaded plan through its search index with free words and with dates, checking which
 * record and column each hit comes from, the matched text, the task-only mode, the query history,
 * and how a date term is read under each DateOrder.
 */
package com.brabeza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SearchTest {
    @TempDir
    File folder;

    @Test
    void findsWordsAndDatesAndKeepsTheHistory() throws Exception {
        ItemSet document = new ItemSet();
        document.load(Schedules.writePlan(folder), false);
        SelectionItem index = document.getSearchIndex();

        // Words match regardless of case, so "NORTH" finds Dig's notes "soil report north"; the
        // three hits are the first filter at column 6, Dig at column 184 and a third at column
        // 150.
        Vector<ResultItem> results = index.search("NORTH bob trench", 0, DateOrder.DMY, document);
        assertEquals(3, results.size());
        assertSame(document.getFilters().getFirst(), results.get(0).getRecord());
        assertEquals(6, results.get(0).getColumns()[0]);
        DetailRecord dig = Schedules.find(document, "Dig");
        assertSame(dig, results.get(1).getRecord());
        assertEquals(184, results.get(1).getColumns()[0]);
        assertEquals("[NORTH]", results.get(1).getMatches().toString());
        assertEquals(150, results.get(2).getColumns()[0]);

        // Mode 1 searches tasks only, so "bob" finds nothing there.
        assertEquals(0, index.search("bob", 1, DateOrder.DMY, document).size(), "tasks only");
        assertEquals(1, index.search("report", 0, DateOrder.DMY, document).size());
        // The history lists the queries newest first and keeps the one that found nothing.
        assertEquals("[report, bob, NORTH bob trench]", index.getHistory().toString());
    }

    @Test
    void dateTermsFollowTheDateOrderAndTheirGroup() throws Exception {
        ItemSet document = new ItemSet();
        document.load(Schedules.writePlan(folder), false);
        SelectionItem index = document.getSearchIndex();

        // Under MDY, "03/05/2024" is March 5, Dig's finish; the hit still reports column 2, and
        // the match holds the parsed date rather than the typed text.
        Vector<ResultItem> finish = index.search("03/05/2024", 0, DateOrder.MDY, document);
        assertEquals(1, finish.size());
        assertSame(Schedules.find(document, "Dig"), finish.get(0).getRecord());
        assertEquals(2, finish.get(0).getColumns()[0], "a finish date is found under its start");
        Calendar day = Calendar.getInstance();
        day.setTime((Date) finish.get(0).getMatches().get(0));
        assertEquals(5, day.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.MARCH, day.get(Calendar.MONTH));

        // Under YMD, "2024-03-06" finds one record, while month 13 is no date and yields an empty
        // result.
        assertEquals(1, index.search("2024-03-06", 0, DateOrder.YMD, document).size());
        assertTrue(index.search("2024-13-06", 0, DateOrder.YMD, document).isEmpty());
    }
}
