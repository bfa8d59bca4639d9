package com.brabeza.preview;

/** What the details pane (view 5) is opened with: the rows it steps through and the chosen row. */
public class DetailPane {

    public final Project project;
    public final int selection;

    public DetailPane(Project project, int selection) {
        this.project = project;
        this.selection = selection;
    }
}
