/*
 * Walks the leaves of an HTML document in order and groups neighbouring runs that share one anchor
 * into a single link entry holding offsets, text and href.
 */
package com.brabeza.preview;

import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/** Collects the hyperlinks of an HTML document, in document order. */
public class LinkExtractor {

    /**
     * @return a LinkEntry for each anchor with an href; the text runs of one anchor
     *         (split by markup inside it) make one entry
     */
    public static Vector extractLinks(HTMLDocument document) {
        Vector<LinkEntry> links = new Vector<LinkEntry>();
        ElementIterator iterator = new ElementIterator(document);
        // The anchor attribute of the run being gathered; start and end are that run's offsets.
        Object anchor = null;
        int start = 0;
        int end = 0;
        Element element;
        while ((element = iterator.next()) != null) {
            // Only leaf elements hold text and carry the anchor attribute.
            if (!element.isLeaf()) {
                continue;
            }
            Object value = element.getAttributes().getAttribute(HTML.Tag.A);
            // A run continues only if it has the same anchor object and starts where the last one
            // ended; for example, text "ab" with "cd" in bold inside one anchor gives leaves 0-2
            // and 2-4, which become one entry 0-4 with the text "abcd".
            if (value == anchor && anchor != null && element.getStartOffset() == end) {
                end = element.getEndOffset();
                continue;
            }
            // Closes the previous run before starting a new one; addLink ignores runs outside any
            // anchor.
            addLink(document, links, anchor, start, end);
            anchor = value;
            start = element.getStartOffset();
            end = element.getEndOffset();
        }
        // The last run is still open once the loop ends, so it is closed here.
        addLink(document, links, anchor, start, end);
        return links;
    }

    private static void addLink(HTMLDocument document, Vector<LinkEntry> links, Object anchor, int start, int end) {
        // A null anchor means the run was plain text outside any link.
        if (!(anchor instanceof AttributeSet)) {
            return;
        }
        Object href = ((AttributeSet) anchor).getAttribute(HTML.Attribute.HREF);
        // Anchors without an href, such as named targets, produce no entry.
        if (href == null) {
            return;
        }
        try {
            links.add(new LinkEntry(start, end, document.getText(start, end - start), href.toString()));
        } catch (BadLocationException e) {
            // On a bad offset the link is logged and left out, and collection goes on.
            Logger2.logError(e.getMessage());
        }
    }
}
