/*
 * Side button action that switches the frame to view 11, the print layout page.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** Side button: the print layout page (view 11). */
class PrintButtonAction extends AbstractAction {

    final SPVFrame frame;

    PrintButtonAction(SPVFrame frame, String name, Icon icon) {
        super(name, icon);
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Goes through the static SPVFrame.switchView with no second argument, not through the
        // frame field.
        SPVFrame.switchView(11, null);
    }
}
