package com.brabeza.preview;

/** Kept by a FilterToolBar with the bar it belongs to. */
class FilterHelper {

    final FilterToolBar owner;

    FilterHelper(FilterToolBar owner) {
        this.owner = owner;
    }
}
