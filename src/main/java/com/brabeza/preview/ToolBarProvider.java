package com.brabeza.preview;

import javax.swing.JToolBar;

/** A page with tool bars of its own, shown above the page while it is shown. */
public interface ToolBarProvider {

    JToolBar[] getToolBars();
}
