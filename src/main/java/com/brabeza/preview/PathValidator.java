package com.brabeza.preview;

/** Tells whether a path names a file the loader can read. */
interface PathValidator {

    boolean isValid(String path);
}
