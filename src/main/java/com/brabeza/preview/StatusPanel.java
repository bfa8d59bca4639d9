/*
 * Draws a status box for a network preview page: a header, four labelled fields in two columns, a
 * path line, a filled and outlined frame and progress diagonals. paint runs the text pass first,
 * then the frame layers, separator, progress marks and outline, and ends with finishPaint. All
 * drawing goes through the inherited painter, and the field values come from the inherited data
 * object.
 */
package com.brabeza.preview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

public class StatusPanel extends PreviewBox {
    private Rectangle bounds = null;

    /**
     * Public and mutable; getBoxWidth, getBoxHeight and the preferred size all read them.
     */
    public static int width = 228;
    public static int height = 76;

    private static final String[] labels;

    static {
        // XOR-decode the obfuscated label strings
        String[] encoded = {"", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            // XORs each character with a key chosen by its position modulo 5, then interns the
            // result.
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 11;
                        break;
                    case 1:
                        key = 110;
                        break;
                    case 2:
                        key = 73;
                        break;
                    case 3:
                        key = 101;
                        break;
                    default:
                        key = 25;
                        break;
                }
                chars[i] = (char)(chars[i] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        labels = decoded;
    }

    public StatusPanel(NetworkCanvas frame, NetworkPage contentView) {
        super(frame, contentView);
        setPreferredSize(new Dimension(width, height));
        // Computed from the inherited x and y at construction time, so x 10 and y 20 give 235 and
        // 94; later changes to x or y do not update them.
        panelWidth = x + 220 + 5;
        panelHeight = y + 74;
    }

    @Override
    public int getBoxWidth() {
        return width;
    }

    @Override
    public int getBoxHeight() {
        return height;
    }

    /**
     * Lays text out from a fixed origin of (20, 15): the header first, then two columns at x 20
     * and 115 with rows at y 36, 54 and 72.
     */
    public void paintInfo(Graphics g) {
        boolean toggleVal = PreviewBox.toggle;
        int x1 = 20;
        int y1 = 15;
        FontMetrics fm = getFontMetrics(this.font);
        String val = data.getHeaderText();

        if (val != null) {
            // The header is fitted to 150 pixels only when it is non-null; drawText receives it
            // either way.
            val = fitText(fm, g, val, 220 - 70);
        }
        painter.drawText(true, val, x1, y1);
        painter.drawImage(true, logo);
        int x2 = x1 + 90 + 5;
        int y2 = y1 + 18 + 3;
        val = data.getHeaderText();
        // The path is fitted to the same 150 pixels, without a null check, and each field gets its
        // prefix from the labels array.
        String pathVal = fitText(fm, g, data.getPath(), 150);
        painter.drawText(true, labels[1] + data.getStartText(), x1, y2);
        painter.drawText(true, labels[0] + data.getIdText(), x2, y2);
        painter.drawText(true, labels[3] + data.getFinishText(), x1, y2 + 18);
        painter.drawText(true, labels[4] + data.getDurationText(), x2, y2 + 18);
        painter.drawText(true, labels[2] + pathVal, x1, y2 + 36);
        painter.setColor(true, Color.BLACK);
        painter.setFont(true, this.font);

        if (SPVFrame.errorCount != 0) {
            PreviewBox.toggle = !toggleVal;
        }
    }

    @Override
    public void paint(Graphics g, Color borderColor, Color fillColor) {
        paintInfo(g);
        // The text pass runs before these fills and the outline. A flagged record gets a second
        // fill shifted one pixel right and down.
        painter.fillRect(true, x, y, panelWidth, panelHeight);

        if (data.isFlagged()) {
            painter.fillRect(true, x + 1, y + 1, panelWidth, panelHeight);
        }
        drawSeparator(x, y, x + 220 - 10 + 18, fillColor);
        paintProgress();
        painter.drawRect(true, x + 1, y + 1, panelWidth, panelHeight);
        // Keeps the rectangle just outlined in bounds.
        bounds = new Rectangle(x + 1, y + 1, panelWidth, panelHeight);
        finishPaint();
    }

    private void paintProgress() {
        // Progress 100 draws both diagonals of the region from x+18 to x+210 and from y to y+74,
        // forming an X. Values strictly between 0 and 100 draw only the top-left to bottom-right
        // diagonal, and 0 or less draws none.
        if (data.getProgress() == 100) {
            painter.drawLine(true, x + 18, y, x + 220 - 10, y + 74);
            painter.drawLine(true, x + 18, y + 74, x + 220 - 10, y);
        }

        if ((data.getProgress() > 0) && (data.getProgress() < 100)) {
            painter.drawLine(true, x + 18, y, x + 220 - 10, y + 74);
        }

        // A flagged record shows flaggedImage, with defaultImage drawn over it whenever
        // PreviewBox.toggle is set; an unflagged record shows only defaultImage.
        if (data.isFlagged()) {
            painter.drawImage(true, flaggedImage);

            if (PreviewBox.toggle) {
                painter.drawImage(true, defaultImage);
            }
        } else {
            painter.drawImage(true, defaultImage);
        }
    }
}
