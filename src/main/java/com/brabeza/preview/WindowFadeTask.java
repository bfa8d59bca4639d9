package com.brabeza.preview;

import java.awt.event.FocusListener;
import java.util.TimerTask;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Fades a ribbon popup window out (run every few milliseconds by a Timer): lowers its opacity
 * step by step, then closes it as its focus listener does (PopupFocusListener). Where the screen
 * has no translucent windows the popup is closed at once.
 */
public class WindowFadeTask extends TimerTask {

    private final JWindow window;
    private float opacity = 1.0F;

    public WindowFadeTask(JWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        opacity -= 0.1F;
        final float level = opacity;
        final boolean done = level <= 0.1F;
        if (done) {
            cancel();
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (!done) {
                    try {
                        window.setOpacity(level);
                        return;
                    } catch (RuntimeException unsupported) {
                        cancel();
                    }
                }
                for (FocusListener listener : window.getFocusListeners()) {
                    listener.focusLost(null);
                }
                window.setVisible(false);
                window.dispose();
            }
        });
    }
}
