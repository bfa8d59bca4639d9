package com.brabeza;

/**
 * The kind of value a column holds. It decides how a cell is shown and what a click on
 * it opens: notes (Comment), resource names (Bucket), dates (Date) and hyperlinks (License)
 * can be clicked.
 */
public enum ValueType {
    TEXT,
    INTEGER,
    DECIMAL,
    BOOLEAN,
    /** an amount of money, shown with the document's number format */
    TYPE_NUMBER,
    DURATION,
    Date,
    Comment,
    Bucket,
    License
}
