package com.brabeza.preview;

import javax.swing.JComboBox;

/** the paper list of the page setup panel, refilled for each printer */
public class PaperSizeComboBox extends JComboBox<String> {

    public PaperSizeComboBox(String[] names) {
        super(names);
    }
}
