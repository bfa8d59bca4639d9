package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** A menu entry of the details pane's notes: opens a file or address the item links to. */
public class ContextAction extends AbstractAction {
    private final String path;

    public ContextAction(String name, String path, String fileName) {
        super(name);
        this.path = path;
        putValue(SHORT_DESCRIPTION, fileName);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Environment.checkLicense(path);
    }
}
