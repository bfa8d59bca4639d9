/*
 * Drives the classic frame's search from the menu: the frame is started once for the whole class
 * on a written search file, and each test types into the menu manager's search field, fires its
 * search item, then checks the shown view, the result pane and the page text. All tests share one
 * frame and one MenuManager, so a test that needs a known starting view first switches to view 1
 * instead of relying on the order tests run in.
 */
package com.brabeza.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.DetailRecord;
import com.brabeza.ResultItem;

/** The classic frame's search field and menu item, with the program's own (blank) page markup. */
class ClassicSearchTest {

    @TempDir
    static File dir;
    /**
     * Read once after start-up, because every test drives the same frame's menus.
     */
    static MenuManager menus;

    @BeforeAll
    static void start() throws Exception {
        // Must run before getMenuManager, which reads the manager of the frame that this call
        // starts.
        SearchFixture.start(false, SearchFixture.writeSearch(dir));
        menus = SPVFrame.getMenuManager();
    }

    /** types the text into the search field and fires the search item (later, as a menu click) */
    static void search(String text) throws Exception {
        ClassicFrameFixture.onEdt(() -> {
            menus.searchField.setText(text);
            return null;
        });
        // The click is queued with invokeLater, not run inside onEdt, so a modal message it opens
        // cannot block the test thread; the empty onEdt call after it returns once the queue has
        // reached that point.
        SwingUtilities.invokeLater(() -> menus.searchItem.doClick());
        ClassicFrameFixture.onEdt(() -> null);
    }

    /**
     * Detects a search message without knowing its text: any showing JDialog counts.
     */
    static boolean messageShown() {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    void aWordTwoItemsHoldFindsBothInTheirCategories() throws Exception {
        search("pump");
        assertEquals(7, ClassicFrameFixture.shownView());
        RecordListPane pane = SearchFixture.pane();
        Set<String> found = new HashSet<String>();
        // Each hit is keyed as the record's value 1, a slash and its first column, so a word
        // matched under two categories yields two keys.
        for (ResultItem item : pane.getResults()) {
            found.add(((DetailRecord) item.getRecord()).getValue(1) + "/" + item.getColumns()[0]);
        }
        assertEquals(Set.of("Pump install/1", "Wiring/184"), found);
        // Copied into a HashMap so that the comparison with Map.of looks only at entries, whatever
        // map type valueCounts is.
        Map<Integer, Integer> counts = new HashMap<Integer, Integer>(pane.valueCounts);
        assertEquals(Map.of(1, 1, 184, 1), counts);
        // no resource hit: the page lists the task-name hits
        assertTrue(SearchFixture.text().contains("Pump install"));
        assertFalse(SearchFixture.text().contains("Wiring"));
    }

    @Test
    void aWordNothingHoldsGivesTheMessageAndKeepsThePage() throws Exception {
        ClassicFrameFixture.onEdt(() -> {
            SPVFrame.switchView(1, null);
            return null;
        });
        search("zzzz");
        ClassicFrameFixture.closeMessage();
        // View 1, chosen before the search, is still shown after the message is closed, so a
        // search with no hits does not switch pages.
        assertEquals(1, ClassicFrameFixture.shownView());
    }

    @Test
    void anEmptyFieldSearchesNothing() throws Exception {
        ClassicFrameFixture.onEdt(() -> {
            SPVFrame.switchView(1, null);
            return null;
        });
        // Size of the history before the search; an equal size afterwards shows that the empty
        // text never reached the search index.
        int searches = SPVFrame.getDocument().getSearchIndex().getHistory().size();
        search("");
        // A fixed pause gives a message time to appear, since nothing signals that none will.
        Thread.sleep(300);
        assertFalse(messageShown());
        assertEquals(1, ClassicFrameFixture.shownView());
        assertEquals(searches, SPVFrame.getDocument().getSearchIndex().getHistory().size());
    }
}
