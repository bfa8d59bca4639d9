package com.brabeza;

/**
 * Marks a window that shows the progress of a long job on a document.
 */
public interface ProgressIndicator {
}
