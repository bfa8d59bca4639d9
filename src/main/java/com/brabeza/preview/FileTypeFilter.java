package com.brabeza.preview;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** A file chooser filter by extension; folders always pass so that they can be opened. */
public abstract class FileTypeFilter extends FileFilter {

    /** the extensions, the first one is added to a file name that has none of them */
    protected String[] extensions = new String[0];

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || hasExtension(file.getName());
    }

    public boolean hasExtension(String name) {
        String lowerName = name.toLowerCase();
        for (String extension : extensions) {
            if (lowerName.endsWith(extension.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public String getExtension() {
        return extensions.length == 0 ? "" : extensions[0];
    }

    @Override
    public String getDescription() {
        StringBuilder text = new StringBuilder();
        for (String extension : extensions) {
            text.append(text.length() > 0 ? ", *" : "*").append(extension);
        }
        return text.toString();
    }
}
