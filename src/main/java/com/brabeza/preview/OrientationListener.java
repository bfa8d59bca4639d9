package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** the two orientation radios of the page setup panel */
public class OrientationListener implements ActionListener {

    private final PageSetupPanel panel;

    public OrientationListener(PageSetupPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PageSetupPanel.handleOrientation(panel, e);
    }
}
