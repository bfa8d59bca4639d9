/*
 * Swing action built with the side button's label and icon; firing it switches the frame to view 0
 * through the static SPVFrame.switchView, with null as its second argument.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** Side button: the first style page (view 0). */
class FirstButtonAction extends AbstractAction {

    final SPVFrame frame;

    FirstButtonAction(SPVFrame frame, String name, Icon icon) {
        super(name, icon);
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SPVFrame.switchView(0, null);
    }
}
