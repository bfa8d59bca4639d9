package com.brabeza.preview;

import java.awt.Dimension;

import javax.swing.JPanel;

/** The tool bar row of the validation page: as wide as the page, as high as its buttons. */
public class RowPanel extends JPanel {

    public RowPanel(ResultsPanel owner) {
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
    }
}
