/*
 * Renders each entry of the annotation dialog's type combo as the icon at the same position in
 * AnnotationDialog's icon array.
 */
package com.brabeza.preview;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows the icon of each annotation type in the annotation dialog's type combo.
 */
class IconListRenderer extends JLabel implements ListCellRenderer {

    IconListRenderer() {
        // A JLabel is transparent by default, so without this the selection background set per
        // cell would not be painted.
        setOpaque(true);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Swing asks for index -1 when drawing the closed combo's current item, so the combo's
        // selected index picks the icon then.
        int item = index < 0 ? AnnotationDialog.getCombo().getSelectedIndex() : index;
        ImageIcon[] icons = AnnotationDialog.getIcons();
        // A missing array or an index past its end shows no icon instead of throwing.
        setIcon(icons != null && item >= 0 && item < icons.length ? icons[item] : null);
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        return this;
    }
}
