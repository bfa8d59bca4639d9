package com.brabeza;

import java.util.LinkedList;

/**
 * The notes of a task and the files it links to: its hyperlink and its subproject file.
 */
public class TaskSummary {
    private final LinkedList<SummaryEntry> entries = new LinkedList<SummaryEntry>();
    private final String notes;

    TaskSummary(String notes, String hyperlink, String subproject) {
        this.notes = notes == null ? "" : notes;
        if (hyperlink != null && hyperlink.length() > 0) {
            entries.add(new SummaryEntry(hyperlink));
        }
        if (subproject != null && subproject.length() > 0) {
            entries.add(new SummaryEntry(subproject));
        }
    }

    public LinkedList<SummaryEntry> getEntries() {
        return entries;
    }

    /** @return the number of links */
    public int getLinkCount() {
        return entries.size();
    }

    /** @return the notes text, "" if none */
    public String getNotes() {
        return notes;
    }
}
