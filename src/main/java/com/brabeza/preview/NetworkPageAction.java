/*
 * Side-button action that switches the frame to view 10 with no detail pane; the stored frame is
 * not used for the switch.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** Side button: the network page (view 10). */
class NetworkPageAction extends AbstractAction {

    final SPVFrame frame;

    NetworkPageAction(SPVFrame frame, String name, Icon icon) {
        super(name, icon);
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SPVFrame.switchView(10, null);
    }
}
