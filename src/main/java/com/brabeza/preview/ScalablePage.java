package com.brabeza.preview;

/** A page whose content can be shown larger or smaller (the zoom items of the menu). */
public interface ScalablePage {

    void zoomIn();

    void zoomOut();
}
