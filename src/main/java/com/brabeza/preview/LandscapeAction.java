/*
 * Makes the timeline landscape: the tool bar records the orientation and redraws its button
 * borders to mark the active one, then the shared ConfigManager is given the new orientation.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** The timeline tool bar's landscape button. */
public class LandscapeAction extends AbstractAction {

    private final PageOrientationToolBar toolBar;

    public LandscapeAction(PageOrientationToolBar toolBar, String name, Icon icon) {
        super(name, icon);
        this.toolBar = toolBar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PageOrientationToolBar.assignOrientation(toolBar, Orientation.LANDSCAPE);
        PageOrientationToolBar.refreshBorders(toolBar);
        // This runs after the tool bar has been updated, so the stored setting follows what the
        // buttons already show.
        ConfigManager.getInstance().setOrientation(Orientation.LANDSCAPE, true);
    }
}
