package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Rebuilds the date samples of the options dialog when another date order is chosen,
 * with the separator chosen in the dialog.
 */
class FormatRadioListener implements ActionListener {

    final OptionsDialog owner;

    FormatRadioListener(OptionsDialog optionsDialog) {
        owner = optionsDialog;
    }

    public void actionPerformed(ActionEvent e) {
        DateSeparatorListener.reloadWith((String) OptionsDialog.getDateSeparatorCombo().getSelectedItem());
    }
}
