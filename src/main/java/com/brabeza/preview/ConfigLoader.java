package com.brabeza.preview;

import java.io.File;

/**
 * Finds the program's base directory (the start-up argument every data and image path is built
 * on): the directory the program's classes or archive were loaded from, with a trailing separator.
 */
class ConfigLoader {

    String readArgument() {
        try {
            File location = new File(ConfigLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            File directory = location.isDirectory() ? location : location.getParentFile();
            String path = directory.getCanonicalPath();
            return path.endsWith(File.separator) ? path : path + File.separator;
        } catch (Exception e) {
            Logger2.log(e.toString());
            return "";
        }
    }
}
