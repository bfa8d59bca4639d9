package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** PageSelectDialog's Cancel button: shows the items chosen before the dialog again. */
public class CancelAction extends AbstractAction {

    private final PageSelectDialog dialog;

    public CancelAction(PageSelectDialog dialog, String name) {
        super(name);
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PageSelectDialog.doCancel(dialog);
    }
}
