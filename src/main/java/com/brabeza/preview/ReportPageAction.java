/*
 * Swing action built with a name and icon; firing it asks SPVFrame, through its static switchView,
 * to show view 3 with a null second argument.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** Side button: the report page (view 3). */
class ReportPageAction extends AbstractAction {

    final SPVFrame frame;

    ReportPageAction(SPVFrame frame, String name, Icon icon) {
        super(name, icon);
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SPVFrame.switchView(3, null);
    }
}
