package com.brabeza.preview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * Border of the ribbon frame's look (menu bar, scroll panes, the ribbon page): a one-pixel line
 * on each side in its own colour (top, left, bottom, right), with the given gap inside it.
 */
public class MenuBarLook extends AbstractBorder {

    protected final int gap;
    private final Color top;
    private final Color left;
    private final Color bottom;
    private final Color right;

    public MenuBarLook(int gap, Color top, Color left, Color bottom, Color right) {
        this.gap = gap;
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.set(gap + 1, gap + 1, gap + 1, gap + 1);
        return insets;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color old = g.getColor();
        g.setColor(top);
        g.drawLine(x, y, x + width - 1, y);
        g.setColor(left);
        g.drawLine(x, y, x, y + height - 1);
        g.setColor(bottom);
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
        g.setColor(right);
        g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
        g.setColor(old);
    }
}
