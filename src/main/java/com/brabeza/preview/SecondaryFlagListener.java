package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** the second option check box of the page setup panel */
public class SecondaryFlagListener implements ActionListener {

    private final PageSetupPanel panel;

    public SecondaryFlagListener(PageSetupPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.documentSettings.setSecondaryEnabled(panel.secondaryCheckBox.isSelected());
    }
}
