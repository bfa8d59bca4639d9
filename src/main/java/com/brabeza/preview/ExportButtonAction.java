package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** Side button: the network page (view 10). */
class ExportButtonAction extends AbstractAction {

    final SPVFrame frame;

    ExportButtonAction(SPVFrame frame, String name, Icon icon) {
        super(name, icon);
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SPVFrame.switchView(10, null);
    }
}
