package com.brabeza.preview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 * Border around the ribbon page and the view (RibbonFramePanel's page holder): the ribbon look's
 * coloured lines (MenuBarLook), the gap inside them filled with the ribbon frame's background.
 */
public class RibbonBorder extends MenuBarLook {

    private final Component owner;

    public RibbonBorder(Component owner, int gap, Color top, Color left, Color bottom, Color right) {
        super(gap, top, left, bottom, right);
        this.owner = owner;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        if (gap > 0) {
            Color old = g.getColor();
            g.setColor(owner.getBackground());
            for (int i = 1; i <= gap; i++) {
                g.drawRect(x + i, y + i, width - 2 * i - 1, height - 2 * i - 1);
            }
            g.setColor(old);
        }
        super.paintBorder(c, g, x, y, width, height);
    }
}
