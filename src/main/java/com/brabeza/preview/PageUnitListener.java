package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** the pages wide / pages tall list of the page setup panel */
public class PageUnitListener implements ActionListener {

    private final PageSetupPanel panel;

    public PageUnitListener(PageSetupPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PageSetupPanel.applyFitFrom(panel);
    }
}
