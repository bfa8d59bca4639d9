package com.brabeza.preview;

import javax.swing.JTextField;

/**
 * A text field of the options dialog, in the dialog's field size.
 */
class TextInput extends JTextField {

    TextInput(OptionsDialog owner, String text) {
        super(text);
        setPreferredSize(OptionsDialog.getFieldSize());
        setMaximumSize(OptionsDialog.getFieldSize());
    }
}
