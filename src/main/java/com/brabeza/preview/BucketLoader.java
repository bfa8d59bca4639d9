package com.brabeza.preview;

import com.brabeza.DetailRecord;

/** Shows the notes of an item clicked in a notes column: the item's details pane (view 5), with its notes. */
public class BucketLoader {

    private final ItemTableModel model;

    public BucketLoader(ItemTableModel model) {
        this.model = model;
    }

    public void show(DetailRecord item) {
        model.selectItem(item);
        SPVFrame.switchView(5, new DetailPane(model, model.getSelectedRow()));
    }
}
