package com.brabeza.preview;

/** A page whose table can be written to a file: format 0 formatted (a markup table), 1 plain text. */
public interface Exportable {

    void export(int format);
}
