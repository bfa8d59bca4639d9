package com.brabeza.mfa;

import java.awt.Desktop;
import java.awt.desktop.OpenFilesEvent;
import java.awt.desktop.OpenFilesHandler;
import java.util.List;
import java.util.Vector;

/**
 * The files the desktop asks the program to open (a document opened with the program while it
 * starts or runs), through the JDK's desktop open-file handler where the platform has one.
 */
public class MacFileAssociation implements OpenFilesHandler {

    private final Vector<OpenFilesHandler> listeners = new Vector<OpenFilesHandler>();
    private String fileName = null;

    /** @throws UnsupportedOperationException where the desktop hands no files to programs */
    public MacFileAssociation() {
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.APP_OPEN_FILE)) {
            throw new UnsupportedOperationException(Desktop.Action.APP_OPEN_FILE.name());
        }
        Desktop.getDesktop().setOpenFileHandler(this);
    }

    public void addFileOpenListener(OpenFilesHandler listener) {
        listeners.add(listener);
    }

    /** @return the last file the desktop asked to open, or null */
    public synchronized String getFileName() {
        return fileName;
    }

    @Override
    public void openFiles(OpenFilesEvent event) {
        List<java.io.File> files = event.getFiles();
        if (files.isEmpty()) {
            return;
        }
        synchronized (this) {
            fileName = files.get(0).getPath();
        }
        for (OpenFilesHandler listener : listeners) {
            listener.openFiles(event);
        }
    }
}
