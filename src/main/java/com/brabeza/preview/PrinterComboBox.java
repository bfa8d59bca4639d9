package com.brabeza.preview;

import javax.swing.JComboBox;

/** the printer list of the page setup panel (names of the print services) */
public class PrinterComboBox extends JComboBox<String> {

    public PrinterComboBox(String[] names) {
        super(names);
    }
}
