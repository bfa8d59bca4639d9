/*
 * Shows a tool tip's text in a read-only, word-wrapping text area that fills the tip. setTipText
 * passes the text to both the tip and the area, and getPreferredSize measures the area so that the
 * tip fits the wrapped lines.
 */
package com.brabeza.preview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.JToolTip;

/** A tool tip that breaks its text into lines (at its line breaks and after a number of columns). */
public class MultiLineToolTip extends JToolTip {

    private final JTextArea area = new JTextArea();
    /**
     * At 0 or below, the width is not capped.
     */
    private int columns = 0;

    public MultiLineToolTip() {
        setLayout(new BorderLayout());
        area.setEditable(false);
        area.setOpaque(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setBorder(BorderFactory.createEmptyBorder(1, 3, 1, 3));
        add(area, BorderLayout.CENTER);
    }

    /** the widest line, in characters */
    public void setColumns(int columns) {
        this.columns = columns;
    }

    @Override
    public void setTipText(String text) {
        super.setTipText(text);
        area.setText(text);
    }

    @Override
    public Dimension getPreferredSize() {
        String text = area.getText();
        // The tip's font goes to the area before measuring, so the measured widths match the drawn
        // text.
        area.setFont(getFont());
        FontMetrics metrics = area.getFontMetrics(area.getFont());
        int width = 0;
        for (String line : (text == null ? "" : text).split("\n")) {
            width = Math.max(width, metrics.stringWidth(line));
        }
        // Caps the width at columns times the width of 'm': with 40 columns and a 9-pixel 'm', the
        // width is at most 360 pixels.
        if (columns > 0) {
            width = Math.min(width, columns * metrics.charWidth('m'));
        }
        Insets insets = area.getInsets();
        // A fixed width with a very tall height makes the area's preferred height count its
        // wrapped lines.
        area.setSize(width + insets.left + insets.right + 1, Short.MAX_VALUE);
        Dimension size = area.getPreferredSize();
        Insets own = getInsets();
        return new Dimension(size.width + own.left + own.right, size.height + own.top + own.bottom);
    }

    /** the background only: the text area draws the lines */
    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
