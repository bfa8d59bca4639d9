/*
 * Catches F6 presses in the frame before normal dispatch and moves the focus between the split
 * pane's top and bottom halves, using the focus manager it was given.
 */
package com.brabeza.preview;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

/** F6 moves the keyboard focus between the page and the pane below it. */
class NavigationKeyDispatcher implements KeyEventDispatcher {

    final SPVFrame frame;
    final KeyboardFocusManager focusManager;

    NavigationKeyDispatcher(SPVFrame frame, KeyboardFocusManager focusManager) {
        this.frame = frame;
        this.focusManager = focusManager;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Returning false passes on other keys, key releases, other windows and a frame without a
        // split pane.
        if (e.getID() != KeyEvent.KEY_PRESSED || e.getKeyCode() != KeyEvent.VK_F6
                || focusManager.getActiveWindow() != frame || SPVFrame.splitPane == null) {
            return false;
        }
        Component top = SPVFrame.splitPane.getTopComponent();
        Component bottom = SPVFrame.splitPane.getBottomComponent();
        Component owner = focusManager.getFocusOwner();
        // From inside the top half the focus goes down; from anywhere else, or with a half
        // missing, it goes to the top.
        Component target = (bottom != null && top != null && owner != null && SwingUtilities.isDescendingFrom(owner, top))
                ? bottom : top;
        if (target == null) {
            return false;
        }
        target.requestFocusInWindow();
        return true;
    }
}
