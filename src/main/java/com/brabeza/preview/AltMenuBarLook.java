package com.brabeza.preview;

import java.awt.Color;

/** The ribbon look's border (MenuBarLook) for the menu bar in launch mode 1. */
public class AltMenuBarLook extends MenuBarLook {

    public AltMenuBarLook(int gap, Color top, Color left, Color bottom, Color right) {
        super(gap, top, left, bottom, right);
    }
}
