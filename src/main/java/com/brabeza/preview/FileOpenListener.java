package com.brabeza.preview;

import java.awt.desktop.OpenFilesEvent;
import java.awt.desktop.OpenFilesHandler;
import java.io.File;

/** Opens a file the desktop hands to the running program (a schedule file opened with it). */
class FileOpenListener implements OpenFilesHandler {

    @Override
    public void openFiles(OpenFilesEvent event) {
        if (SPVFrame.instance == null || event.getFiles().isEmpty()) {
            return;
        }
        File file = event.getFiles().get(0);
        String path = SPVFrame.instance.validatePath(file.getPath());
        if (path != null) {
            SPVFrame.setCurrentFilePath(path);
            SPVFrame.instance.loadFile();
        }
    }
}
