/*
 * Builds and holds a table of SimpleDateFormat patterns keyed by DateConfig ids, and formats dates
 * with them. The static block decodes ten tokens and eighteen fixed patterns, joins some tokens
 * with the separator read from SettingsStore2 into the other patterns, and registers a
 * DateFormatSpec for each of twenty ids, each spec holding two patterns and its id. Only
 * initFormats rebuilds the separator-based patterns, so it must run again after the separator
 * setting changes; formatSamples calls it itself. formatSamples, detectFormatId and idAt all walk
 * the same HashMap iteration order, so a sample's position, a detected index and idAt's argument
 * refer to the same spec.
 */
package com.brabeza.preview;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import com.brabeza.DateConfig;
import com.brabeza.DateOrder;

/**
 * All members are static; the table is filled once when the class is first used and later partly
 * rebuilt by initFormats.
 */
public class DateFormatter {

    /**
     * Maps each DateConfig id to its spec; every lookup, sample list and index in this class goes
     * through it, and put replaces the entry when an id is registered again.
     */
    private static HashMap<Integer, DateFormatSpec> formatsById;
    /**
     * Separator last read from the date-separator setting; it appears only in the patterns that
     * initFormats rebuilds.
     */
    private static String separator;
    /**
     * Each id field below is followed by the first and, where there is one, the second pattern
     * handed to that id's DateFormatSpec; the ids are read from DateConfig, and the public
     * patterns are reassigned by the static block and by initFormats.
     */
    public static final int dayMonthYearHourMinuteId;
    public static String dayMonthYearHourMinutePattern;
    public static String monthDayYearHourMinutePattern;
    public static final int dayMonthYearId;
    public static String dayMonthYearPattern;
    public static String monthDayYearPattern;
    public static final int dayLongMonthYearHourMinuteId;
    public static String dayLongMonthYearHourMinutePattern;
    public static String longMonthDayYearHourMinutePattern;
    public static final int dayLongMonthYearId;
    public static String dayLongMonthYearPattern;
    public static String longMonthDayYearPattern;
    public static final int dayShortMonthHourMinuteId;
    public static String dayShortMonthHourMinutePattern;
    public static String shortMonthDayHourMinutePattern;
    public static final int dayShortMonthYearId;
    public static String dayShortMonthYearPattern;
    public static String shortMonthDayYearPattern;
    public static final int dayLongMonthId;
    public static String dayLongMonthPattern;
    public static String longMonthDayPattern;
    public static final int dayShortMonthId;
    public static String dayShortMonthPattern;
    public static String shortMonthDayPattern;
    public static final int weekdayDayMonthYearHourMinuteId;
    public static String weekdayDayMonthYearHourMinutePattern;
    public static String weekdayMonthDayYearHourMinutePattern;
    public static final int weekdayDayMonthYearId;
    public static String weekdayDayMonthYearShortPattern;
    public static String weekdayMonthDayYearShortPattern;
    public static final int weekdayDayMonthShortYearId;
    public static String weekdayDayMonthShortYearPattern;
    public static String weekdayDayMonthShortYearAltPattern;
    public static final int weekdayHourMinuteId;
    public static String weekdayHourMinutePattern;
    public static final int dayMonthId;
    public static String dayMonthPattern;
    public static String monthDayPattern;
    public static final int dayId;
    public static String dayPattern;
    public static final int hourMinuteId;
    public static String hourMinutePattern;
    public static final int weekdayDayShortMonthId;
    public static String weekdayDayShortMonthPattern;
    public static String weekdayShortMonthDayPattern;
    public static final int weekdayDayMonthId;
    public static String weekdayDayMonthPattern;
    public static String weekdayMonthDayPattern;
    public static final int weekdayDayId;
    public static String weekdayPattern;
    public static final int dayMonthYearFullId;
    public static String dayMonthYearFullPattern;
    public static String monthDayYearFullPattern;
    public static final int yearMonthDayId;
    public static String yearMonthDayPattern;
    /**
     * Id whose spec defaultPattern returns; set to dayMonthYearId, which the static block
     * registers.
     */
    private static final int defaultFormatId;
    /**
     * Ten decoded tokens: slots 0 to 6 are pieces joined into patterns, and slots 7 to 9 are order
     * keys passed to getPattern in detectFormatId, with 7 and 8 also mapped to DateOrder values by
     * dateOrderOf.
     */
    private static final String[] formatTokens;

    static {
        // Decode the format tokens one by one
        String[] decoded = new String[10];
        // Slot of decoded that the current pass writes; across the ten passes it runs 0, 1, and so
        // on up to 9.
        int i = 0;
        String cur = "";
        // State -1 marks the first pass; each case stores the decoded string, moves i to the next
        // slot and advances state by one.
        int state = -1;
        decodeTokens:
        while (true) {
            // Each pass decodes cur before the switch decides where the result goes, so the pass
            // that ends the loop still computes its value.
            String prev = decodeString(xorChars(cur));
            switch (state) {
                case 0:
                    decoded[i] = prev;
                    i = 2;
                    cur = "";
                    state = 1;
                    break;
                case 1:
                    decoded[i] = prev;
                    i = 3;
                    cur = "";
                    state = 2;
                    break;
                case 2:
                    decoded[i] = prev;
                    i = 4;
                    cur = "";
                    state = 3;
                    break;
                case 3:
                    decoded[i] = prev;
                    i = 5;
                    cur = "";
                    state = 4;
                    break;
                case 4:
                    decoded[i] = prev;
                    i = 6;
                    cur = "";
                    state = 5;
                    break;
                case 5:
                    decoded[i] = prev;
                    i = 7;
                    cur = "";
                    state = 6;
                    break;
                case 6:
                    decoded[i] = prev;
                    i = 8;
                    cur = "";
                    state = 7;
                    break;
                case 7:
                    decoded[i] = prev;
                    i = 9;
                    cur = "";
                    state = 8;
                    break;
                // State 8 is the tenth pass: it fills slot 9 and leaves the loop, so every slot
                // from 0 to 9 holds a string.
                case 8:
                    decoded[i] = prev;
                    break decodeTokens;
                // The first pass lands here with state -1 and fills slot 0.
                default:
                    decoded[i] = prev;
                    i = 1;
                    cur = "";
                    state = 0;
                    break;
            }
        }
        formatTokens = decoded;
        formatsById = new HashMap<Integer, DateFormatSpec>();

        // The separator is read once here; later changes to the setting reach the patterns only
        // through initFormats.
        separator = SettingsStore2.getDateSeparatorSetting().getValue();

        dayMonthYearHourMinuteId = DateConfig.DD_MM_YY_HH_MM.getValue();
        // Patterns are tokens joined by the separator in a fixed order; with a separator of "-",
        // for example, this one is token 1, "-", token 5, "-", token 3, and the second variant
        // below swaps tokens 1 and 5.
        dayMonthYearHourMinutePattern = formatTokens[1] + separator + formatTokens[5] + separator + formatTokens[3];
        monthDayYearHourMinutePattern = formatTokens[5] + separator + formatTokens[1] + separator + formatTokens[3];
        dayMonthYearId = DateConfig.DD_MM_YY.getValue();
        dayMonthYearPattern = formatTokens[1] + separator + formatTokens[5] + separator + formatTokens[2];
        monthDayYearPattern = formatTokens[5] + separator + formatTokens[1] + separator + formatTokens[2];
        dayLongMonthYearHourMinuteId = DateConfig.DD_MMMMM_YYYY_HH_MM.getValue();
        cur = "";

        // cur and state are reset so the second loop starts again at its first-pass default
        // branch.
        state = -1;

        // Decode the fixed patterns one by one
        decodePatterns:
        while (true) {
            // Same decoding as the first loop, but each state writes a named pattern field instead
            // of an array slot.
            String prev = decodeString(xorChars(cur));
            switch (state) {
                case 0:
                    longMonthDayYearHourMinutePattern = prev;
                    cur = "";
                    state = 1;
                    break;
                case 1:
                    dayLongMonthYearPattern = prev;
                    cur = "";
                    state = 2;
                    break;
                case 2:
                    longMonthDayYearPattern = prev;
                    cur = "";
                    state = 3;
                    break;
                case 3:
                    dayShortMonthHourMinutePattern = prev;
                    cur = "";
                    state = 4;
                    break;
                case 4:
                    shortMonthDayHourMinutePattern = prev;
                    cur = "";
                    state = 5;
                    break;
                case 5:
                    dayShortMonthYearPattern = prev;
                    cur = "";
                    state = 6;
                    break;
                case 6:
                    shortMonthDayYearPattern = prev;
                    cur = "";
                    state = 7;
                    break;
                case 7:
                    dayLongMonthPattern = prev;
                    cur = "";
                    state = 8;
                    break;
                case 8:
                    longMonthDayPattern = prev;
                    cur = "";
                    state = 9;
                    break;
                case 9:
                    dayShortMonthPattern = prev;
                    cur = "";
                    state = 10;
                    break;
                case 10:
                    shortMonthDayPattern = prev;
                    // Case 10 also builds the four weekday patterns that join token 4 or 6 with
                    // the separator; they read only formatTokens and separator, so their place in
                    // the chain does not change their values.
                    weekdayDayMonthYearHourMinutePattern = formatTokens[4] + separator + formatTokens[5] + separator + formatTokens[3];
                    weekdayMonthDayYearHourMinutePattern = formatTokens[6] + separator + formatTokens[1] + separator + formatTokens[3];
                    weekdayDayMonthYearShortPattern = formatTokens[4] + separator + formatTokens[5] + separator + formatTokens[2];
                    weekdayMonthDayYearShortPattern = formatTokens[6] + separator + formatTokens[1] + separator + formatTokens[2];
                    cur = "";
                    state = 11;
                    break;
                case 11:
                    // States 11 and 12 fill both patterns of one spec straight from decoding, so
                    // neither depends on the separator.
                    weekdayDayMonthShortYearPattern = prev;
                    cur = "";
                    state = 12;
                    break;
                case 12:
                    weekdayDayMonthShortYearAltPattern = prev;
                    cur = "";
                    state = 13;
                    break;
                case 13:
                    weekdayHourMinutePattern = prev;
                    // The day-month patterns and the bare token-1 pattern are built here;
                    // dayPattern has no separator, so initFormats leaves it alone.
                    dayMonthPattern = formatTokens[1] + separator + formatTokens[5];
                    monthDayPattern = formatTokens[5] + separator + formatTokens[1];
                    dayPattern = formatTokens[1];
                    cur = "";
                    state = 14;
                    break;
                case 14:
                    hourMinutePattern = prev;
                    cur = "";
                    state = 15;
                    break;
                case 15:
                    weekdayDayShortMonthPattern = prev;
                    cur = "";
                    state = 16;
                    break;
                case 16:
                    weekdayShortMonthDayPattern = prev;
                    // Last state: builds the remaining separator-based patterns, including the
                    // three that use token 0, then exits without decoding again.
                    weekdayDayMonthPattern = formatTokens[4] + separator + formatTokens[5];
                    weekdayMonthDayPattern = formatTokens[6] + separator + formatTokens[1];
                    weekdayPattern = formatTokens[4];
                    dayMonthYearFullPattern = formatTokens[1] + separator + formatTokens[5] + separator + formatTokens[0];
                    monthDayYearFullPattern = formatTokens[5] + separator + formatTokens[1] + separator + formatTokens[0];
                    yearMonthDayPattern = formatTokens[0] + separator + formatTokens[5] + separator + formatTokens[1];
                    break decodePatterns;
                // First pass of this loop, state -1.
                default:
                    dayLongMonthYearHourMinutePattern = prev;
                    cur = "";
                    state = 0;
                    break;
            }
        }
        // The ids are read after both loops; they affect only the map keys below, not the
        // patterns.
        dayLongMonthYearId = DateConfig.DD_MMMMM_YYYY.getValue();
        dayShortMonthHourMinuteId = DateConfig.DD_MMM_HH_MM.getValue();
        dayShortMonthYearId = DateConfig.DD_MMM_YY.getValue();
        dayLongMonthId = DateConfig.DD_MMMMM.getValue();
        dayShortMonthId = DateConfig.DD_MMM.getValue();
        weekdayDayMonthYearHourMinuteId = DateConfig.EEE_DD_MM_YY_HH_MM.getValue();
        weekdayDayMonthYearId = DateConfig.EEE_DD_MM_YY.getValue();
        weekdayDayMonthShortYearId = DateConfig.EEE_DD_MMM_YY.getValue();
        weekdayHourMinuteId = DateConfig.EEE_HH_MM.getValue();
        dayMonthId = DateConfig.DD_MM.getValue();
        dayId = DateConfig.DD.getValue();
        hourMinuteId = DateConfig.HH_MM.getValue();
        weekdayDayShortMonthId = DateConfig.EEE_DD_MMM.getValue();
        weekdayDayMonthId = DateConfig.EEE_DD_MM.getValue();
        weekdayDayId = DateConfig.EEE_DD.getValue();
        dayMonthYearFullId = DateConfig.DD_MM_YYYY.getValue();
        yearMonthDayId = DateConfig.YYYY_MM_DD.getValue();
        defaultFormatId = dayMonthYearId;

        // Each spec gets two patterns and its id; if two DateConfig values were equal, the later
        // put would replace the earlier spec and the map would hold fewer than twenty entries.
        formatsById.put(dayMonthYearHourMinuteId, new DateFormatSpec(dayMonthYearHourMinutePattern, monthDayYearHourMinutePattern, dayMonthYearHourMinuteId));
        formatsById.put(dayMonthYearId, new DateFormatSpec(dayMonthYearPattern, monthDayYearPattern, dayMonthYearId));
        formatsById.put(dayLongMonthYearHourMinuteId, new DateFormatSpec(dayLongMonthYearHourMinutePattern, longMonthDayYearHourMinutePattern, dayLongMonthYearHourMinuteId));
        formatsById.put(dayLongMonthYearId, new DateFormatSpec(dayLongMonthYearPattern, longMonthDayYearPattern, dayLongMonthYearId));
        formatsById.put(dayShortMonthHourMinuteId, new DateFormatSpec(dayShortMonthHourMinutePattern, shortMonthDayHourMinutePattern, dayShortMonthHourMinuteId));
        formatsById.put(dayShortMonthYearId, new DateFormatSpec(dayShortMonthYearPattern, shortMonthDayYearPattern, dayShortMonthYearId));
        formatsById.put(dayLongMonthId, new DateFormatSpec(dayLongMonthPattern, longMonthDayPattern, dayLongMonthId));
        formatsById.put(dayShortMonthId, new DateFormatSpec(dayShortMonthPattern, shortMonthDayPattern, dayShortMonthId));
        formatsById.put(weekdayDayMonthYearHourMinuteId, new DateFormatSpec(weekdayDayMonthYearHourMinutePattern, weekdayMonthDayYearHourMinutePattern, weekdayDayMonthYearHourMinuteId));
        formatsById.put(weekdayDayMonthYearId, new DateFormatSpec(weekdayDayMonthYearShortPattern, weekdayMonthDayYearShortPattern, weekdayDayMonthYearId));
        // Unlike the other weekday specs, this one's patterns come straight from decoding rather
        // than from the separator.
        formatsById.put(weekdayDayMonthShortYearId, new DateFormatSpec(weekdayDayMonthShortYearPattern, weekdayDayMonthShortYearAltPattern, weekdayDayMonthShortYearId));
        // Specs built with the same pattern twice give the same result for every orderKey.
        formatsById.put(weekdayHourMinuteId, new DateFormatSpec(weekdayHourMinutePattern, weekdayHourMinutePattern, weekdayHourMinuteId));
        formatsById.put(dayMonthId, new DateFormatSpec(dayMonthPattern, monthDayPattern, dayMonthId));
        formatsById.put(dayId, new DateFormatSpec(dayPattern, dayPattern, dayId));
        formatsById.put(hourMinuteId, new DateFormatSpec(hourMinutePattern, hourMinutePattern, hourMinuteId));
        formatsById.put(weekdayDayShortMonthId, new DateFormatSpec(weekdayDayShortMonthPattern, weekdayShortMonthDayPattern, weekdayDayShortMonthId));
        formatsById.put(weekdayDayMonthId, new DateFormatSpec(weekdayDayMonthPattern, weekdayMonthDayPattern, weekdayDayMonthId));
        formatsById.put(weekdayDayId, new DateFormatSpec(weekdayPattern, weekdayPattern, weekdayDayId));
        formatsById.put(dayMonthYearFullId, new DateFormatSpec(dayMonthYearFullPattern, monthDayYearFullPattern, dayMonthYearFullId));
        formatsById.put(yearMonthDayId, new DateFormatSpec(yearMonthDayPattern, yearMonthDayPattern, yearMonthDayId));
    }

    /**
     * Rereads the separator and rebuilds the eight specs whose patterns contain it; the twelve
     * specs built only from decoded patterns or from a single token are left as they are. Every
     * key put here already exists, so the map's iteration order does not change and indices from
     * earlier formatSamples calls still line up with idAt.
     */
    static void initFormats() {
        boolean wasActive = Messages.loopFlag;
        // Must be read before any pattern below is rebuilt; each pair joins the same tokens in the
        // same order as the static block.
        separator = SettingsStore2.getDateSeparatorSetting().getValue();
        dayMonthYearHourMinutePattern = formatTokens[1] + separator + formatTokens[5] + separator + formatTokens[3];
        monthDayYearHourMinutePattern = formatTokens[5] + separator + formatTokens[1] + separator + formatTokens[3];
        // A new spec object is stored, so a spec fetched before this call keeps its old patterns.
        formatsById.put(dayMonthYearHourMinuteId, new DateFormatSpec(dayMonthYearHourMinutePattern,
                                                                     monthDayYearHourMinutePattern,
                                                                     dayMonthYearHourMinuteId));
        dayMonthYearPattern = formatTokens[1] + separator + formatTokens[5] + separator + formatTokens[2];
        monthDayYearPattern = formatTokens[5] + separator + formatTokens[1] + separator + formatTokens[2];
        formatsById.put(dayMonthYearId, new DateFormatSpec(dayMonthYearPattern,
                                                           monthDayYearPattern,
                                                           dayMonthYearId));
        weekdayDayMonthYearHourMinutePattern = formatTokens[4] + separator + formatTokens[5] + separator + formatTokens[3];
        weekdayMonthDayYearHourMinutePattern = formatTokens[6] + separator + formatTokens[1] + separator + formatTokens[3];
        formatsById.put(weekdayDayMonthYearHourMinuteId, new DateFormatSpec(weekdayDayMonthYearHourMinutePattern,
                                                                            weekdayMonthDayYearHourMinutePattern,
                                                                            weekdayDayMonthYearHourMinuteId));
        weekdayDayMonthYearShortPattern = formatTokens[4] + separator + formatTokens[5] + separator + formatTokens[2];
        weekdayMonthDayYearShortPattern = formatTokens[6] + separator + formatTokens[1] + separator + formatTokens[2];
        formatsById.put(weekdayDayMonthYearId, new DateFormatSpec(weekdayDayMonthYearShortPattern,
                                                                  weekdayMonthDayYearShortPattern,
                                                                  weekdayDayMonthYearId));
        dayMonthPattern = formatTokens[1] + separator + formatTokens[5];
        monthDayPattern = formatTokens[5] + separator + formatTokens[1];
        formatsById.put(dayMonthId, new DateFormatSpec(dayMonthPattern,
                                                       monthDayPattern,
                                                       dayMonthId));
        weekdayDayMonthPattern = formatTokens[4] + separator + formatTokens[5];
        weekdayMonthDayPattern = formatTokens[6] + separator + formatTokens[1];
        formatsById.put(weekdayDayMonthId, new DateFormatSpec(weekdayDayMonthPattern,
                                                              weekdayMonthDayPattern,
                                                              weekdayDayMonthId));
        dayMonthYearFullPattern = formatTokens[1] + separator + formatTokens[5] + separator + formatTokens[0];
        monthDayYearFullPattern = formatTokens[5] + separator + formatTokens[1] + separator + formatTokens[0];
        formatsById.put(dayMonthYearFullId, new DateFormatSpec(dayMonthYearFullPattern,
                                                               monthDayYearFullPattern,
                                                               dayMonthYearFullId));
        yearMonthDayPattern = formatTokens[0] + separator + formatTokens[5] + separator + formatTokens[1];
        formatsById.put(yearMonthDayId, new DateFormatSpec(yearMonthDayPattern,
                                                           yearMonthDayPattern,
                                                           yearMonthDayId));
        if (SPVFrame.errorCount != 0) {
            Messages.loopFlag = !wasActive;
        }
    }

    /**
     * Returns the pattern that the spec for configId gives for orderKey. An id with no spec falls
     * back to dayMonthYearPattern whatever orderKey is, so an unknown id paired with the key that
     * dateOrderOf maps to MDY still yields the day-first pattern.
     */
    static String patternFor(int configId, String orderKey) {
        DateFormatSpec spec = formatsById.get(configId);
        return (null != spec) ? spec.getPattern(orderKey) : dayMonthYearPattern;
    }

    /**
     * Rebuilds the separator-based patterns first, then formats date once per spec in map
     * iteration order, so element k of the result belongs to the spec whose id idAt(k) returns.
     */
    static Vector<String> formatSamples(Date date, String orderKey) {
        boolean wasActive = Messages.loopFlag;
        initFormats();
        Vector v = new Vector();
        for (DateFormatSpec spec : formatsById.values()) {
            if (wasActive) {
                break;
            }
            v.add(formatWith(date, spec, orderKey));
            if (wasActive) {
                break;
            }
        }
        return v;
    }

    /**
     * Builds a new SimpleDateFormat on each call from the spec's pattern for orderKey, so no
     * formatter instance is shared between calls.
     */
    private static String formatWith(Date date, DateFormatSpec spec, String orderKey) {
        return new SimpleDateFormat(spec.getPattern(orderKey)).format(date);
    }

    /**
     * Walks the specs in map iteration order and compares currentPattern with each spec's pattern
     * for the order keys in tokens 9, 8 and 7; on a match it returns that spec's position. A null
     * currentPattern throws NullPointerException on the first equals call.
     */
    static int detectFormatId(String currentPattern) {
        boolean wasActive = Messages.loopFlag;

        int ret;
        int index = 0;
        for (DateFormatSpec spec : formatsById.values()) {
            ret = currentPattern.equals(spec.getPattern(formatTokens[9])) ? 1 : 0;
            if (wasActive) {
                return ret;
            }
            if (ret != 0
                    || currentPattern.equals(spec.getPattern(formatTokens[8]))
                    || currentPattern.equals(spec.getPattern(formatTokens[7]))) {
                return index;
            }
            if (wasActive) {
                break;
            }
            // index counts the specs already passed, which matches the spec's position in idAt's
            // list.
            index++;
        }
        // A walk that matches nothing, including over an empty map, ends at -1, which must not
        // reach idAt, where ArrayList.get(-1) throws IndexOutOfBoundsException.
        ret = -1;
        return ret;
    }


    /** @return the format id of the sample at the index of formatSamples */
    static int idAt(int index) {
        // Copies the map values into a new list on each call; its positions match those used by
        // formatSamples and detectFormatId as long as no key is added or removed between the
        // calls. An index outside 0 to size-1 throws IndexOutOfBoundsException.
        return new ArrayList<DateFormatSpec>(formatsById.values()).get(index).getId();
    }

    /**
     * The default id is registered in the static block, so the lookup finds a spec, and orderKey
     * then picks one of its patterns through getPattern.
     */
    static String defaultPattern(String orderKey) {
        return formatsById.get(defaultFormatId).getPattern(orderKey);
    }

    /**
     * Formats with the pattern stored in the date-pattern setting rather than with any spec in the
     * map, so it follows that setting even when it matches no registered pattern.
     */
    public static String formatDate(Date date) {
        String s = "";
        return new SimpleDateFormat(SettingsStore2.getDatePattern().getValue()).format(date);
    }

    /**
     * Reads the current order setting on every call, so a change to it takes effect on the next
     * date formatted.
     */
    public static String formatDayMonthYear(Date date) {
        return new SimpleDateFormat(patternFor(dayMonthYearId, SettingsStore2.getDateOrderSetting().getValue())).format(date);
    }

    /**
     * Same as formatDayMonthYear but with the day-month spec, whose patterns join only tokens 1
     * and 5.
     */
    public static String formatDayMonth(Date date) {
        return new SimpleDateFormat(patternFor(dayMonthId, SettingsStore2.getDateOrderSetting().getValue())).format(date);
    }

    /**
     * The returned formatter keeps its pattern from creation; later changes to the order or
     * separator setting do not reach it.
     */
    public static SimpleDateFormat dayMonthYearFormat() {
        return new SimpleDateFormat(patternFor(dayMonthYearId, SettingsStore2.getDateOrderSetting().getValue()));
    }

    /**
     * Builds a fresh formatter on each call through dayMonthYearFormat.
     */
    public static String formatWithDayMonthYear(Date date) {
        return dayMonthYearFormat().format(date);
    }

    /**
     * Token 8 maps to DMY and token 7 to MDY; every other key yields YMD, and a null orderKey
     * throws NullPointerException.
     */
    public static DateOrder dateOrderOf(String orderKey) {
        DateOrder order;
        if (orderKey.equals(formatTokens[8])) {
            order = DateOrder.DMY;
        } else {
            order = orderKey.equals(formatTokens[7])
                    ? DateOrder.MDY
                    : DateOrder.YMD;
        }
        return order;
    }


    /**
     * A char array of any length other than one comes back unchanged; a one-char array has that
     * char XORed with a fixed character, in place, before decodeString runs.
     */
    private static char[] xorChars(String str) {
        char[] chars = str.toCharArray();
        char[] arr = chars;
        int length;
        do {
            length = arr.length;
            if (length != 1) {
                return chars;
            }
            arr = chars;
        } while (length == 0);
        arr[0] ^= 'B';
        return chars;
    }

    /**
     * XORs each char in place with one of five fixed values picked by its index modulo 5 (index 7,
     * for example, uses the value for remainder 2), then interns the result so equal decoded
     * strings share one instance.
     */
    private static String decodeString(char[] chars) {
        char[] arr = chars;
        int i = 0;
        int n = arr.length;
        // flag alternates between a bounds check and one XOR step, so each index is changed
        // exactly once and a one-char array is still processed.
        boolean flag = n != 1;
        while (true) {
            if (flag) {
                if (n <= i) {
                    break;
                }
                flag = false;
            } else {
                char[] chararray1 = arr;
                int j = i;
                int k;
                switch (i % 5) {
                    case 0:
                        k = '+';
                        break;
                    case 1:
                        k = 54;
                        break;
                    case 2:
                        k = 17;
                        break;
                    case 3:
                        k = 83;
                        break;
                    default:
                        k = 66;
                        break;
                }
                chararray1[j] = (char) (chararray1[j] ^ k);
                i++;
                flag = true;
            }
        }
        return new String(arr).intern();
    }
}
