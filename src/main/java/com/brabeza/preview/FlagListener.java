package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** the first option check box of the page setup panel */
public class FlagListener implements ActionListener {

    private final PageSetupPanel panel;

    public FlagListener(PageSetupPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.documentSettings.setRememberEnabled(panel.rememberCheckBox.isSelected());
    }
}
