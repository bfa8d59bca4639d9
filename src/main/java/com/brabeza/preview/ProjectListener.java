package com.brabeza.preview;

import com.brabeza.DetailRecord;

/** A page that follows the item chosen elsewhere in the program. */
public interface ProjectListener extends ViewPage {

    void onDataChanged(DetailRecord record);
}
