/*
 * Ribbon action that, when triggered, asks SPVFrame to switch to view 0 with a FilterState built
 * from the stored page name and an empty second part.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** Ribbon page item: the style page of the given name (view 0). */
class SecondaryPageAction extends AbstractAction {

    final SPVFrame frame;
    final String pageName;

    SecondaryPageAction(SPVFrame frame, String name, Icon icon, String pageName) {
        super(name, icon);
        this.frame = frame;
        this.pageName = pageName;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SPVFrame.switchView(0, new FilterState(pageName, ""));
    }
}
