package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** print: keeps the page setup, closes the preview and prints */
public class InsertPageButtonListener implements ActionListener {

    private final PageNavigationBar bar;

    public InsertPageButtonListener(PageNavigationBar bar) {
        this.bar = bar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PageNavigationBar.accessSaveIfAllowed(bar);
    }
}
