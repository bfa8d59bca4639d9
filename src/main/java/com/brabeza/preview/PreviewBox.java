package com.brabeza.preview;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.util.LinkedList;
import java.util.function.Consumer;

import javax.swing.JComponent;

/**
 * The box of one item of the network view, drawn by a subclass (StatusPanel) for each node in turn:
 * render sets the node and the colours, the subclass gives its drawing to the painter, and
 * finishPaint paints it in layers (fills, lines, images, texts), so a fill given after a text stays
 * below it. The box's logo sits left of its header, the flag images at its right.
 */
public abstract class PreviewBox extends JComponent {

    /** the blink phase of the flag; the canvas turns it over */
    public static boolean toggle = false;

    protected int x = 0;
    protected int y = 0;
    protected int panelWidth;
    protected int panelHeight;
    protected Font font;
    protected NetworkNode data = null;
    protected final Painter painter = new Painter();
    protected Image logo;
    protected Image flaggedImage;
    protected Image defaultImage;

    private Graphics target = null;
    private Color borderColor = null;
    private Color fillColor = null;

    private static final Color HIGHLIGHT = new Color(255, 255, 190);

    public PreviewBox(NetworkCanvas frame, NetworkPage view) {
        font = Environment.getFont();
        logo = icon(new Color(60, 90, 200), false);
        flaggedImage = icon(Color.RED, true);
        defaultImage = icon(Color.LIGHT_GRAY, true);
    }

    /** a 16 pixel image on white: a flag of the colour, or a bar of it */
    private static Image icon(Color color, boolean flag) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 16, 16);
        g.setColor(color);
        if (flag) {
            g.fillRect(3, 2, 2, 13);
            g.fillPolygon(new Polygon(new int[] { 5, 14, 5 }, new int[] { 2, 6, 10 }, 3));
        } else {
            g.fillRect(1, 5, 14, 6);
        }
        g.dispose();
        return image;
    }

    public abstract int getBoxWidth();

    public abstract int getBoxHeight();

    public abstract void paint(Graphics g, Color borderColor, Color fillColor);

    /** draws the node's box at the origin of g: red frame when critical, tinted when it is the chosen node */
    public void render(Graphics g, NetworkNode node) {
        data = node;
        target = g;
        if (font == null) {
            font = Environment.getFont();
        }
        borderColor = node.isCritical() ? Color.RED : Color.BLUE;
        fillColor = (node.highlighted && node == NetworkNode.selected) ? HIGHLIGHT : Color.WHITE;
        paint(g, borderColor, fillColor);
    }

    /** @return the longest start of the text that fits the width */
    protected String fitText(FontMetrics fm, Graphics g, String text, int width) {
        String fitted = text;
        while (!fitted.isEmpty() && fm.stringWidth(fitted) > width) {
            fitted = fitted.substring(0, fitted.length() - 1);
        }
        return fitted;
    }

    /** the etched line below the header, from x to x2, in shades of the colour */
    protected void drawSeparator(int x, int y, int x2, Color color) {
        painter.add(Painter.LINE, color.darker(), g -> g.drawLine(x, y + 20, x2, y + 20));
        painter.add(Painter.LINE, color.brighter(), g -> g.drawLine(x, y + 21, x2, y + 21));
    }

    /** paints the kept drawing of the box and forgets it */
    protected void finishPaint() {
        painter.paint((Graphics2D) target);
    }

    /**
     * Keeps the drawing of a box. A colour or font given with true applies to the kept operations
     * given before it that have none, with false to those given after it; an operation given with
     * true is kept for finishPaint, with false painted at once.
     */
    protected class Painter {

        static final int FILL = 0;
        static final int LINE = 1;
        static final int IMAGE = 2;
        static final int TEXT = 3;

        private class Operation {
            final int layer;
            Color color;
            Font font;
            final Consumer<Graphics2D> draw;

            Operation(int layer, Color color, Font font, Consumer<Graphics2D> draw) {
                this.layer = layer;
                this.color = color;
                this.font = font;
                this.draw = draw;
            }
        }

        private final LinkedList<Operation> operations = new LinkedList<>();
        private Color color = null;
        private Font currentFont = null;

        void add(int layer, Color color, Consumer<Graphics2D> draw) {
            operations.add(new Operation(layer, color, null, draw));
        }

        private void add(boolean kept, int layer, Consumer<Graphics2D> draw) {
            Operation operation = new Operation(layer, color, currentFont, draw);
            if (kept) {
                operations.add(operation);
            } else {
                paint((Graphics2D) target, operation);
            }
        }

        public void setColor(boolean before, Color value) {
            if (!before) {
                color = value;
                return;
            }
            for (Operation operation : operations) {
                if (operation.color == null) {
                    operation.color = value;
                }
            }
        }

        public void setFont(boolean before, Font value) {
            if (!before) {
                currentFont = value;
                return;
            }
            for (Operation operation : operations) {
                if (operation.font == null) {
                    operation.font = value;
                }
            }
        }

        public void drawText(boolean kept, String text, int x, int y) {
            add(kept, TEXT, g -> g.drawString(text, x, y));
        }

        public void drawImage(boolean kept, Image image) {
            int left = image == logo ? x + 2 : x + panelWidth - 18;
            add(kept, IMAGE, g -> g.drawImage(image, left, y + 2, null));
        }

        public void fillRect(boolean kept, int x, int y, int width, int height) {
            add(kept, FILL, g -> g.fillRect(x, y, width, height));
        }

        public void drawRect(boolean kept, int x, int y, int width, int height) {
            add(kept, LINE, g -> g.drawRect(x, y, width, height));
        }

        public void drawLine(boolean kept, int x1, int y1, int x2, int y2) {
            add(kept, LINE, g -> g.drawLine(x1, y1, x2, y2));
        }

        private void paint(Graphics2D g, Operation operation) {
            Color given = operation.color;
            if (given == null) {
                given = operation.layer == FILL ? fillColor : operation.layer == LINE ? borderColor : Color.BLACK;
            }
            g.setColor(given);
            g.setFont(operation.font != null ? operation.font : font);
            operation.draw.accept(g);
        }

        /** paints the kept operations layer by layer, each layer in the order given, and forgets them */
        void paint(Graphics2D g) {
            for (int layer = FILL; layer <= TEXT; layer++) {
                for (Operation operation : operations) {
                    if (operation.layer == layer) {
                        paint(g, operation);
                    }
                }
            }
            operations.clear();
            color = null;
            currentFont = null;
        }
    }
}
