package com.brabeza.preview;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** The timeline tool bar's check box: show today on the timeline or not. */
public class CheckBoxListener implements ItemListener {

    private final PageOrientationToolBar toolBar;

    public CheckBoxListener(PageOrientationToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        ConfigManager.getInstance().setShowToday(PageOrientationToolBar.getCheckBox(toolBar).isSelected());
    }
}
