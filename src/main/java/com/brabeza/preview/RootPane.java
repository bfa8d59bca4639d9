package com.brabeza.preview;

import javax.swing.JRootPane;

/**
 * Root pane of the ribbon frame. It replaces the one SPVFrame built and takes over its menu bar,
 * which the ribbon frame keeps (without space) for the menu items' key bindings.
 */
public class RootPane extends JRootPane {

    public RootPane(JFrameRibbonTest frame) {
        super();
        setJMenuBar(frame.getJMenuBar());
    }
}
