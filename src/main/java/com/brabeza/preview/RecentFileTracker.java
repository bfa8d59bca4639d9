package com.brabeza.preview;

import com.brabeza.DetailRecord;

/** The link whose file is being opened into the document, while it is looked for and loaded. */
class RecentFileTracker {

    final SPVFrame frame;
    private DetailRecord link = null;

    RecentFileTracker(SPVFrame frame) {
        this.frame = frame;
    }

    void track(DetailRecord link) {
        this.link = link;
    }

    boolean isTracking() {
        return link != null;
    }

    DetailRecord getLink() {
        return link;
    }

    void clear() {
        link = null;
    }
}
