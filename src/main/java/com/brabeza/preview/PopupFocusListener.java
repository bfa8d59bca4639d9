package com.brabeza.preview;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Closes the popup window of a RibbonButton when it loses the focus to something outside it, or
 * when the panel shown in it calls focusLost(null) (an item was chosen, the header was clicked).
 * Once closed (also at the end of a fade, WindowFadeTask), its panel is no longer active and the
 * ribbon the button sits in is laid out again, so that a group shown in the popup goes back.
 */
public class PopupFocusListener implements FocusListener {

    private final RibbonButton button;
    private final JWindow window;

    public PopupFocusListener(RibbonButton button, JWindow window) {
        this.button = button;
        this.window = window;
    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (e != null && e.getOppositeComponent() != null
                && SwingUtilities.isDescendingFrom(e.getOppositeComponent(), window)) {
            return;
        }
        window.setVisible(false);
        window.dispose();
        RibbonPanelBase menu = button.createMenuPanel();
        if (menu != null) {
            menu.setActive(false);
        }
        if (RibbonButton.popupWindow == window) {
            RibbonButton.popupWindow = null;
            RibbonButton.activeButton = null;
        }
        if (button.getParent() != null) {
            button.getParent().revalidate();
        }
    }
}
