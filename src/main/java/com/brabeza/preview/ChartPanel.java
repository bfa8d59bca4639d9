/*
 * Builds a chart from the selected entry of a HistoryStore and draws it in a panel. On a paint
 * where the panel is dirty and the model has a time axis, it clears a ChartCanvas and records new
 * output. That output is a vertical scale of tick labels and lines and, when the store has
 * entries, a label box with a drop-shadow frame and a two-row legend. Recording then stops until
 * setDirty(true) is called, and every paint replays the canvas onto the Graphics. The colors and
 * fonts stay null until initialize runs, and the drawing code reads them.
 */
package com.brabeza.preview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Date;

import javax.swing.JPanel;

/**
 * Chart panel draws a scale, a label box and a legend for the selected
 * entry of a {@link HistoryStore}.
 */
public class ChartPanel extends JPanel {

    //box dimension params
    private final int headerHeight = 40;
    private final int labelPadding = 10;
    private final int boxPadding = 10;
    /**
     * drawLabel compares the label area width (scale width minus 60) with these two widths to pick
     * the wide box, the narrow box or the small frame. They also serve as the minimum box width.
     */
    private final int narrowBoxWidth = 110;
    private final int wideBoxWidth = 130;
    private final int boxGap = 5;
    private final int labelGap = 10;
    /**
     * Top y of the frame that drawBox records. The legend rows and swatches are placed at offsets
     * from this value.
     */
    private final int boxTop = 250;
    private final int boxMargin = 10;
    /**
     * Passed to drawLegend as the width of the legend swatches. The wide box passes this value
     * (25) and the narrow box passes boxPadding (10).
     */
    private final int wideBoxOffset = 25;

    private HistoryStore store = null;
    private ChartModel model = null;
    /**
     * Refreshed from the model at the start of every paint.
     */
    Date currentDate = null;
    TimeAxis axis = null;
    ChartCanvas canvas = null;
    private Font boldFont = null;
    private Font plainFont = null;
    private Font smallFont = null;
    private Color black = null;
    private Color white = null;
    private Color blue = null;
    private Color lightBlue = null;
    private Color red = null;
    private Color lightRed = null;
    /**
     * Set by drawLabel on each recording and read back through isBold and getLabel, so both
     * describe the last recorded label.
     */
    boolean boldLabel = true;
    String currentLabel = "";

    /**
     * X of the scale's right edge. Each paint resets it to the store's scale width, and drawScale
     * then adds cumulative to it.
     */
    private static int cursorX;
    /**
     * Offset that drawScale adds to cursorX. It is static, so every ChartPanel shares it.
     */
    private static int cumulative = 0;
    /**
     * Starts true so that the first paint records the chart.
     */
    private boolean dirty = true;

    /**
     * The chart model is read from the store once, here. The new canvas collects the text and
     * shapes that paintComponent replays.
     */
    public ChartPanel(HistoryStore store) {
        this.store = store;
        model = store.getChartModel();
        canvas = new ChartCanvas();
    }

    /**
     * Fonts use the family name of Environment's font, with bold and plain at 12 pt and small at
     * 11 pt.
     */
    public void initialize() {
        this.black = new Color(0, 0, 0);
        this.white = new Color(255, 255, 255);
        this.blue = new Color(0, 0, 255);
        this.lightBlue = new Color(200, 200, 255);
        this.red = new Color(255, 0, 0);
        this.lightRed = new Color(255, 200, 200);
        boldFont = new Font(Environment.getFont().getName(), Font.BOLD, 12);
        plainFont = new Font(Environment.getFont().getName(), Font.PLAIN, 12);
        smallFont = new Font(Environment.getFont().getName(), Font.PLAIN, 11);
        this.setDoubleBuffered(false);
    }

    /**
     * Revalidating lets getPreferredSize recompute the width from the axis. This call does not set
     * dirty, so the repaint replays the old recording unless setDirty(true) was called first.
     */
    public void refresh() {
        this.revalidate();
        this.repaint();
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public int getCumulative() {
        return cumulative;
    }

    @Override
    protected synchronized void paintComponent(Graphics graphics) {

        Graphics2D g = (Graphics2D) graphics;
        cursorX = store.getScaleX();
        // The background is set before super.paintComponent so that the panel is filled with
        // white.
        setBackground(white);
        super.paintComponent(g);
        currentDate = model.getEndDate();
        axis = model.getTimeAxis();
        if (axis != null) {
            if (dirty) {
                SPVFrame.beginWait();

                // Drops the previous recording so that the shapes of two recordings are not
                // combined.
                canvas.clear();

                // With entries, drawLabel also records a scale sized by the selected entry's time.
                // When SPVFrame.errorCount is nonzero, a second scale of 100 is requested. With no
                // entries, only a scale of 100 is recorded.
                int rest = store.getEntryCount();
                if (rest != 0) {
                    drawLabel(graphics, store.getSelectedIndex());
                    if (SPVFrame.errorCount != 0) {
                        drawScale(100);
                    }
                } else {
                    drawScale(100);
                }
                // Cleared after recording, so later paints only replay the canvas.
                dirty = false;
                SPVFrame.endWait();
            }
            canvas.paint(g);
        }
    }

    public String getLabel() {
        return currentLabel;
    }

    public boolean isBold() {
        return boldLabel;
    }

    /**
     * Example: a scale width of 200 gives an area of 140, which is at least 130, so the wide box
     * with 25 px swatches is used. A width of 175 gives 115 and the narrow box with 10 px
     * swatches. A width of 160 gives 100 and only the small frame. Times up to 100 use the plain
     * font. Larger times use the bold font unless errorCount is nonzero.
     */
    private void drawLabel(Graphics graphics, int index) {

        int width = store.getScaleX();
        String labelText = store.getLabel(index);
        currentLabel = labelText;
        int labelTime = store.getTime(index);
        drawScale(labelTime);
        int labelAreaWidth = width - 60;
        Font labelFont;
        if (labelTime <= 100) {
            labelFont = plainFont;
            boldLabel = false;
        } else {
            labelFont = boldFont;
            boldLabel = true;
            if (SPVFrame.errorCount != 0) {
                labelFont = plainFont;
                boldLabel = false;
            }
        }
        FontMetrics particularFm = getFontMetrics(labelFont);
        Rectangle2D stringBound = particularFm.getStringBounds(labelText, graphics);
        int labelWidth = (int) stringBound.getWidth();
        if (labelAreaWidth >= wideBoxWidth) {
            drawBox(graphics, labelText, labelWidth, labelAreaWidth, wideBoxWidth, labelFont, wideBoxOffset);
        } else if (labelAreaWidth >= narrowBoxWidth && labelAreaWidth < wideBoxWidth) {
            drawBox(graphics, labelText, labelWidth, labelAreaWidth, narrowBoxWidth, labelFont, boxPadding);
        } else if (labelAreaWidth < narrowBoxWidth) {
            int inset = boxGap;
            // The frame is the label width plus 25 (5+10+5+5). The text starts at x 25 and y 290,
            // inside a 30 px frame at y 270. When the frame is not narrower than the area, nothing
            // is recorded for the label.
            int frameWidth = inset + labelPadding + labelWidth + boxGap + inset;
            if (labelAreaWidth > frameWidth) {
                canvas.addText(true, labelText, boxPadding + inset + labelGap, 290.0f);
                if (labelFont == boldFont) {
                    canvas.setFont(true, labelFont);
                    canvas.setColor(true, Color.RED);
                }
                drawFrame(boxPadding, 270, frameWidth, 30);
            }
        }
    }

    /**
     * The box is centred at 10 plus half the area and is max(labelWidth + 15, boxWidth) wide.
     * Example: area 140, label 80 gives width 130, left 15 and text x 25. A label of 200 gives
     * width 215 and left -27, so the box is pinned at x 10 with width 130, and fitText trims the
     * text to 115 px.
     */
    private void drawBox(Graphics graphics, String labelText, int labelWidth, int labelAreaWidth, int boxWidth, Font labelFont, int wideBoxOffset) {
        int centerX = boxPadding + labelAreaWidth / 2;
        int boxNarrowWidth = boxPadding + labelWidth + boxGap;
        if (boxNarrowWidth <= boxWidth) {
            boxNarrowWidth = boxWidth;
        }
        int boxNarrowLeft = centerX - boxNarrowWidth / 2;
        if (boxNarrowLeft < boxPadding) {
            boxNarrowLeft = boxPadding;
            boxNarrowWidth = labelAreaWidth - boxPadding;
        }
        int labelTextX = boxNarrowLeft + boxPadding;
        String updatedLabelText = fitText(graphics, labelText, boxNarrowWidth - boxPadding - boxGap, labelFont);
        canvas.addText(true, updatedLabelText, labelTextX, 270.0f);
        canvas.setFont(true, labelFont);
        if (labelFont == boldFont) {
            canvas.setFont(true, labelFont);
            canvas.setColor(true, Color.RED);
        }
        // The frame starts at boxTop and is headerHeight plus 30, so 70 px tall.
        drawFrame(boxNarrowLeft, boxTop, boxNarrowWidth, headerHeight + 30);
        drawLegend(labelTextX, boxTop, wideBoxOffset);
    }

    // outline with a drop shadow on the bottom and right sides
    private void drawFrame(int x, int y, int w, int h) {
        canvas.addRect(true, x, y, w, h);
        canvas.addFilledRect(true, x + boxGap, y + h, w, 5.0F);
        canvas.addFilledRect(true, x + w, y + boxGap, 5.0F, h);
    }

    /**
     * Records two text rows at boxTop+40 and boxTop+60. Beside them, 80 px to the right, it
     * records a 15 px-high swatch at boxTop+30 and boxTop+50. Each swatch is a light fill followed
     * by an outline in the matching stronger color: red for the first row and blue for the second.
     */
    private void drawLegend(int labelTextX, int boxTop, int wideBoxOffset) {
        canvas.addText(true, STRINGS[2], labelTextX, boxTop + headerHeight);
        canvas.addText(true, STRINGS[1], labelTextX, boxTop + headerHeight + 20);
        canvas.setFont(true, smallFont);
        canvas.setColor(false, lightRed);
        canvas.addFilledRect(false, labelTextX + 80, boxTop + 30, wideBoxOffset, 15.0F);
        canvas.setColor(false, red);
        canvas.addRect(false, labelTextX + 80, boxTop + 30, wideBoxOffset, 15.0F);
        canvas.setColor(false, lightBlue);
        canvas.addFilledRect(false, labelTextX + 80, boxTop + 50, wideBoxOffset, 15.0F);
        canvas.setColor(false, blue);
        canvas.addRect(false, labelTextX + 80, boxTop + 50, wideBoxOffset, 15.0F);
    }

    /**
     * A text no wider than the limit is returned unchanged. A wider text is cut to the longest
     * prefix whose width is strictly below the limit, trying lengths from the full length
     * downward. A positive limit therefore reaches the empty prefix at worst. When errorCount is
     * nonzero, the loop stops after the full-length check fails and the full text is returned.
     */
    private String fitText(Graphics graphics, String labelText, int minWidth, Font font) {
        int marked = SPVFrame.errorCount;
        //first check
        FontMetrics fontMetrics = getFontMetrics(font);
        Rectangle2D stringBound = fontMetrics.getStringBounds(labelText, graphics);
        int labelWidth = (int) stringBound.getWidth();
        if (labelWidth > minWidth) {
            int n = labelText.length();
            for (int i = n; i >= 0; i--) {
                //find the longest prefix that fits
                FontMetrics particularFm = getFontMetrics(font);
                Rectangle2D particularBound = particularFm.getStringBounds(labelText, 0, i, graphics);
                labelWidth = (int) particularBound.getWidth();
                if (labelWidth < minWidth) {
                    return labelText.substring(0, i);
                }
                if (marked != 0) {
                    break;
                }
            }
        }
        return labelText;
    }

    /**
     * A time of 0 is treated as 100. The tick count is ceil(time / step), except that any time up
     * to 100 gets 5 ticks. Example: 260 with a step of 50 gives 6 ticks, labelled 50, 100 and so
     * on up to 300. Ticks are 8 px lines ending at cursorX. With a height of 360, stepY is 60 and
     * the first tick sits at y 272.
     */
    private void drawScale(int measurementTime) {

        int marked = SPVFrame.errorCount;
        int maxX = 0;
        int h = 0;
        if (measurementTime == 0) {
            measurementTime = 100;
        }
        maxX = measurementTime;
        int stepX = store.getPartSize(maxX);

        //calculate number of division for a scale of this length
        h = (int) Math.ceil(((float) maxX) / ((float) stepX));
        if (maxX <= 100) {
            h = 5;
        }
        //calculate current division
        int currentStepX = stepX;
        //calculate top
        int top = getHeight() - 30 - 30;
        //calculate position of cursor
        cursorX += getCumulative();
        //calculate step for y
        int stepY = (getHeight() - 30 - 30) / h;
        for (int y = 1; y <= h; y++) {
            float vampire = y * stepY - 2;
            String text = currentStepX + "";
            // The label's left offset grows with its length. Three characters give 31, four give
            // 38, and five or more use three px per character, so "10000" gives 45.
            int shift = 30 + text.length() * 2;
            // When errorCount is nonzero, the method returns on the first pass, so neither ticks
            // nor the caption are recorded.
            if (marked != 0) {
                return;
            }
            if (text.length() > 4) {
                shift = 30 + text.length() * 3;
                if (marked == 0) {
                    canvas.addText(false, text, cursorX - shift, top + 30 - vampire + 5.0F);
                    canvas.addLine(false, cursorX - 8, top + 30 - vampire, cursorX, top + 30 - vampire);
                    canvas.setColor(false, black);
                    currentStepX += stepX;
                    if (marked != 0) {
                        break;
                    }
                    // Longer labels skip the three-character adjustment below.
                    continue;
                }
            }
            if (text.length() == 3) {
                shift = 25 + text.length() * 2;
            }
            canvas.addText(false, text, cursorX - shift, top + 30 - vampire + 5.0F);
            canvas.addLine(false, cursorX - 8, top + 30 - vampire, cursorX, top + 30 - vampire);
            canvas.setColor(false, black);
            currentStepX += stepX;
            if (marked != 0) {
                break;
            }
        }
        // The caption sits 60 px left of the scale and 22 px above the bottom edge.
        canvas.addText(true, STRINGS[0], cursorX - 60, getHeight() - 22);
        canvas.setFont(true, smallFont);
        canvas.setColor(true, black);
    }


    @Override
    public Dimension getPreferredSize() {
        // The preferred width is the end date's position on the time axis, and the height stays
        // the current height. Without an axis, the default size is used.
        TimeAxis axis = model.getTimeAxis();
        if (axis != null) {
            int width = (int) axis.positionOf(model.getEndDate());
            int height = getHeight();
            return new Dimension(width, height);
        }
        return super.getPreferredSize();

    }

    /**
     * Filled by the static block below. Index 0 is the scale caption, and indexes 1 and 2 are the
     * legend rows.
     */
    private static final String[] STRINGS;

    // strings are stored XOR-encoded with a five-value key
    static {
        String[] encoded = {"", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key is chosen by character position modulo 5, so positions 0, 5, 10 and so
                // on share a key. Each decoded string is interned.
                switch (pos % 5) {
                    case 0:
                        key = 42;
                        break;
                    case 1:
                        key = 118;
                        break;
                    case 2:
                        key = 82;
                        break;
                    case 3:
                        key = 103;
                        break;
                    default:
                        key = 93;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }
}
