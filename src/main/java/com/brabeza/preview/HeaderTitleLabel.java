package com.brabeza.preview;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/**
 * The name of the shown view in the narrow vertical bar left of the page (RibbonFramePanel.setName):
 * the text is drawn turned a quarter left, centred in the bar.
 */
public class HeaderTitleLabel extends JLabel {

    public HeaderTitleLabel(RibbonFramePanel owner) {
        super();
    }

    @Override
    protected void paintComponent(Graphics g) {
        String text = getText();
        if (text == null || text.isEmpty()) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2d.setFont(getFont());
        g2d.setColor(getForeground());
        FontMetrics fm = g2d.getFontMetrics();
        g2d.rotate(-Math.PI / 2);
        int x = -(getHeight() + fm.stringWidth(text)) / 2;
        int y = (getWidth() + fm.getAscent() - fm.getDescent()) / 2;
        g2d.drawString(text, x, y);
        g2d.dispose();
    }
}
