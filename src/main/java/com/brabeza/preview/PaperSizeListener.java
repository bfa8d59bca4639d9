package com.brabeza.preview;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** a paper chosen in the page setup panel becomes the paper of the page setup */
public class PaperSizeListener implements ItemListener {

    private final PageSetupPanel panel;

    public PaperSizeListener(PageSetupPanel panel) {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            PageSetupPanel.selectPaperSizeBy(panel, (String) e.getItem());
        }
    }
}
