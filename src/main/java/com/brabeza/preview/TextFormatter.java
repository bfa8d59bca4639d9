package com.brabeza.preview;

/** One cell of a formatted (markup) table export, its text escaped for the markup. */
public class TextFormatter {
    private static final String[] ALIGNMENTS = { "", "center", "left", "right" };

    /**
     * @param header true for a header cell
     * @param align 1 centre, 2 left, 3 right
     */
    public static String format(String text, boolean header, int align) {
        String tag = header ? "th" : "td";
        String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + tag + " align=\"" + ALIGNMENTS[align] + "\">" + escaped + "</" + tag + ">";
    }
}
