package com.brabeza.preview;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Opens the menu of the item's linked files on the notes of the details pane. */
public class NotesMouseListener extends MouseAdapter {

    @Override
    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            TaskDetailsPanel.callShowContextMenu(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            TaskDetailsPanel.callShowContextMenu(e);
        }
    }
}
