/*
 * Runs on its own thread. A non-null last line is checked with frame.validatePath: a valid path is
 * stored in SPVFrame.currentFilePath before loadFile, otherwise a ShowTask runs 100 ms later. The
 * reader is closed in any case.
 */
package com.brabeza.preview;

import java.io.BufferedReader;
import java.io.IOException;

/** Opens the file kept by the previous session (the last line of its file), then closes the reader. */
class PreviousSessionThread extends Thread {

    final SPVFrame frame;
    final BufferedReader reader;
    final String lastLine;

    PreviousSessionThread(SPVFrame frame, BufferedReader reader, String lastLine) {
        this.frame = frame;
        this.reader = reader;
        this.lastLine = lastLine;
    }

    @Override
    public void run() {
        try {
            // With no last line nothing is opened or scheduled; only the reader is closed.
            if (lastLine != null) {
                String path = frame.validatePath(lastLine);
                if (path != null) {
                    SPVFrame.currentFilePath = path;
                    frame.loadFile();
                } else {
                    SPVFrame.timer.schedule(new ShowTask(frame), 100);
                }
            }
        } finally {
            // In finally, so the reader is closed even when loading throws; a failed close is only
            // logged.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger2.log(e.toString());
                }
            }
        }
    }
}
