/*
 * Passes the button's click to the navigation bar it was built with, which shows the following
 * page.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** shows the page after */
public class NextButtonListener implements ActionListener {

    private final PageNavigationBar bar;

    public NextButtonListener(PageNavigationBar bar) {
        this.bar = bar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PageNavigationBar.accessAddPage(bar);
    }
}
