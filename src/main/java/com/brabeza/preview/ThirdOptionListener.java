package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the legend of the chosen display option on the options dialog's display page.
 */
class ThirdOptionListener implements ActionListener {

    final OptionsDialog owner;

    ThirdOptionListener(OptionsDialog optionsDialog) {
        owner = optionsDialog;
    }

    public void actionPerformed(ActionEvent e) {
        OptionsDialog.getIconLabel().setText(OptionsDialog.getOptionLabelThree());
    }
}
