package com.brabeza.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.Highlighter;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.DateOrder;

/**
 * The ribbon frame's results page, where the test's stand-ins for the hidden markup give it links:
 * paging, highlighting, recent searches, categories and keyboard navigation.
 */
class F2LinksTest {

    @TempDir
    static File dir;

    @BeforeAll
    static void start() throws Exception {
        F2Fixture.start(true, F2Fixture.writeSearch(dir));
        F2Fixture.linkMarkup();
    }

    /** types the text into the ribbon's search field and presses Enter there */
    static void search(String text) throws Exception {
        Field field = RibbonPanel3.class.getDeclaredField("searchField");
        field.setAccessible(true);
        JTextField searchField = (JTextField) field.get(JFrameRibbonTest.ribbon);
        D1Frame.onEdt(() -> {
            searchField.setText(text);
            searchField.postActionEvent();
            return null;
        });
    }

    static MatchNavigator navigator() throws Exception {
        Field field = RecordListPane.class.getDeclaredField("navigator");
        field.setAccessible(true);
        return (MatchNavigator) field.get(F2Fixture.pane());
    }

    /** follows the link with the target as the editor kit does for a click on it */
    static void follow(String href) throws Exception {
        RecordListPane pane = F2Fixture.pane();
        for (Object link : navigator().getMatches()) {
            LinkEntry entry = (LinkEntry) link;
            if (entry.getDescription().equals(href)) {
                Element element = ((HTMLDocument) pane.getDocument()).getCharacterElement(entry.getStart());
                D1Frame.onEdt(() -> {
                    pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, null, href, element));
                    return null;
                });
                return;
            }
        }
        throw new AssertionError("no link " + href);
    }

    static void press(int key) throws Exception {
        RecordListPane pane = F2Fixture.pane();
        D1Frame.onEdt(() -> {
            pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
    }

    static int boldTerms(String term) throws Exception {
        HTMLDocument document = (HTMLDocument) F2Fixture.pane().getDocument();
        ElementIterator elements = new ElementIterator(document);
        int count = 0;
        for (Element e = elements.next(); e != null; e = elements.next()) {
            if (e.isLeaf() && e.getAttributes().isDefined(HTML.Tag.B)
                    && term.equalsIgnoreCase(document.getText(e.getStartOffset(), e.getEndOffset() - e.getStartOffset()))) {
                count++;
            }
        }
        return count;
    }

    static void assertListed(int first, int last) throws Exception {
        String text = F2Fixture.text();
        for (int i = 1; i <= 25; i++) {
            assertEquals(i >= first && i <= last, text.contains("Valve " + i + " valve"), "Valve " + i);
        }
    }

    @Test
    void pagesThroughMoreThanTenHitsAndHighlightsEveryOccurrence() throws Exception {
        search("valve");
        assertEquals(25, F2Fixture.pane().getResults().size());
        assertListed(1, 10);
        assertEquals(30, boldTerms("valve"));
        follow("p2");
        assertListed(11, 20);
        follow("p3");
        assertListed(21, 25);
        follow("p1");
        assertListed(1, 10);
    }

    @Test
    void aRecentSearchRunsAgainFromItsFirstPage() throws Exception {
        search("pump");
        search("valve");
        RecordListPane valves = F2Fixture.pane();
        follow("p2");
        follow("p3");
        follow("hpump");
        assertNotSame(valves, F2Fixture.pane());
        assertEquals(2, F2Fixture.pane().getResults().size());
        assertTrue(F2Fixture.text().contains("Pump install"));
    }

    @Test
    void arrowKeysAndEnterMoveBetweenAndFollowTheLinks() throws Exception {
        search("pump");
        Vector links = navigator().getMatches();
        assertTrue(links.size() > 3);
        press(KeyEvent.VK_DOWN);
        press(KeyEvent.VK_RIGHT);
        assertEquals(2, navigator().getCurrentIndex());
        Highlighter.Highlight[] marks = F2Fixture.pane().getHighlighter().getHighlights();
        assertEquals(1, marks.length);
        assertTrue(marks[0].getPainter() instanceof SolidPainter);
        assertEquals(((LinkEntry) links.get(2)).getStart(), marks[0].getStartOffset());
        press(KeyEvent.VK_UP);
        press(KeyEvent.VK_LEFT);
        press(KeyEvent.VK_LEFT);
        assertEquals(links.size() - 1, navigator().getCurrentIndex());
        while (!((LinkEntry) links.get(navigator().getCurrentIndex())).getDescription().equals("c184")) {
            press(KeyEvent.VK_UP);
        }
        press(KeyEvent.VK_ENTER);
        assertTrue(F2Fixture.text().contains("Wiring"));
        assertFalse(F2Fixture.text().contains("Pump install"));
    }

    @Test
    void theLastTextFieldIsACategoryAndAChosenCategoryIsListed() throws Exception {
        search("trench");
        // Text1 (150) is listed first: Dig and Fill
        assertTrue(F2Fixture.text().contains("Dig") && F2Fixture.text().contains("Fill"));
        follow("c179");
        assertTrue(F2Fixture.text().contains("Dig"));
        assertFalse(F2Fixture.text().contains("Fill"));
    }

    @Test
    void aHitInTheLastDateFieldIsListed() throws Exception {
        DateOrder order = DateFormatter.dateOrderOf(SettingsStore2.getDateOrderSetting().getValue());
        search(order == DateOrder.MDY ? "3/9/2024" : order == DateOrder.DMY ? "9.3.2024" : "2024-03-09");
        assertEquals(1, F2Fixture.pane().getResults().size());
        assertTrue(F2Fixture.text().contains("Fill"));
        follow("c149");
        assertTrue(F2Fixture.text().contains("Fill"));
    }
}
