package com.brabeza.preview;

/** Kept by the ValuePickerDialog with the dialog it belongs to (ValuePickerDialog.getController()). */
public class PageController {

    final ValuePickerDialog dialog;

    public PageController(ValuePickerDialog dialog) {
        this.dialog = dialog;
    }
}
