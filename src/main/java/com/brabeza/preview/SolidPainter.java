package com.brabeza.preview;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;
import javax.swing.text.View;

/**
 * Marks the current link of the results page with a solid frame around its text, so the
 * link's own colour stays readable (null = the component's selection colour).
 */
public class SolidPainter extends DefaultHighlighter.DefaultHighlightPainter {

    public SolidPainter(Color color) {
        super(color);
    }

    @Override
    public Shape paintLayer(Graphics g, int offs0, int offs1, Shape bounds, JTextComponent c, View view) {
        Shape shape = bounds;
        if (offs0 != view.getStartOffset() || offs1 != view.getEndOffset()) {
            try {
                shape = view.modelToView(offs0, Position.Bias.Forward, offs1, Position.Bias.Backward, bounds);
            } catch (BadLocationException e) {
                return null;
            }
        }
        Rectangle r = shape.getBounds();
        g.setColor(getColor() == null ? c.getSelectionColor() : getColor());
        g.drawRect(r.x, r.y, Math.max(r.width - 1, 0), Math.max(r.height - 1, 0));
        return r;
    }
}
