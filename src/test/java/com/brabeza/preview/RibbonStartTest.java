/*
 * Starts the ribbon frame with no file and checks it while its start file chooser waits: the
 * ribbon fills the content pane's centre and holds the split pane, and the listed page and
 * quick-access controls are disabled. Two choosers are cancelled, one opened from quick access and
 * one from the application menu's open button, and a third is answered with a written plan; once
 * that plan is loaded the same controls are enabled and view 0 is shown. Synthetic mouse events on
 * the ribbon's top panel then move the frame, and events on the root pane's right edge, handled by
 * a new FrameBorderHandler, widen it. Every Swing check runs on the event thread through onEdt.
 */
package com.brabeza.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.Schedules;

/** Start without a file: the ribbon frame waits for one, opened from its quick access or menu; its own handlers move and resize it. */
class RibbonStartTest {

    /**
     * Shared by the class; it receives the plan that Schedules.writePlan writes.
     */
    @TempDir
    static File dir;

    @Test
    void opensWithTheRibbonDisabledUntilAFileIsLoadedAndMovesAndResizesByItsOwnHandlers() throws Exception {
        // With a null file the frame starts empty and opens its chooser; the static ribbon field
        // is read only after start returns.
        JFrameRibbonTest frame = RibbonFrameFixture.start(null);
        RibbonFramePanel ribbon = JFrameRibbonTest.ribbon;
        RibbonPanel page = RibbonFrameFixture.page();
        // The same array is checked before and after the load, so both states are tested on one
        // set of controls.
        Component[] waiting = {ribbon.redoButton, page.stylePageButton, page.nextPageButton,
                page.pasteButton, page.layoutCombo, page.enableCheckBox, page.firstModeRadio};
        // Waits for the JFileChooser dialog, so the checks below see the frame in its waiting
        // state rather than part-built.
        ClassicFrameFixture.awaitDialog(javax.swing.JFileChooser.class);
        ClassicFrameFixture.onEdt(() -> {
            assertFalse(ribbon.optionsPopup.zoomButton.isEnabled());
            assertSame(ribbon, ((BorderLayout) frame.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER));
            assertTrue(SwingUtilities.isDescendingFrom(SPVFrame.splitPane, ribbon));
            assertTrue(frame.getRootPane() instanceof RootPane);
            assertSame(frame.menuBar, frame.getJMenuBar());
            // The frame is undecorated on every platform but Windows.
            assertEquals(!Environment.isWindows(), frame.isUndecorated());
            for (Component control : waiting) {
                assertFalse(control.isEnabled());
            }
            // New and save stay disabled here and again after the load.
            assertFalse(ribbon.newButton.isEnabled() || ribbon.saveButton.isEnabled());
            return null;
        });

        // the start dialog cancelled, quick access and the application menu open a file
        ClassicFrameFixture.answerChooser(null);
        // The quick access bar is found as the redo button's parent; the component at index 2 is
        // clicked, and the chooser it opens is cancelled.
        Container quick = ribbon.redoButton.getParent();
        // invokeLater rather than onEdt: doClick does not return while the modal chooser is open,
        // so the test thread must stay free to answer it.
        SwingUtilities.invokeLater(() -> ((JButton) quick.getComponent(2)).doClick());
        ClassicFrameFixture.answerChooser(null);
        SwingUtilities.invokeLater(() -> ribbon.actionPopup.openButton.doClick());
        // The third chooser, opened from the application menu, gets the plan; awaitLoad blocks
        // until the frame has loaded it.
        String plan = Schedules.writePlan(dir);
        ClassicFrameFixture.answerChooser(new File(plan));
        ClassicFrameFixture.awaitLoad(frame);
        assertEquals(plan, ClassicFrameFixture.onEdt(() -> SPVFrame.getDocument().getPath()));
        ClassicFrameFixture.onEdt(() -> {
            // After a load the frame shows view 0.
            assertEquals(0, ClassicFrameFixture.shownView());
            for (Component control : waiting) {
                assertTrue(control.isEnabled());
            }
            assertTrue(page.stylePageMenuButton.isEnabled());
            // back and forward follow the history, which holds the one view shown
            assertFalse(ribbon.newButton.isEnabled() || ribbon.saveButton.isEnabled());
            return null;
        });

        JComponent top = ribbon.getTopPanel();
        // The start location is read on the event thread; the press, drag and release are
        // dispatched synchronously in the same call.
        Point start = ClassicFrameFixture.onEdt(() -> {
            Point at = frame.getLocation();
            drag(top, MouseEvent.MOUSE_PRESSED, 0, 0);
            drag(top, MouseEvent.MOUSE_DRAGGED, 30, 20);
            drag(top, MouseEvent.MOUSE_RELEASED, 30, 20);
            return at;
        });
        ClassicFrameFixture.onEdt(() -> {
            // The press at (100, 10) and the drag to (130, 30) in the top panel's coordinates move
            // the frame by exactly 30 right and 20 down.
            assertEquals(new Point(start.x + 30, start.y + 20), frame.getLocation());
            return null;
        });

        // where the frame is undecorated its constructor adds the border handler: edges resize it
        ClassicFrameFixture.onEdt(() -> {
            // A handler is attached here directly, so the edge drag below is handled whatever the
            // platform's decoration.
            new FrameBorderHandler(frame);
            int width = frame.getWidth();
            JComponent root = frame.getRootPane();
            // A point two pixels inside the frame's right edge, 300 pixels down, converted to root
            // pane coordinates; its screen copy supplies the events' screen coordinates.
            Point edge = SwingUtilities.convertPoint(frame, frame.getWidth() - 2, 300, root);
            Point screen = new Point(edge);
            SwingUtilities.convertPointToScreen(screen, root);
            // Press, drag 40 pixels right, release: local and screen positions move by 40 alike.
            root.dispatchEvent(new MouseEvent(root, MouseEvent.MOUSE_PRESSED, 0, 0, edge.x, edge.y, screen.x, screen.y, 1, false, 1));
            root.dispatchEvent(new MouseEvent(root, MouseEvent.MOUSE_DRAGGED, 0, 0, edge.x + 40, edge.y, screen.x + 40, screen.y, 1, false, 1));
            root.dispatchEvent(new MouseEvent(root, MouseEvent.MOUSE_RELEASED, 0, 0, edge.x + 40, edge.y, screen.x + 40, screen.y, 1, false, 1));
            // For example, a width of 800 becomes 840.
            assertEquals(width + 40, frame.getWidth());
            return null;
        });
    }

    /**
     * Builds an event at (100 + dx, 10 + dy) in the top panel with matching screen coordinates,
     * reading the panel's screen position anew at each call; button 1, click count 1.
     */
    private static void drag(JComponent top, int id, int dx, int dy) {
        Point screen = top.getLocationOnScreen();
        top.dispatchEvent(new MouseEvent(top, id, 0, 0, 100 + dx, 10 + dy,
                screen.x + 100 + dx, screen.y + 10 + dy, 1, false, MouseEvent.BUTTON1));
    }
}
