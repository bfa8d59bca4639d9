/*
 * Drives one classic frame, started once with plan.xml on the command line, through its side
 * buttons, view menu, back and forward history, page-dependent menus and tool bars, linked-file
 * opening, a failing load, a large load with its progress notice, the previous-session and
 * recent-file paths, save as, stored window settings and shortcut reading. The frame, its menu
 * manager and the plan path are static and shared, so each test first switches to the view it
 * needs instead of relying on what another left. Swing work runs on the event thread through
 * onEdt, and every load is awaited through the frame's load permit.
 */
package com.brabeza.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.DetailRecord;
import com.brabeza.ItemSet;
import com.brabeza.Schedules;

/** The frame started with a file on the command line: views, history, menus, files. */
class ClassicFrameTest {

    @TempDir
    static File dir;
    static SPVFrame frame;
    static MenuManager menus;
    static String plan;

    /**
     * sub.xml is written as well, so Review's link points at an existing file when a test opens
     * it; the load runs off the event thread, so the path is checked only after awaitLoad.
     */
    @BeforeAll
    static void startWithAFile() throws Exception {
        plan = Schedules.writePlan(dir);
        Schedules.writeSub(dir);
        frame = ClassicFrameFixture.start(plan);
        ClassicFrameFixture.awaitLoad(frame);
        menus = SPVFrame.getMenuManager();
        assertEquals(plan, SPVFrame.getDocument().getPath());
    }

    @Test
    void everySideButtonShowsItsView() throws Exception {
        // All clicks run in one event-thread job, and the shown view is read after each click
        // before the next button.
        List<Integer> shown = ClassicFrameFixture.onEdt(() -> {
            List<Integer> views = new ArrayList<Integer>();
            for (Component button : SPVFrame.buttonBox.getComponents()) {
                ((JButton) button).doClick();
                views.add(ClassicFrameFixture.shownView());
            }
            return views;
        });
        // Only the last eight buttons are compared, so any buttons ahead of them go unchecked.
        assertEquals(Arrays.asList(0, 11, 10, 1, 2, 3, 9, 4), shown.subList(shown.size() - 8, shown.size()));
    }

    @Test
    void everyViewMenuItemShowsItsViewAsOneStepOfTheHistory() throws Exception {
        ClassicFrameFixture.onEdt(() -> {
            SPVFrame.switchView(1, null);
            // Items 12 and 13 show pages of view 0, hence the mapping below; back must restore the
            // view shown before the item, and forward re-applies the item, so the next item's
            // starting view is this one's.
            for (int item : new int[] {0, 2, 12, 3, 13, 4, 9, 10, 11, 1}) {
                int before = ClassicFrameFixture.shownView();
                menus.viewItems[item].doClick();
                assertEquals(item > 11 ? 0 : item, ClassicFrameFixture.shownView()); // 12 and 13: pages of view 0
                assertTrue(menus.viewItems[item].isSelected());
                menus.backItem.doClick();
                assertEquals(before, ClassicFrameFixture.shownView());
                menus.forwardItem.doClick();
            }
            return null;
        });
    }

    @Test
    void backAndForwardWalkTheHistory() throws Exception {
        ClassicFrameFixture.onEdt(() -> {
            // Three switches build the history 1, 3, 9; at its end nothing lies ahead, so forward
            // is disabled until back is used.
            SPVFrame.switchView(1, null);
            SPVFrame.switchView(3, null);
            SPVFrame.switchView(9, null);
            assertFalse(menus.forwardItem.isEnabled());
            menus.backItem.doClick();
            assertEquals(3, ClassicFrameFixture.shownView());
            menus.backItem.doClick();
            assertEquals(1, ClassicFrameFixture.shownView());
            assertTrue(menus.forwardItem.isEnabled());
            menus.forwardItem.doClick();
            assertEquals(3, ClassicFrameFixture.shownView());
            // search results without a search keep the shown view
            SPVFrame.switchView(7, null);
            assertEquals(3, ClassicFrameFixture.shownView());
            return null;
        });
    }

    @Test
    void menuItemsAndToolBarsFollowThePage() throws Exception {
        ClassicFrameFixture.onEdt(() -> {
            // View 1 can export but has no zoom, filter or tool bar; view 0 reverses each of these
            // and puts its filter tool bar into the shared toolBarPanel.
            SPVFrame.switchView(1, null);
            assertFalse(menus.zoomInItem.isEnabled());
            assertTrue(menus.exportItem.isEnabled());
            assertFalse(menus.filterShowItem.isEnabled());
            assertEquals(0, SPVFrame.toolBarPanel.getComponentCount());

            SPVFrame.switchView(0, null);
            StylePage page = (StylePage) SPVFrame.currentPage.getPage();
            assertTrue(menus.zoomInItem.isEnabled());
            assertFalse(menus.exportItem.isEnabled());
            assertTrue(menus.filterShowItem.isEnabled());
            assertSame(SPVFrame.toolBarPanel, page.getFilterToolBar().getParent());
            assertTrue(SPVFrame.toolBarPanel.isShowing());

            SPVFrame.switchView(9, null);
            assertFalse(menus.outlineItem.isEnabled());
            return null;
        });
    }

    @Test
    void aLinkedFileOpensOncePerRun() throws Exception {
        ClassicFrameFixture.onEdt(() -> {
            SPVFrame.switchView(0, null);
            StylePage page = (StylePage) SPVFrame.currentPage.getPage();
            ItemTableModel model = page.getTableModel();
            DetailRecord review = Schedules.find(SPVFrame.getDocument(), "Review");
            // Walks the visible rows, mapping each to its model row, until Review's row is found;
            // toggling column 1 there loads the linked sub.xml into the shown document.
            int visible = 0;
            while (visible < model.getRowCount() && model.getRow(model.getVisibleRow(visible)) != review) {
                visible++;
            }
            // The view column comes from convertColumnIndexToView, so a moved column still targets
            // model column 1.
            assertTrue(TableActions.toggleCell(model, page.getTable(), visible, page.getTable().convertColumnIndexToView(1)));
            assertNotNull(Schedules.find(SPVFrame.getDocument(), "Sub B"));
            // The frame remembers opened links, so a second openFile for Review returns false and
            // leaves the cursor at default.
            assertTrue(SPVFrame.isFileOpened(review));
            assertFalse(frame.openFile(review));
            assertEquals(Cursor.DEFAULT_CURSOR, frame.getCursor().getType());
            return null;
        });
    }

    @Test
    void aFileThatFailsShowsTheErrorAndKeepsTheFrameUsable() throws Exception {
        // The file holds no schedule, so the load ends in a message box, which the test closes
        // before waiting for the loader.
        File bad = new File(dir, "bad.xml");
        Files.write(bad.toPath(), "no schedule".getBytes());
        ItemSet shown = SPVFrame.getDocument();
        SPVFrame.setCurrentFilePath(bad.getPath());
        frame.loadFile();
        ClassicFrameFixture.closeMessage();
        ClassicFrameFixture.awaitLoad(frame);
        // The failed load leaves the shown document in place, returns the permit to 1, restores
        // the cursor and keeps views switching.
        assertSame(shown, SPVFrame.getDocument());
        assertEquals(1, frame.loadPermit.availablePermits());
        assertEquals(Cursor.DEFAULT_CURSOR, frame.getCursor().getType());
        ClassicFrameFixture.onEdt(() -> {
            SPVFrame.switchView(1, null);
            assertEquals(1, ClassicFrameFixture.shownView());
            return null;
        });
    }

    @Test
    void aLargeFileGetsItsNoticeAndTheRecentAndPreviousFilesOpen() throws Exception {
        File big = new File(dir, "big.xml");
        Files.copy(new File(plan).toPath(), big.toPath());
        try (FileWriter out = new FileWriter(big, true)) {
            // 33 blocks of 65536 spaces (2,162,688 bytes) sit inside an XML comment, so the file
            // still parses as the plan while its size brings up the progress notice.
            char[] pad = new char[1 << 16];
            Arrays.fill(pad, ' ');
            out.write("<!--");
            for (int i = 0; i < 33; i++) {
                out.write(pad);
            }
            out.write("-->");
        }
        SPVFrame.setCurrentFilePath(big.getPath());
        frame.loadFile();
        // The dialog holding the progress bar must appear during the load and be gone once it
        // ends.
        JProgressBar bar = ClassicFrameFixture.awaitDialog(JProgressBar.class);
        ClassicFrameFixture.awaitLoad(frame);
        assertFalse(bar.isShowing());
        assertEquals(big.getPath(), SPVFrame.getDocument().getPath());

        // the file kept by the previous session (its reader is closed afterwards)
        String sub = new File(dir, "sub.xml").getPath();
        // run() is called directly, so the previous-session step runs on this thread; it starts
        // loading sub.xml and must close its reader, which the failing read confirms.
        BufferedReader reader = new BufferedReader(new StringReader(sub));
        new PreviousSessionThread(frame, reader, sub).run();
        ClassicFrameFixture.awaitLoad(frame);
        assertEquals(sub, SPVFrame.getDocument().getPath());
        try {
            reader.read();
            throw new AssertionError("reader left open");
        } catch (IOException closed) {
        }

        // a recent file
        JMenuItem recent = ClassicFrameFixture.onEdt(() -> {
            // The list is refreshed first so that it holds big.xml, loaded above; invoking that
            // item's action loads it again.
            menus.refreshRecentFiles();
            for (JMenuItem item : menus.recentFileItems) {
                if (item != null && item.getText().equals(big.getPath())) {
                    return item;
                }
            }
            return null;
        });
        ClassicFrameFixture.onEdt(() -> {
            recent.getAction().actionPerformed(null);
            return null;
        });
        ClassicFrameFixture.awaitLoad(frame);
        assertEquals(big.getPath(), SPVFrame.getDocument().getPath());
    }

    @Test
    void saveAsWritesTheDocumentAndTheWindowIsKeptForTheNextRun() throws Exception {
        File copy = new File(dir, "saved.xml");
        // The save item opens a modal chooser, so it is clicked through invokeLater, since
        // invokeAndWait would block until the chooser closed; the empty onEdt job afterwards waits
        // for the save to finish.
        javax.swing.SwingUtilities.invokeLater(() -> menus.saveItem.doClick());
        ClassicFrameFixture.answerChooser(copy);
        ClassicFrameFixture.onEdt(() -> null);
        // Reading the copy back proves it was written in a loadable form.
        ItemSet saved = new ItemSet();
        saved.load(copy.getPath(), false);
        assertNotNull(Schedules.find(saved, "Dig"));

        JSplitPane divided = ClassicFrameFixture.onEdt(() -> {
            // Sets the bounds, then finds the page whose name equals Messages.getMessage("") and
            // takes its component as the split pane whose divider is stored.
            frame.setBounds(40, 30, 900, 640);
            for (StylePage page : SPVFrame.pageList) {
                if (page.getPageName().equals(Messages.getMessage(""))) {
                    return (JSplitPane) page.getComponent();
                }
            }
            return null;
        });
        ClassicFrameFixture.onEdt(() -> {
            divided.setDividerLocation(222);
            // windowClosing stores the bounds and the divider, so reloading the settings must give
            // back 40, 30, 900, 640 and 222.
            new FrameWindowListener().windowClosing(null);
            return null;
        });
        SettingsStore2.load();
        assertEquals(40, (int) SettingsStore2.windowX().getValue());
        assertEquals(30, (int) SettingsStore2.windowY().getValue());
        assertEquals(900, (int) SettingsStore2.windowWidth().getValue());
        assertEquals(640, (int) SettingsStore2.windowHeight().getValue());
        assertEquals(222, SettingsStore2.dividerLocation().getValue());
    }

    @Test
    void aShortcutIsReadToTheEndOfItsPathAndLetGo() throws Exception {
        File shortcut = new File(dir, "shortcut.lnk");
        // a path record of 40 bytes that has 24 left after the start of the path
        ByteArrayOutputStream link = new ByteArrayOutputStream();
        link.write(new byte[98]);
        link.write(new byte[] {40, 0, 0, 0, 0, 0, 0, 0, 2, 'x'});
        link.write("c:\\dir\\\0".getBytes());
        link.write(new byte[25]);
        link.write("plan.mpp\0".getBytes());
        Files.write(shortcut.toPath(), link.toByteArray());

        // validatePath must let the shortcut go: each descriptor under /proc/self/fd is resolved,
        // and none may point at the shortcut.
        frame.validatePath(shortcut.getPath());
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(fd.getCanonicalPath().equals(shortcut.getCanonicalPath()), "file left open");
        }
        DocumentFile read = new DocumentFile();
        // readHeader yields the full path c:\dir\plan.mpp from the strings written above, while a
        // missing shortcut leaves the path invalid.
        read.readHeader(shortcut.getPath());
        assertEquals("c:\\dir\\plan.mpp", read.getFullPath());
        DocumentFile missing = new DocumentFile();
        missing.readHeader(new File(dir, "missing.lnk").getPath());
        assertFalse(missing.isValidPath());
    }
}
