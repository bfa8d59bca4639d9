package com.brabeza.preview;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** the scale slider of the page setup panel: the scale applies once the slider is let go */
public class ScaleSliderListener implements ChangeListener {

    private final PageSetupPanel panel;

    public ScaleSliderListener(PageSetupPanel panel) {
        this.panel = panel;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (!panel.scaleSlider.getValueIsAdjusting()) {
            PageSetupPanel.applyScaleFrom(panel);
        }
    }
}
