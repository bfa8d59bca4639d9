package com.brabeza.preview;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * The open dialog of the frame. The chosen file is taken by OpenChosenFileAction, which validates and
 * loads it; a cancelled dialog ends a pending search for a linked file.
 */
class OpenFileDialog implements Runnable {

    final SPVFrame target;

    OpenFileDialog(SPVFrame target) {
        this.target = target;
    }

    @Override
    public void run() {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileFilter(SPVFrame.alternateFormat ? new AlternateFormatFileFilter() : new DefaultFileFilter());
        String directory = SettingsStore2.getDirectorySetting().getValue();
        if (directory != null && directory.length() > 0) {
            try {
                FileRegistry.validateEntries(new File(directory).getCanonicalPath());
                fileChooser.setCurrentDirectory(new File(directory));
            } catch (Exception e) {
                fileChooser.setCurrentDirectory(null);
            }
        }
        fileChooser.addActionListener(new OpenChosenFileAction(this));
        SPVFrame.fileChooser = fileChooser;
        if (fileChooser.showOpenDialog(target) == JFileChooser.APPROVE_OPTION) {
            SettingsStore2.getDirectorySetting().setValue(fileChooser.getCurrentDirectory().getPath());
        } else {
            target.recentFileTracker.clear();
        }
    }
}
