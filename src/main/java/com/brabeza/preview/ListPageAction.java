/*
 * Side-button action whose press switches the frame to view 2 through the static
 * SPVFrame.switchView, passing null as its second argument.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** Side button: the list page (view 2). */
class ListPageAction extends AbstractAction {

    final SPVFrame frame;

    ListPageAction(SPVFrame frame, String name, Icon icon) {
        super(name, icon);
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SPVFrame.switchView(2, null);
    }
}
