/*
 * Side-button action that switches the frame to view 1 with no detail pane; the stored frame is
 * not used for the switch.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** Side button: the navigator page (view 1). */
class NavigatorPageAction extends AbstractAction {

    final SPVFrame frame;

    NavigatorPageAction(SPVFrame frame, String name, Icon icon) {
        super(name, icon);
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SPVFrame.switchView(1, null);
    }
}
