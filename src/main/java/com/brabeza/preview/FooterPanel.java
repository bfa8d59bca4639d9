package com.brabeza.preview;

import java.awt.Graphics;

import javax.swing.JPanel;

/** The thin strip under the ribbon page, painted by RibbonPanel3.paintFooter. */
public class FooterPanel extends JPanel {

    private final RibbonPanel3 owner;

    public FooterPanel(RibbonPanel3 owner) {
        this.owner = owner;
    }

    @Override
    protected void paintComponent(Graphics g) {
        owner.paintFooter(g);
    }
}
