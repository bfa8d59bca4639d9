package com.brabeza.preview;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** On closing, the window's position, size and divider are kept for the next run. */
class FrameWindowListener extends WindowAdapter {

    @Override
    public void windowClosing(WindowEvent e) {
        if (SPVFrame.instance != null) {
            SPVFrame.instance.saveWindowPosition();
            SPVFrame.instance.saveWindowSize();
        }
    }
}
