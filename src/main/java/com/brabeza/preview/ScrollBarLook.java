package com.brabeza.preview;

import java.awt.Color;

/** The ribbon look's border (MenuBarLook) for the scroll bars and scroll panes. */
public class ScrollBarLook extends MenuBarLook {

    public ScrollBarLook(int gap, Color top, Color left, Color bottom, Color right) {
        super(gap, top, left, bottom, right);
    }
}
