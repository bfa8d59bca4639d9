package com.brabeza.preview;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/** Timer task that asks the user for a file to open (the open dialog, on the event thread). */
class ShowTask extends TimerTask {

    final SPVFrame frame;

    ShowTask(SPVFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        SwingUtilities.invokeLater(new OpenFileDialog(frame));
    }
}
