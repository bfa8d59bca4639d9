package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** the collate check box of the page setup panel */
public class CollateListener implements ActionListener {

    private final PageSetupPanel panel;

    public CollateListener(PageSetupPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.documentSettings.setCollate(panel.collateCheckBox.isSelected());
    }
}
