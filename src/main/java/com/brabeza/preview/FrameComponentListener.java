package com.brabeza.preview;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Keeps the frame's position and size (and the first page's divider) for the next run. */
class FrameComponentListener extends ComponentAdapter {

    final SPVFrame frame;

    FrameComponentListener(SPVFrame frame) {
        this.frame = frame;
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        frame.saveWindowPosition();
    }

    @Override
    public void componentResized(ComponentEvent e) {
        frame.saveWindowSize();
    }
}
