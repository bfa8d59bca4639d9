/*
 * Checks a fit-to-pages field and applies the panel's fit settings only when the field holds a
 * positive whole number.
 */
package com.brabeza.preview;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/** the number of pages to fit to: a whole number above 0, then applied */
public class PageCountVerifier extends InputVerifier {

    private final PageSetupPanel panel;

    public PageCountVerifier(PageSetupPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean verify(JComponent input) {
        try {
            // Text such as "0", "-2" or "abc" fails, so the focus stays in the field and nothing
            // is applied.
            if (Integer.parseInt(((JTextField) input).getText().trim()) <= 0) {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        PageSetupPanel.applyFitFrom(panel);
        return true;
    }
}
