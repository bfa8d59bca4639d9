package com.brabeza.preview;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Escape on the frame hides the pane below the page. */
class FrameKeyListener extends KeyAdapter {

    final SPVFrame frame;

    FrameKeyListener(SPVFrame frame) {
        this.frame = frame;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            SPVFrame.hideBottomComponent();
        }
    }
}
