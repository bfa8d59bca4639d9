package com.brabeza;

/**
 * A file or address a task links to.
 */
public class SummaryEntry {
    private final String source;

    SummaryEntry(String source) {
        this.source = source;
    }

    /** @return true if the entry names a file or address */
    public boolean hasSource() {
        return source != null && source.length() > 0;
    }

    public String getSource() {
        return source;
    }
}
