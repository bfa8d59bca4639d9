package com.brabeza.preview;

import java.awt.event.FocusListener;

import javax.swing.JPanel;

/**
 * Base of the ribbon's popups and groups. A panel and the RibbonButton that shows it are linked
 * both ways: the button's createMenuPanel() gives the panel shown in its popup window, and the
 * panel keeps the button (menuButton) and the focus listener of the popup, through which the
 * panel's own controls close it (getFocusHandler().focusLost(null)).
 */
public class RibbonPanelBase extends JPanel {

    /** the button that shows this panel in its popup **/
    public RibbonButton menuButton = null;

    /** the button a ribbon group collapses to when the ribbon is too narrow **/
    RibbonButton groupButton = null;

    /** the panel this one (a button) shows in its popup **/
    RibbonPanelBase popupPanel = null;

    private FocusListener focusHandler = null;
    private boolean expandable = true;
    private boolean active = false;

    public RibbonPanelBase() {
        super();
    }

    /** link this panel to the button that shows it as a popup **/
    public void setMenuButton(RibbonButton button) {
        menuButton = button;
        button.popupPanel = this;
        setParentPanel(button);
    }

    /** the button shown in place of this group when the ribbon collapses it **/
    public void setGroupButton(RibbonButton button) {
        groupButton = button;
        button.popupPanel = this;
    }

    public RibbonButton getGroupButton() {
        return groupButton;
    }

    /** called when the panel is linked to its button; panels add their popup padding here **/
    public void setParentPanel(RibbonPanelBase panel) {
    }

    /** the panel to show in this button's popup **/
    public RibbonPanelBase createMenuPanel() {
        return popupPanel;
    }

    /** true while the panel is shown in a popup window **/
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    /** a group that is not expandable is never collapsed to its group button **/
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public void addListener(PopupFocusListener listener) {
        focusHandler = listener;
    }

    /** the listener that closes the popup showing this panel, or null **/
    public FocusListener getFocusHandler() {
        return focusHandler;
    }

    /** called before the panel is shown in its popup **/
    public void onReady() {
    }
}
