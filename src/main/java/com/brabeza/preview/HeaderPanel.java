package com.brabeza.preview;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Title area of the ribbon frame (RibbonFramePanel's top panel): painted with the ribbon's header
 * gradient; a double click on it maximizes or restores the frame.
 */
public class HeaderPanel extends JPanel {

    private final RibbonFramePanel owner;

    public HeaderPanel(RibbonFramePanel owner) {
        this.owner = owner;
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                HeaderPanel.this.owner.handleDoubleClick(e);
            }
        });
    }

    @Override
    protected void paintComponent(Graphics g) {
        owner.paintHeader(g);
    }
}
