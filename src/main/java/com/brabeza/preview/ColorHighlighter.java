/*
 * Highlights text ranges with one painter chosen at construction: a SolidPainter for the given
 * color, or a shared SolidPainter built with null when the color is null. Layered highlighting
 * stays on, because any attempt to switch it off throws.
 */
package com.brabeza.preview;

import java.awt.Color;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

public class ColorHighlighter extends DefaultHighlighter {

    /**
     * Built once in the static block and shared by every instance constructed with a null color.
     */
    protected static final Highlighter.HighlightPainter defaultPainter;
    protected              Highlighter.HighlightPainter painter;

    private static final String message = decode("", new int[] {102, 92, 80, 79, 119});

    static {
        defaultPainter = new SolidPainter(null);
    }

    // XOR-decodes the string with the repeating five-value key
    private static String decode(String encoded, int[] key) {
        char[] chars = encoded.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            chars[k] = (char) (chars[k] ^ key[k % 5]);
        }
        return new String(chars).intern();
    }

    /**
     * Delegates to addHighlight with this instance's painter; the returned tag is what
     * removeHighlight takes to clear the range later.
     */
    public Object highlightRange(final int start, final int end) throws BadLocationException {
        return addHighlight(start, end, painter);
    }

    public ColorHighlighter(final Color color) {
        painter = ((color == null) ? defaultPainter : new SolidPainter(color));
    }

    @Override
    public void setDrawsLayeredHighlights(final boolean b) {
        // Passing false throws before the superclass is reached, so the layered setting can only
        // ever be set to true.
        if (!b) {
            throw new IllegalArgumentException(ColorHighlighter.message);
        }
        super.setDrawsLayeredHighlights(true);
    }

}
