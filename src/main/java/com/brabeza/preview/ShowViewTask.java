package com.brabeza.preview;

/** Shows a view on the event thread (SPVFrame.showViewLater). */
class ShowViewTask implements Runnable {

    final SPVFrame frame;
    final int view;

    ShowViewTask(SPVFrame frame, int view) {
        this.frame = frame;
        this.view = view;
    }

    @Override
    public void run() {
        SPVFrame.switchView(view, null);
    }
}
