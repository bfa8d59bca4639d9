/*
 * Loads the plan.xml written by Schedules into an ItemSet and checks what the loader builds: typed
 * column values, the id lookup, predecessor and assignment links, the Phase outline, the named
 * filters and the styles. Further tests save the set as MPX and reload it, reject a file that
 * holds no schedule, and merge the linked sub.xml under its milestone. Each test gets its own
 * temporary folder, so no file written by one test reaches another.
 */
package com.brabeza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ItemSetTest {
    @TempDir
    File folder;

    /**
     * Every test that needs the plan comes through here, so each starts from a freshly written
     * file loaded with false as the second argument.
     */
    private ItemSet loadPlan() throws Exception {
        ItemSet document = new ItemSet();
        document.load(Schedules.writePlan(folder), false);
        return document;
    }

    @Test
    void loadsTasksResourcesAndStyles() throws Exception {
        ItemSet document = loadPlan();
        DetailRecord dig = Schedules.find(document, "Dig");
        DetailRecord pour = Schedules.find(document, "Pour");

        Calendar start = Calendar.getInstance();
        // Column 2 holds the start as a Date; Dig was written to start on March 4, so the day of
        // month reads 4.
        start.setTime((Date) dig.getValue(2));
        assertEquals(4, start.get(Calendar.DAY_OF_MONTH));
        Duration duration = (Duration) dig.getValue(4);
        assertEquals(2.0, duration.getAmount());
        assertSame(TimeUnit.DAYS, duration.getUnit());
        assertEquals(50, dig.getValue(5));
        // Column 8 reads 2 for Dig, which sits one level below the top-level Phase.
        assertEquals(2, dig.getValue(8));
        assertEquals("Bob", dig.getValue(6));
        // Column 181 mirrors the record id, and getRecord returns the very same instance for that
        // id.
        assertEquals(dig.getId(), dig.getValue(181));
        assertSame(dig, document.getRecord(dig.getId()));

        // Column 9 holds Pour's predecessors; its first entry resolves to the Dig record itself,
        // and Dig in turn lists Pour's id first among its linked ids.
        ChildList predecessors = (ChildList) pour.getValue(9);
        assertSame(dig, predecessors.getEntries().getFirst().getRecord());
        assertEquals(pour.getId(), dig.getLinkedIds().getFirst());
        assertEquals("Bob", dig.getAssignments().getFirst().getResource().getName());
        assertTrue(Schedules.find(document, "Phase").hasChildren());
        assertEquals(3, Schedules.find(document, "Phase").getChildren().size());
        assertEquals(Boolean.TRUE, Schedules.find(document, "Review").getValue(11));

        // The two named filters come out as Crew and Office, the groups given to Bob and Ann, in
        // that order.
        assertEquals(2, document.getFilters().size());
        assertEquals("[Crew, Office]", document.getNamedFilterNames().toString());
        CellStyles style = document.getStyles().getFirst();
        assertTrue(style.isShown());
        assertTrue(style.getTabs().contains(1));
        assertNotNull(style.getPlainStyle().getFontName());
    }

    @Test
    void fileThatIsNoScheduleGivesLoadException() throws Exception {
        File text = new File(folder, "notes.xml");
        Files.write(text.toPath(), "<notes>none</notes>".getBytes("UTF-8"));
        LoadException e = assertThrows(LoadException.class, () -> new ItemSet().load(text.getPath(), false));
        assertTrue(e.getMessage().contains("notes.xml"));
    }

    @Test
    void convertsAndReadsBack() throws Exception {
        ItemSet document = loadPlan();
        assertTrue(document.canSave());
        String copy = new File(folder, "copy.mpx").getPath();
        document.save(copy);

        ItemSet again = new ItemSet();
        again.load(copy, false);
        // The round trip is compared only on column 1, the task names, in item order.
        assertEquals(names(document), names(again));
        // A .txt target is refused with LoadException, while the .mpx target above was accepted.
        assertThrows(LoadException.class, () -> document.save(new File(folder, "copy.txt").getPath()));
    }

    private static LinkedList<Object> names(ItemSet document) {
        LinkedList<Object> names = new LinkedList<Object>();
        for (DetailRecord record : document.getItems()) {
            names.add(record.getValue(1));
        }
        return names;
    }

    @Test
    void loadsLinkedFileUnderItsTask() throws Exception {
        ItemSet document = loadPlan();
        // sub.xml is written only now because Review stores just its path; the file has to exist
        // before loadLinked reads it.
        String sub = Schedules.writeSub(folder);
        DetailRecord review = Schedules.find(document, "Review");
        assertTrue(review.isFile());
        assertEquals(sub, review.getPath());
        assertEquals(1, document.getLinkEntries().size());

        // Merging marks the document as changed and inserts the linked records directly after
        // Review, with Sub A as Review's first child.
        ItemSet linked = document.loadLinked(review, review.getPath());
        assertTrue(document.hasChanges());
        DetailRecord subA = Schedules.find(document, "Sub A");
        DetailRecord subB = Schedules.find(document, "Sub B");
        assertSame(subA, review.getChildren().getFirst());
        assertEquals(document.getItems().indexOf(review) + 1, document.getItems().indexOf(subA));
        // Depths shift under Review: Sub A becomes 3 and Sub B 4, and Sub B's key extends Review's
        // key by ".1.1".
        assertEquals(3, subA.getValue(8));
        assertEquals(4, subB.getValue(8));
        assertEquals(review.getKey() + ".1.1", subB.getKey());
        // Each linked record whose column 0 is not 0 joins the document; any record with 0 there
        // stays out.
        for (DetailRecord record : linked.getItems()) {
            assertEquals(!Integer.valueOf(0).equals(record.getValue(0)), document.getItems().contains(record));
        }
        // After the merge each id still maps back to its own record, so the merged ids did not
        // collide with the plan's.
        for (DetailRecord record : document.getItems()) {
            assertSame(record, document.getRecord(record.getId()), "ids stay unique");
        }
    }

    @Test
    void linkNeedsAScheduleFile() throws Exception {
        ItemSet document = loadPlan();
        DetailRecord review = Schedules.find(document, "Review");
        // A link to a file that is not a schedule makes isFile false and getPath null; a
        // subproject file set afterwards supplies the path.
        review.getItem().setHyperlinkAddress("minutes.pdf");
        assertFalse(review.isFile());
        assertNull(review.getPath());
        review.getItem().setSubprojectFile("other.mpp");
        assertEquals("other.mpp", review.getPath());
    }
}
