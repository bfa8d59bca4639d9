package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** Side button shown before a file is loaded: the tertiary style page (view 0). */
class SecondButtonAction extends AbstractAction {

    final SPVFrame frame;

    SecondButtonAction(SPVFrame frame, String name, Icon icon) {
        super(name, icon);
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String pageName = SPVFrame.tertiaryPage.getPageName();
        SPVFrame.switchView(0, new FilterState(pageName, SPVFrame.tertiaryPage.getStyles().getTabSpec()));
    }
}
