package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** the paper tray list of the page setup panel */
public class TrayListener implements ActionListener {

    private final PageSetupPanel panel;

    public TrayListener(PageSetupPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.documentSettings.setPaperTray((String) panel.paperTrayCombo.getSelectedItem());
    }
}
