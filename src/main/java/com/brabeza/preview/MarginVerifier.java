/*
 * Checks a margin text field when it tries to give up focus. Blank, non-numeric and below-0.5
 * entries are rejected. The code then rebuilds all four margins in inches from the panel's
 * document settings and substitutes the entry. It fails if no positive width or height is left.
 * Failures show a modal error and return false. Success calls PageSetupPanel.applyMarginsFrom.
 */
package com.brabeza.preview;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * This is an input verifier for margin values. It checks if values are
 * with proper ranges
 */
public class MarginVerifier extends InputVerifier {

    final PageSetupPanel panel;

    public MarginVerifier(PageSetupPanel panel) {
        super();
        this.panel = panel;
    }

    /**
     * The field under verification, stored so that showError can detach and reattach this
     * verifier.
     */
    JComponent component;

    /**
     * The verifier is removed while the dialog is open, so that focus moving to the dialog does
     * not run this check again on the same field.
     */
    private void showError(String message) {
        component.setInputVerifier(null);
        JOptionPane.showMessageDialog(null,
                message, STRINGS[5], JOptionPane.ERROR_MESSAGE);
        component.setInputVerifier(this);
    }

    @Override
    public boolean verify(JComponent input) {
        boolean legacyMode = PageSetupPanel.legacyMode;
        component = input;
        JTextField marginText = (JTextField) input;
        // The field must carry an Integer from 0 to 3 under this client property. A missing value
        // throws when unboxed, and any other number changes no margin.
        int marginType = (Integer) marginText.getClientProperty(STRINGS[2]);
        String s = marginText.getText().trim();
        if (s.equals("")) {
            showError(STRINGS[4]);
            return false;
        }
        Float value;
        try {
            value = Float.parseFloat(s);
        } catch (NumberFormatException e) {
            showError(STRINGS[3]);
            return false;
        }

        // Units are inches, so an entry of 0.25 is rejected.
        if (value < 0.5) {
            showError(STRINGS[1]);
            return false;
        }

        // verify that margins are consistent
        double pageWidth = panel.documentSettings.getPaperWidth() / 72.0;
        double pageHeight = panel.documentSettings.getPaperHeight() / 72.0;
        double imageableWidth = panel.documentSettings.getImageableWidth() / 72.0;
        double imageableHeight = panel.documentSettings.getImageableHeight() / 72.0;
        double imageableX = panel.documentSettings.getImageableX() / 72.0;
        double imageableY = panel.documentSettings.getImageableY() / 72.0;
        double leftMargin = panel.documentSettings.getImageableX() / 72.0;
        double topMargin = panel.documentSettings.getImageableY() / 72.0;
        // The right margin is the page width minus the imageable width and x, for example 8.5 −
        // 7.5 − 0.5 = 0.5. A zero page width gives 0.
        double rightMargin = pageWidth == 0.0 ? 0.0 : pageWidth - imageableWidth - imageableX;
        double bottomMargin = pageHeight - imageableHeight - imageableY;

        // Normally only the chosen margin takes the entry. In legacyMode each case falls through,
        // so every later margin in the order left, right, top, bottom also takes it. A right
        // margin in legacyMode sets right, top and bottom.
        switch (marginType) {
            case 0:   //left
                leftMargin = value;
                if (!legacyMode) {
                    break;
                }
            case 1:   //right
                rightMargin = value;
                if (!legacyMode) {
                    break;
                }
            case 2:   //top
                topMargin = value;
                if (!legacyMode) {
                    break;
                }
            case 3:   //bottom
                bottomMargin = value;
                break;
        }

        // Example: on a page 8.5 wide, left 4.5 and right 4 leave 0, so the entry is rejected.
        if (pageWidth - leftMargin - rightMargin <= 0.0 || pageHeight - topMargin - bottomMargin <= 0.0) {
            showError(STRINGS[0]);
            return false;
        }
        // Margins are applied only after every check has passed.
        PageSetupPanel.applyMarginsFrom(panel);
        return true;
    }

    private static final String[] STRINGS;

    // strings are stored XOR-encoded with a five-value key
    static {
        String[] encoded = {"", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key is chosen by character position modulo 5, and each decoded string is
                // interned.
                switch (pos % 5) {
                    case 0:
                        key = 11;
                        break;
                    case 1:
                        key = 47;
                        break;
                    case 2:
                        key = 38;
                        break;
                    case 3:
                        key = 120;
                        break;
                    default:
                        key = 3;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }
}
