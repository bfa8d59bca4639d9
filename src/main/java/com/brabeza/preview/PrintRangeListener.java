package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** the two print range radios (all pages / pages from-to) */
public class PrintRangeListener implements ActionListener {

    private final PageSetupPanel panel;

    public PrintRangeListener(PageSetupPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PageSetupPanel.handlePrintRange(panel, e);
    }
}
