package com.brabeza;

import javax.swing.SwingConstants;

/**
 * The horizontal alignment of a column's cells.
 */
public enum Alignment {
    LEFT(SwingConstants.LEFT),
    CENTER(SwingConstants.CENTER),
    RIGHT(SwingConstants.RIGHT);

    private final int swingAlignment;

    Alignment(int swingAlignment) {
        this.swingAlignment = swingAlignment;
    }

    /** @return the matching SwingConstants value for a JLabel */
    public int getJLableAlign() {
        return swingAlignment;
    }
}
