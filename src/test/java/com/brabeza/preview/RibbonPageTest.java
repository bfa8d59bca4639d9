/*
 * Starts one ribbon frame on a plan for all tests and checks the search field, the controls each
 * view enables, the window buttons, and how the page collapses groups when narrow. The tests share
 * the frame and the static ribbon. So the window test returns the frame to its normal state before
 * its close step, and the narrow test sets the size back at its end.
 */
package com.brabeza.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.Schedules;

/** Search field, the controls each page can use, view 11's tool bar, and the window buttons. */
class RibbonPageTest {

    @TempDir
    static File dir;

    /**
     * Set once in start and shared by every test.
     */
    static JFrameRibbonTest frame;

    @BeforeAll
    static void start() throws Exception {
        // awaitLoad keeps every test from running before the plan has loaded.
        frame = RibbonFrameFixture.start(Schedules.writePlan(dir));
        ClassicFrameFixture.awaitLoad(frame);
    }

    @Test
    void searchFieldRunsTheSearch() throws Exception {
        ClassicFrameFixture.onEdt(() -> {
            JTextField field = ClassicFrameFixture.find(JFrameRibbonTest.ribbon.getTopPanel(), JTextField.class);
            // Enter in the ribbon's field must show view 7 and copy the text into the menu
            // manager's own search field.
            field.setText("Dig");
            field.postActionEvent();
            assertEquals(7, ClassicFrameFixture.shownView());
            assertEquals("Dig", SPVFrame.getMenuManager().searchField.getText());
            return null;
        });
    }

    @Test
    void eachPageEnablesOnlyTheControlsItCanUseAndView11ShowsItsToolBar() throws Exception {
        RibbonFramePanel ribbon = JFrameRibbonTest.ribbon;
        RibbonPanel page = RibbonFrameFixture.page();
        ClassicFrameFixture.onEdt(() -> {
            // Visited in this order; view 0 takes a FilterState naming the first page with an
            // empty filter, and the others take null.
            for (int view : new int[] {9, 11, 1, 0}) {
                SPVFrame.switchView(view, view == 0 ? new FilterState(SPVFrame.getFirstPage().getPageName(), "") : null);
                ViewPage shown = SPVFrame.currentPage.getPage();
                // Of these views, only on view 9 is the redo button disabled.
                assertEquals(view != 9, ribbon.redoButton.isEnabled());
                assertTrue(ribbon.actionPopup.openButton.isEnabled() && ribbon.actionPopup.closeButton.isEnabled()
                        && ribbon.actionPopup.settingsButton.isEnabled() && ribbon.actionPopup.helpButton.isEnabled());
                // Each check ties a control's enabled state to an interface the shown page
                // implements, so it holds whichever page the view shows.
                assertEquals(shown instanceof ScalablePage, page.nextPageButton.isEnabled());
                assertEquals(shown instanceof Exportable, ribbon.optionsPopup.fitButton.isEnabled());
                assertEquals(shown instanceof CanvasPage, page.selectButton.isEnabled());
                assertEquals(shown instanceof FilterToolBarPage, page.pasteButton.isEnabled());
                assertEquals(shown instanceof FilterToolBarPage, page.layoutCombo.isEnabled());
                // Only on view 11 are the landscape radio and today check showing, being part of
                // that view's tool bar.
                assertEquals(view == 11, ribbon.landscapeRadio.isShowing() && ribbon.showTodayCheck.isShowing());
            }
            return null;
        });
    }

    @Test
    void windowButtonsMinimizeMaximizeAndClose() throws Exception {
        // The field named undoButton is the one clicked here to minimize.
        JButton minimize = button("undoButton");
        JButton maximize = button("maximizeButton");
        ClassicFrameFixture.onEdt(() -> {
            maximize.doClick();
            GraphicsConfiguration screen = frame.getGraphicsConfiguration();
            Rectangle bounds = screen.getBounds();
            Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(screen);
            // The maximized bounds must be the screen less its insets; a 1920 by 1080 screen with
            // a 40 pixel bottom inset gives 0, 0, 1920, 1040.
            assertEquals(new Rectangle(insets.left, insets.top, bounds.width - insets.left - insets.right,
                    bounds.height - insets.top - insets.bottom), frame.getMaximizedBounds());
            // Only where the toolkit supports maximizing are the state and the second click's
            // restore checked.
            if (Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.MAXIMIZED_BOTH)) {
                assertEquals(Frame.MAXIMIZED_BOTH, frame.getExtendedState());
                maximize.doClick();
                assertEquals(Frame.NORMAL, frame.getExtendedState());
            }
            minimize.doClick();
            assertEquals(Frame.ICONIFIED, frame.getExtendedState());
            // Back to normal, so the frame is not left iconified.
            frame.setExtendedState(Frame.NORMAL);
            return null;
        });

        RibbonMenuTest.ExitTrap trap = new RibbonMenuTest.ExitTrap();
        System.setSecurityManager(trap);
        try {
            // Posted so the trap's exception ends only that event; the empty onEdt task waits for
            // it before the status is read.
            SwingUtilities.invokeLater(() -> button("closeButton").doClick());
            ClassicFrameFixture.onEdt(() -> null);
            assertEquals(0, trap.status);
        } finally {
            System.setSecurityManager(null);
        }
    }

    /** sets the frame's width, again until the window system's own notice of an earlier size has passed */
    private static void resize(int width) throws Exception {
        // At most 50 tries, ten seconds of sleep in all, with the height held at 600.
        for (int i = 0; i < 50 && ClassicFrameFixture.onEdt(() -> frame.getWidth()) != width; i++) {
            ClassicFrameFixture.onEdt(() -> {
                frame.setSize(width, 600);
                return null;
            });
            Toolkit.getDefaultToolkit().sync();
            Thread.sleep(200);
        }
    }

    @Test
    void narrowRibbonCollapsesItsLastGroupsIntoButtonsThatShowThemInAPopup() throws Exception {
        RibbonPanel page = RibbonFrameFixture.page();
        resize(1700);
        ClassicFrameFixture.onEdt(() -> {
            frame.validate();
            // At 1700 wide every group fits, so each must still be a direct child of the page.
            for (int i = 0; i < page.getGroupCount(); i++) {
                assertSame(page, page.getGroup(i).getParent());
            }
            return null;
        });
        resize(800);
        ClassicFrameFixture.onEdt(() -> {
            frame.validate();
            // Groups still on the page come first, so the count stops at the first group moved off
            // it, summing the widths on the way.
            int fitting = 0;
            int width = 0;
            while (page.getGroup(fitting).getParent() == page) {
                width += page.getGroup(fitting++).getWidth();
            }
            // At 800 wide some groups, but not all, must still fit.
            assertTrue(fitting > 0 && fitting < page.getGroupCount());
            for (int i = fitting; i < page.getGroupCount(); i++) {
                RibbonButton button = ((RibbonPanelBase) page.getGroup(i)).getGroupButton();
                assertFalse(page.getGroup(i).getParent() == page);
                assertSame(page, button.getParent());
                // Each collapsed group leaves its group button on the page, and these widths count
                // toward the total that must fit.
                width += button.getWidth();
            }
            assertTrue(width <= page.getWidth());
            return null;
        });

        // the last group opens in its button's popup, and stays there while the popup is open
        java.awt.Component last = page.getGroup(page.getGroupCount() - 1);
        RibbonButton button = ((RibbonPanelBase) last).getGroupButton();
        ClassicFrameFixture.onEdt(() -> {
            // A single left click on the last group's button opens the shared popup holding that
            // group.
            button.dispatchEvent(new java.awt.event.MouseEvent(button, java.awt.event.MouseEvent.MOUSE_CLICKED,
                    0, 0, 5, 5, 1, false, java.awt.event.MouseEvent.BUTTON1));
            assertTrue(RibbonButton.popupWindow.isVisible());
            assertTrue(SwingUtilities.isDescendingFrom(last, RibbonButton.popupWindow));
            // Widening while the popup is open must not pull the group back onto the page.
            frame.setSize(1700, 600);
            frame.validate();
            assertTrue(SwingUtilities.isDescendingFrom(last, RibbonButton.popupWindow));
            ((RibbonPanelBase) last).getFocusHandler().focusLost(null);
            return null;
        });
        // An empty edt task lets any events queued by the close run before the parent is checked.
        ClassicFrameFixture.onEdt(() -> null);
        ClassicFrameFixture.onEdt(() -> {
            // Closed at 1700 wide, the group must be back on the page and its button no longer
            // showing.
            assertSame(page, last.getParent());
            assertFalse(button.isShowing());
            // The frame is set to 1024 by 768 here, leaving it at that size for the other tests.
            frame.setSize(1024, 768);
            return null;
        });
    }

    private static JButton button(String name) {
        try {
            // Reads a private field of the ribbon panel by name; a missing field fails the test as
            // an AssertionError.
            Field field = RibbonFramePanel.class.getDeclaredField(name);
            field.setAccessible(true);
            return (JButton) field.get(JFrameRibbonTest.ribbon);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
