package com.brabeza.preview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * Combo box of the ribbon page whose arrow is one of the page's small flat buttons: the button
 * drawn over the combo's right edge in the form is taken into the combo as its arrow button, and
 * its own listener opens and closes the popup (RibbonPanel's toggleXxxCombo).
 */
public class ArrowComboBox extends JComboBox {

    private final RibbonPanel ribbon;
    private final JButton arrow;

    public ArrowComboBox(RibbonPanel ribbon, JButton arrow) {
        super();
        this.ribbon = ribbon;
        this.arrow = arrow;
        arrow.setIcon(new ArrowIcon());
        updateUI();
    }

    @Override
    public void updateUI() {
        if (arrow == null) {
            super.updateUI();
            return;
        }
        setUI(new ArrowComboBoxUI());
    }

    /** the page removes the buttons from the form once it is built: take the arrow back **/
    @Override
    public void addNotify() {
        if (arrow.getParent() != this) {
            add(arrow);
        }
        super.addNotify();
    }

    @Override
    public void setPopupVisible(boolean visible) {
        super.setPopupVisible(visible);
        if (!visible) {
            ribbon.repaint();
        }
    }

    private class ArrowComboBoxUI extends BasicComboBoxUI {

        @Override
        protected JButton createArrowButton() {
            return arrow;
        }

        /** the arrow's own action listener toggles the popup, so no popup mouse listener here **/
        @Override
        public void configureArrowButton() {
            arrow.setEnabled(comboBox.isEnabled());
            arrow.setFocusable(false);
        }

        @Override
        public void unconfigureArrowButton() {
        }
    }

    private static class ArrowIcon implements Icon {

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(c.isEnabled() ? new Color(102, 109, 124) : new Color(177, 181, 186));
            for (int row = 0; row < 4; row++) {
                g.drawLine(x + row, y + row, x + 6 - row, y + row);
            }
        }

        @Override
        public int getIconWidth() {
            return 7;
        }

        @Override
        public int getIconHeight() {
            return 4;
        }
    }
}
