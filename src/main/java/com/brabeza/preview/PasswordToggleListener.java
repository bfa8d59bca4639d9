package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows or hides the password row of the options dialog's registration page.
 */
class PasswordToggleListener implements ActionListener {

    final OptionsDialog owner;

    PasswordToggleListener(OptionsDialog optionsDialog) {
        owner = optionsDialog;
    }

    public void actionPerformed(ActionEvent e) {
        OptionsDialog.updatePasswordVisibility();
    }
}
