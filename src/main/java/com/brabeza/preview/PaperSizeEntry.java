package com.brabeza.preview;

import javax.print.attribute.standard.MediaSizeName;

/** a paper that the page setup panel shows under its own name */
public class PaperSizeEntry {

    private final String displayName;
    private final MediaSizeName mediaSizeName;

    public PaperSizeEntry(String displayName, MediaSizeName mediaSizeName) {
        this.displayName = displayName;
        this.mediaSizeName = mediaSizeName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public MediaSizeName getMediaSizeName() {
        return mediaSizeName;
    }
}
