package com.brabeza.preview;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.ButtonModel;
import javax.swing.JButton;

/**
 * Flat button of the ribbon: no border and no filled content area, like the group buttons are
 * set up; while the mouse is over it (rollover enabled) or it is pressed, it paints the ribbon's
 * light highlight behind its icon and text.
 */
public class ToolButton extends JButton {

    public ToolButton() {
        super();
        setRolloverEnabled(true);
    }

    @Override
    protected void paintComponent(Graphics g) {
        ButtonModel model = getModel();
        if (isEnabled() && (model.isPressed() || (isRolloverEnabled() && model.isRollover()))) {
            int w = getWidth();
            int h = getHeight();
            Graphics2D g2d = (Graphics2D) g.create();
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Color top = model.isPressed() ? new Color(226, 229, 233) : Color.white;
            g2d.setPaint(new GradientPaint(0, 0, top, 0, h - 1, new Color(226, 229, 233)));
            g2d.fillRoundRect(0, 0, w - 1, h - 1, 4, 4);
            g2d.setPaint(new Color(177, 181, 186));
            g2d.drawRoundRect(0, 0, w - 1, h - 1, 4, 4);
            g2d.dispose();
        }
        super.paintComponent(g);
    }
}
