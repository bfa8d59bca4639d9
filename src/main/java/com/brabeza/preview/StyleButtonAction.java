package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import com.brabeza.CellStyles;

/** Side button (and ribbon page item) of one style of the document: its page (view 0). */
class StyleButtonAction extends AbstractAction {

    final SPVFrame frame;
    final CellStyles styles;

    StyleButtonAction(SPVFrame frame, String name, Icon icon, CellStyles styles) {
        super(name, icon);
        this.frame = frame;
        this.styles = styles;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SPVFrame.switchView(0, new FilterState(styles.getName(), styles.getTabSpec()));
    }
}
