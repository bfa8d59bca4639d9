package com.brabeza.preview;

/** Shows the view type that was shown last (kept in the settings), once a document is loaded. */
class ShowLastViewTask implements Runnable {

    final SPVFrame frame;

    ShowLastViewTask(SPVFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        int view = SettingsStore2.lastPageType().getValue();
        if (SPVFrame.getDocument() != null && view != 5 && view != 6 && view != 7 && view != 8) {
            SPVFrame.switchView(view, null);
        }
    }
}
