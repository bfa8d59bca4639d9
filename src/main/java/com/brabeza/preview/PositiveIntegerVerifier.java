/*
 * An input verifier for a text field that must hold a positive whole number. verify trims the text
 * and rejects empty, non-numeric and zero or negative values, showing an error dialog for each.
 * When the value is accepted it calls PageSetupPanel.applyCopiesFrom with the owning panel before
 * allowing focus to leave the field.
 */
package com.brabeza.preview;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class PositiveIntegerVerifier extends InputVerifier {

    /**
     * Holds the component from the latest verify call; showError relies on verify setting it
     * first.
     */
    JComponent    component;
    final PageSetupPanel owner;

    private static final String[] strings = decode(new String[] {"", "", ""}, new int[] {84, 86, 98, 3, 52});

    // XOR-decodes each string with the repeating five-value key
    private static String[] decode(String[] encoded, int[] key) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ key[k % 5]);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    public PositiveIntegerVerifier(final PageSetupPanel pageSetupPanel) {
        owner = pageSetupPanel;
    }

    private void showError(final String s) {
        // The verifier is detached while the modal dialog is open, so the focus moving to the
        // dialog does not run verify again and stack dialogs; it is attached again afterwards.
        component.setInputVerifier(null);

        JOptionPane.showMessageDialog(null, s, strings[2], JOptionPane.ERROR_MESSAGE);
        component.setInputVerifier(this);
    }

    @Override
    public boolean verify(final JComponent component) {
        this.component = component;
        // The cast is unconditional, so this verifier must only be attached to a JTextField; any
        // other component throws ClassCastException.
        final JTextField textField = (JTextField) component;
        final String     text      = textField.getText().trim();
        if (text.equals("")) {
            showError(strings[0]);
            return false;
        }
        final int parseInt;
        try {
            // Values outside int range, such as 3000000000, fail to parse and get the same message
            // as non-numeric text.
            parseInt = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            showError(strings[1]);
            return false;
        }
        // Values like 0 or -5 parse without error but are rejected here.
        if (parseInt <= 0) {
            showError(strings[1]);
            return false;
        }
        PageSetupPanel.applyCopiesFrom(owner);
        return true;
    }
}
