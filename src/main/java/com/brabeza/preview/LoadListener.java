package com.brabeza.preview;

import com.brabeza.ItemSet;

/** Told when a document has been loaded. */
public interface LoadListener {

    void documentLoaded(ItemSet itemSet);
}
