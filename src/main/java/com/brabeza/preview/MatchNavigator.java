/*
 * Keeps a list of search matches and a cursor into it, and moves a single highlight in an editor
 * pane to the match under the cursor. Each entry is read as a LinkEntry with a start offset, an
 * end offset and text. next and previous wrap around at the ends, selectMatch jumps to an index,
 * and selectAt finds the entry that contains a document offset. Every successful move ends in
 * highlightCurrent, which clears the SolidPainter highlights and then asks the pane's
 * ColorHighlighter to mark the current match. Navigation needs the list given to the constructor,
 * because the no-argument constructor leaves it null.
 */
package com.brabeza.preview;

import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;

public class MatchNavigator {
    /**
     * Holds the caller's Vector by reference, so changes the caller makes to that Vector are seen
     * here.
     */
    private Vector matches = null;
    private int currentIndex = 0;

    private static final String[] strings;

    public MatchNavigator() {

    }

    public MatchNavigator(Vector searchResults) {
        matches = searchResults;
    }

    public Vector getMatches() {
        return matches;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void selectMatch(JEditorPane editorPane, int index) {
        // Only indexes at or past the end are rejected here, with an IllegalArgumentException.
        if (index >= matches.size()) {
            throw new IllegalArgumentException(strings[0]);
        }
        
        currentIndex = index;
        highlightCurrent(editorPane);
    }

    public void next(JEditorPane editorPane) {
        // Wraps past the last match back to 0. With 3 matches, index 2 goes to 0.
        currentIndex = currentIndex == matches.size() - 1 ? 0 : currentIndex + 1;
        highlightCurrent(editorPane);
    }

    public void previous(JEditorPane editorPane) {
        // Wraps from the first match to the last. With 3 matches, index 0 goes to 2.
        currentIndex = currentIndex == 0 ? matches.size() - 1 : currentIndex - 1;
        highlightCurrent(editorPane);
    }

    /**
     * recordList is passed on where a JEditorPane is expected, so it is used as one.
     */
    public void selectAt(RecordListPane recordList, int offset) {
        int matchIndex = -1;
        int matchOffset;

        for (int i = 0; i < matches.size(); i++) {
            LinkEntry entry = (LinkEntry) matches.get(i);
            matchOffset = entry.getStart();
            // Both ends are inclusive, and the first containing entry wins. With entries 10-15 and
            // 15-20, offset 15 selects the first.
            if (matchOffset <= offset && entry.getEnd() >= offset) {
                matchIndex = i;
                break;
            }
        }

        // If no entry contains the offset, the current index and the highlights are left
        // untouched.
        if (matchIndex >= 0) {
            currentIndex = matchIndex;
            highlightCurrent(recordList);
        }
    }

    public void highlightCurrent(JEditorPane editorPane) {

        // The pane must have a ColorHighlighter installed, or this cast throws ClassCastException.
        ColorHighlighter highlighter = (ColorHighlighter) editorPane.getHighlighter();
        // The array is taken before any removal starts, so removing highlights inside the loop
        // does not disturb the iteration.
        Highlighter.Highlight highlights[] = highlighter.getHighlights();
        Highlighter.Highlight highlight;
        Highlighter.HighlightPainter painter;
        int i = 0;
        int len = highlights.length;
        boolean isSolid;

        // drop the previous current-match highlight before marking the new one
        while (i < len) {
            highlight = highlights[i];
            painter = highlight.getPainter();

            // Only highlights drawn by a SolidPainter are removed, and any other highlights on the
            // pane stay.
            isSolid = painter instanceof SolidPainter;

            if (isSolid) {
                highlighter.removeHighlight(highlight);
            }

            i++;
        }

        LinkEntry entry = (LinkEntry) matches.get(currentIndex);

        try {
            int start = entry.getStart();
            // The range length comes from the entry's text, not from its stored end offset.
            highlighter.highlightRange(start, start + entry.getText().length());
        } catch (BadLocationException e) {
            // A bad offset is logged instead of thrown. In that case no current match stays
            // marked, because the old highlight is already gone.
            Logger2.logError(strings[1] + e.getMessage());
        }
    }

    static {
        // XOR-encoded string table, decoded once when the class is loaded
        String[] encoded = { "", "" };
        String[] s = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                char c = chars[pos];
                switch (pos % 5) {
                    case 0:
                        c = (char) (c ^ 125);
                        break;
                    case 1:
                        c = (char) (c ^ 25);
                        break;
                    case 2:
                        c = (char) (c ^ 57);
                        break;
                    case 3:
                        c = (char) (c ^ 24);
                        break;
                    default:
                        c = (char) (c ^ 59);
                        break;
                }
                chars[pos] = c;
                pos++;
            }
            s[index] = new String(chars).intern();
        }
        strings = s;
    }
}
