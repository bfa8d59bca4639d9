package com.brabeza.preview;

import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JFrame;

/**
 * Keeps the shape of the undecorated ribbon frame: rounded corners while it is a normal window,
 * square when maximized. Where the screen cannot shape windows the frame stays square.
 */
public class FrameResizeAdapter extends ComponentAdapter {

    private final JFrame frame;

    public FrameResizeAdapter(JFrame frame) {
        this.frame = frame;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        try {
            if ((frame.getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH) {
                frame.setShape(null);
            } else {
                frame.setShape(new RoundRectangle2D.Double(0, 0, frame.getWidth(), frame.getHeight(), 8, 8));
            }
        } catch (RuntimeException unsupported) {
        }
    }
}
