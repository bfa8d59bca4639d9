package com.brabeza.preview;

/** What DateInputDialog asks for. */
public enum InputMode {
    DATE, NUMBER
}
