package com.brabeza.preview;

import javax.swing.JPasswordField;

/**
 * A password field of the options dialog, in the dialog's field size.
 */
class PasswordInput extends JPasswordField {

    PasswordInput(OptionsDialog owner, String text) {
        super(text);
        setPreferredSize(OptionsDialog.getFieldSize());
        setMaximumSize(OptionsDialog.getFieldSize());
    }
}
