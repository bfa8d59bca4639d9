package com.brabeza.preview;

/** One hyperlink of the results page: its place in the document, its text and its target. */
public class LinkEntry {
    private final int start;
    private final int end;
    private final String text;
    private final String description;

    public LinkEntry(int start, int end, String text, String description) {
        this.start = start;
        this.end = end;
        this.text = text;
        this.description = description;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public String getText() {
        return text;
    }

    public String getDescription() {
        return description;
    }
}
