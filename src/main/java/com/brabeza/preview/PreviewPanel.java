/*
 * Shows a print preview of pages from a PrintSettings object inside a scroll pane, either one page
 * drawn straight onto the panel or, in view mode 2, a grid of pages drawn into an image by a
 * background RenderWorker. paintComponent reads paper size and orientation, picks a scale for the
 * view mode, then either prints the current page through a translated, scaled and clipped
 * Graphics2D or shows a waiting label and starts a worker. The worker calls back through
 * renderImage into renderToImage, which reads the columns, rows, scale and size fields that
 * paintComponent last wrote. Both methods lock the panel. reset cancels a running worker and
 * forces a new render on the next paint.
 */
package com.brabeza.preview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.ScrollPane;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterException;

import javax.swing.JPanel;
import javax.swing.RepaintManager;
import javax.swing.SwingWorker;
import javax.swing.SwingWorker.StateValue;

public class PreviewPanel extends JPanel {

    /**
     * Supplies the grid size, the current page index and the print call for every page;
     * setPageable swaps it without a repaint.
     */
    PrintSettings pageable = null;
    /**
     * Only its size is read, to give the preferred size outside scale mode.
     */
    ScrollPane scrollPane = null;

    /**
     * Set to 1 by the static initializer once labels is filled.
     */
    public static int loaded;

    /**
     * 0 draws the page at scale 1.0, 2 draws the page grid in the background, and any other value
     * fits one page to the panel; the constructor starts at 1.
     */
    private int viewMode;
    private DocumentSettings settings;
    int columns;
    int rows;
    /**
     * Pixels per page unit, recomputed on every paint and reused by renderToImage.
     */
    double scale;
    double pageWidth;
    double pageHeight;
    BufferedImage buffer;
    double panelWidth;
    double panelHeight;
    /**
     * Set true by the constructor and reset; while true, each render-mode paint starts a new
     * worker.
     */
    boolean needsRender;
    Graphics2D graphics;
    /**
     * The latest worker; its state chooses between the waiting label, the cached image and a new
     * render.
     */
    private SwingWorker<BufferedImage, Void> renderTask;

    public PreviewPanel(PrintSettings pageable, ScrollPane scrollPane) {
        super();
        this.pageable = pageable;
        this.scrollPane = scrollPane;
        settings = SPVFrame.getSettings();
        needsRender = true;
        viewMode = 1;
        setOpaque(true);
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        reset();
    }

    /**
     * Scale mode wants the paper size plus 40 pixels, with width and height swapped when
     * orientation is 0: 600 by 800 becomes 840 by 640. Every other mode, and scale mode under
     * legacyMode, takes the scroll pane's size less 30 pixels each way.
     */
    public Dimension getPreferredSize() {
        switch (viewMode) {
        case 0: { // scale mode
            int orientation = settings.getOrientation();
            double width = settings.getPaperWidth();
            double height = settings.getPaperHeight();
            if (orientation == 0) {
                double temp = width;
                width = height;
                height = temp;
            }
            Dimension size = new Dimension((int) width + 40, (int) height + 40);
            if (!PageSetupPanel.legacyMode) return size;
        }
        default: {
            Dimension viewSize = scrollPane.getSize();
            viewSize.setSize(viewSize.getWidth() - 30, viewSize.getHeight() - 30);
            return viewSize;
        }
        }
    }

    /**
     * Matching the preferred size keeps layouts from stretching the panel past it.
     */
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    public Dimension getMinimumSize() {
        return new Dimension(50, 50);
    }

    /**
     * Only render mode keeps a rendered image that can go stale.
     */
    public void refreshIfRendering() {
        if (viewMode == 2) {
            reset();
        }
    }

    /**
     * Double buffering is switched off for the paint and set back to the panel's isDoubleBuffered
     * value on each return path.
     */
    protected synchronized void paintComponent(Graphics _graphics) {
        boolean LEGACY_MODE = PageSetupPanel.legacyMode;

        graphics = (Graphics2D) _graphics;
        super.paintComponent(graphics);

        boolean doubleBuffered = isDoubleBuffered();

        RepaintManager currentManager = RepaintManager.currentManager(this);
        currentManager.setDoubleBufferingEnabled(false);

        panelWidth = getWidth();
        panelHeight = getHeight();

        if (viewMode == 2) { // render mode
            StateValue renderTaskState = null;
            if (renderTask != null) {
                renderTaskState = renderTask.getState();
            }
            // While a worker is pending or running, only the centred waiting text is drawn: x is
            // half the space left beside the text, y the panel's middle as baseline.
            if (renderTask != null && (renderTaskState == StateValue.STARTED || renderTaskState == StateValue.PENDING)) {
                setBackground(Color.LIGHT_GRAY);
                graphics.setColor(Color.WHITE);
                String str = labels[1];
                int fontWidth = graphics.getFontMetrics(graphics.getFont()).stringWidth(str);
                int x = (int) ((panelWidth - fontWidth) / 2.0);
                int y = (int) (panelHeight / 2.0);
                graphics.drawString(str, x, y);
                currentManager.setDoubleBufferingEnabled(doubleBuffered);
                return;
            }
        }

        int orientation = settings.getOrientation();
        pageWidth = settings.getPaperWidth();
        pageHeight = settings.getPaperHeight();
        // Orientation 0 swaps the paper's width and height.
        if (orientation == 0) {
            double temp = pageWidth;
            pageWidth = pageHeight;
            pageHeight = temp;
        }

        columns = 1;
        rows = 1;

        // Comparing the panel's aspect ratio with the content's shows whether height or width
        // limits the scale.
        double ratio = panelWidth / panelHeight;
        switch (viewMode) {
        case 0: { // scale mode
            scale = 1.0;
            if (!LEGACY_MODE) break;
        }
        case 2: { // render mode
            // rows counts pages across and drives totalX, while columns counts pages down and
            // drives totalY.
            columns = pageable.getPagesDown();
            rows =  pageable.getPagesAcross();

            // 20-pixel margins outside and 20-pixel gaps between pages: 2 pages 600 wide across
            // give 40 + 20 + 1200 = 1260.
            double totalX = 2 * 20 + (rows - 1) * 20 + rows * pageWidth;
            double totalY = 2 * 20 + (columns - 1) * 20 + columns * pageHeight;
            // A panel wider than the grid in ratio is height-bound: a 1000 by 500 panel against a
            // 1260 by 860 grid gives 500 / 860, about 0.58.
            if (ratio > (totalX / totalY)) {
                scale = panelHeight / totalY;
                if (!LEGACY_MODE) break;
            }
            scale = panelWidth / totalX;
            if (!LEGACY_MODE) break;
        }
        default: { // fit mode
            // One page with a 20-pixel margin: page 600 by 800 in a 700 by 500 panel has ratio 1.4
            // above 640 / 840, so scale is 500 / 840, about 0.595.
            if (ratio > ((pageWidth + 2 * 20) / (pageHeight + 2 * 20))) {
                scale = panelHeight / (pageHeight + 2 * 20);
                if (LEGACY_MODE) scale = panelWidth / (pageWidth + 2 * 20);
            }
            else {
                scale = panelWidth / (pageWidth + 2 * 20);
            }
        }
        }

        if (viewMode == 2) { // render mode
            boolean isRenderTaskCanceled = false;
            if (renderTask != null && renderTask.isCancelled()) {
                isRenderTaskCanceled = true;
            }

            // The cached image is shown only when no render is due and the last worker was not
            // cancelled.
            if (!needsRender && !isRenderTaskCanceled) {
                graphics.drawImage(buffer, 0, 0, this);
            }
            // execute runs the new worker on a SwingWorker background thread; the label stays
            // until a later paint.
            if (needsRender || isRenderTaskCanceled || LEGACY_MODE) { // re-render
                setBackground(Color.LIGHT_GRAY);
                graphics.setColor(Color.WHITE);
                String str = labels[1];
                int fontWidth = graphics.getFontMetrics(graphics.getFont()).stringWidth(str);
                int x = (int) ((panelWidth - fontWidth) / 2.0);
                int y = (int) (panelHeight / 2.0);
                graphics.drawString(str, x, y);
                renderTask = new RenderWorker(this);
                renderTask.execute();
            }
            // Outside legacy mode, render mode draws nothing more; in legacy mode the single page
            // below is drawn as well.
            if (!LEGACY_MODE) {
                currentManager.setDoubleBufferingEnabled(doubleBuffered);
                return;
            }
        }

        setBackground(Color.LIGHT_GRAY);
        
        // Centres the scaled page: a 700-pixel panel and a page 600 wide at 0.5 give x = 200.
        double x = (panelWidth - (pageWidth * scale)) / 2;
        double y = (panelHeight - (pageHeight * scale)) / 2;

        graphics.setPaint(Color.WHITE);
        graphics.fillRect((int) x, (int) y,
                          (int) (pageWidth * scale), (int) (pageHeight * scale));
        // The clip keeps the page's drawing inside the white rectangle and is put back afterwards.
        Shape clip = graphics.getClip();
        graphics.setClip((int) x, (int) y,
                         (int) (pageWidth * scale), (int) (pageHeight * scale));
        // Translating before scaling lets the page draw in page units from its own origin.
        graphics.translate(x, y);
        graphics.scale(scale, scale);

        int pageIndex = pageable.getCurrentIndex();

        try {
            // No PageFormat is passed; a PrinterException is logged and the paint carries on.
            pageable.print(graphics, null, pageIndex);
        }
        catch (PrinterException exc) {
            Logger2.error(Messages.getMessage(labels[0]) + exc.toString());
        }

        // Undoes scale, then translate, then clip, in reverse order, so later painting on the
        // shared Graphics is unaffected.
        graphics.scale(1.0 / scale, 1.0 / scale);
        graphics.translate(-1 * x, -1 * y);
        graphics.setClip(clip);

        currentManager.setDoubleBufferingEnabled(doubleBuffered);
    }

    /**
     * Draws each grid page into an image the size of the panel and checks for cancellation before
     * every page, returning null once cancelled. Page (i, j) sits at (20 + i * (20 + pageWidth)) *
     * scale across: i = 1, width 600, scale 0.5 give 320. Under legacyMode both loops break before
     * drawing, so a blank image comes back.
     */
    private synchronized BufferedImage renderToImage() {
        boolean LEGACY_MODE = PageSetupPanel.legacyMode;
        BufferedImage dbImage = (BufferedImage) createImage((int) panelWidth, (int) panelHeight);
        Graphics2D dbGraphics = dbImage.createGraphics();

        for (int i = 0; i < rows; ++i) {
            for (int j = 0; j < columns; ++j) {
                boolean isRenderTaskCanceled = renderTask.isCancelled();
                if (LEGACY_MODE) break;
                if (isRenderTaskCanceled) {
                    dbGraphics.dispose();
                    return null;
                }

                double x = (20 + i * 20 + i * pageWidth) * scale;
                double y = (20 + j * 20 + j * pageHeight) * scale;

                dbGraphics.setPaint(Color.WHITE);
                dbGraphics.fillRect((int) x, (int) y,
                        (int) (pageWidth * scale), (int) (pageHeight * scale));
                dbGraphics.setPaint(Color.LIGHT_GRAY);
                dbGraphics.drawRect((int) x, (int) y,
                        (int) (pageWidth * scale), (int) (pageHeight * scale));
                dbGraphics.setClip((int) x, (int) y,
                         (int) (pageWidth * scale), (int) (pageHeight * scale));
                dbGraphics.translate(x, y);
                dbGraphics.scale(scale, scale);

                // Pages run down each i first: with 3 columns, i = 1 and j = 2 give page 5.
                int pageNumber = i * columns + j;

                try {
                    pageable.print(dbGraphics, null, pageNumber);
                }
                catch (PrinterException exc) {
                    Logger2.error(Messages.getMessage(labels[0]) + exc.toString());
                }

                dbGraphics.scale(1.0 / scale, 1.0 / scale);
                dbGraphics.translate(-1 * x, -1 * y);
                // Restores the full-image clip before the next page sets its own.
                dbGraphics.setClip(0, 0, (int) panelWidth, (int) panelHeight);
            }
            if (LEGACY_MODE) break;
        }
        dbGraphics.dispose();
        return dbImage;
    }

    /**
     * cancel(false) does not interrupt; renderToImage sees the flag at its next page. A pending
     * worker is left alone.
     */
    public void reset() {
        if (renderTask != null && renderTask.getState() == StateValue.STARTED) {
            renderTask.cancel(false);
        }
        needsRender = true;
        refresh();
    }

    public void refresh() {
        revalidate();
        repaint();
    }

    public void setPageable(PrintSettings pageable) {
        this.pageable = pageable;
    }

    // entry point for the render worker
    static BufferedImage renderImage(PreviewPanel panel) {
        return panel.renderToImage();
    }

    /**
     * labels[0] is a message key prefixed to logged print errors; labels[1] is the waiting text
     * drawn as it stands.
     */
    private static final String[] labels;
    static {
        // strings are stored XOR-masked with a five-byte key
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int idx = 0; idx < chars.length; idx++) {
                int mod = idx % 5;
                char ch1 = chars[idx];
                byte ch2;
                if (mod == 0) {
                    ch2 = 34;
                } else if (mod == 1) {
                    ch2 = 100;
                } else if (mod == 2) {
                    ch2 = 66;
                } else if (mod == 3) {
                    ch2 = 33;
                } else {
                    ch2 = 33;
                }

                // XOR with the same byte undoes itself, so this loop maps stored text back to
                // readable text.
                chars[idx] = (char)(ch1 ^ ch2);
            }
            decoded[n] = (new String(chars)).intern();
        }
        labels = decoded;
        loaded = 1;
    }
}
