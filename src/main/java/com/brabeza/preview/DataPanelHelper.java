package com.brabeza.preview;

import com.brabeza.ItemSet;

/** Forgets what belonged to the previous document: its search index (the results view needs a new search). */
class DataPanelHelper implements Refreshable {

    @Override
    public void refresh(ItemSet document) {
        SPVFrame.selectedItem = null;
    }
}
