/*
 * Rejects a file path when any segment between platform separators matches either of two patterns,
 * by throwing an IOException with a fixed message. If no segment matches, it returns normally.
 */
package com.brabeza.preview;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rejects a path list that contains an entry matching either of two patterns.
 */

public class FileRegistry {

    /**
     * Pattern.quote makes a backslash separator literal instead of a regex escape. Example:
     * "a/b/c" with "/" yields a, b and c. Trailing empty segments are dropped by String.split.
     */
    public static void validateEntries(String fileName) throws IOException {
        String[] split = fileName.split(Pattern.quote(File.separator));
        String s = "";
        String firstRegex = STRINGS[2];
        String secondRegex = STRINGS[1];
        Pattern r1 = Pattern.compile(firstRegex);
        Pattern r2 = Pattern.compile(secondRegex);
        for (String aSplit : split) {
            Matcher m1 = r1.matcher(aSplit);
            Matcher m2 = r2.matcher(aSplit);
            // find matches anywhere inside a segment, not only the whole segment. An empty pattern
            // is skipped, so it can never cause a rejection.
            if ((!firstRegex.isEmpty() && m1.find()) || (!secondRegex.isEmpty() && m2.find())) {
                throw new IOException(STRINGS[0]);
            }
        }
    }

    private static final String[] STRINGS;

    // strings are stored XOR-encoded with a five-value key
    static {
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key is chosen by character position modulo 5, and each decoded string is
                // interned.
                switch (pos % 5) {
                    case 0:
                        key = 40;
                        break;
                    case 1:
                        key = 2;
                        break;
                    case 2:
                        key = 30;
                        break;
                    case 3:
                        key = 109;
                        break;
                    default:
                        key = 36;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }
}
