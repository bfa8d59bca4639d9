/*
 * Moves the one shared notes component into or out of the entry panel: the panel being its parent
 * counts as shown, and the toggle label is set to the new state before the panel is laid out
 * again.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/** Shows or hides the notes editor of the entry form, above the form's buttons. */
public class ToggleAction extends AbstractAction {
    private final EntryPanel owner;

    public ToggleAction(EntryPanel owner, String label) {
        super(label);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JComponent notes = DetailNotes.getComponent();
        boolean showing = notes.getParent() == owner;
        if (showing) {
            owner.remove(notes);
        } else {
            // Inserted before the panel's last child; max keeps the index at 0 when the panel has
            // no children.
            owner.add(notes, Math.max(0, owner.getComponentCount() - 1));
        }
        EntryPanel.setToggleLabel(!showing);
        owner.revalidate();
        owner.repaint();
    }
}
