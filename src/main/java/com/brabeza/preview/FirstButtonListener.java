/*
 * Button listener that moves the PageNavigationBar given at construction to page 0 each time the
 * button fires.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** shows the first page */
public class FirstButtonListener implements ActionListener {

    private final PageNavigationBar bar;

    public FirstButtonListener(PageNavigationBar bar) {
        this.bar = bar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        bar.setPage(0);
    }
}
