/*
 * Checks the classic frame from a cold start, then the command-line conversion. The first test
 * starts the frame with no file and waits for its open dialog. It confirms that the toolbar
 * buttons, the view and print items are disabled while open stays enabled. It then answers the
 * chooser with a written plan and checks that loading enables everything, sets the title and lists
 * the path as the first recent file. The second test calls runCommandLine directly and checks its
 * exit codes.
 */
package com.brabeza.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.Schedules;

/** Start without a file: buttons and menus wait for one; the open dialog opens the chosen file. */
class ClassicStartTest {

    @TempDir
    static File dir;

    @Test
    void startsWaitingForAFileAndOpensTheOneChosenInTheOpenDialog() throws Exception {
        // Starting with null loads no file, so the frame shows its file chooser; awaitDialog
        // blocks until the chooser is showing.
        SPVFrame frame = ClassicFrameFixture.start(null);
        MenuManager menus = SPVFrame.getMenuManager();
        ClassicFrameFixture.awaitDialog(javax.swing.JFileChooser.class);
        ClassicFrameFixture.onEdt(() -> {
            assertSame(frame.menuBar, frame.getJMenuBar());
            Component[] buttons = SPVFrame.buttonBox.getComponents();
            // Nine toolbar buttons are expected, each one disabled until a document is loaded.
            assertEquals(9, buttons.length);
            for (Component button : buttons) {
                assertFalse(button.isEnabled());
            }
            assertFalse(menus.viewItems[1].isEnabled());
            assertFalse(menus.printItem.isEnabled());
            assertTrue(menus.openItem.isEnabled());
            // The toolbar panel must sit in the NORTH slot of the content panel's BorderLayout.
            assertSame(BorderLayout.NORTH, ((BorderLayout) SPVFrame.contentPanel.getLayout())
                    .getConstraints(SPVFrame.toolBarPanel));
            return null;
        });

        String plan = Schedules.writePlan(dir);
        ClassicFrameFixture.answerChooser(new File(plan));
        // Answering the chooser only starts the load, so the test waits for it to finish before
        // checking the enabled state.
        ClassicFrameFixture.awaitLoad(frame);

        ClassicFrameFixture.onEdt(() -> {
            assertEquals(plan, SPVFrame.getDocument().getPath());
            assertEquals(0, ClassicFrameFixture.shownView());
            assertEquals("plan.xml", frame.getTitle());
            for (Component button : SPVFrame.buttonBox.getComponents()) {
                assertTrue(button.isEnabled());
            }
            assertTrue(menus.viewItems[1].isEnabled());
            assertTrue(menus.saveItem.isEnabled());
            assertEquals(plan, menus.recentFileItems[0].getText());
            // The default cursor shows that the frame left its busy state once loading ended.
            assertEquals(Cursor.DEFAULT_CURSOR, frame.getCursor().getType());
            return null;
        });
    }

    @Test
    void conversionSavesUnderTheGivenNameAndReturnsTheExitCodes() throws Exception {
        String plan = Schedules.writePlan(dir);
        File copy = new File(dir, "copy.mpx");
        // the conversion switch is hidden: it is the blank argument before the destination
        assertEquals(0, SPVFrame.runCommandLine(new String[] {plan, "", copy.getPath()}));
        com.brabeza.ItemSet converted = new com.brabeza.ItemSet();
        converted.load(copy.getPath(), false);
        assertTrue(Schedules.find(converted, "Pour") != null);

        // A source path that was never written gives exit code 1.
        assertEquals(1, SPVFrame.runCommandLine(new String[] {new File(dir, "none.xml").getPath(), "", copy.getPath()}));
    }
}
