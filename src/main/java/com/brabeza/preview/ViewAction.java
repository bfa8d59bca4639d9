package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Steps the details pane to the next item of the page. */
public class ViewAction extends AbstractAction {

    public ViewAction(String name) {
        super(name);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TaskDetailsPanel.callShowNext();
    }
}
