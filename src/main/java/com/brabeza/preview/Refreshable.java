package com.brabeza.preview;

import com.brabeza.ItemSet;

/** A part that rebuilds itself from a newly loaded document. */
public interface Refreshable {

    void refresh(ItemSet document) throws OutOfMemoryError, Exception;
}
