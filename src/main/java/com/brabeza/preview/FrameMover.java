/*
 * A press records the pointer's screen point in the frame's shared dragStartPoint and the frame's
 * location here; each drag sets the location to that start plus the pointer's screen offset, and a
 * release clears the point so later drags do nothing.
 */
package com.brabeza.preview;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/** Moves the ribbon frame when the user drags its title area (unless the frame is maximized). */
public class FrameMover extends MouseAdapter {

    private final SPVFrame frame;
    private Point frameStart = null;

    public FrameMover(SPVFrame frame) {
        this.frame = frame;
    }

    public void install(JComponent component) {
        component.addMouseListener(this);
        component.addMouseMotionListener(this);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Screen coordinates stay fixed while the frame moves, whereas event points relative to
        // the component would move with it.
        frame.dragStartPoint = e.getLocationOnScreen();
        frameStart = frame.getLocation();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        frame.dragStartPoint = null;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (frame.dragStartPoint == null || (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) != 0) {
            return;
        }
        Point now = e.getLocationOnScreen();
        // Example: frame at (200, 100), pressed at (250, 110), dragged to (300, 150) puts the
        // frame at (250, 140).
        frame.setLocation(frameStart.x + now.x - frame.dragStartPoint.x, frameStart.y + now.y - frame.dragStartPoint.y);
    }
}
