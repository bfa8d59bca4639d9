package com.brabeza.preview;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/** Asks for the file a table is exported to: format 0 a markup (html) table, 1 comma separated text. */
public class ExportFiles {
    private static final String[] EXTENSIONS = { "html", "csv" };

    /**
     * @return the opened file, or null if the user cancelled or the file cannot be written
     */
    public static FileOutputStream open(int format) {
        if (format < 0 || format >= EXTENSIONS.length) {
            return null;
        }
        String extension = EXTENSIONS[format];
        JFileChooser chooser = new JFileChooser(SettingsStore2.getDirectorySetting().getValue());
        chooser.setFileFilter(new FileNameExtensionFilter(extension, extension));
        if (JFileChooser.APPROVE_OPTION != chooser.showSaveDialog(SPVFrame.instance)) {
            return null;
        }
        File file = chooser.getSelectedFile();
        if (!file.getName().toLowerCase().endsWith("." + extension)) {
            file = new File(file.getPath() + "." + extension);
        }
        try {
            return new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            Logger2.error(e.toString());
            return null;
        }
    }
}
