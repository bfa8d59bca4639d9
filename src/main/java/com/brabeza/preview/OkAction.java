/*
 * Button action that hands the dialog it was built with to PageSelectDialog.doAccept, so the OK
 * press keeps the items chosen there.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** PageSelectDialog's OK button: keeps the chosen items. */
public class OkAction extends AbstractAction {

    private final PageSelectDialog dialog;

    public OkAction(PageSelectDialog dialog, String name) {
        super(name);
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PageSelectDialog.doAccept(dialog);
    }
}
