package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** the scaling radios of the page setup panel: percent of the slider, or fit to pages */
public class ScaleModeListener implements ActionListener {

    private final PageSetupPanel panel;

    public ScaleModeListener(PageSetupPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == panel.percentScaleRadio) {
            PageSetupPanel.applyScaleFrom(panel);
        } else {
            PageSetupPanel.applyFitFrom(panel);
        }
    }
}
