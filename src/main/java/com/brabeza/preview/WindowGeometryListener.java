package com.brabeza.preview;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** lays the preview out again when its window is resized */
public class WindowGeometryListener extends ComponentAdapter {

    private final MainWindow window;

    public WindowGeometryListener(MainWindow window) {
        this.window = window;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        MainWindow.getPreviewPanel(window).reset();
    }
}
