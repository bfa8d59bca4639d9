/*
 * Side-button action that, when clicked, calls SPVFrame's static switchView with view type 4 and a
 * null parameter.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** Side button: the validation page (view 4). */
class ValidationPageAction extends AbstractAction {

    final SPVFrame frame;

    ValidationPageAction(SPVFrame frame, String name, Icon icon) {
        super(name, icon);
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SPVFrame.switchView(4, null);
    }
}
