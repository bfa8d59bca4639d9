package com.brabeza.preview;

import javax.swing.JComponent;

import com.brabeza.CellStyles;

/**
 * A page that SPVFrame shows for a view type (switchView): its view type, its component and the
 * style it shows (null where the page is not built from a style).
 */
public interface ViewPage {

    int getViewType();

    JComponent getComponent();

    CellStyles getStyles();
}
