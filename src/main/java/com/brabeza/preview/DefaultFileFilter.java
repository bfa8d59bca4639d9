package com.brabeza.preview;

import java.util.ArrayList;

import net.sf.mpxj.reader.ProjectReaderUtility;

/** The files the standard loader reads (MPXJ's universal reader): the schedule files MPXJ knows, .mpp and .xml first. */
class DefaultFileFilter extends FileTypeFilter {

    DefaultFileFilter() {
        ArrayList<String> list = new ArrayList<String>();
        list.add(".mpp");
        list.add(".xml");
        for (String extension : ProjectReaderUtility.getSupportedFileExtensions()) {
            if (!list.contains("." + extension.toLowerCase())) {
                list.add("." + extension.toLowerCase());
            }
        }
        extensions = list.toArray(new String[0]);
    }
}
