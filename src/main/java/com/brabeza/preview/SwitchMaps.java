package com.brabeza.preview;

import com.brabeza.Flag;
import com.brabeza.Kind;
import com.brabeza.Mode;

/** The case numbers of ItemTableModel's switches over the constraint kind, earned value flag and task mode. */
class SwitchMaps {

    static final int[] kindCases = casesOf(Kind.values().length);
    static final int[] flagCases = casesOf(Flag.values().length);
    static final int[] modeCases = casesOf(Mode.values().length);

    /** case n + 1 for the constant of ordinal n */
    private static int[] casesOf(int count) {
        int[] cases = new int[count];
        for (int i = 0; i < count; i++) {
            cases[i] = i + 1;
        }
        return cases;
    }
}
