package com.brabeza.preview;

/** Tells the operating system the program runs on, from the JDK's os.name. */
public class SystemInfo {

    public OsType getOsType() {
        String name = System.getProperty("os.name").toLowerCase();
        if (name.startsWith("windows")) {
            if (name.contains("vista")) {
                return OsType.WindowsVista;
            }
            return name.contains("xp") || name.contains("2000") ? OsType.Windows : OsType.Windows7;
        }
        if (name.startsWith("mac")) {
            return OsType.Mac;
        }
        return name.contains("linux") ? OsType.Linux : OsType.Other;
    }
}
