package com.brabeza.preview;

/**
 * Loads the frame's current file. It takes the frame's load permit when made, so that a second
 * load is refused while this one runs, and gives it back when the load has ended.
 */
class FileLoadThread extends Thread {

    final SPVFrame frame;
    private final boolean permitted;

    FileLoadThread(SPVFrame frame) {
        this.frame = frame;
        permitted = frame.loadPermit.tryAcquire();
    }

    @Override
    public void run() {
        if (!permitted) {
            return;
        }
        try {
            frame.loadDocument();
        } finally {
            frame.shutdown();
            frame.loadPermit.release();
        }
    }
}
