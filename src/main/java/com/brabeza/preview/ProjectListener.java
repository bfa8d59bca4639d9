package com.brabeza.preview;

import com.brabeza.DetailRecord;

/** A page of the frame (see ViewPage). */
public interface ProjectListener extends ViewPage {

    default void onDataChanged(DetailRecord record) {
    }
}
