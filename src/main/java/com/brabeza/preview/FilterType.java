package com.brabeza.preview;

/** The five filters of a FilterToolBar; the ordinal indexes its values and combo indices. */
public enum FilterType {
    STATUS, TYPE, DATE, LEVEL, RESOURCE
}
