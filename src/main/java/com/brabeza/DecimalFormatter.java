/*
 * Wraps a java.text.DecimalFormat built from a pattern with the given decimal and grouping
 * separators; for example the pattern #,##0.00 with a comma and a period turns 1234.5 into
 * 1.234,50.
 */
package com.brabeza;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Formats numbers with a pattern and given separators.
 */
public class DecimalFormatter {
    private final DecimalFormat format;

    public DecimalFormatter(String pattern, char decimalSeparator, char groupingSeparator) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(decimalSeparator);
        symbols.setGroupingSeparator(groupingSeparator);
        format = new DecimalFormat(pattern, symbols);
    }

    public String format(Double value) {
        return format.format(value);
    }
}
