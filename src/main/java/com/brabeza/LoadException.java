package com.brabeza;

/**
 * Thrown when a document cannot be read or written. The message says what failed.
 */
public class LoadException extends Exception {

    public LoadException(String message) {
        super(message);
    }

    public LoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
