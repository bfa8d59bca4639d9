package com.brabeza.preview;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/** a printer chosen in the page setup panel becomes the job's printer */
public class PrinterSelectionListener implements ItemListener {

    private final PageSetupPanel panel;

    public PrinterSelectionListener(PageSetupPanel panel) {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            PageSetupPanel.selectPrinterAt(panel, ((JComboBox<?>) e.getSource()).getSelectedIndex());
        }
    }
}
