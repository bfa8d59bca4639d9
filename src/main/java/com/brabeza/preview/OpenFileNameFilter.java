package com.brabeza.preview;

import java.io.File;
import java.io.FilenameFilter;

/** The file filter of the AWT file dialog that FileOpenTask shows. */
class OpenFileNameFilter implements FilenameFilter {

    final FileOpenTask task;
    private final FileTypeFilter filter;

    OpenFileNameFilter(FileOpenTask task) {
        this.task = task;
        filter = SPVFrame.alternateFormat ? new AlternateFormatFileFilter() : new DefaultFileFilter();
    }

    @Override
    public boolean accept(File dir, String name) {
        return filter.hasExtension(name);
    }
}
