/*
 * Each stored value is read once, in the constructor. The setters change only this object until
 * save() writes all fourteen stored values back. The page range, copies and collation are never
 * read from or written to the store, so every new instance starts with all pages, one copy and no
 * collation.
 */
package com.brabeza.preview;

/**
 * The page setup of the print preview: paper and imageable area in points (1/72 inch), orientation
 * (PageFormat codes), scaling, tray and the two options, read from SettingsStore2 and written back by
 * save(). The print range, copies and collation belong to the current job only.
 */
public class DocumentSettings {

    /**
     * A PageFormat orientation code, stored as given.
     */
    private int orientation;
    /**
     * Paper size in points; for example, US Letter is 612 by 792.
     */
    private double paperWidth;
    private double paperHeight;
    /**
     * Top-left corner of the printable area, measured from the paper's top-left. With 1-inch
     * margins on Letter, the area is 72, 72, 468 by 648.
     */
    private double imageableX;
    private double imageableY;
    private double imageableWidth;
    private double imageableHeight;
    /**
     * Stored string form of the scaling choice, saved with the percentage and the pages-wide and
     * pages-tall counts.
     */
    private String scaleMode;
    private int scalePercent;
    private int fitPagesWide;
    private int fitPagesTall;
    private String paperTray;
    private boolean rememberEnabled;
    private boolean secondaryEnabled;
    /** first and last page to print, 1-based; 0 = all pages */
    private int startPage = 0;
    /**
     * 0 together with startPage 0 means all pages.
     */
    private int endPage = 0;
    /**
     * Defaults to one copy per job.
     */
    private int copies = 1;
    private boolean collate = false;

    /**
     * Reads the current store each time, so an instance made after a save() sees the saved values
     * and an earlier one does not.
     */
    public DocumentSettings() {
        orientation = SettingsStore2.printOrientation().getValue();
        paperWidth = SettingsStore2.paperWidth().getValue();
        paperHeight = SettingsStore2.paperHeight().getValue();
        imageableX = SettingsStore2.imageableX().getValue();
        imageableY = SettingsStore2.imageableY().getValue();
        imageableWidth = SettingsStore2.imageableWidth().getValue();
        imageableHeight = SettingsStore2.imageableHeight().getValue();
        scaleMode = SettingsStore2.scaleMode().getValue();
        scalePercent = SettingsStore2.scalePercent().getValue();
        fitPagesWide = SettingsStore2.fitPagesWide().getValue();
        fitPagesTall = SettingsStore2.fitPagesTall().getValue();
        paperTray = SettingsStore2.paperTray().getValue();
        rememberEnabled = SettingsStore2.printRemember().getValue();
        secondaryEnabled = SettingsStore2.printSecondary().getValue();
    }

    /** keeps the page setup for the next run */
    public void save() {
        // Writes every stored value back even if it is unchanged. The page range, copies and
        // collation are left out.
        SettingsStore2.printOrientation().setValue(orientation);
        SettingsStore2.paperWidth().setValue(paperWidth);
        SettingsStore2.paperHeight().setValue(paperHeight);
        SettingsStore2.imageableX().setValue(imageableX);
        SettingsStore2.imageableY().setValue(imageableY);
        SettingsStore2.imageableWidth().setValue(imageableWidth);
        SettingsStore2.imageableHeight().setValue(imageableHeight);
        SettingsStore2.scaleMode().setValue(scaleMode);
        SettingsStore2.scalePercent().setValue(scalePercent);
        SettingsStore2.fitPagesWide().setValue(fitPagesWide);
        SettingsStore2.fitPagesTall().setValue(fitPagesTall);
        SettingsStore2.paperTray().setValue(paperTray);
        SettingsStore2.printRemember().setValue(rememberEnabled);
        SettingsStore2.printSecondary().setValue(secondaryEnabled);
    }

    /**
     * Accessors store and return values unchanged, with no range checks. Callers must keep the
     * printable area inside the paper and the page numbers in range.
     */
    public int getOrientation() { return orientation; }
    public void setOrientation(int orientation) { this.orientation = orientation; }
    public double getPaperWidth() { return paperWidth; }
    public void setPaperWidth(double paperWidth) { this.paperWidth = paperWidth; }
    public double getPaperHeight() { return paperHeight; }
    public void setPaperHeight(double paperHeight) { this.paperHeight = paperHeight; }
    public double getImageableX() { return imageableX; }
    public void setImageableX(double imageableX) { this.imageableX = imageableX; }
    public double getImageableY() { return imageableY; }
    public void setImageableY(double imageableY) { this.imageableY = imageableY; }
    public double getImageableWidth() { return imageableWidth; }
    public void setImageableWidth(double imageableWidth) { this.imageableWidth = imageableWidth; }
    public double getImageableHeight() { return imageableHeight; }
    public void setImageableHeight(double imageableHeight) { this.imageableHeight = imageableHeight; }
    public String getScaleMode() { return scaleMode; }
    public void setScaleMode(String scaleMode) { this.scaleMode = scaleMode; }
    public int getScalePercent() { return scalePercent; }
    public void setScalePercent(int scalePercent) { this.scalePercent = scalePercent; }
    public int getFitPagesWide() { return fitPagesWide; }
    public void setFitPagesWide(int fitPagesWide) { this.fitPagesWide = fitPagesWide; }
    public int getFitPagesTall() { return fitPagesTall; }
    public void setFitPagesTall(int fitPagesTall) { this.fitPagesTall = fitPagesTall; }
    public String getPaperTray() { return paperTray; }
    public void setPaperTray(String paperTray) { this.paperTray = paperTray; }
    public boolean isRememberEnabled() { return rememberEnabled; }
    public void setRememberEnabled(boolean rememberEnabled) { this.rememberEnabled = rememberEnabled; }
    public boolean isSecondaryEnabled() { return secondaryEnabled; }
    public void setSecondaryEnabled(boolean secondaryEnabled) { this.secondaryEnabled = secondaryEnabled; }
    public int getStartPage() { return startPage; }
    public void setStartPage(int startPage) { this.startPage = startPage; }
    public int getEndPage() { return endPage; }
    public void setEndPage(int endPage) { this.endPage = endPage; }
    public int getCopies() { return copies; }
    public void setCopies(int copies) { this.copies = copies; }
    public boolean isCollate() { return collate; }
    public void setCollate(boolean collate) { this.collate = collate; }
}
