/*
 * One listener registered with the toolkit receives the mouse events of every window and drops
 * those outside this frame. Moves change the cursor, a press on an edge records the screen point
 * and the bounds, each drag rebuilds the bounds from those, and a release ends the drag.
 * shownCursor skips setting an unchanged cursor, and dragCursor fixes which edges move for the
 * whole drag.
 */
package com.brabeza.preview;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Lets the user resize the undecorated ribbon frame by dragging its edges and corners: near an
 * edge the cursor shows the direction, and a drag that starts there changes the frame's bounds
 * (not below its minimum size). It watches the frame's mouse events from the moment it is made.
 */
public class FrameBorderHandler implements AWTEventListener {

    /**
     * Width in pixels of the strip along each side that counts as an edge: on an 800-wide frame
     * the east strip is x 795 to 799.
     */
    private static final int EDGE = 5;

    private final JFrame frame;
    private int shownCursor = Cursor.DEFAULT_CURSOR;
    private int dragCursor = Cursor.DEFAULT_CURSOR;
    private Point dragStart = null;
    private Rectangle startBounds = null;

    public FrameBorderHandler(JFrame frame) {
        this.frame = frame;
        // Registering in the constructor starts the handling at once; a toolkit listener sees
        // events of every component, which is why eventDispatched filters by window.
        Toolkit.getDefaultToolkit().addAWTEventListener(this,
                AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    @Override
    public void eventDispatched(AWTEvent event) {
        if (!(event instanceof MouseEvent)) {
            return;
        }
        MouseEvent e = (MouseEvent) event;
        // Only the frame itself or components inside it pass; their points are relative to the
        // component, hence the conversion to frame coordinates before cursorAt.
        if (e.getComponent() == null
                || (e.getComponent() != frame && SwingUtilities.getWindowAncestor(e.getComponent()) != frame)) {
            return;
        }
        switch (e.getID()) {
            case MouseEvent.MOUSE_MOVED:
                int cursor = cursorAt(SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), frame));
                // During a drag the cursor is left alone, so it keeps showing the drag direction
                // even when the pointer leaves the edge strip.
                if (dragStart == null && cursor != shownCursor) {
                    shownCursor = cursor;
                    frame.setCursor(Cursor.getPredefinedCursor(cursor));
                }
                break;
            case MouseEvent.MOUSE_PRESSED:
                dragCursor = cursorAt(SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), frame));
                if (dragCursor != Cursor.DEFAULT_CURSOR) {
                    // Screen coordinates are kept because the frame itself moves during west or
                    // north drags, so frame-relative points would shift under the pointer.
                    dragStart = e.getLocationOnScreen();
                    startBounds = frame.getBounds();
                }
                break;
            case MouseEvent.MOUSE_DRAGGED:
                if (dragStart != null) {
                    resize(e.getLocationOnScreen());
                }
                break;
            case MouseEvent.MOUSE_RELEASED:
                dragStart = null;
                break;
            default:
                break;
        }
    }

    /** the resize cursor for a point of the frame, or the default cursor away from its edges **/
    private int cursorAt(Point p) {
        // A maximized frame reports no edge, so no drag can start on it.
        if ((frame.getExtendedState() & Frame.MAXIMIZED_BOTH) != 0) {
            return Cursor.DEFAULT_CURSOR;
        }
        boolean west = p.x < EDGE;
        boolean east = p.x >= frame.getWidth() - EDGE;
        boolean north = p.y < EDGE;
        boolean south = p.y >= frame.getHeight() - EDGE;
        // Corners are tested first so a point lying in two strips gets the diagonal cursor.
        if (north && west) return Cursor.NW_RESIZE_CURSOR;
        if (north && east) return Cursor.NE_RESIZE_CURSOR;
        if (south && west) return Cursor.SW_RESIZE_CURSOR;
        if (south && east) return Cursor.SE_RESIZE_CURSOR;
        if (north) return Cursor.N_RESIZE_CURSOR;
        if (south) return Cursor.S_RESIZE_CURSOR;
        if (west) return Cursor.W_RESIZE_CURSOR;
        if (east) return Cursor.E_RESIZE_CURSOR;
        return Cursor.DEFAULT_CURSOR;
    }

    private void resize(Point now) {
        int dx = now.x - dragStart.x;
        int dy = now.y - dragStart.y;
        // Every drag step starts from the bounds at the press, not the current ones, so the deltas
        // never add up twice.
        Rectangle r = new Rectangle(startBounds);
        Dimension min = frame.getMinimumSize();
        boolean west = dragCursor == Cursor.W_RESIZE_CURSOR || dragCursor == Cursor.NW_RESIZE_CURSOR || dragCursor == Cursor.SW_RESIZE_CURSOR;
        boolean east = dragCursor == Cursor.E_RESIZE_CURSOR || dragCursor == Cursor.NE_RESIZE_CURSOR || dragCursor == Cursor.SE_RESIZE_CURSOR;
        boolean north = dragCursor == Cursor.N_RESIZE_CURSOR || dragCursor == Cursor.NW_RESIZE_CURSOR || dragCursor == Cursor.NE_RESIZE_CURSOR;
        boolean south = dragCursor == Cursor.S_RESIZE_CURSOR || dragCursor == Cursor.SW_RESIZE_CURSOR || dragCursor == Cursor.SE_RESIZE_CURSOR;
        if (east) {
            r.width = Math.max(min.width, startBounds.width + dx);
        }
        if (south) {
            r.height = Math.max(min.height, startBounds.height + dy);
        }
        // The east side stays put: x 100, width 400, dx -50 gives width 450 and x 50; with minimum
        // width 300, dx +150 gives width 300 and x 200, edge still at 500.
        if (west) {
            r.width = Math.max(min.width, startBounds.width - dx);
            r.x = startBounds.x + startBounds.width - r.width;
        }
        if (north) {
            r.height = Math.max(min.height, startBounds.height - dy);
            r.y = startBounds.y + startBounds.height - r.height;
        }
        // validate lays the children out again at the new size.
        frame.setBounds(r);
        frame.validate();
    }
}
