package com.brabeza.preview;

import java.util.ArrayList;

import net.sf.mpxj.reader.ProjectReaderUtility;

/** The files the alternate loader reads: those MPXJ has a reader for by their extension. */
class AlternateFormatFileFilter extends FileTypeFilter {

    AlternateFormatFileFilter() {
        ArrayList<String> list = new ArrayList<String>();
        for (String extension : ProjectReaderUtility.getSupportedFileExtensions()) {
            list.add("." + extension.toLowerCase());
        }
        extensions = list.toArray(new String[0]);
    }
}
