/*
 * The timeline tool bar's portrait button: on click it sets the bar's orientation to portrait,
 * refreshes the bar's borders and then stores portrait in the ConfigManager instance.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** The timeline tool bar's portrait button. */
public class PortraitAction extends AbstractAction {

    private final PageOrientationToolBar toolBar;

    public PortraitAction(PageOrientationToolBar toolBar, String name, Icon icon) {
        super(name, icon);
        this.toolBar = toolBar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The bar is updated first and only then is the choice saved, passing true as the second
        // argument of setOrientation.
        PageOrientationToolBar.assignOrientation(toolBar, Orientation.PORTRAIT);
        PageOrientationToolBar.refreshBorders(toolBar);
        ConfigManager.getInstance().setOrientation(Orientation.PORTRAIT, true);
    }
}
