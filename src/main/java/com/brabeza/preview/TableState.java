package com.brabeza.preview;

/** The table of the date summary being filled; the ordinal of the first three is the tab index. */
public enum TableState {
    STARTING, ENDING, IN_PROGRESS, NONE
}
