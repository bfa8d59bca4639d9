package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The timeline tool bar's button: choose the items the timeline shows. */
public class ButtonListener implements ActionListener {

    public ButtonListener(PageOrientationToolBar toolBar) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new PageSelectDialog().open(ConfigManager.getInstance().getPages());
    }
}
