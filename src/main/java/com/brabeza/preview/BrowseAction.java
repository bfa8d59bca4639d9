package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Steps the details pane to the previous item of the page. */
public class BrowseAction extends AbstractAction {

    public BrowseAction(String name) {
        super(name);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TaskDetailsPanel.callShowPrevious();
    }
}
