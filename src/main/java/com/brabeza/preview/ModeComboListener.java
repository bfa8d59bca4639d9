package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** the preview mode list of the navigation bar (actual size, fit page, all pages) */
public class ModeComboListener implements ActionListener {

    private final PageNavigationBar bar;

    public ModeComboListener(PageNavigationBar bar) {
        this.bar = bar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PageNavigationBar.accessChangeMode(bar, bar.modeCombo.getSelectedIndex());
    }
}
