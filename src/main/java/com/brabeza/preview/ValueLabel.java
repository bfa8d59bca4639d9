package com.brabeza.preview;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/** A label of a fixed size, for the values and captions of the details pane and the entry form. */
public class ValueLabel extends JLabel {

    public ValueLabel(int width, int height) {
        setFixedSize(new Dimension(width, height));
    }

    public ValueLabel(String text, Dimension size, Font font) {
        super(text);
        setFont(font);
        setFixedSize(size);
    }

    private void setFixedSize(Dimension size) {
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
    }
}
