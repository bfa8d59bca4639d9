/*
 * Runs the application menu and the quick-access buttons against a live ribbon frame. It covers a
 * recent file opened from the menu, open and save through file choosers, and the options popup and
 * print preview. It also covers the settings dialog, and exit and close under a security manager
 * that records System.exit instead of ending. Steps that open a modal dialog or exit are posted
 * with invokeLater, so the test thread can answer or wait; the rest run inside onEdt. Each step
 * starts from the document and view the one before left, so their order matters.
 */
package com.brabeza.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.security.Permission;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.Schedules;

/** The application menu and the quick-access buttons act through the classic frame's menu items. */
class RibbonMenuTest {

    @TempDir
    static File dir;

    /** keeps System.exit from ending the test: records the call instead */
    static final class ExitTrap extends SecurityManager {
        /**
         * Written in checkExit on the edt and read on the test thread, hence volatile; null means
         * no exit was attempted.
         */
        volatile Integer status;

        /**
         * An empty check allows every other permission, so installing the trap changes only what
         * exit does.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int code) {
            // The status is recorded before the throw, so it is kept even though the exception
            // stops the exit.
            status = code;
            throw new SecurityException("exit " + code);
        }
    }

    @Test
    void menuAndQuickAccessButtonsOpenSavePrintCloseAndExit() throws Exception {
        // Both files go in the temp directory: the plan is opened at start, and the sub file is
        // only reached through the recent list.
        String sub = Schedules.writeSub(dir);
        String plan = Schedules.writePlan(dir);
        JFrameRibbonTest frame = RibbonFrameFixture.start(plan);
        ClassicFrameFixture.awaitLoad(frame);
        ApplicationMenuPanel menu = JFrameRibbonTest.ribbon.actionPopup;
        // The redo button's parent is the quick-access bar, whose components are addressed by
        // index: 0 opens the menu, 2 opens a file.
        Container quick = JFrameRibbonTest.ribbon.redoButton.getParent();
        // Added before the menu is first shown, so it has an item whose text is the sub file's
        // path.
        SettingsStore2.recentFiles().add(sub);

        // the first quick-access button opens the application menu, listing the recent files
        ClassicFrameFixture.onEdt(() -> {
            ((JButton) quick.getComponent(0)).doClick();
            assertTrue(RibbonButton.popupWindow.isVisible());
            assertTrue(SwingUtilities.isDescendingFrom(menu, RibbonButton.popupWindow));
            return null;
        });
        ClassicFrameFixture.onEdt(() -> {
            button(menu, sub).doClick();
            return null;
        });
        // Choosing the recent item loads a document, so the path is checked only after the load.
        ClassicFrameFixture.awaitLoad(frame);
        ClassicFrameFixture.onEdt(() -> {
            assertEquals(sub, SPVFrame.getDocument().getPath());
            // Passes whether the popup is null or only hidden.
            assertFalse(RibbonButton.popupWindow != null && RibbonButton.popupWindow.isVisible());
            return null;
        });

        // open (quick access), save (menu): the menu's dialogs
        SwingUtilities.invokeLater(() -> ((JButton) quick.getComponent(2)).doClick());
        ClassicFrameFixture.answerChooser(new File(plan));
        ClassicFrameFixture.awaitLoad(frame);
        assertEquals(plan, ClassicFrameFixture.onEdt(() -> SPVFrame.getDocument().getPath()));
        SwingUtilities.invokeLater(() -> menu.saveButton.doClick());
        File copy = new File(dir, "copy.mpx");
        ClassicFrameFixture.answerChooser(copy);
        // An empty edt task waits until the posted save has finished, so the copy's length is
        // final when read.
        ClassicFrameFixture.onEdt(() -> null);
        assertTrue(copy.length() > 0);

        // on view 1 the quick-access redo button opens the options popup, whose items fire the side
        // actions: this one the print layout page; the menu's print item opens the print preview
        ClassicFrameFixture.onEdt(() -> {
            // View 1 is chosen first, because on it the redo button must open the options popup.
            RibbonFrameFixture.page().navigatorButton.doClick();
            JFrameRibbonTest.ribbon.redoButton.doClick();
            assertTrue(SwingUtilities.isDescendingFrom(JFrameRibbonTest.ribbon.optionsPopup, RibbonButton.popupWindow));
            JFrameRibbonTest.ribbon.optionsPopup.fitButton.doClick();
            assertEquals(11, ClassicFrameFixture.shownView());
            ((JButton) ClassicFrameFixture.find(menu, AbstractButton.class)).doClick();
            assertTrue(SPVFrame.session.isShowing());
            SPVFrame.session.dispose();
            RibbonFrameFixture.page().navigatorButton.doClick();
            assertEquals(1, ClassicFrameFixture.shownView());
            assertTrue(menu.settingsButton.isEnabled());
            return null;
        });
        // Posted because the settings dialog is modal; the loop below polls for it from the test
        // thread.
        SwingUtilities.invokeLater(() -> menu.settingsButton.doClick());
        Window options = null;
        // Up to 200 polls of 50 ms, about ten seconds, for a showing OptionsDialog.
        for (int i = 0; i < 200 && options == null; i++) {
            Thread.sleep(50);
            for (Window window : Window.getWindows()) {
                if (window instanceof OptionsDialog && window.isShowing()) {
                    options = window;
                }
            }
        }
        assertNotNull(options);
        // An effectively final copy, so the lambda can use it.
        Window shown = options;
        ClassicFrameFixture.onEdt(() -> {
            shown.dispose();
            return null;
        });

        // exit stores the window position; close goes through the frame's closing
        ExitTrap trap = new ExitTrap();
        // Installed only around the exit steps and removed in finally, so a failed assertion
        // cannot leave it in place.
        System.setSecurityManager(trap);
        try {
            ClassicFrameFixture.onEdt(() -> {
                // A known position, 40 and 30, which exit must store as the window settings.
                frame.setLocation(40, 30);
                return null;
            });
            // Posted so the trap's exception ends only that event; the empty onEdt task after it
            // waits for the event to finish before the status is read.
            SwingUtilities.invokeLater(() -> button(menu, null).doClick());
            ClassicFrameFixture.onEdt(() -> null);
            assertEquals(0, trap.status);
            assertEquals(40.0, SettingsStore2.windowX().getValue());
            assertEquals(30.0, SettingsStore2.windowY().getValue());
            // Cleared, so the next assertion can only pass if close itself reaches exit.
            trap.status = null;
            SwingUtilities.invokeLater(() -> menu.closeButton.doClick());
            ClassicFrameFixture.onEdt(() -> null);
            assertEquals(0, trap.status);
        } finally {
            System.setSecurityManager(null);
        }
    }

    /** the menu's item showing the text, or (text null) its exit item: the last one */
    private static JButton button(ApplicationMenuPanel menu, String text) {
        // Keeps the last match, so a null text returns the last button and no match returns null.
        JButton found = null;
        for (java.awt.Component item : menu.getComponents()) {
            if (item instanceof JButton && (text == null || text.equals(((JButton) item).getText()))) {
                found = (JButton) item;
            }
        }
        return found;
    }
}
