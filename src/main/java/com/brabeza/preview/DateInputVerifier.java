package com.brabeza.preview;

import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/** Lets the focus leave a field only if it is empty or holds a number in the document's number format. */
public class DateInputVerifier extends InputVerifier {

    @Override
    public boolean verify(JComponent input) {
        String text = ((JTextComponent) input).getText().trim();
        if (text.isEmpty()) {
            return true;
        }
        NumberFormat format = SPVFrame.getDocument().getNumberFormat();
        if (format == null) {
            format = NumberFormat.getNumberInstance();
        }
        ParsePosition position = new ParsePosition(0);
        format.parse(text, position);
        return position.getIndex() == text.length();
    }
}
