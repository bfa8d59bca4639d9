package com.brabeza.preview;

/** A page of the frame (see ViewPage). */
public interface ProjectListener extends ViewPage {
}
