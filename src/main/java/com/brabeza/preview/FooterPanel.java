package com.brabeza.preview;

import java.awt.Graphics;

import javax.swing.JPanel;

/** The thin strip under the ribbon page, painted by RibbonFramePanel.paintFooter. */
public class FooterPanel extends JPanel {

    private final RibbonFramePanel owner;

    public FooterPanel(RibbonFramePanel owner) {
        this.owner = owner;
    }

    @Override
    protected void paintComponent(Graphics g) {
        owner.paintFooter(g);
    }
}
