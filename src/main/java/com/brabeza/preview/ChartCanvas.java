package com.brabeza.preview;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;
import java.util.LinkedList;

/**
 * A list of drawing operations kept between paints and painted in order. The first argument of
 * every call puts the operation in front of the list (true) or at its end (false): a colour or font
 * put in front applies to the operations given before it, one put at the end to those after it.
 */
public class ChartCanvas {

    /** one kept drawing operation */
    private interface Operation {
        void paint(Graphics2D g);
    }

    private final LinkedList<Operation> operations = new LinkedList<>();

    private void add(boolean front, Operation operation) {
        if (front) {
            operations.addFirst(operation);
        } else {
            operations.addLast(operation);
        }
    }

    public void clear() {
        operations.clear();
    }

    public void setColor(boolean front, Color color) {
        add(front, g -> g.setColor(color));
    }

    public void setFont(boolean front, Font font) {
        add(front, g -> g.setFont(font));
    }

    public void drawLine(boolean front, float x1, float y1, float x2, float y2) {
        add(front, g -> g.draw(new Line2D.Float(x1, y1, x2, y2)));
    }

    public void addLine(boolean front, float x1, float y1, float x2, float y2) {
        drawLine(front, x1, y1, x2, y2);
    }

    public void drawString(boolean front, String text, float x, float y) {
        add(front, g -> g.drawString(text, x, y));
    }

    public void addText(boolean front, String text, float x, float y) {
        drawString(front, text, x, y);
    }

    public void drawRect(boolean front, float x, float y, float width, float height) {
        add(front, g -> g.draw(new Rectangle2D.Float(x, y, width, height)));
    }

    public void addRect(boolean front, float x, float y, float width, float height) {
        drawRect(front, x, y, width, height);
    }

    public void fillRect(boolean front, float x, float y, float width, float height) {
        add(front, g -> g.fill(new Rectangle2D.Float(x, y, width, height)));
    }

    public void addFilledRect(boolean front, float x, float y, float width, float height) {
        fillRect(front, x, y, width, height);
    }

    public void drawImage(boolean front, Image image, int x, int y, ImageObserver observer) {
        add(front, g -> g.drawImage(image, x, y, observer));
    }

    /** draws the text at (x, y) turned by angle (radians) about (pivotX, pivotY) in the font */
    public void drawRotatedString(boolean front, String text, double x, double y, double angle, Font font,
                                  double pivotX, double pivotY) {
        add(front, g -> {
            AffineTransform saved = g.getTransform();
            Font savedFont = g.getFont();
            g.rotate(angle, pivotX, pivotY);
            g.setFont(font);
            g.drawString(text, (float) x, (float) y);
            g.setFont(savedFont);
            g.setTransform(saved);
        });
    }

    public void paint(Graphics2D g) {
        for (Operation operation : operations) {
            operation.paint(g);
        }
    }

    public void render(Graphics2D g) {
        paint(g);
    }
}
