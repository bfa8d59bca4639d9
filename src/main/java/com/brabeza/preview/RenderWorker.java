/*
 * doInBackground renders off the event thread; done, on the event thread, stores the image in
 * panel.buffer, clears needsRender and repaints.
 */
package com.brabeza.preview;

import java.awt.image.BufferedImage;

import javax.swing.SwingWorker;

/** renders all pages of the preview in the background, then shows them */
public class RenderWorker extends SwingWorker<BufferedImage, Void> {

    private final PreviewPanel panel;

    public RenderWorker(PreviewPanel panel) {
        this.panel = panel;
    }

    @Override
    protected BufferedImage doInBackground() {
        return PreviewPanel.renderImage(panel);
    }

    @Override
    protected void done() {
        // A cancelled render leaves the buffer and needsRender as they were and does not repaint.
        if (isCancelled()) {
            return;
        }
        try {
            panel.buffer = get();
            panel.needsRender = false;
        } catch (Exception e) {
            Logger2.error(e.toString());
        }
        panel.repaint();
    }
}
