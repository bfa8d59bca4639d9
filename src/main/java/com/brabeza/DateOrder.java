package com.brabeza;

/**
 * The order of day, month and year in a date.
 */
public enum DateOrder {
    MDY,
    DMY,
    YMD
}
