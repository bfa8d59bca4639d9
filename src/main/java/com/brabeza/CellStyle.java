/*
 * Holds one unchangeable set of font name, size, bold, italic and underline flags, plus foreground
 * and background colours, for a table cell. The static factory builds one from an MPXJ FontStyle.
 * When that style names no base font, it falls back to the document font and the default size.
 */
package com.brabeza;

import java.awt.Color;

import net.sf.mpxj.mpp.FontStyle;

/**
 * The font and colours of a cell.
 */
public class CellStyle {
    private final String fontName;
    private final int size;
    private final boolean bold;
    private final boolean italic;
    private final boolean underline;
    private final Color foreground;
    private final Color background;

    CellStyle(String fontName, int size, boolean bold, boolean italic, boolean underline, Color foreground,
              Color background) {
        this.fontName = fontName;
        this.size = size;
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
        this.foreground = foreground;
        this.background = background;
    }

    /** @return the cell style of a view's font style, or null */
    static CellStyle of(FontStyle style) {
        if (style == null) {
            return null;
        }
        // Reading CellStyles.DEFAULT here starts CellStyles' static initializer, which sets
        // DEFAULT through init, so without a font base the size is 12.
        String name = ItemSet.getFontName();
        int size = CellStyles.DEFAULT.getSize();
        if (style.getFontBase() != null) {
            name = style.getFontBase().getName();
            size = style.getFontBase().getSize();
        }
        // Bold, italic and underline always come from the view's style, even without a font base;
        // either colour is passed on as given and may be null.
        return new CellStyle(name, size, style.getBold(), style.getItalic(), style.getUnderline(), style.getColor(),
                             style.getBackgroundColor());
    }

    public String getFontName() {
        return fontName;
    }

    public int getSize() {
        return size;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public Color getForeground() {
        return foreground;
    }

    public Color getBackground() {
        return background;
    }
}
