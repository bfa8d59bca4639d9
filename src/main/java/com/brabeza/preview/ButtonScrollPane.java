/*
 * Scroll pane around the side buttons' box that scrolls only vertically and widens its preferred
 * size so the buttons and any shown vertical scrollbar fit.
 */
package com.brabeza.preview;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JScrollPane;

/** The scroll pane of the side buttons: as wide as the buttons, scrolled vertically. */
class ButtonScrollPane extends JScrollPane {

    final SPVFrame frame;
    final Box box;

    ButtonScrollPane(SPVFrame frame, Box box) {
        super(box, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_NEVER);
        this.frame = frame;
        this.box = box;
        getVerticalScrollBar().setUnitIncrement(16);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // For example, a 120-pixel box with 1-pixel insets gives 122, or 137 with a 15-pixel
        // scrollbar showing.
        int width = box.getPreferredSize().width + getInsets().left + getInsets().right;
        if (getVerticalScrollBar().isVisible()) {
            width += getVerticalScrollBar().getPreferredSize().width;
        }
        return new Dimension(Math.max(size.width, width), size.height);
    }
}
