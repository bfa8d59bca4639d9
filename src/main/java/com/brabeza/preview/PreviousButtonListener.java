/*
 * Hands a click to PageNavigationBar.accessInsertPage, passing the bar this listener was built
 * for.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** shows the page before */
public class PreviousButtonListener implements ActionListener {

    private final PageNavigationBar bar;

    public PreviousButtonListener(PageNavigationBar bar) {
        this.bar = bar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PageNavigationBar.accessInsertPage(bar);
    }
}
