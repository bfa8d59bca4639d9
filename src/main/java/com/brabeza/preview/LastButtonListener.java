/*
 * Moves the preview to its last page when the button is pressed, leaving the work to the
 * navigation bar it was built with.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** shows the last page */
public class LastButtonListener implements ActionListener {

    private final PageNavigationBar bar;

    public LastButtonListener(PageNavigationBar bar) {
        this.bar = bar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PageNavigationBar.accessGoToLastPage(bar);
    }
}
