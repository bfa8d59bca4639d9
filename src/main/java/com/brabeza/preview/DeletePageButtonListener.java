/*
 * Hands each button press to PageNavigationBar.accessSaveChanges() for the bar given at
 * construction.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** closes the preview */
public class DeletePageButtonListener implements ActionListener {

    private final PageNavigationBar bar;

    public DeletePageButtonListener(PageNavigationBar bar) {
        this.bar = bar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PageNavigationBar.accessSaveChanges(bar);
    }
}
