package com.brabeza.preview;

import java.util.TimerTask;

/** Shows the busy notice while a large file loads; the loader's end (SPVFrame.shutdown) hides it. */
class LargeFileNoticeTask extends TimerTask {

    final SPVFrame frame;

    LargeFileNoticeTask(SPVFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        if (frame.loadPermit.availablePermits() <= 0) {
            ProgressDialog.showDialog(frame, 0);
        }
    }
}
