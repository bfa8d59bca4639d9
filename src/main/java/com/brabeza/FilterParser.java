/*
 * Converts filter values to FilterCondition lists and writes condition values in a tagged form.
 * parse handles two kinds of input. A plain text becomes one CONTAINS_EXACTLY test. A braced text
 * is scanned character by character, split on separators with backslash escapes, and turned into
 * one condition at each closing brace. writeValue puts a one-letter type tag before each value,
 * and readValue uses that tag to rebuild the value's class.
 */
package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/**
 * Reads filter values: the conditions written by ItemSet.toFilterString, each as
 * {A|field|OPERATOR|value|value} ("A" joins with and, "O" with or), or a plain entry of the
 * resource combo, which keeps the tasks that resource works on.
 */
public class FilterParser {
    static final char OPEN = '{';
    static final char CLOSE = '}';
    static final char SEPARATOR = '|';
    static final char ESCAPE = '\\';
    static final char AND = 'A';
    static final char OR = 'O';

    /**
     * @return the conditions of a filter value; none for an empty value
     */
    public static LinkedList<FilterCondition> parse(String text) {
        LinkedList<FilterCondition> conditions = new LinkedList<FilterCondition>();
        if (text == null || text.length() == 0) {
            return conditions;
        }
        // Text that does not begin with an open brace is a resource combo entry, so it keeps tasks
        // whose field 6 list holds that exact name.
        if (text.charAt(0) != OPEN) {
            conditions.add(new FilterCondition(6, FilterOperator.CONTAINS_EXACTLY, text, null, true));
            return conditions;
        }
        LinkedList<String> parts = new LinkedList<String>();
        StringBuilder part = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == ESCAPE) {
                // The character after a backslash is kept literally, so escaped separators and
                // braces stay inside the part.
                part.append(text.charAt(++i));
            } else if (c == OPEN) {
                // Each open brace starts a fresh condition and drops any unfinished parts.
                parts.clear();
                part.setLength(0);
            } else if (c == SEPARATOR) {
                parts.add(part.toString());
                part.setLength(0);
            } else if (c == CLOSE) {
                parts.add(part.toString());
                part.setLength(0);
                // The parts are the join letter, field, operator name, value and second value. For
                // example, {A|5|EQUALS|I100|} yields field 5, EQUALS, Integer 100, null, joined
                // with and.
                conditions.add(new FilterCondition(Integer.parseInt(parts.get(1)), FilterOperator.valueOf(parts.get(2)),
                                                   readValue(parts.get(3)), readValue(parts.get(4)),
                                                   parts.get(0).charAt(0) == AND));
            } else {
                part.append(c);
            }
        }
        return conditions;
    }

    static void writeValue(StringBuilder text, Object value) {
        if (value == null) {
            // A null value writes an empty part, which readValue turns back into null.
            return;
        }
        if (value instanceof Date) {
            text.append('D').append(((Date) value).getTime());
        } else if (value instanceof Long) {
            // A Long is an offset from the start of the current day, so its tag R keeps it apart
            // from a fixed Date tagged D.
            text.append('R').append(value);
        } else if (value instanceof Integer) {
            text.append('I').append(value);
        } else if (value instanceof Number) {
            // Other numbers are written as doubles and come back as Double.
            text.append('N').append(((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            text.append('B').append(value);
        } else {
            text.append('S');
            String s = value.toString();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                // Escaping these four characters lets parse split on them without breaking the
                // text.
                if (c == ESCAPE || c == SEPARATOR || c == OPEN || c == CLOSE) {
                    text.append(ESCAPE);
                }
                text.append(c);
            }
        }
    }

    private static Object readValue(String text) {
        if (text.length() == 0) {
            return null;
        }
        // The first character is the type tag; an unknown tag keeps the rest as a String.
        String s = text.substring(1);
        switch (text.charAt(0)) {
            case 'D':
                return new Date(Long.parseLong(s));
            case 'R':
                return Long.valueOf(s);
            case 'I':
                return Integer.valueOf(s);
            case 'N':
                return Double.valueOf(s);
            case 'B':
                return Boolean.valueOf(s);
            default:
                return s;
        }
    }
}
