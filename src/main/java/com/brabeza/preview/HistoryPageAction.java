/*
 * Switches the frame to the history page, view 9, when the side button fires, through SPVFrame's
 * static switchView with a null second argument.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** Side button: the history page (view 9). */
class HistoryPageAction extends AbstractAction {

    final SPVFrame frame;

    HistoryPageAction(SPVFrame frame, String name, Icon icon) {
        super(name, icon);
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SPVFrame.switchView(9, null);
    }
}
