/*
 * Checks the panel's start and end page fields together, whichever one is being left, and applies
 * the range only when both pass.
 */
package com.brabeza.preview;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/** the first and last page to print: whole numbers, 1 <= first <= last <= page count, then applied */
public class PageRangeVerifier extends InputVerifier {

    private final PageSetupPanel panel;

    public PageRangeVerifier(PageSetupPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean verify(JComponent input) {
        try {
            int first = Integer.parseInt(panel.startPageField.getText().trim());
            int last = Integer.parseInt(panel.endPageField.getText().trim());
            // With 5 pages, 2 to 4 passes, while 0 to 3, 4 to 2 and 3 to 6 fail.
            if (first < 1 || first > last || last > panel.jobSettings.getPageCount()) {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        PageSetupPanel.applyPageRangeFrom(panel);
        return true;
    }
}
