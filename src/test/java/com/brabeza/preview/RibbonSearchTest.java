package com.brabeza.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.DateOrder;

/**
 * The ribbon frame's search field and its results page, with the program's own (blank) page markup:
 * the first page of many hits, hits in the custom text fields and in the date fields.
 */
class RibbonSearchTest {

    @TempDir
    static File dir;

    @BeforeAll
    static void start() throws Exception {
        SearchFixture.start(true, SearchFixture.writeSearch(dir));
    }

    /** types the text into the ribbon's search field and presses Enter there */
    static void search(String text) throws Exception {
        Field field = RibbonFramePanel.class.getDeclaredField("searchField");
        field.setAccessible(true);
        JTextField searchField = (JTextField) field.get(JFrameRibbonTest.ribbon);
        ClassicFrameFixture.onEdt(() -> {
            searchField.setText(text);
            searchField.postActionEvent();
            return null;
        });
    }

    @Test
    void moreThanTenHitsListTheFirstTen() throws Exception {
        search("valve");
        assertEquals(25, SearchFixture.pane().getResults().size());
        String text = SearchFixture.text();
        for (int i = 1; i <= 25; i++) {
            assertEquals(i <= 10, text.contains("Valve " + i + " valve"), "Valve " + i);
        }
    }

    @Test
    void theFirstAndTheLastTextFieldAreCategories() throws Exception {
        search("trench");
        // Text1 (150): Dig and Fill; Text30 (179): Dig
        assertEquals(Map.of(150, 2, 179, 1), new HashMap<Integer, Integer>(SearchFixture.pane().valueCounts));
        assertTrue(SearchFixture.text().contains("Dig") && SearchFixture.text().contains("Fill"));
    }

    @Test
    void aHitInTheLastDateFieldIsListed() throws Exception {
        DateOrder order = DateFormatter.dateOrderOf(SettingsStore2.getDateOrderSetting().getValue());
        search(order == DateOrder.MDY ? "3/9/2024" : order == DateOrder.DMY ? "9.3.2024" : "2024-03-09");
        assertEquals(1, SearchFixture.pane().getResults().size());
        assertTrue(SearchFixture.text().contains("Fill"));
    }
}
