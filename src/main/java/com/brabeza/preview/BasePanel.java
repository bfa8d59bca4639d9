package com.brabeza.preview;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel that lays out its parts in a row (axis 0) or a column (axis 1), of a fixed size, with an
 * empty border of the gap around them, and helpers that make a part and add it.
 */
public class BasePanel extends JPanel {

    public BasePanel(Dimension size, int axis) {
        this(size, axis, 0);
    }

    public BasePanel(Dimension size, int axis, int gap) {
        setLayout(new BoxLayout(this, axis == BoxLayout.X_AXIS ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
        setPreferredSize(size);
        setMaximumSize(size);
        setBorder(BorderFactory.createEmptyBorder(gap, gap, gap, gap));
    }

    public void addComponent(Component component) {
        add(component);
    }

    public void addComponents(Component[] components) {
        for (Component component : components) {
            add(component);
        }
    }

    public void addLabel(String text) {
        add(new JLabel(text));
    }

    public void addSpacer() {
        add(Box.createRigidArea(new Dimension(5, 5)));
    }

    public void addValueLabel(ValueLabel label) {
        add(label);
    }

    public void addGlue(Component glue) {
        add(glue);
    }

    /** the radio button's action command is its text (read back from its ButtonGroup's selection) */
    public JRadioButton addRadioButton(String text, boolean selected) {
        JRadioButton button = new JRadioButton(text, selected);
        button.setActionCommand(text);
        add(button);
        return button;
    }

    public JCheckBox addCheckBox(String text, boolean selected) {
        JCheckBox box = new JCheckBox(text, selected);
        add(box);
        return box;
    }

    public JComboBox addComboBox(Vector items, Object selected) {
        JComboBox combo = new JComboBox(items);
        combo.setSelectedItem(selected);
        combo.setMaximumSize(combo.getPreferredSize());
        add(combo);
        return combo;
    }

    public AmountField addAmountField(String text, int min, int max, int columns) {
        AmountField field = new AmountField(text, min, max, columns);
        field.setMaximumSize(field.getPreferredSize());
        add(field);
        return field;
    }

    public JLabel addIconLabel(String text, Icon icon) {
        JLabel label = new JLabel(text, icon, JLabel.LEFT);
        add(label);
        return label;
    }
}
