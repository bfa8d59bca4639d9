/*
 * Drives the print preview of view 1 through PrintFixture. Each test loads a schedule with 10 or
 * 120 resources, one table row each, opens the preview through the frame's print menu item, and
 * reads the job's page counts and the shared DocumentSettings as the setup panel's radios, fields,
 * slider and paper combo change them. letterPortraitFullScale puts fixed settings in place before
 * each test and closePreview disposes SPVFrame.session after it, so no test inherits a page setup
 * or an open preview. Field input goes through PrintFixture.enter, which runs the field's input
 * verifier and reports whether focus may leave. The last test needs a CUPS printer that writes
 * PDFs to ~/PDF, and counts the pages of the new file.
 */
package com.brabeza.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The print preview (SPVFrame's print command on view 1, the resources, one table row each), its page
 * setup and printing to the PDF printer of CUPS (cups-pdf writes to ~/PDF).
 */
class PrintPreviewTest {

    @BeforeEach
    void letterPortraitFullScale() throws Exception {
        FrameFixture.frame();
        DocumentSettings settings = SPVFrame.getSettings();
        // US Letter in points, 72 per inch: 612 × 792 is 8.5 × 11 inches. One-inch margins leave
        // 612 − 144 = 468 by 792 − 144 = 648.
        settings.setPaperWidth(612);
        settings.setPaperHeight(792);
        settings.setImageableX(72);
        settings.setImageableY(72);
        settings.setImageableWidth(468);
        settings.setImageableHeight(648);
        settings.setOrientation(PageFormat.PORTRAIT);
        settings.setScalePercent(100);
        settings.setCopies(1);
        // Start and end page 0 are the values the print test finds after choosing all pages.
        settings.setStartPage(0);
        settings.setEndPage(0);
    }

    @AfterEach
    void closePreview() throws Exception {
        ClassicFrameFixture.onEdt(() -> {
            // session is null when a test opened no preview. Tests also call this directly to
            // close one preview before opening another.
            if (null != SPVFrame.session) {
                SPVFrame.session.dispose();
            }
            return null;
        });
    }

    /**
     * doClick runs on the event thread, and the test continues only after its listeners have
     * finished.
     */
    private static void press(AbstractButton button) throws Exception {
        ClassicFrameFixture.onEdt(() -> {
            button.doClick();
            return null;
        });
    }

    /**
     * Paints the panel into an image and counts pixels whose lowest byte, the blue channel, is
     * under 100. The caller needs more than 200 of them to count a page as drawn.
     */
    private static int darkPixels(PreviewPanel panel) throws Exception {
        return ClassicFrameFixture.onEdt(() -> {
            BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            panel.paint(g);
            g.dispose();
            int dark = 0;
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    dark += (image.getRGB(x, y) & 0xff) < 100 ? 1 : 0;
                }
            }
            return dark;
        });
    }

    @Test
    void previewShowsTheFirstPageAndSteps() throws Exception {
        PrintFixture.loadResources(120);
        PrintSettings job = PrintFixture.openPreview();
        PageNavigationBar bar = PrintFixture.bar();
        assertTrue(SPVFrame.session.isShowing());
        // By the time openPreview returns, the wait box shown while the pages are laid out must be
        // closed.
        assertFalse(SPVFrame.messageDialog.isDisplayable(), "the wait box is closed");
        int count = job.getPageCount();
        assertTrue(count >= 4, "pages: " + count);
        // The labels count from 1 and getCurrentIndex from 0. With 5 pages, Last shows "5", Next
        // leaves the index at 4, and Previous then shows "4".
        assertEquals("1", bar.currentPageLabel.getText());
        assertEquals("" + count, bar.pageCountLabel.getText());
        assertTrue(darkPixels(MainWindow.getPreviewPanel(SPVFrame.session)) > 200, "the first page is drawn");
        press(bar.nextButton);
        assertEquals("2", bar.currentPageLabel.getText());
        press(bar.lastButton);
        assertEquals("" + count, bar.currentPageLabel.getText());
        press(bar.nextButton);
        assertEquals(count - 1, job.getCurrentIndex());
        press(bar.previousButton);
        assertEquals("" + (count - 1), bar.currentPageLabel.getText());
        press(bar.firstButton);
        assertEquals(0, job.getCurrentIndex());
    }

    @Test
    void previewModes() throws Exception {
        PrintFixture.loadResources(120);
        PrintSettings job = PrintFixture.openPreview();
        PreviewPanel panel = MainWindow.getPreviewPanel(SPVFrame.session);
        ClassicFrameFixture.onEdt(() -> {
            // Mode 0 is actual size: the Letter paper plus 40 pixels each way.
            panel.setViewMode(0);
            return null;
        });
        assertEquals(new Dimension(612 + 40, 792 + 40), panel.getPreferredSize(), "actual size");
        ClassicFrameFixture.onEdt(() -> {
            // Mode 1 fits the page to the scroll pane's width, less 30.
            panel.setViewMode(1);
            return null;
        });
        assertEquals(panel.scrollPane.getSize().width - 30, panel.getPreferredSize().width, "fit page");
        ClassicFrameFixture.onEdt(() -> {
            // Mode 2 renders every page in the background. The loop polls up to 200 × 50 ms, about
            // 10 s, until a buffer exists and no render is pending. Then columns is compared with
            // getPagesDown and rows with getPagesAcross.
            panel.setViewMode(2);
            return null;
        });
        for (int i = 0; i < 200 && (panel.needsRender || null == panel.buffer); i++) {
            Thread.sleep(50);
        }
        assertNotNull(panel.buffer, "all pages rendered in the background");
        assertEquals(job.getPagesDown(), panel.columns);
        assertEquals(job.getPagesAcross(), panel.rows);
    }

    @Test
    void pageCountFollowsContentAndPaper() throws Exception {
        PrintFixture.loadResources(10);
        // Ten rows fit on one page down; the preview is closed before the larger schedule is
        // loaded.
        assertEquals(1, PrintFixture.openPreview().getPagesDown());
        closePreview();
        PrintFixture.loadResources(120);
        PrintSettings job = PrintFixture.openPreview();
        int down = job.getPagesDown();
        assertTrue(down > 1);
        ClassicFrameFixture.onEdt(() -> {
            SPVFrame.session.getSetupPanel().paperSizeCombo.setSelectedItem("na-legal");
            return null;
        });
        // Legal paper is 14 inches tall, 14 × 72 = 1008 points, so the same rows need fewer pages
        // down.
        assertEquals(14 * 72, SPVFrame.getSettings().getPaperHeight(), 0.5);
        assertTrue(job.getPagesDown() < down, "longer paper, fewer pages down");
        assertEquals("" + job.getPageCount(), PrintFixture.bar().pageCountLabel.getText());
    }

    @Test
    void setupChangesRelayThePagesAndAreKept() throws Exception {
        SPVFrame.getSettings().setOrientation(PageFormat.LANDSCAPE); // as a previous run left it
        PrintFixture.loadResources(120);
        PrintSettings job = PrintFixture.openPreview();
        PageSetupPanel setup = SPVFrame.session.getSetupPanel();
        DocumentSettings settings = SPVFrame.getSettings();
        int down = job.getPagesDown();
        // the radio named landscapeRadio stands for orientation 1, PageFormat.PORTRAIT (see PageSetupPanel.refresh)
        press(setup.portraitRadio);
        // The orientation follows the radio pressed, as the comment above explains.
        assertEquals(PageFormat.LANDSCAPE, settings.getOrientation());
        press(setup.landscapeRadio);
        assertEquals(PageFormat.PORTRAIT, settings.getOrientation());
        assertTrue(job.getPagesDown() < down, "portrait is taller");
        down = job.getPagesDown();
        assertTrue(PrintFixture.enter(setup.marginRightField, "3")); // client property 2: the top margin
        // Three inches is 216 points, and the page grows longer in rows, so more pages are needed
        // down.
        assertEquals(3 * 72, settings.getImageableY(), 0.01);
        assertTrue(job.getPagesDown() > down, "a wider margin leaves less room");
        down = job.getPagesDown();
        ClassicFrameFixture.onEdt(() -> {
            // The slider sets the scale; at 50 % each page holds about twice the rows.
            setup.scaleSlider.setValue(50);
            return null;
        });
        assertEquals(50, settings.getScalePercent());
        assertTrue(job.getPagesDown() < down, "half size");
        ClassicFrameFixture.onEdt(() -> {
            setup.paperSizeCombo.setSelectedItem("iso-a4");
            return null;
        });
        // A4 is 297 mm tall: 297 / 25.4 × 72 ≈ 841.9 points, checked to within 0.5.
        assertEquals(297 / 25.4 * 72, settings.getPaperHeight(), 0.5);
        assertEquals("" + job.getPageCount(), PrintFixture.bar().pageCountLabel.getText());

        // commitSetup must return true. After the store is reloaded, a new DocumentSettings must
        // carry the portrait orientation, the scale, the margin and the paper from the store.
        assertTrue(ClassicFrameFixture.onEdt(() -> SPVFrame.session.commitSetup()));
        SettingsStore2.load();
        DocumentSettings next = new DocumentSettings();
        assertEquals(PageFormat.PORTRAIT, next.getOrientation());
        assertEquals(50, next.getScalePercent());
        assertEquals(3 * 72, next.getImageableY(), 0.01);
        assertEquals(297 / 25.4 * 72, next.getPaperHeight(), 0.5);
        // the next preview starts on the same paper and margins
        closePreview();
        // The reloaded settings are installed before the next preview opens. The imageable height
        // is the paper height less 4 inches (the 3-inch margin plus the 1-inch one left from the
        // setup): 841.9 − 288 ≈ 553.9.
        SPVFrame.settings = next;
        PrintFixture.openPreview();
        assertEquals(297 / 25.4 * 72, next.getPaperHeight(), 0.5);
        assertEquals(next.getPaperHeight() - 4 * 72, next.getImageableHeight(), 0.5);
    }

    @Test
    void badMarginsAndCopiesAreRefused() throws Exception {
        PrintFixture.loadResources(10);
        PrintFixture.openPreview();
        PageSetupPanel setup = SPVFrame.session.getSetupPanel();
        // Each of these must raise an error box and keep focus; enter throws if the box and the
        // answer disagree.
        for (String margin : Arrays.asList("", "abc", "0.2", "8")) {
            assertFalse(PrintFixture.enter(setup.marginTopField, margin), margin);
        }
        assertTrue(PrintFixture.enter(setup.marginTopField, "1.5")); // client property 0: the left margin
        // 1.5 inches is 108 points.
        assertEquals(1.5 * 72, SPVFrame.getSettings().getImageableX(), 0.01);
        // Empty, zero, negative, fractional and non-numeric copies are all refused, and a whole 3
        // is accepted.
        for (String copies : Arrays.asList("", "0", "-2", "1.5", "x")) {
            assertFalse(PrintFixture.enter(setup.copiesField, copies), copies);
        }
        assertTrue(PrintFixture.enter(setup.copiesField, "3"));
        assertEquals(3, SPVFrame.getSettings().getCopies());
    }

    @Test
    void aNewPreviewStartsItsJobWithAllPagesInOneCopy() throws Exception {
        PrintFixture.loadResources(120);
        PrintFixture.openPreview();
        PageSetupPanel setup = SPVFrame.session.getSetupPanel();
        // A range and copies are set in one preview; the next preview must start again at page 0
        // with one copy.
        assertTrue(PrintFixture.enter(setup.startPageField, "2"));
        assertTrue(PrintFixture.enter(setup.endPageField, "3"));
        assertTrue(PrintFixture.enter(setup.copiesField, "2"));
        closePreview();
        DocumentSettings next = PrintFixture.openPreview().getSettings();
        assertEquals(0, next.getStartPage());
        assertEquals(1, next.getCopies());
    }

    @Test
    void thePagesRadioBeforeARangeIsTypedThenARangeWithASpace() throws Exception {
        PrintFixture.loadResources(120);
        PrintFixture.openPreview();
        PageSetupPanel setup = SPVFrame.session.getSetupPanel();
        press(setup.pageRangeRadio); // the first page still blank
        assertEquals(0, SPVFrame.getSettings().getStartPage());
        // The trailing space is accepted and the start page becomes 2.
        assertTrue(PrintFixture.enter(setup.startPageField, "2 "));
        assertEquals(2, SPVFrame.getSettings().getStartPage());
    }

    @Test
    void printSendsTheChosenPagesToThePrinter() throws Exception {
        PrintFixture.loadResources(120);
        PrintSettings job = PrintFixture.openPreview();
        PageSetupPanel setup = SPVFrame.session.getSetupPanel();
        // Without a print service the rest of the test cannot run, so it fails here with a clear
        // message.
        assertNotNull(setup.getPrintService(), "a printer (CUPS with cups-pdf)");
        assertTrue(job.getPageCount() >= 3);
        assertTrue(PrintFixture.enter(setup.startPageField, "2"));
        assertTrue(PrintFixture.enter(setup.endPageField, "3"));
        press(setup.allPagesRadio); // all pages
        assertEquals(0, SPVFrame.getSettings().getEndPage());
        press(setup.pageRangeRadio); // the pages from-to
        File folder = new File(System.getenv("HOME"), "PDF");
        // Files already in ~/PDF are remembered, so only a file written by this print is counted.
        List<String> before = folder.exists() ? Arrays.asList(folder.list()) : Arrays.asList();
        press(PrintFixture.bar().insertPageButton); // print: keeps the setup, closes the preview, prints
        assertFalse(SPVFrame.session.isDisplayable());
        String text = null;
        // Polls up to 600 × 100 ms, about 60 s, for a new file whose trimmed content ends with
        // %%EOF, meaning the PDF is complete. ISO-8859-1 maps each byte to one char, so the binary
        // parts do not break the read.
        for (int i = 0; i < 600 && null == text; i++) {
            Thread.sleep(100);
            for (String name : folder.exists() ? folder.list() : new String[0]) {
                String content = new String(Files.readAllBytes(new File(folder, name).toPath()), StandardCharsets.ISO_8859_1);
                if (!before.contains(name) && content.trim().endsWith("%%EOF")) {
                    text = content;
                }
            }
        }
        assertNotNull(text, "a PDF in " + folder);
        // The lookahead (?!s) skips the /Pages tree node, so only page objects are counted; pages
        // 2 to 3 make 2.
        Matcher page = Pattern.compile("/Type\\s*/Page(?!s)").matcher(text);
        int pages = 0;
        while (page.find()) {
            pages++;
        }
        assertEquals(2, pages);
    }
}
