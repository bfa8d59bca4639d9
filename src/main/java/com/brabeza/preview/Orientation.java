package com.brabeza.preview;

/**
 * The print orientation of the timeline page: the axis runs across (landscape) or down (portrait).
 */
public enum Orientation {
    LANDSCAPE,
    PORTRAIT;

    public static Orientation getDefaultOrientation() {
        return LANDSCAPE;
    }
}
