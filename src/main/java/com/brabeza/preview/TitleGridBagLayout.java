package com.brabeza.preview;

import java.awt.GridBagLayout;

/** Layout of the ribbon frame's title area (product label, logo, document title). */
public class TitleGridBagLayout extends GridBagLayout {

    public TitleGridBagLayout(RibbonFramePanel owner) {
        super();
    }
}
