/*
 * Drives each ribbon page group on the edt against a loaded plan and checks its effect on the
 * shown page or on shared frame state. The view buttons switch views, and the style popup picks
 * the style page. Back and forward walk the history, the page buttons move the timeline period,
 * and select and clear mark rows. The pair combo sets the details view type, the mode radios
 * toggle simplified mode, and the resource combo filters rows. The steps share one frame and must
 * run in order: the history check needs view 9, reached in the loop before the style page was
 * chosen.
 */
package com.brabeza.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.Schedules;

/** The ribbon page's groups act on the shown page as the classic frame's controls do. */
class RibbonGroupsTest {

    /**
     * JUnit fills this static directory before the test runs; the plan file is written into it.
     */
    @TempDir
    static File dir;

    @Test
    void viewGroupStylePopupZoomMarksDetailsModeAndFilterActOnThePage() throws Exception {
        // awaitLoad keeps the test from touching the page before the plan has finished loading.
        JFrameRibbonTest frame = RibbonFrameFixture.start(Schedules.writePlan(dir));
        ClassicFrameFixture.awaitLoad(frame);
        RibbonPanel page = RibbonFrameFixture.page();
        MenuManager menus = SPVFrame.getMenuManager();
        // Everything runs in one edt task, and doClick runs its listeners at once, so each effect
        // is in place when the next assertion reads it.
        ClassicFrameFixture.onEdt(() -> {
            JButton[] views = {page.printButton, page.navigatorButton, page.listButton, page.reportButton,
                    page.historyButton, page.validationButton};
            // Expected view number for the button at the same index; the last click leaves view 9
            // shown, which the back button returns to later.
            int[] types = {11, 1, 2, 3, 4, 9};
            for (int i = 0; i < views.length; i++) {
                views[i].doClick();
                assertEquals(types[i], ClassicFrameFixture.shownView());
            }

            // the style popup lists the document's style page first; choosing it shows it
            page.stylePageMenuButton.doClick();
            // The popup window is a static shared by the ribbon buttons, read here after the click
            // that shows it.
            javax.swing.JWindow popup = RibbonButton.popupWindow;
            assertTrue(popup.isVisible());
            JList list = ClassicFrameFixture.find(page.ribbonMenu, JList.class);
            list.setSelectedIndex(0);
            // A single left click at point 5,5 on the selected first entry; afterwards view 0 must
            // show the document's first page and the popup must be hidden.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
            assertEquals(0, ClassicFrameFixture.shownView());
            StylePage style = (StylePage) SPVFrame.currentPage.getPage();
            assertSame(SPVFrame.getFirstPage(), style);
            assertFalse(popup.isVisible());

            // the quick-access back and forward buttons walk the history
            JButton back = JFrameRibbonTest.ribbon.newButton;
            JButton forward = JFrameRibbonTest.ribbon.saveButton;
            // After choosing the style page the history has an earlier entry and none later, so
            // only back may be enabled.
            assertTrue(back.isEnabled() && !forward.isEnabled());
            back.doClick();
            assertEquals(9, ClassicFrameFixture.shownView());
            forward.doClick();
            assertEquals(0, ClassicFrameFixture.shownView());

            // Previous must change the timeline period and next must bring back the very same
            // value.
            int period = style.getTimeline().getPeriod();
            page.previousPageButton.doClick();
            assertNotEquals(period, style.getTimeline().getPeriod());
            page.nextPageButton.doClick();
            assertEquals(period, style.getTimeline().getPeriod());

            // select marks every row and leaves them shown; clear takes the marks off
            ItemTableModel rows = style.getTableModel();
            // Taken before select, so the later equality shows that marking rows yellow hides none
            // of them.
            String shownRows = rows.getSelectionSummary();
            page.selectButton.doClick();
            assertEquals(shownRows, rows.getSelectionSummary());
            assertEquals(java.awt.Color.YELLOW, rows.getRowColor(rows.getVisibleRow(0)));
            page.clearSelectionButton.doClick();
            assertEquals(shownRows, rows.getSelectionSummary());
            assertNull(rows.getRowColor(rows.getVisibleRow(0)));

            // the pair entries' names are hidden (all blank): a choice reads as the first pair
            JComboBox pairs = ClassicFrameFixture.find((java.awt.Container) page.getGroup(3), JComboBox.class);
            TaskDetailsPanel.setViewType(ViewType.PREDECESSOR_SUCCESSOR);
            pairs.setSelectedIndex(2);
            assertEquals(ViewType.RESOURCE_PREDECESSOR, detailTables());

            // The second radio must turn on both the manager's simplifiedMode flag and its toggle
            // button, and the first must turn both off.
            page.secondModeRadio.doClick();
            assertTrue(menus.simplifiedMode && menus.simplifiedModeButton.isSelected());
            page.firstModeRadio.doClick();
            assertFalse(menus.simplifiedMode || menus.simplifiedModeButton.isSelected());

            // the resource entry filters the rows as the page's own filter bar does
            int all = style.getTableModel().getRowCount();
            // Ann must match some rows but not all for the counts to prove filtering; index 0
            // brings back every row.
            page.linkCombo.setSelectedItem("Ann");
            int ann = style.getTableModel().getRowCount();
            assertTrue(ann > 0 && ann < all);
            page.linkCombo.setSelectedIndex(0);
            assertEquals(all, style.getTableModel().getRowCount());
            // Index 1 of the filter bar's resource combo must give the same count as choosing Ann
            // on the ribbon.
            style.getFilterToolBar().getResourceCombo(true).setSelectedIndex(1);
            assertEquals(ann, style.getTableModel().getRowCount());
            return null;
        });
    }

    /**
     * viewType is a private static of TaskDetailsPanel, so it is read by reflection with a null
     * target.
     */
    private static ViewType detailTables() throws Exception {
        Field field = TaskDetailsPanel.class.getDeclaredField("viewType");
        field.setAccessible(true);
        return (ViewType) field.get(null);
    }
}
