/*
 * Builds, once at class load, a fixed table of date-format entries and answers lookups against one
 * default entry. The static initializer reads a separator setting, takes each numeric key from a
 * DateConfig constant, and decodes literal pieces through xorChars and then xorToString to produce
 * a long "text" form and a "short" form per key. Multi-part forms are joined with the separator,
 * so the setting must be read before any of them are built. Each key, text and short form is
 * wrapped in a Translations and stored in the shared static map, and format always consults the
 * entry for defaultKey.
 */
package com.brabeza.preview;

import java.util.HashMap;

import com.brabeza.DateConfig;

public class DateFormatTable {
    /**
     * Shared lookup table filled only by the static initializer, keyed by the int from each
     * DateConfig constant; because it is a HashMap, two constants returning the same value would
     * leave only the entry put last.
     */
    private static HashMap<Integer, Translations> formatters = new HashMap<Integer, Translations>();
    /**
     * Read from SettingsStore before any joined form is built; if the setting came back null,
     * StringBuilder.append would insert the four characters null between parts.
     */
    private static String separator;
    /**
     * Each format has an int key from DateConfig plus a text form and usually a short form; the
     * keys are final and fixed at load, while the strings stay public and writable, and the map
     * holds Translations built from their values at load time.
     */
    public static final int keyDdMmYyHhMm;
    public static String textDdMmYyHhMm;
    public static String shortDdMmYyHhMm;
    public static final int keyDdMmYy;
    public static String textDdMmYy;
    public static String shortDdMmYy;
    public static final int keyDdMmmmmYyyyyHhMm;
    public static String textDdMmmmmYyyyyHhMm;
    public static String shortDdMmmmmYyyyyHhMm;
    public static final int keyDdMmmmmYyyy;
    public static String textDdMmmmmYyyy;
    public static String shortDdMmmmmYyyy;
    public static final int keyDdMmmHhMm;
    public static String textDdMmmHhMm;
    public static String shortDdMmmHhMm;
    public static final int keyDdMmmYy;
    public static String textDdMmmYy;
    public static String shortDdMmmYy;
    public static final int keyDdMmmmm;
    public static String textDdMmmmm;
    public static String shortDdMmmmm;
    public static final int keyDdMmm;
    public static String textDdMmm;
    public static String shortDdMmm;
    public static final int keyEeeDdMmYyHhMm;
    public static String textEeeDdMmYyHhMm;
    public static String shortEeeDdMmYyHhMm;
    public static final int keyEeeDdMmYy;
    public static String textEeeDdMmYy;
    public static String shortEeeDdMmYy;
    public static final int keyEeeDdMmmYy;
    public static String textEeeDdMmmYy;
    public static String shortEeeDdMmmYy;
    /**
     * No short field exists for this key, so its map entry passes the text form in both slots, as
     * do keyDd, keyHhMm and keyEeeDd.
     */
    public static final int keyEeeHhMm;
    public static String textEeeHhMm;
    public static final int keyDdMm;
    public static String textDdMm;
    public static String shortDdMm;
    public static final int keyDd;
    public static String textDd;
    public static final int keyHhMm;
    public static String textHhMm;
    public static final int keyEeeDdMmm;
    public static String textEeeDdMmm;
    public static String shortEeeDdMmm;
    public static final int keyEeeDdMm;
    public static String textEeeDdMm;
    public static String shortEeeDdMm;
    public static final int keyEeeDd;
    public static String textEeeDd;
    public static final int keyDdMmYyyy;
    public static String textDdMmYyyy;
    public static String shortDdMmYyyy;
    /**
     * Only a short form exists for this key; its map entry uses that one string for both the text
     * and short slots.
     */
    public static final int keyYyyyMmDd;
    public static String shortYyyyMmDd;
    /**
     * Assigned from keyDdMmYy after that key is set, and it is the only key format reads.
     */
    private static final int defaultKey;

    static {
        separator = SettingsStore.getSetting(xorToString(xorChars("")));
        keyDdMmYyHhMm = DateConfig.DD_MM_YY_HH_MM.getValue();

        // Three decoded pieces joined with the separator between them, giving piece1 + sep +
        // piece2 + sep + piece3; with a separator of "/" and pieces a, b, c the result is a/b/c.
        textDdMmYyHhMm =
                new StringBuilder()
                        .append(xorToString(xorChars("")))
                        .append(separator)
                        .append(xorToString(xorChars("")))
                        .append(separator)
                        .append(xorToString(xorChars("")))
                        .toString();

        shortDdMmYyHhMm =
                new StringBuilder()
                        .append(xorToString(xorChars("")))
                        .append(separator)
                        .append(xorToString(xorChars("")))
                        .append(separator)
                        .append(xorToString(xorChars("")))
                        .toString();

        keyDdMmYy = DateConfig.DD_MM_YY.getValue();
        textDdMmYy =
                new StringBuilder()
                        .append(xorToString(xorChars("")))
                        .append(separator)
                        .append(xorToString(xorChars("")))
                        .append(separator)
                        .append(xorToString(xorChars("")))
                        .toString();

        shortDdMmYy =
                new StringBuilder()
                        .append(xorToString(xorChars("")))
                        .append(separator)
                        .append(xorToString(xorChars("")))
                        .append(separator)
                        .append(xorToString(xorChars("")))
                        .toString();

        keyDdMmmmmYyyyyHhMm = DateConfig.DD_MMMMM_YYYY_HH_MM.getValue();
        // Single decoded literal with no separator, so this form does not change with the
        // separator setting.
        textDdMmmmmYyyyyHhMm = xorToString(xorChars(""));

        shortDdMmmmmYyyyyHhMm = xorToString(xorChars(""));

        keyDdMmmmmYyyy = DateConfig.DD_MMMMM_YYYY.getValue();
        textDdMmmmmYyyy = xorToString(xorChars(""));

        shortDdMmmmmYyyy = xorToString(xorChars(""));

        keyDdMmmHhMm = DateConfig.DD_MMM_HH_MM.getValue();
        textDdMmmHhMm = xorToString(xorChars(""));

        shortDdMmmHhMm = xorToString(xorChars(""));

        keyDdMmmYy = DateConfig.DD_MMM_YY.getValue();
        textDdMmmYy = xorToString(xorChars(""));

        shortDdMmmYy = xorToString(xorChars(""));

        keyDdMmmmm = DateConfig.DD_MMMMM.getValue();
        textDdMmmmm = xorToString(xorChars(""));

        shortDdMmmmm = xorToString(xorChars(""));

        keyDdMmm = DateConfig.DD_MMM.getValue();
        textDdMmm = xorToString(xorChars(""));

        shortDdMmm = xorToString(xorChars(""));


        keyEeeDdMmYyHhMm = DateConfig.EEE_DD_MM_YY_HH_MM.getValue();
        textEeeDdMmYyHhMm =
                new StringBuilder()
                        .append(xorToString(xorChars("")))
                        .append(separator)
                        .append(xorToString(xorChars("")))
                        .append(separator)
                        .append(xorToString(xorChars("")))
                        .toString();

        shortEeeDdMmYyHhMm =
                new StringBuilder()
                        .append(xorToString(xorChars("")))
                        .append(separator)
                        .append(xorToString(xorChars("")))
                        .append(separator)
                        .append(xorToString(xorChars("")))
                        .toString();

        keyEeeDdMmYy = DateConfig.EEE_DD_MM_YY.getValue();
        textEeeDdMmYy =
                new StringBuilder()
                        .append(xorToString(xorChars("")))
                        .append(separator)
                        .append(xorToString(xorChars("")))
                        .append(separator)
                        .append(xorToString(xorChars("")))
                        .toString();

        shortEeeDdMmYy =
                new StringBuilder()
                        .append(xorToString(xorChars("")))
                        .append(separator)
                        .append(xorToString(xorChars("")))
                        .append(separator)
                        .append(xorToString(xorChars("")))
                        .toString();

        keyEeeDdMmmYy = DateConfig.EEE_DD_MMM_YY.getValue();
        textEeeDdMmmYy = xorToString(xorChars(""));

        shortEeeDdMmmYy = xorToString(xorChars(""));

        keyEeeHhMm = DateConfig.EEE_HH_MM.getValue();
        textEeeHhMm = xorToString(xorChars(""));

        keyDdMm = DateConfig.DD_MM.getValue();
        // Two-part join with one separator, e.g. pieces a and b with "." give a.b.
        textDdMm =
                new StringBuilder()
                        .append(xorToString(xorChars("")))
                        .append(separator)
                        .append(xorToString(xorChars("")))
                        .toString();

        shortDdMm =
                new StringBuilder()
                        .append(xorToString(xorChars("")))
                        .append(separator)
                        .append(xorToString(xorChars("")))
                        .toString();

        keyDd = DateConfig.DD.getValue();
        textDd = xorToString(xorChars(""));

        keyHhMm = DateConfig.HH_MM.getValue();
        textHhMm = xorToString(xorChars(""));

        keyEeeDdMmm = DateConfig.EEE_DD_MMM.getValue();
        textEeeDdMmm = xorToString(xorChars(""));

        shortEeeDdMmm = xorToString(xorChars(""));

        keyEeeDdMm = DateConfig.EEE_DD_MM.getValue();
        textEeeDdMm =
                new StringBuilder()
                        .append(xorToString(xorChars("")))
                        .append(separator)
                        .append(xorToString(xorChars("")))
                        .toString();

        shortEeeDdMm =
                new StringBuilder()
                        .append(xorToString(xorChars("")))
                        .append(separator)
                        .append(xorToString(xorChars("")))
                        .toString();

        keyEeeDd = DateConfig.EEE_DD.getValue();
        textEeeDd = xorToString(xorChars(""));

        keyDdMmYyyy = DateConfig.DD_MM_YYYY.getValue();
        textDdMmYyyy =
                new StringBuilder()
                        .append(xorToString(xorChars("")))
                        .append(separator)
                        .append(xorToString(xorChars("")))
                        .append(separator)
                        .append(xorToString(xorChars("")))
                        .toString();

        shortDdMmYyyy =
                new StringBuilder()
                        .append(xorToString(xorChars("")))
                        .append(separator)
                        .append(xorToString(xorChars("")))
                        .append(separator)
                        .append(xorToString(xorChars("")))
                        .toString();

        keyYyyyMmDd = DateConfig.YYYY_MM_DD.getValue();
        shortYyyyMmDd =
                new StringBuilder()
                        .append(xorToString(xorChars("")))
                        .append(separator)
                        .append(xorToString(xorChars("")))
                        .append(separator)
                        .append(xorToString(xorChars("")))
                        .toString();

        // Must follow the assignment of keyDdMmYy, since a blank final static read before
        // assignment would not compile; the map entry for this key is put at the next line, so
        // format finds it unless a later put replaces it under an equal key.
        defaultKey = DateFormatTable.keyDdMmYy;

        // Each Translations takes the text form, the short form and the key, in that order; the
        // key is stored both as the map key and inside the value.
        formatters.put(DateFormatTable.keyDdMmYyHhMm, new Translations(DateFormatTable.textDdMmYyHhMm, DateFormatTable.shortDdMmYyHhMm, DateFormatTable.keyDdMmYyHhMm));
        formatters.put(DateFormatTable.keyDdMmYy, new Translations(DateFormatTable.textDdMmYy, DateFormatTable.shortDdMmYy, DateFormatTable.keyDdMmYy));
        formatters.put(DateFormatTable.keyDdMmmmmYyyyyHhMm, new Translations(DateFormatTable.textDdMmmmmYyyyyHhMm, DateFormatTable.shortDdMmmmmYyyyyHhMm, DateFormatTable.keyDdMmmmmYyyyyHhMm));
        formatters.put(DateFormatTable.keyDdMmmmmYyyy, new Translations(DateFormatTable.textDdMmmmmYyyy, DateFormatTable.shortDdMmmmmYyyy, DateFormatTable.keyDdMmmmmYyyy));
        formatters.put(DateFormatTable.keyDdMmmHhMm, new Translations(DateFormatTable.textDdMmmHhMm, DateFormatTable.shortDdMmmHhMm, DateFormatTable.keyDdMmmHhMm));
        formatters.put(DateFormatTable.keyDdMmmYy, new Translations(DateFormatTable.textDdMmmYy, DateFormatTable.shortDdMmmYy, DateFormatTable.keyDdMmmYy));
        formatters.put(DateFormatTable.keyDdMmmmm, new Translations(DateFormatTable.textDdMmmmm, DateFormatTable.shortDdMmmmm, DateFormatTable.keyDdMmmmm));
        formatters.put(DateFormatTable.keyDdMmm, new Translations(DateFormatTable.textDdMmm, DateFormatTable.shortDdMmm, DateFormatTable.keyDdMmm));
        formatters.put(DateFormatTable.keyEeeDdMmYyHhMm, new Translations(DateFormatTable.textEeeDdMmYyHhMm, DateFormatTable.shortEeeDdMmYyHhMm, DateFormatTable.keyEeeDdMmYyHhMm));
        formatters.put(DateFormatTable.keyEeeDdMmYy, new Translations(DateFormatTable.textEeeDdMmYy, DateFormatTable.shortEeeDdMmYy, DateFormatTable.keyEeeDdMmYy));
        formatters.put(DateFormatTable.keyEeeDdMmmYy, new Translations(DateFormatTable.textEeeDdMmmYy, DateFormatTable.shortEeeDdMmmYy, DateFormatTable.keyEeeDdMmmYy));
        formatters.put(DateFormatTable.keyEeeHhMm, new Translations(DateFormatTable.textEeeHhMm, DateFormatTable.textEeeHhMm, DateFormatTable.keyEeeHhMm));
        formatters.put(DateFormatTable.keyDdMm, new Translations(DateFormatTable.textDdMm, DateFormatTable.shortDdMm, DateFormatTable.keyDdMm));
        formatters.put(DateFormatTable.keyDd, new Translations(DateFormatTable.textDd, DateFormatTable.textDd, DateFormatTable.keyDd));
        formatters.put(DateFormatTable.keyHhMm, new Translations(DateFormatTable.textHhMm, DateFormatTable.textHhMm, DateFormatTable.keyHhMm));
        formatters.put(DateFormatTable.keyEeeDdMmm, new Translations(DateFormatTable.textEeeDdMmm, DateFormatTable.shortEeeDdMmm, DateFormatTable.keyEeeDdMmm));
        formatters.put(DateFormatTable.keyEeeDdMm, new Translations(DateFormatTable.textEeeDdMm, DateFormatTable.shortEeeDdMm, DateFormatTable.keyEeeDdMm));
        formatters.put(DateFormatTable.keyEeeDd, new Translations(DateFormatTable.textEeeDd, DateFormatTable.textEeeDd, DateFormatTable.keyEeeDd));
        formatters.put(DateFormatTable.keyDdMmYyyy, new Translations(DateFormatTable.textDdMmYyyy, DateFormatTable.shortDdMmYyyy, DateFormatTable.keyDdMmYyyy));
        formatters.put(DateFormatTable.keyYyyyMmDd, new Translations(DateFormatTable.shortYyyyMmDd, DateFormatTable.shortYyyyMmDd, DateFormatTable.keyYyyyMmDd));
    }

    /**
     * Looks up the default entry and delegates to its lookup; keys other than defaultKey are
     * stored but never reached through this method.
     */
    static String format(String value) {
        return formatters.get(defaultKey).lookup(value);
    }

    // First decoding step: single-character literals get an extra XOR.
    private static char[] xorChars(String text){
        // toCharArray gives a fresh array, so the in-place changes here and in xorToString never
        // touch the literal itself.
        char[] chars = text.toCharArray();
        // Only a one-character input is altered; longer inputs pass through unchanged, and a
        // zero-length array is returned as is.
        if(chars.length <2 ){
            if(chars.length>0) {
                // Combined with xorToString, which XORs position 0 with 12, a one-character input
                // is XORed with 94 then 12, a net XOR of 82 (0x52).
                chars[0] = (char) (chars[0] ^ 0x5e);
            }
        }
        return chars;
    }

    // Second decoding step: repeating five-value XOR key.
    private static String xorToString(char[] chars) {
        // Works in place on the array it receives, so callers must not reuse that array.
        if(chars.length>0) {
            for (int j = 0; j < chars.length; j++) {
                char c = chars[j];
                // The key cycles by position: j = 0 uses 12, j = 1 uses 115, j = 4 uses 94, and j
                // = 7 gives 7 % 5 = 2 and so uses 62.
                int q = (j % 5);
                switch (q) {
                    case 0:
                        q = 12;
                        break;
                    case 1:
                        q = 115;
                        break;
                    case 2:
                        q = 62;
                        break;
                    case 3:
                        q = 37;
                        break;
                    default:
                        q = 94;
                }
                // All key values are below 128, so only the low seven bits of each char can
                // change; applying the same key again restores the input.
                chars[j] = (char) (c ^ q);
            }
        }
        // intern returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }
}
