package com.brabeza.preview;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.SheetCollate;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * The print job of a page: the page's component drawn at the scale of the page setup and cut into
 * pages across and down (numbered down, then across, as the preview lays them out). It opens the
 * preview window (MainWindow) and prints through java.awt.print.
 */
public class PrintSettings implements Printable {

    private final ViewPage page;
    private DocumentSettings settings;
    private MainWindow window;
    private PrintService printService;
    private PageFormat pageFormat;
    private double scale = 1.0;
    private int pagesAcross = 1;
    private int pagesDown = 1;
    private int currentIndex = 0;

    /** a new job: the page setup of the run, all pages, one copy */
    public PrintSettings(ViewPage page) {
        this.page = page;
        DocumentSettings documentSettings = SPVFrame.getSettings();
        documentSettings.setStartPage(0);
        documentSettings.setEndPage(0);
        documentSettings.setCopies(1);
        documentSettings.setCollate(false);
        applySettings(documentSettings);
        window = new MainWindow(SPVFrame.instance.getTitle(), this);
        window.showWindow();
    }

    public DocumentSettings getSettings() {
        return settings;
    }

    /** lays the page's drawing out on the paper, at the scale, of the given page setup */
    public void applySettings(DocumentSettings documentSettings) {
        settings = documentSettings;
        Paper paper = new Paper();
        paper.setSize(settings.getPaperWidth(), settings.getPaperHeight());
        paper.setImageableArea(settings.getImageableX(), settings.getImageableY(),
                settings.getImageableWidth(), settings.getImageableHeight());
        pageFormat = new PageFormat();
        pageFormat.setPaper(paper);
        pageFormat.setOrientation(settings.getOrientation());
        double width = pageFormat.getImageableWidth();
        double height = pageFormat.getImageableHeight();
        double drawingWidth = 0;
        double drawingHeight = 1;
        for (ArrayList<Component> side : getDrawing()) {
            drawingWidth += getWidth(side);
            double sideHeight = 0;
            for (Component part : side) {
                sideHeight += part.getHeight();
            }
            drawingHeight = Math.max(drawingHeight, sideHeight);
        }
        drawingWidth = Math.max(drawingWidth, 1);
        String mode = settings.getScaleMode();
        PageSetupPanel setup = null == window ? null : window.getSetupPanel();
        if (PageSetupPanel.isPercentScale(setup, mode)) {
            scale = settings.getScalePercent() / 100.0;
        } else if (PageSetupPanel.isFitPagesTall(setup, mode)) {
            scale = settings.getFitPagesTall() * height / drawingHeight;
        } else {
            scale = settings.getFitPagesWide() * width / drawingWidth;
        }
        // a drawing that ends within a hair of a page border does not start another page
        pagesAcross = Math.max(1, (int) Math.ceil(drawingWidth * scale / width - 1e-6));
        pagesDown = Math.max(1, (int) Math.ceil(drawingHeight * scale / height - 1e-6));
        setCurrentPage(currentIndex);
    }

    /** the page's component in sides left to right (a split pane's two: the item table beside the chart) */
    private ArrayList<ArrayList<Component>> getDrawing() {
        ArrayList<ArrayList<Component>> sides = new ArrayList<ArrayList<Component>>();
        JComponent component = page.getComponent();
        if (component instanceof JSplitPane) {
            sides.add(getParts(((JSplitPane) component).getLeftComponent()));
            sides.add(getParts(((JSplitPane) component).getRightComponent()));
        } else {
            sides.add(getParts(component));
        }
        return sides;
    }

    /** a side, top to bottom; a scroll pane hands over its whole view under its column header */
    private static ArrayList<Component> getParts(Component component) {
        ArrayList<Component> parts = new ArrayList<Component>();
        if (component instanceof JScrollPane) {
            JScrollPane scrollPane = (JScrollPane) component;
            if (scrollPane.getColumnHeader() != null && scrollPane.getColumnHeader().getView() != null) {
                parts.add(scrollPane.getColumnHeader().getView());
            }
            if (scrollPane.getViewport().getView() != null) {
                parts.add(scrollPane.getViewport().getView());
            }
        } else {
            parts.add(component);
        }
        return parts;
    }

    private static int getWidth(ArrayList<Component> side) {
        int width = 0;
        for (Component part : side) {
            width = Math.max(width, part.getWidth());
        }
        return width;
    }

    /** draws a page; without a page format (the preview) on the paper of the page setup */
    public int print(Graphics graphics, PageFormat format, int pageIndex) throws PrinterException {
        if (pageIndex < 0 || pageIndex >= getPageCount()) {
            return NO_SUCH_PAGE;
        }
        if (format == null) {
            format = pageFormat;
        }
        double width = pageFormat.getImageableWidth();
        double height = pageFormat.getImageableHeight();
        Graphics2D g = (Graphics2D) graphics.create();
        g.translate(format.getImageableX(), format.getImageableY());
        g.clip(new Rectangle2D.Double(0, 0, width, height));
        g.scale(scale, scale);
        g.translate(-(pageIndex / pagesDown) * width / scale, -(pageIndex % pagesDown) * height / scale);
        for (ArrayList<Component> side : getDrawing()) {
            Graphics2D sideGraphics = (Graphics2D) g.create();
            for (Component part : side) {
                part.print(sideGraphics);
                sideGraphics.translate(0, part.getHeight());
            }
            sideGraphics.dispose();
            g.translate(getWidth(side), 0);
        }
        g.dispose();
        return PAGE_EXISTS;
    }

    public int getPageCount() {
        return pagesAcross * pagesDown;
    }

    public int getPagesAcross() {
        return pagesAcross;
    }

    public int getPagesDown() {
        return pagesDown;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /** makes a page the current one, kept within the pages */
    public void setCurrentPage(int index) {
        currentIndex = Math.max(0, Math.min(index, getPageCount() - 1));
    }

    /** steps back one page */
    public void insertPage() {
        setCurrentPage(currentIndex - 1);
    }

    /** steps on one page */
    public void addPage() {
        setCurrentPage(currentIndex + 1);
    }

    public void setPrintService(PrintService service) {
        printService = service;
    }

    /** closes the preview */
    public void saveChanges() {
        window.dispose();
    }

    /** prints the range and copies of the page setup on the chosen printer */
    public void applyChanges() {
        PrinterJob job = PrinterJob.getPrinterJob();
        PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
        attributes.add(new Copies(settings.getCopies()));
        attributes.add(settings.isCollate() ? SheetCollate.COLLATED : SheetCollate.UNCOLLATED);
        if (settings.getStartPage() > 0) {
            attributes.add(new PageRanges(settings.getStartPage(), settings.getEndPage()));
        }
        try {
            if (printService != null) {
                job.setPrintService(printService);
            }
            job.setPrintable(this, pageFormat);
            job.print(attributes);
        } catch (PrinterException e) {
            Logger2.error(e.toString());
        }
    }
}
