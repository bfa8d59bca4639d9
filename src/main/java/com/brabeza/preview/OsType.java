package com.brabeza.preview;

/** The kinds of operating system the program tells apart. */
public enum OsType {
    Windows, WindowsVista, Windows7, Mac, Linux, Other
}
