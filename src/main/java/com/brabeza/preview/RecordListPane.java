/*
 * Shows a vector of search results as paged HTML in a read-only Swing editor pane, ten matching
 * rows per page. It uses a full-page layout when SPVFrame reports ribbon mode and a summary layout
 * otherwise. Each render first counts results per matched column, which can move viewMode forward
 * and sets filterColumn and maxCount. It then walks the results for the chosen mode and ends with
 * pager links built from maxCount. Clicked links and arrow or Enter keys go through a
 * MatchNavigator over the rendered links into handleLink, which calls SPVFrame.switchView with a
 * new PageState, record or pane.
 */
package com.brabeza.preview;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Element;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import com.brabeza.DetailRecord;
import com.brabeza.Duration;
import com.brabeza.Filter;
import com.brabeza.RecordBase;
import com.brabeza.ResultItem;

/**
 * Acts as its own hyperlink and key listener; both listeners are registered in initView, so events
 * only arrive after the first render has been set up.
 */
public class RecordListPane extends JEditorPane
        implements HyperlinkListener, KeyListener {
    /**
     * Search results being shown; initView reads its first element to build the query, so it must
     * hold at least one item when the pane is constructed.
     */
    private Vector<ResultItem> results = null;
    /**
     * Built from the pattern in SettingsStore2 at construction and used for every date cell and
     * for Date matches in the query text.
     */
    private SimpleDateFormat dateFormat = null;
    /**
     * Group value (field 0xB5) of the previous row emitted in mode 3; each render sets it to -1 at
     * the end so the next render starts a fresh group.
     */
    private Integer lastGroup = null;
    /**
     * Used by handleLink to select a detail record before opening the detail pane view.
     */
    private DataController selector = null;
    /**
     * Hits per first matched column, keyed by column number; rebuilt by buildFilterOptions or
     * summaryHeader on every render and read by chooseColumn.
     */
    HashMap<Integer, Integer> valueCounts = null;
    /**
     * 0 lists Filter records, 1 and 2 list detail records matched in column 1 or 184, and 3 and 4
     * list detail records matched in filterColumn, with 4 showing the date fields tied to it; the
     * header builders may advance it when the current mode has no hits.
     */
    private int viewMode = -1;
    /**
     * Column listed by modes 3 and 4; -1 from a PageState means none chosen, which the header
     * builders replace with the first column that has hits.
     */
    private int filterColumn = -1;
    /**
     * Space-joined match terms of the first result, set once in initView and shown in every header
     * afterwards, including after load.
     */
    private String query = null;
    /**
     * Rows emitted so far in the current summary render; row formatters prepend a separator only
     * when it is already above zero.
     */
    private int rowCounter = 0;
    /**
     * One-based page number; page p shows accepted rows (p-1)*10+1 to p*10.
     */
    private int pageNumber = 1;
    /**
     * Hit count of the current mode, set by the header builders and read by the pager for the page
     * total and shown range; it must be 0 before each render because the mode-4 branch takes the
     * first non-empty date column only while it is still 0.
     */
    private int maxCount = 0;

    /**
     * Rebuilt from the links of the last rendered document by refreshLinks; click and key handling
     * both go through it, so it has to exist before either runs.
     */
    private MatchNavigator navigator;
    /**
     * Static, so one flag is shared by every pane; handleLink sets it only while it hands a record
     * to view 0.
     */
    private static boolean loading = false;
    /**
     * Table of 122 strings read by index throughout the class as HTML pieces, message keys and
     * link prefixes; every index used must stay below 122.
     */
    private static final String[] strings;

    static {
        // Each slot is filled once at class load through decode, before any instance can read the
        // table.
        String[] decoded = new String[122];
        for (int index = 0; index < decoded.length; index++) {
            decoded[index] = decode("");
        }
        strings = decoded;
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            // The key cycles with period five over character positions, so positions 0, 5 and 10
            // share one key; since XOR is its own inverse, running the method on its own output
            // restores the input.
            switch (pos % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        // intern makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Rejects a null state, copies results, mode, column and page from it, then renders at once
     * through initView.
     */
    protected RecordListPane(PageState state)
            throws IllegalArgumentException {
        if (null == state) {
            throw new IllegalArgumentException(strings[60]);
        }

        results = state.getResults();
        viewMode = state.getViewMode();
        filterColumn = state.getFilterColumn();
        pageNumber = state.getPageNumber();

        initView();
    }

    /**
     * Sets up the pane, builds the query text from the first result's matches and performs the
     * first render; renderPage and renderSummary rely on dateFormat, selector and query being set
     * before they run.
     */
    private void initView() {
        setEditorKit(new HTMLEditorKit());
        setEditable(false);
        setFocusable(true);
        addKeyListener(this);

        // Replaces the default highlighter so the navigator's selection of a link is drawn in
        // blue.
        setHighlighter(new ColorHighlighter(Color.blue));

        String fmtString = SettingsStore2.getDatePattern().getValue();
        dateFormat = new SimpleDateFormat(fmtString);

        // Created once per pane and reused by every item link handleLink opens.
        selector = new DataController(null);

        // build the search query from the matched terms
        maxCount = 0;
        // Vector.get(0) throws on an empty vector, so construction fails when there are no
        // results.
        ResultItem item = results.get(0);
        Vector<Object> matches = item.getMatches();
        StringBuffer buffer = new StringBuffer();
        // String matches are joined with single spaces; any other match is cast to Date, formatted
        // with dateFormat, and forces mode 4. For example, matches ["alpha", someDate] give
        // "alpha" plus the formatted date, and the page lists date fields.
        for (Object match : matches) {
            if (match instanceof String) {
                buffer.append(match);
                buffer.append(" ");
            } else {
                Date date = (Date) match;
                buffer.append(dateFormat.format(date));
                viewMode = 4;
            }
        }
        // trim drops the trailing space left after the last term.
        query = buffer.toString().trim();

        // add hyperlink listener to handle record links
        addHyperlinkListener(this);
        // should we display whole page?
        if (SPVFrame.isRibbonMode()) {
            renderPage(viewMode);
        } else {
            renderSummary(viewMode);
        }
    }

    /**
     * Re-renders for a new page, mode or column but keeps the query and date format from
     * construction; both render paths return true, so the result is always true.
     */
    public boolean load(PageState state) {
        // Reset before rendering because the mode-4 branch of the header builders sets maxCount
        // only while it is 0.
        maxCount = 0;
        pageNumber = state.getPageNumber();
        filterColumn = state.getFilterColumn();
        results = state.getResults();
        // should we display whole page?
        if (SPVFrame.isRibbonMode()) {
            return renderPage(state.getViewMode());
        } else {
            return renderSummary(state.getViewMode());
        }
    }

    /**
     * Builds the full-page layout in a fixed order: header with total count and query, filter
     * options, history links, the rows of this page, then pager controls; it then swaps the text
     * in and refreshes link navigation.
     */
    private boolean renderPage(int mode) {
        rowCounter = 0;
        viewMode = mode;
        StringBuffer pageBuffer = new StringBuffer();
        // matchCount counts only results the current mode accepts, so paging skips rows of other
        // modes; with pageNumber 3, offset is 20 and accepted rows 21 to 30 are emitted.
        int matchCount = 0;
        // calculate paging offset
        int offset = (pageNumber - 1) * 10;

        pageBuffer.append(startHtml());
        pageBuffer.append(strings[25]);
        pageBuffer.append(strings[19]);
        pageBuffer.append(Messages.getMessage(strings[8]));
        pageBuffer.append(strings[30]);
        // Total of all results across every mode, not just the rows this mode lists.
        pageBuffer.append(results.size() + "\n");
        pageBuffer.append(strings[13]);
        pageBuffer.append(strings[17]);
        pageBuffer.append(Messages.getMessage(strings[15])).append(" ");
        pageBuffer.append(strings[12]).append(query).append(strings[23]);
        pageBuffer.append(strings[22]);
        // Must run before the row loop: it can advance viewMode and set filterColumn and maxCount,
        // and both the loop and pagerControls use those values.
        pageBuffer.append(buildFilterOptions());
        StringBuffer navBuffer = new StringBuffer(strings[21]);
        navBuffer.append(strings[18]);
        navBuffer.append(strings[10]);
        navBuffer.append(strings[24]);
        navBuffer.append(strings[14]);
        // History entries are cast to String and null or empty ones are skipped; each other one
        // becomes a link whose target is the full text and whose label is its first 15 characters,
        // so a 23-character entry shows only 15.
        LinkedList history = SPVFrame.getSelectedItem().getHistory();
        if (null != history) {
            for (final Object entry : history) {
                String txt = (String) entry;
                if (null != txt && txt.length() > 0) {
                    navBuffer.append(strings[28]);
                    navBuffer.append(strings[16]);
                    navBuffer.append("");
                    navBuffer.append(txt);
                    navBuffer.append(strings[1]);
                    txt = txt.substring(0, Math.min(15, txt.length()));
                    navBuffer.append(txt);
                    navBuffer.append(strings[29]);
                }
            }
        }
        navBuffer.append(strings[26]);
        pageBuffer.append(navBuffer);
        pageBuffer.append(strings[11]);
        pageBuffer.append(strings[9]);
        // initialize internal flag for first line format
        boolean first = true;
        // go through whole list
        for (ResultItem result : results) {
            RecordBase record = result.getRecord();
            // Each case tests the record type and, for detail records, the first matched column,
            // counts the accepted row, and emits it only when its count falls in this page;
            // emitted entries after the first get a separator in front.
            switch (viewMode) {
                case 0:
                    if (record instanceof Filter) {
                        matchCount++;
                        if (matchCount > offset && matchCount <= offset + 10) {
                            if (!first) {
                                pageBuffer.append(strings[27]);
                            } else {
                                first = false;
                            }
                            pageBuffer.append(formatEntry(result));
                        }
                    }
                    break;

                case 1:
                    if (record instanceof DetailRecord
                            && result.getColumns()[0] == 1) {
                        matchCount++;
                        if (matchCount > offset && matchCount <= offset + 10) {
                            if (!first) {
                                pageBuffer.append(strings[27]);
                            } else {
                                first = false;
                            }
                            pageBuffer.append(formatRecord(result));
                        }
                    }
                    break;

                case 2:
                    if (record instanceof DetailRecord
                            && result.getColumns()[0] == 184) {
                        matchCount++;
                        if (matchCount > offset && matchCount <= offset + 10) {
                            if (!first) {
                                pageBuffer.append(strings[27]);
                            } else {
                                first = false;
                            }
                            pageBuffer.append(formatWithExtra(result));
                        }
                    }
                    break;

                case 3:
                    if (record instanceof DetailRecord
                            && result.getColumns()[0] == filterColumn) {
                        // The group value is read for every accepted row, even off-page ones, but
                        // lastGroup only advances for rows that are emitted.
                        Integer group = (Integer) ((DetailRecord) record).getValue(0xB5);
                        matchCount++;
                        if (matchCount > offset && matchCount <= offset + 10) {
                            if (!first) {
                                pageBuffer.append(strings[27]);
                            } else {
                                first = false;
                            }
                            // Consecutive emitted rows with equal group values share one header:
                            // groups 7, 7, 9 give a header, a bare field line, then a header;
                            // Objects.equals also treats two nulls as equal.
                            pageBuffer.append(formatRowGroup(result, Objects.equals(lastGroup, group)));
                            lastGroup = group;
                        }
                    }
                    break;

                case 4:
                    if (record instanceof DetailRecord
                            && result.getColumns()[0] == filterColumn) {
                        matchCount++;
                        if (matchCount > offset && matchCount <= offset + 10) {
                            if (!first) {
                                pageBuffer.append(strings[27]);
                            } else {
                                first = false;
                            }
                            pageBuffer.append(formatRowDetail(result));
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        pageBuffer.append(strings[31]);
        pageBuffer.append(pagerControls());
        pageBuffer.append(strings[20]);
        // setText replaces the whole document, and the caret returns to the top so each page opens
        // at its start.
        setText(pageBuffer.toString());
        setCaretPosition(0);
        setVisible(true);
        // Reset so the first mode-3 row of the next render only counts as a repeat if its group is
        // -1.
        lastGroup = -1;

        // getText serializes the document through the HTML kit instead of returning the given
        // string. When the two differ, links are extracted again and a new navigator starts on the
        // first link. Otherwise the navigator from an earlier render highlights its current link.
        if (!getText().equals(pageBuffer.toString())) {
            refreshLinks();
        } else {
            navigator.highlightCurrent(this);
        }
        return true;
    }

    /**
     * Summary-layout counterpart of renderPage: a header with per-column counts through
     * summaryHeader, the query line, the page's rows, the pager footer, then the history links;
     * the final steps match renderPage.
     */
    private boolean renderSummary(int mode) {
        // Row formatters use rowCounter to decide whether a separator goes before a row, so it
        // restarts at zero for each render.
        rowCounter = 0;
        viewMode = mode;
        StringBuffer summaryBuffer = new StringBuffer();
        int matchCount = 0;
        // calculate paging offset
        int offset = (pageNumber - 1) * 10;

        summaryBuffer.append(startHtmlAlt());
        // build summary header
        summaryBuffer.append(summaryHeader());
        summaryBuffer.append(strings[71]);
        summaryBuffer.append(strings[64]);
        summaryBuffer.append(Messages.getMessage(strings[15])).append(" ");
        summaryBuffer.append(strings[69]);
        summaryBuffer.append(query).append(strings[72]);
        summaryBuffer.append(strings[21]);

        // Runs after summaryHeader so it sees the mode that method may have advanced; unlike
        // renderPage, separators here come from the row formatters through rowCounter.
        for (ResultItem result : results) {
            RecordBase record = result.getRecord();
            switch (viewMode) {
                case 0:
                    if (record instanceof Filter) {
                        matchCount++;
                        if (matchCount > offset && matchCount <= offset + 10) {
                            summaryBuffer.append(formatEntryRow(result));
                        }
                    }
                    break;

                case 1:
                    if (record instanceof DetailRecord
                            && result.getColumns()[0] == 1) {
                        matchCount++;
                        if (matchCount > offset && matchCount <= offset + 10) {
                            summaryBuffer.append(formatDetailSummary(result));
                        }
                    }
                    break;

                case 2:
                    if (record instanceof DetailRecord
                            && result.getColumns()[0] == 184) {
                        matchCount++;
                        if (matchCount > offset && matchCount <= offset + 10) {
                            summaryBuffer.append(formatExtendedRow(result));
                        }
                    }
                    break;

                case 3:
                    if (record instanceof DetailRecord
                            && result.getColumns()[0] == filterColumn) {
                        // As in renderPage, a row whose group equals the previous emitted row's
                        // gets no item line.
                        Integer group = (Integer) ((DetailRecord) record).getValue(0xB5);
                        matchCount++;
                        if (matchCount > offset && matchCount <= offset + 10) {
                            summaryBuffer.append(formatGroupedSummary(result, Objects.equals(lastGroup, group)));
                            lastGroup = group;
                        }
                    }
                    break;

                case 4:
                    if (record instanceof DetailRecord
                            && result.getColumns()[0] == filterColumn) {
                        matchCount++;
                        if (matchCount > offset && matchCount <= offset + 10) {
                            summaryBuffer.append(formatGroupedRow(result));
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        // Built after the loop; it reads maxCount as summaryHeader left it.
        summaryBuffer.append(pagerFooter());
        summaryBuffer.append(strings[63]);
        summaryBuffer.append(strings[71]);

        StringBuffer filterBuffer = new StringBuffer(strings[68]);

        // Unlike renderPage, each history link goes through buildLink with the history prefix, the
        // first 15 characters as label and the full entry as target, one per line.
        LinkedList history = SPVFrame.getSelectedItem().getHistory();
        if (null != history) {
            for (final Object entry : history) {
                String txt = (String) entry;
                if (null != txt && txt.length() > 0) {
                    filterBuffer.append(strings[70]);
                    txt = txt.substring(0, Math.min(15, txt.length()));
                    filterBuffer.append(buildLink(txt, strings[16], (String) entry));
                    filterBuffer.append("\n");
                }
            }
        }
        filterBuffer.append(strings[73]);
        filterBuffer.append(strings[63]);
        summaryBuffer.append(filterBuffer);
        summaryBuffer.append(strings[62]);
        summaryBuffer.append(strings[67]);
        summaryBuffer.append(strings[66]);
        summaryBuffer.append(strings[65]);

        setText(summaryBuffer.toString());
        setCaretPosition(0);
        setVisible(true);
        // Same reset as in renderPage, for the same reason.
        lastGroup = -1;

        if (!getText().equals(summaryBuffer.toString())) {
            refreshLinks();
        } else {
            navigator.highlightCurrent(this);
        }
        return true;
    }

    /**
     * Extracts the links of the current document, replaces the navigator and selects the first
     * link if there is one; a page without links still gets a navigator, with an empty list.
     */
    private void refreshLinks() {
        // collect the links of the rendered document
        HTMLDocument doc = (HTMLDocument) getDocument();
        Vector links = LinkExtractor.extractLinks(doc);

        navigator = new MatchNavigator(links);

        if (links.size() > 0) {
            navigator.selectMatch(this, 0);
        }
    }

    /**
     * Builds the full-page pager as five cells: first, previous, the shown range, next and last. A
     * move cell is a link only when that move exists and otherwise gets the plain style.
     */
    private String pagerControls() {
        // Pages of ten, rounded up: maxCount 25 gives 3 pages, 10 gives 1, and 0 also gives 1
        // because Java's integer division turns -1/10 into 0.
        int pageTotal = (maxCount - 1) / 10 + 1;
        StringBuffer pagerBuffer = new StringBuffer();
        pagerBuffer.append(strings[34]);
        pagerBuffer.append(strings[25]);
        pagerBuffer.append(strings[50]);
        pagerBuffer.append(strings[55]);
        pagerBuffer.append(strings[46]);
        pagerBuffer.append(strings[39]);
        pagerBuffer.append(strings[25]);
        pagerBuffer.append(strings[51]);
        String page = Messages.getMessage(strings[57]);
        // First and previous are links only past page 1; the first-page link carries an empty
        // target while previous targets pageNumber-1.
        if (pageNumber > 1) {
            pagerBuffer.append(strings[53]);
            page = buildLink(page, strings[44], "");
        } else {
            pagerBuffer.append(strings[45]);
        }
        pagerBuffer.append(page);
        pagerBuffer.append(strings[13]);
        pagerBuffer.append(strings[51]);
        pagerBuffer.append(strings[41]);
        pagerBuffer.append(strings[37]);
        pagerBuffer.append(strings[38]);
        pagerBuffer.append(strings[13]);
        pagerBuffer.append(strings[40]);
        pagerBuffer.append(strings[48]);
        pagerBuffer.append(strings[46]);
        pagerBuffer.append(strings[39]);
        pagerBuffer.append(strings[25]);
        pagerBuffer.append(strings[51]);
        pagerBuffer.append(strings[53]);

        page = strings[33] + Messages.getMessage(strings[47]);
        if (pageNumber > 1) {
            pagerBuffer.append(strings[53]);
            page = buildLink(page, strings[44], String.valueOf(pageNumber - 1));
        } else {
            pagerBuffer.append(strings[45]);
        }
        pagerBuffer.append(page);
        pagerBuffer.append(strings[13]);
        pagerBuffer.append(strings[51]);
        pagerBuffer.append(strings[41]);
        pagerBuffer.append(strings[37]);
        pagerBuffer.append(strings[38]);
        pagerBuffer.append(strings[13]);
        pagerBuffer.append(strings[40]);
        pagerBuffer.append(strings[56]);
        pagerBuffer.append(Messages.getMessage(strings[35]));
        pagerBuffer.append(strings[36]);
        // The first shown row is (pageNumber-1)*10+1 and the last is min(pageNumber*10, maxCount),
        // so page 3 of 25 hits shows 21, 25 and the total 25.
        pagerBuffer.append(String.valueOf((pageNumber - 1) * 10 + 1));
        pagerBuffer.append(strings[36]);
        pagerBuffer.append(Messages.getMessage(strings[52]));
        pagerBuffer.append(strings[36]);
        pagerBuffer.append(String.valueOf(Math.min(pageNumber * 10, maxCount)));
        pagerBuffer.append(strings[36]);
        pagerBuffer.append(Messages.getMessage(strings[43]));
        pagerBuffer.append(strings[36]);
        pagerBuffer.append(String.valueOf(maxCount));
        pagerBuffer.append(strings[36]);
        pagerBuffer.append(strings[36]);
        pagerBuffer.append(strings[40]);
        pagerBuffer.append(strings[48]);
        pagerBuffer.append(strings[46]);
        pagerBuffer.append(strings[39]);
        pagerBuffer.append(strings[25]);
        pagerBuffer.append(strings[51]);
        pagerBuffer.append(strings[53]);

        page = Messages.getMessage(strings[54]) + strings[49];
        // Next and last are links only before the final page, targeting pageNumber+1 and
        // pageTotal.
        if (pageNumber < pageTotal) {
            pagerBuffer.append(strings[53]);
            page = buildLink(page, strings[44], String.valueOf(pageNumber + 1));
        } else {
            pagerBuffer.append(strings[45]);
        }
        pagerBuffer.append(page);
        pagerBuffer.append(strings[13]);
        pagerBuffer.append(strings[51]);
        pagerBuffer.append(strings[41]);
        pagerBuffer.append(strings[37]);
        pagerBuffer.append(strings[38]);
        pagerBuffer.append(strings[13]);
        pagerBuffer.append(strings[40]);
        pagerBuffer.append(strings[48]);
        pagerBuffer.append(strings[46]);
        pagerBuffer.append(strings[39]);
        pagerBuffer.append(strings[25]);
        pagerBuffer.append(strings[51]);

        page = Messages.getMessage(strings[42]);
        if (pageNumber < pageTotal) {
            page = buildLink(page, strings[44], String.valueOf(pageTotal));
            pagerBuffer.append(strings[53]);
        } else {
            pagerBuffer.append(strings[45]);
        }
        pagerBuffer.append(page);
        pagerBuffer.append(strings[13]);
        pagerBuffer.append(strings[51]);
        pagerBuffer.append(strings[41]);
        pagerBuffer.append(strings[37]);
        pagerBuffer.append(strings[38]);
        pagerBuffer.append(strings[13]);
        pagerBuffer.append(strings[50]);
        pagerBuffer.append(strings[41]);
        pagerBuffer.append(strings[37]);
        return pagerBuffer.toString();
    }

    /**
     * Summary counterpart of pagerControls, using the same page arithmetic and range line. It is
     * followed by the first, previous, next and last labels, each a link under the same conditions
     * as there and plain text otherwise.
     */
    private String pagerFooter() {
        int pageTotal = (maxCount - 1) / 10 + 1;
        StringBuffer footerBuffer = new StringBuffer();
        footerBuffer.append(strings[104]);
        footerBuffer.append(Messages.getMessage(strings[35]));
        footerBuffer.append(" ");
        footerBuffer.append(String.valueOf((pageNumber - 1) * 10 + 1));
        footerBuffer.append(" ");
        footerBuffer.append(Messages.getMessage(strings[52]));
        footerBuffer.append(" ");
        footerBuffer.append(String.valueOf(Math.min(pageNumber * 10, maxCount)));
        footerBuffer.append(" ");
        footerBuffer.append(Messages.getMessage(strings[43]));
        footerBuffer.append(" ");
        footerBuffer.append(String.valueOf(maxCount));
        footerBuffer.append(strings[5]);
        String page = Messages.getMessage(strings[57]);
        if (pageNumber > 1) {
            page = buildLink(page, strings[44], "");
        }
        footerBuffer.append(page);
        footerBuffer.append(strings[94]);

        page = Messages.getMessage(strings[47]);
        if (pageNumber > 1) {
            page = buildLink(page, strings[44], String.valueOf(pageNumber - 1));
        }
        footerBuffer.append(page);
        footerBuffer.append(strings[94]);

        page = Messages.getMessage(strings[54]);
        if (pageNumber < pageTotal) {
            page = buildLink(page, strings[44], String.valueOf(pageNumber + 1));
        }
        footerBuffer.append(page);
        footerBuffer.append(strings[94]);

        page = Messages.getMessage(strings[42]);
        if (pageNumber < pageTotal) {
            page = buildLink(page, strings[44], String.valueOf(pageTotal));
        }
        footerBuffer.append(page);
        footerBuffer.append(strings[103]);
        return footerBuffer.toString();
    }

    /**
     * Opening markup of the full-page layout.
     */
    private String startHtml() {
        return strings[96];
    }

    /**
     * Opening markup of the summary layout.
     */
    private String startHtmlAlt() {
        return strings[95];
    }

    /**
     * Counts results by their first matched column into valueCounts and lists the columns with
     * hits as filter links for the current group of modes. It also settles viewMode, filterColumn
     * and maxCount for the row loop; summaryHeader repeats these rules with summary markup.
     */
    private String buildFilterOptions() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(strings[25]);
        buffer.append(strings[76]);
        buffer.append(strings[64]);
        buffer.append(strings[90]);

        // count search results by matched column
        valueCounts = new HashMap<Integer, Integer>();
        for (ResultItem result : results) {
            Integer category = result.getColumns()[0];
            // Each result counts once, under the first column it matched, so two results whose
            // first matched column is 1 give 1 -> 2.
            if (valueCounts.containsKey(category)) {
                Integer count = valueCounts.get(category);
                valueCounts.put(category, count + 1);
            } else {
                valueCounts.put(category, 1);
            }
        }

        buffer.append(strings[21]);
        buffer.append(strings[79]);
        buffer.append(strings[10]);
        buffer.append(strings[24]);
        buffer.append(strings[14]);

        // The first page's table model supplies the display names of numbered columns.
        ItemTableModel tableModel = SPVFrame.getFirstPage().getTableModel();

        // Modes 0 to 3 list the text columns 6, 1, 184 and 150 to 179; mode 4 lists only date
        // columns.
        if (4 != viewMode) {
            Integer column6Count = valueCounts.get(6);
            // A mode whose column has no hits passes to the next mode, and later checks see the
            // updated mode; with counts {184: 2}, mode 0 becomes 1, then 2, and maxCount becomes
            // 2.
            if (null != column6Count && column6Count.intValue() > 0) {
                if (0 == viewMode) {
                    maxCount = column6Count;
                }
                buffer.append(strings[87]);
                buffer.append(String.valueOf(6));
                buffer.append(strings[1]);
                buffer.append(Messages.getMessage(strings[80]));
                buffer.append(strings[81]);
                buffer.append(column6Count);
                buffer.append(strings[89]);
            } else if (viewMode == 0) {
                viewMode = 1;
            }
            Integer column1Count = valueCounts.get(1);
            if (null != column1Count && column1Count.intValue() > 0) {
                if (1 == viewMode) {
                    maxCount = column1Count;
                }
                buffer.append(strings[87]);
                buffer.append(String.valueOf(1));
                buffer.append(strings[1]);
                buffer.append(Messages.getMessage(strings[93]));
                buffer.append(strings[81]);
                buffer.append(column1Count);
                buffer.append(strings[89]);
            } else if (viewMode == 1) {
                viewMode = 2;
            }
            Integer column184Count = valueCounts.get(184);
            if (null != column184Count && column184Count.intValue() > 0) {
                if (2 == viewMode) {
                    maxCount = column184Count;
                }
                buffer.append(strings[87]);
                buffer.append(String.valueOf(184));
                buffer.append(strings[1]);
                buffer.append(Messages.getMessage(strings[61]));
                buffer.append(strings[86]);
                buffer.append(column184Count);
                buffer.append(strings[89]);
            } else if (viewMode == 2) {
                viewMode = 3;
            }
            // In mode 3 every listed column overwrites maxCount, so it ends at the last one's
            // count until chooseColumn replaces it with the count of filterColumn.
            for (int i = 150; i <= 179; i++) {
                Integer count = valueCounts.get(i);
                if (null != count && count.intValue() > 0) {
                    if (3 == viewMode) {
                        maxCount = count;
                    }
                    buffer.append(strings[82]);
                    buffer.append(strings[83]);
                    buffer.append(buildLink(tableModel.getColumnName(i), strings[92], String.valueOf(i)));
                    buffer.append(strings[75]);
                    buffer.append(count);
                    buffer.append(strings[84]);
                }
            }
            // fall back to the next view mode that has results
            if (viewMode == 0) {
                Integer count = valueCounts.get(6);
                if (count == null || count.intValue() < 1) {
                    viewMode = 1;
                }
            }
            if (viewMode == 1) {
                Integer count = valueCounts.get(1);
                if (count == null || count.intValue() < 1) {
                    viewMode = 2;
                }
            }
            if (viewMode == 2) {
                Integer count = valueCounts.get(184);
                if (count == null || count.intValue() < 1) {
                    viewMode = 3;
                }
            }
            // Mode 3 keeps a filterColumn that has hits; otherwise it takes the lowest column from
            // 150 to 179 with hits, or keeps the old value if none has any.
            if (viewMode == 3 && !valueCounts.containsKey(filterColumn)) {
                for (int i = 150; i <= 179; i++) {
                    Integer count = valueCounts.get(i);
                    if (count != null && count.intValue() > 0) {
                        filterColumn = i;
                        break;
                    }
                }
            }
        } else {
            // Column 2 sets maxCount whenever present, and later columns only while it is still 0,
            // so maxCount ends as the count of the first listed column with hits, in the order
            // DATE_COLUMNS records.
            Integer column2Count = valueCounts.get(2);
            if (null != column2Count && column2Count.intValue() > 0) {
                maxCount = column2Count;
                buffer.append(strings[78]);
                buffer.append(buildLink(Messages.getMessage(strings[85]), strings[92], String.valueOf(2)));
                buffer.append(strings[75]);
                buffer.append(column2Count);
                buffer.append(strings[84]);
            }
            Integer column17Count = valueCounts.get(17);
            if (null != column17Count && column17Count.intValue() > 0) {
                if (0 == maxCount) {
                    maxCount = column17Count;
                }
                buffer.append(strings[78]);
                buffer.append(buildLink(Messages.getMessage(strings[91]), strings[92], String.valueOf(17)));
                buffer.append(strings[75]);
                buffer.append(column17Count);
                buffer.append(strings[84]);
            }
            Integer column22Count = valueCounts.get(22);
            if (null != column22Count && column22Count.intValue() > 0) {
                if (0 == maxCount) {
                    maxCount = column22Count;
                }
                buffer.append(strings[78]);
                buffer.append(buildLink(Messages.getMessage(strings[74]), strings[92], String.valueOf(22)));
                buffer.append(strings[75]);
                buffer.append(column22Count);
                buffer.append(strings[84]);
            }
            Integer column131Count = valueCounts.get(131);
            if (null != column131Count && column131Count.intValue() > 0) {
                if (0 == maxCount) {
                    maxCount = column131Count;
                }
                buffer.append(strings[78]);
                buffer.append(buildLink(Messages.getMessage(strings[88]), strings[92], String.valueOf(131)));
                buffer.append(strings[75]);
                buffer.append(column131Count);
                buffer.append(strings[84]);
            }
            for (int i = 39; i <= 48; i++) {
                Integer value = valueCounts.get(i);
                if (null != value && value.intValue() > 0) {
                    if (0 == maxCount) {
                        maxCount = value;
                    }
                    buffer.append(strings[78]);
                    buffer.append(buildLink(tableModel.getColumnName(i), strings[92], String.valueOf(i)));
                    buffer.append(strings[75]);
                    buffer.append(value);
                    buffer.append(strings[84]);
                }
            }
            for (int i = 140; i <= 149; i++) {
                Integer value = valueCounts.get(i);
                if (null != value && value.intValue() > 0) {
                    if (0 == maxCount) {
                        maxCount = value;
                    }
                    buffer.append(strings[78]);
                    buffer.append(buildLink(tableModel.getColumnName(i), strings[92], String.valueOf(i)));
                    buffer.append(strings[75]);
                    buffer.append(value);
                    buffer.append(strings[84]);
                }
            }
            for (int i = 62; i <= 71; i++) {
                Integer value = valueCounts.get(i);
                if (null != value && value.intValue() > 0) {
                    if (0 == maxCount) {
                        maxCount = value;
                    }
                    buffer.append(strings[78]);
                    buffer.append(buildLink(tableModel.getColumnName(i), strings[92], String.valueOf(i)));
                    buffer.append(strings[75]);
                    buffer.append(value);
                    buffer.append(strings[84]);
                }
            }
            if (viewMode == 0) {
                Integer count = valueCounts.get(6);
                if (count == null || count.intValue() < 1) {
                    viewMode = 1;
                }
            }
        }
        // Runs last so it sees the final viewMode and can overwrite maxCount with the count of the
        // column that will be listed.
        chooseColumn();
        buffer.append(strings[77]);
        return buffer.toString();
    }

    /** the date categories in the order the page lists them */
    private static final int[] DATE_COLUMNS = { 2, 17, 22, 131, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48,
            140, 141, 142, 143, 144, 145, 146, 147, 148, 149, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71 };

    // modes 3 and 4 list one field: the chosen one if it has hits, else the first listed that has
    // (a text field is chosen above); the pager counts the hits of that field
    private void chooseColumn() {
        // The loop runs only in mode 4 while filterColumn has no hits, and stops as soon as it
        // assigns one that has, so the first DATE_COLUMNS entry with hits wins; with counts {17:
        // 3, 40: 5} and filterColumn -1 it picks 17.
        for (int i = 0; 4 == viewMode && i < DATE_COLUMNS.length && !valueCounts.containsKey(filterColumn); i++) {
            if (valueCounts.containsKey(DATE_COLUMNS[i])) {
                filterColumn = DATE_COLUMNS[i];
            }
        }
        // In the example above maxCount becomes 3; in modes 3 and 4 this overrides any count set
        // earlier by the header builders.
        if (viewMode >= 3 && valueCounts.containsKey(filterColumn)) {
            maxCount = valueCounts.get(filterColumn);
        }
    }

    /**
     * Summary counterpart of buildFilterOptions: writes the total result count, then recounts
     * valueCounts and settles viewMode, filterColumn and maxCount by the same rules with different
     * markup, so changes to the mode rules belong in both.
     */
    private String summaryHeader() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(strings[118]);
        buffer.append(strings[117]);
        buffer.append(Messages.getMessage(strings[8]));
        buffer.append(strings[36]);
        buffer.append(results.size());
        buffer.append(strings[120]);

        // count search results by matched column
        valueCounts = new HashMap<Integer, Integer>();
        for (ResultItem result : results) {
            Integer category = result.getColumns()[0];
            if (valueCounts.containsKey(category)) {
                Integer count = valueCounts.get(category);
                valueCounts.put(category, count + 1);
            } else {
                valueCounts.put(category, 1);
            }
        }
        buffer.append(strings[119]);

        ItemTableModel tableModel = SPVFrame.getFirstPage().getTableModel();

        // Same mode progression as buildFilterOptions, except that columns 6, 1 and 184 are also
        // built through buildLink here.
        if (4 != viewMode) {
            Integer column6Count = valueCounts.get(6);
            if (null != column6Count && column6Count.intValue() > 0) {
                if (0 == viewMode) {
                    maxCount = column6Count;
                }
                buffer.append(strings[78]);
                buffer.append(buildLink(Messages.getMessage(strings[80]), strings[92], String.valueOf(6)));
                buffer.append(strings[75]);
                buffer.append(column6Count);
                buffer.append(strings[84]);
            } else if (viewMode == 0) {
                viewMode = 1;
            }
            Integer column1Count = valueCounts.get(1);
            if (null != column1Count && column1Count.intValue() > 0) {
                if (1 == viewMode) {
                    maxCount = column1Count;
                }
                buffer.append(strings[78]);
                buffer.append(buildLink(Messages.getMessage(strings[93]), strings[92], String.valueOf(1)));
                buffer.append(strings[75]);
                buffer.append(column1Count);
                buffer.append(strings[84]);
            } else if (viewMode == 1) {
                viewMode = 2;
            }
            Integer column184Count = valueCounts.get(184);
            if (null != column184Count && column184Count.intValue() > 0) {
                if (2 == viewMode) {
                    maxCount = column184Count;
                }
                buffer.append(strings[78]);
                buffer.append(buildLink(Messages.getMessage(strings[61]), strings[92], String.valueOf(184)));
                buffer.append(strings[75]);
                buffer.append(column184Count);
                buffer.append(strings[84]);
            } else if (viewMode == 2) {
                viewMode = 3;
            }
            for (int i = 150; i <= 179; i++) {
                Integer count = valueCounts.get(i);
                if (null != count && count.intValue() > 0) {
                    if (3 == viewMode) {
                        maxCount = count;
                    }
                    buffer.append(strings[82]);
                    buffer.append(strings[83]);
                    buffer.append(buildLink(tableModel.getColumnName(i), strings[92], String.valueOf(i)));
                    buffer.append(strings[75]);
                    buffer.append(count);
                    buffer.append(strings[84]);
                }
            }
            // fall back to the next view mode that has results
            if (viewMode == 0) {
                Integer count = valueCounts.get(6);
                if (count == null || count.intValue() < 1) {
                    viewMode = 1;
                }
            }
            if (viewMode == 1) {
                Integer count = valueCounts.get(1);
                if (count == null || count.intValue() < 1) {
                    viewMode = 2;
                }
            }
            if (viewMode == 2) {
                Integer count = valueCounts.get(184);
                if (count == null || count.intValue() < 1) {
                    viewMode = 3;
                }
            }
            if (viewMode == 3 && !valueCounts.containsKey(filterColumn)) {
                for (int i = 150; i <= 179; i++) {
                    Integer count = valueCounts.get(i);
                    if (count != null && count.intValue() > 0) {
                        filterColumn = i;
                        break;
                    }
                }
            }
        } else {
            Integer column2Count = valueCounts.get(2);
            if (null != column2Count && column2Count.intValue() > 0) {
                maxCount = column2Count;
                buffer.append(strings[78]);
                buffer.append(buildLink(Messages.getMessage(strings[85]), strings[92], String.valueOf(2)));
                buffer.append(strings[75]);
                buffer.append(column2Count);
                buffer.append(strings[84]);
            }
            Integer column17Count = valueCounts.get(17);
            if (null != column17Count && column17Count.intValue() > 0) {
                if (0 == maxCount) {
                    maxCount = column17Count;
                }
                buffer.append(strings[78]);
                buffer.append(buildLink(Messages.getMessage(strings[91]), strings[92], String.valueOf(17)));
                buffer.append(strings[75]);
                buffer.append(column17Count);
                buffer.append(strings[84]);
            }
            Integer column22Count = valueCounts.get(22);
            if (null != column22Count && column22Count.intValue() > 0) {
                if (0 == maxCount) {
                    maxCount = column22Count;
                }
                buffer.append(strings[78]);
                buffer.append(buildLink(Messages.getMessage(strings[74]), strings[92], String.valueOf(22)));
                buffer.append(strings[75]);
                buffer.append(column22Count);
                buffer.append(strings[84]);
            }
            Integer column131Count = valueCounts.get(131);
            if (null != column131Count && column131Count.intValue() > 0) {
                if (0 == maxCount) {
                    maxCount = column131Count;
                }
                buffer.append(strings[78]);
                buffer.append(buildLink(Messages.getMessage(strings[88]), strings[92], String.valueOf(131)));
                buffer.append(strings[75]);
                buffer.append(column131Count);
                buffer.append(strings[84]);
            }
            for (int i = 39; i <= 48; i++) {
                Integer value = valueCounts.get(i);
                if (null != value && value.intValue() > 0) {
                    if (0 == maxCount) {
                        maxCount = value;
                    }
                    buffer.append(strings[78]);
                    buffer.append(buildLink(tableModel.getColumnName(i), strings[92], String.valueOf(i)));
                    buffer.append(strings[75]);
                    buffer.append(value);
                    buffer.append(strings[84]);
                }
            }
            for (int i = 140; i <= 149; i++) {
                Integer value = valueCounts.get(i);
                if (null != value && value.intValue() > 0) {
                    if (0 == maxCount) {
                        maxCount = value;
                    }
                    buffer.append(strings[78]);
                    buffer.append(buildLink(tableModel.getColumnName(i), strings[92], String.valueOf(i)));
                    buffer.append(strings[75]);
                    buffer.append(value);
                    buffer.append(strings[84]);
                }
            }
            for (int i = 62; i <= 71; i++) {
                Integer value = valueCounts.get(i);
                if (null != value && value.intValue() > 0) {
                    if (0 == maxCount) {
                        maxCount = value;
                    }
                    buffer.append(strings[78]);
                    buffer.append(buildLink(tableModel.getColumnName(i), strings[92], String.valueOf(i)));
                    buffer.append(strings[75]);
                    buffer.append(value);
                    buffer.append(strings[84]);
                }
            }
            if (viewMode == 0) {
                Integer count = valueCounts.get(6);
                if (count == null || count.intValue() < 1) {
                    viewMode = 1;
                }
            }
        }
        // Same final step as in buildFilterOptions.
        chooseColumn();
        buffer.append(strings[13]);
        return buffer.toString();
    }

    /**
     * Full-page entry for a Filter record. It holds a link, built inline, that targets the filter
     * id and is labelled with the trimmed name with match terms marked. The plain trimmed name,
     * the filter's count and two message texts follow it.
     */
    private String formatEntry(ResultItem resultItem) {
        Filter filter = (Filter) resultItem.getRecord();
        String original = filter.getName();
        original = original.trim();
        String markedName = markTerms(original, resultItem.getMatches());

        StringBuffer entry = new StringBuffer();
        entry.append(strings[32]);
        entry.append(strings[4]);
        entry.append(strings[100]);
        entry.append("");
        entry.append(filter.getId().toString());
        entry.append(strings[99]);
        entry.append(markedName);
        entry.append(strings[0]);

        entry.append(original);
        entry.append(" ");
        entry.append(Messages.getMessage(strings[97]));
        entry.append(" ");
        entry.append(Integer.toString(filter.getCount()));
        entry.append(" ");
        entry.append(Messages.getMessage(strings[98]));
        entry.append("");
        entry.append(strings[10]);
        return entry.toString();
    }

    /**
     * Full-page entry for a column-1 match: header link, date and duration rows, then a link
     * targeting field 0xA.
     */
    private String formatRecord(ResultItem resultItem) {
        DetailRecord detailRecord = (DetailRecord) resultItem.getRecord();
        StringBuffer rowBuffer = new StringBuffer(strings[32]);
        rowBuffer.append(formatRecordHeader(resultItem, detailRecord));
        rowBuffer.append(formatDetailRows(detailRecord));
        rowBuffer.append(formatLinkLine(detailRecord));
        rowBuffer.append(strings[10]);
        return rowBuffer.toString();
    }

    /**
     * Header link of a detail record: the target is field 0xA and the label is field 1, trimmed,
     * with match terms marked; field 1 is cast to String and trimmed, so it must be a non-null
     * string.
     */
    private String formatRecordHeader(ResultItem resultItem, DetailRecord detailRecord) {
        String itemLine = (String) detailRecord.getValue(1);
        itemLine = itemLine.trim();
        itemLine = markTerms(itemLine, resultItem.getMatches());
        StringBuffer headerBuffer = new StringBuffer();
        headerBuffer.append(strings[4]);
        headerBuffer.append(strings[101]);
        headerBuffer.append("");
        headerBuffer.append((String) detailRecord.getValue(0xA));
        headerBuffer.append(strings[99]);
        headerBuffer.append(itemLine);
        headerBuffer.append(strings[0]);
        return headerBuffer.toString();
    }

    /**
     * Builds the link with the strings[2] prefix, which handleLink sends to view 0 after looking
     * up field 0xA.
     */
    private String formatLinkLine(DetailRecord detailRecord) {
        StringBuffer linkBuffer = new StringBuffer();
        linkBuffer.append(strings[4]);
        linkBuffer.append(strings[2]);
        linkBuffer.append("");
        linkBuffer.append((String) detailRecord.getValue(0xA));
        linkBuffer.append(strings[1]);
        linkBuffer.append(strings[3]);
        linkBuffer.append(strings[0]);
        return linkBuffer.toString();
    }

    /**
     * Ribbon rows of fields 2 and 3 formatted as dates, field 4 through toString, and field 6,
     * which is replaced by a message when null or empty; formatDetailBlock builds the same rows
     * for the summary layout.
     */
    private String formatDetailRows(DetailRecord detailRecord) {
        StringBuffer detailBuffer = new StringBuffer();
        detailBuffer.append(wrapInTag(Messages.getMessage(strings[108])));
        detailBuffer.append(strings[6]);
        Date start = (Date) detailRecord.getValue(2);
        detailBuffer.append(dateFormat.format(start));
        detailBuffer.append(strings[94]);

        detailBuffer.append(wrapInTag(Messages.getMessage(strings[107])));
        detailBuffer.append(strings[6]);
        Date finish = (Date) detailRecord.getValue(3);
        detailBuffer.append(dateFormat.format(finish));
        detailBuffer.append(strings[94]);

        detailBuffer.append(wrapInTag(Messages.getMessage(strings[109])));
        detailBuffer.append(strings[6]);
        detailBuffer.append(detailRecord.getValue(4).toString());
        detailBuffer.append(strings[5]);

        detailBuffer.append(wrapInTag(Messages.getMessage(strings[80])));
        detailBuffer.append(strings[6]);
        String resources = (String) detailRecord.getValue(0x6);
        if (null == resources || resources.length() < 1) {
            resources = Messages.getMessage(strings[110]);
        }
        detailBuffer.append(resources);

        detailBuffer.append(strings[116]);
        return detailBuffer.toString();
    }

    /**
     * Column-184 entry: header, detail block, then field 0xB8 with match terms marked.
     */
    private String formatWithExtra(ResultItem resultItem) {
        DetailRecord detailRecord = (DetailRecord) resultItem.getRecord();
        String header = formatRecordHeader(resultItem, detailRecord);
        StringBuffer entry = new StringBuffer(formatDetailBlock(detailRecord));
        entry.append(strings[5]);
        entry.append(wrapInTag(Messages.getMessage(strings[61])));
        entry.append(strings[6]);
        entry.append(markTerms((String) detailRecord.getValue(0xB8), resultItem.getMatches()));
        return header + entry;
    }

    /**
     * separator is true when the row's group equals the previous emitted row's; then the header is
     * left out and only the matched field line is returned.
     */
    private String formatRowGroup(ResultItem resultItem, boolean separator) {
        DetailRecord detailRecord = (DetailRecord) resultItem.getRecord();
        String groupLine = null;
        if (!separator) {
            groupLine = formatRecordHeader(resultItem, detailRecord);
        }
        String fieldLine = formatGroupedField(resultItem, detailRecord);
        return (null != groupLine ? groupLine : "") + fieldLine;
    }

    /**
     * Shows the matched field by its column name from the table model and its value, cast to
     * String, with match terms highlighted.
     */
    private String formatGroupedField(ResultItem resultItem, DetailRecord rec) {
        StringBuffer rowBuffer = new StringBuffer();
        int id = resultItem.getColumns()[0];
        ItemTableModel model = SPVFrame.getFirstPage().getTableModel();
        String columnName = model.getColumnName(id);
        rowBuffer.append(wrapInTag(columnName));
        rowBuffer.append(strings[6]);
        rowBuffer.append(highlightTerms((String) rec.getValue(id), resultItem.getMatches()));
        return rowBuffer.toString();
    }

    /**
     * Mode-4 entry: header plus the date fields tied to the matched column.
     */
    private String formatRowDetail(ResultItem resultItem) {
        DetailRecord detailRecord = (DetailRecord) resultItem.getRecord();
        String header = formatRecordHeader(resultItem, detailRecord);
        String columns = formatColumns(resultItem, detailRecord);
        return header + columns;
    }

    /**
     * Picks up to three labelled values by the matched column. Column 2 shows 2, 3 and the Period
     * of duration 4; 17 shows 17, 14 and 13; 22 shows 22, 21 and 20; 131 shows 131 and 130. Single
     * date columns show one value, and any other column returns an empty string.
     * DateFormat.format(Object) accepts only a Date or a Number.
     */
    private String formatColumns(ResultItem resultItem, DetailRecord detailRecord) {
        ItemTableModel model = SPVFrame.getFirstPage().getTableModel();
        String column1;
        String column2;
        String column3;

        String value1;
        String value2;
        String value3;

        int id = resultItem.getColumns()[0];

        switch (id) {
            case 2:
                column1 = model.getColumnName(2);
                column2 = model.getColumnName(3);
                column3 = model.getColumnName(4);
                value1 = dateFormat.format(detailRecord.getValue(2));
                value2 = dateFormat.format(detailRecord.getValue(3));
                value3 = new Period((Duration) detailRecord.getValue(4)).toString();
                break;
            case 17:
                column1 = model.getColumnName(17);
                column2 = model.getColumnName(14);
                column3 = model.getColumnName(13);
                value1 = dateFormat.format(detailRecord.getValue(17));
                value2 = dateFormat.format(detailRecord.getValue(14));
                value3 = new Period((Duration) detailRecord.getValue(13)).toString();
                break;
            case 22:
                column1 = model.getColumnName(22);
                column2 = model.getColumnName(21);
                column3 = model.getColumnName(20);
                value1 = dateFormat.format(detailRecord.getValue(22));
                value2 = dateFormat.format(detailRecord.getValue(21));
                value3 = new Period((Duration) detailRecord.getValue(20)).toString();
                break;
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 140:
            case 141:
            case 142:
            case 143:
            case 144:
            case 145:
            case 146:
            case 147:
            case 148:
            case 149:
                column1 = model.getColumnName(id);
                column2 = "";
                column3 = "";
                value1 = dateFormat.format(detailRecord.getValue(id));
                value2 = "";
                value3 = "";
                break;
            case 131:
                column1 = model.getColumnName(131);
                column2 = model.getColumnName(130);
                column3 = "";
                value1 = dateFormat.format(detailRecord.getValue(131));
                value2 = dateFormat.format(detailRecord.getValue(130));
                value3 = "";
                break;
            default:
                return "";
        }
        StringBuffer rowBuffer = new StringBuffer();
        rowBuffer.append(wrapInTag(column1));
        rowBuffer.append(strings[6]);
        rowBuffer.append(value1);
        // Second and third parts are appended only when non-empty, so single-value columns produce
        // one labelled value.
        if (!value2.equals("")) {
            rowBuffer.append(strings[94]);
            rowBuffer.append(wrapInTag(column2));
            rowBuffer.append(strings[6]);
            rowBuffer.append(value2);
        }

        if (!value3.equals("")) {
            rowBuffer.append(strings[94]);
            rowBuffer.append(wrapInTag(column3));
            rowBuffer.append(strings[6]);
            rowBuffer.append(value3);
        }

        return rowBuffer.toString();
    }

    //============================ Summary Non-Ribbon Mode ============================
    private String formatEntryRow(ResultItem item) {
        Filter filter = (Filter) item.getRecord();
        String name = filter.getName();
        name = name.trim();
        String highlightedName = highlightTerms(name, item.getMatches());

        StringBuffer itemBuffer = new StringBuffer();
        itemBuffer.append(buildLink(highlightedName, strings[100], filter.getId().toString()));
        StringBuffer summaryBuffer = new StringBuffer();
        summaryBuffer.append(spanTag(4));
        summaryBuffer.append(name);
        summaryBuffer.append(" ");
        summaryBuffer.append(Messages.getMessage(strings[97]));
        summaryBuffer.append(" ");
        summaryBuffer.append(Integer.toString(filter.getCount()));
        summaryBuffer.append(" ");
        summaryBuffer.append(Messages.getMessage(strings[98]));
        summaryBuffer.append("");
        summaryBuffer.append(strings[7]);

        // Post-increment means the first call of a render sees 0 and gets no separator, and every
        // later call gets one.
        return (rowCounter++ > 0 ? strings[82] : "") + itemBuffer + strings[5] + summaryBuffer;
    }

    /**
     * Summary row for a column-1 match: item line, detail block and footer link, joined by
     * strings[5].
     */
    private String formatDetailSummary(ResultItem item) {
        DetailRecord detailRecord = (DetailRecord) item.getRecord();
        String itemLine = formatItemLine(item, detailRecord);
        String detailBlock = formatDetailBlock(detailRecord);
        String footer = formatFooterLink(detailRecord);
        return itemLine + strings[5] + detailBlock + strings[5] + footer;
    }

    /**
     * Targets field 0xA with the strings[2] prefix, which handleLink sends to view 0.
     */
    private String formatFooterLink(DetailRecord detailRecord) {
        StringBuffer linkBuffer = new StringBuffer();
        linkBuffer.append(spanTag(4));
        linkBuffer.append(buildLink(strings[3], strings[2], (String) detailRecord.getValue(0xA)));
        linkBuffer.append(strings[7]);
        return linkBuffer.toString();
    }

    /**
     * Same rows as formatDetailRows, wrapped in spanTag(4) and closed with strings[7] for the
     * summary layout.
     */
    private String formatDetailBlock(DetailRecord detailRecord) {
        StringBuffer itemBuffer = new StringBuffer();
        itemBuffer.append(spanTag(4));
        itemBuffer.append(wrapInTag(Messages.getMessage(strings[108])));
        itemBuffer.append(strings[6]);
        Date start = (Date) detailRecord.getValue(2);
        itemBuffer.append(dateFormat.format(start));
        itemBuffer.append(strings[94]);

        itemBuffer.append(wrapInTag(Messages.getMessage(strings[107])));
        itemBuffer.append(strings[6]);
        Date finish = (Date) detailRecord.getValue(3);
        itemBuffer.append(dateFormat.format(finish));
        itemBuffer.append(strings[94]);

        itemBuffer.append(wrapInTag(Messages.getMessage(strings[109])));
        itemBuffer.append(strings[6]);
        itemBuffer.append(detailRecord.getValue(4).toString());
        itemBuffer.append(strings[5]);

        itemBuffer.append(wrapInTag(Messages.getMessage(strings[80])));
        itemBuffer.append(strings[6]);
        String resources = (String) detailRecord.getValue(0x6);
        if (null == resources || resources.length() < 1) {
            resources = Messages.getMessage(strings[110]);
        }
        itemBuffer.append(resources);

        itemBuffer.append(strings[7]);
        return itemBuffer.toString();
    }

    /**
     * Summary row for a column-184 match: item line, detail block, then field 0xB8 with match
     * terms highlighted.
     */
    private String formatExtendedRow(ResultItem resultItem) {
        DetailRecord detailRecord = (DetailRecord) resultItem.getRecord();
        String itemLine = formatItemLine(resultItem, detailRecord);
        StringBuffer summaryBuffer = new StringBuffer(formatDetailBlock(detailRecord));
        summaryBuffer.append(strings[5]);
        summaryBuffer.append(spanTag(4));
        summaryBuffer.append(wrapInTag(Messages.getMessage(strings[61])));
        summaryBuffer.append(strings[6]);
        summaryBuffer.append(highlightTerms((String) detailRecord.getValue(0xB8), resultItem.getMatches()));
        summaryBuffer.append(strings[7]);
        return itemLine + strings[5] + summaryBuffer;
    }

    /**
     * Item link with the strings[101] prefix, which handleLink opens in the detail pane; each call
     * also counts a row for separator placement.
     */
    private String formatItemLine(ResultItem item, DetailRecord detailRecord) {
        String itemLine = (String) detailRecord.getValue(1);
        itemLine = itemLine.trim();
        String highlightedLine = highlightTerms(itemLine, item.getMatches());
        StringBuffer itemBuffer = new StringBuffer();
        itemBuffer.append(spanTag(5));
        itemBuffer.append(buildLink(highlightedLine, strings[101], (String) detailRecord.getValue(0xA)));
        itemBuffer.append(strings[7]);
        return (rowCounter++ > 0 ? strings[82] : "") + itemBuffer;
    }

    /**
     * When separator is true the item line is skipped, and rowCounter is not incremented either,
     * because only formatItemLine increments it.
     */
    private String formatGroupedSummary(ResultItem resultItem, boolean separator) {
        DetailRecord detailRecord = (DetailRecord) resultItem.getRecord();
        String groupLine = null;
        if (!separator) {
            groupLine = formatItemLine(resultItem, detailRecord);
        }
        String fieldLine = formatFieldLine(resultItem, detailRecord);
        return (null != groupLine ? groupLine : "") + fieldLine;
    }

    /**
     * Summary row for mode 4: item line, then the date fields chosen by formatColumnValues.
     */
    private String formatGroupedRow(ResultItem resultItem) {
        DetailRecord detailRecord = (DetailRecord) resultItem.getRecord();
        StringBuffer rowBuffer = new StringBuffer(formatItemLine(resultItem, detailRecord));
        rowBuffer.append(strings[5]);
        rowBuffer.append(formatColumnValues(resultItem, detailRecord));
        return rowBuffer.toString();
    }

    /**
     * Same column choice as formatColumns; the two tables must stay in step for both layouts to
     * show the same fields.
     */
    private String formatColumnValues(ResultItem resultItem, DetailRecord detailRecord) {
        ItemTableModel model = SPVFrame.getFirstPage().getTableModel();
        String column1;
        String column2;
        String column3;

        String value1;
        String value2;
        String value3;

        int id = resultItem.getColumns()[0];

        switch (id) {
            case 2:
                column1 = model.getColumnName(2);
                column2 = model.getColumnName(3);
                column3 = model.getColumnName(4);
                value1 = dateFormat.format(detailRecord.getValue(2));
                value2 = dateFormat.format(detailRecord.getValue(3));
                value3 = new Period((Duration) detailRecord.getValue(4)).toString();
                break;
            case 17:
                column1 = model.getColumnName(17);
                column2 = model.getColumnName(14);
                column3 = model.getColumnName(13);
                value1 = dateFormat.format(detailRecord.getValue(17));
                value2 = dateFormat.format(detailRecord.getValue(14));
                value3 = new Period((Duration) detailRecord.getValue(13)).toString();
                break;
            case 22:
                column1 = model.getColumnName(22);
                column2 = model.getColumnName(21);
                column3 = model.getColumnName(20);
                value1 = dateFormat.format(detailRecord.getValue(22));
                value2 = dateFormat.format(detailRecord.getValue(21));
                value3 = new Period((Duration) detailRecord.getValue(20)).toString();
                break;
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 140:
            case 141:
            case 142:
            case 143:
            case 144:
            case 145:
            case 146:
            case 147:
            case 148:
            case 149:
                column1 = model.getColumnName(id);
                column2 = "";
                column3 = "";
                value1 = dateFormat.format(detailRecord.getValue(id));
                value2 = "";
                value3 = "";
                break;
            case 131:
                column1 = model.getColumnName(131);
                column2 = model.getColumnName(130);
                column3 = "";
                value1 = dateFormat.format(detailRecord.getValue(131));
                value2 = dateFormat.format(detailRecord.getValue(130));
                value3 = "";
                break;
            default:
                return "";
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(wrapInTag(column1));
        buffer.append(strings[6]);
        buffer.append(value1);
        if (!value2.equals("")) {
            buffer.append(strings[94]);
            buffer.append(wrapInTag(column2));
            buffer.append(strings[6]);
            buffer.append(value2);
        }

        if (!value3.equals("")) {
            buffer.append(strings[94]);
            buffer.append(wrapInTag(column3));
            buffer.append(strings[6]);
            buffer.append(value3);
        }

        return buffer.toString();
    }

    /**
     * Starts with strings[5] so the field line follows either the item line or the previous field
     * line of the same group.
     */
    private String formatFieldLine(ResultItem resultItem, DetailRecord detailRecord) {
        StringBuffer itemBuffer = new StringBuffer();
        itemBuffer.append(spanTag(4));
        int id = resultItem.getColumns()[0];
        ItemTableModel model = SPVFrame.getFirstPage().getTableModel();
        String columnName = model.getColumnName(id);
        itemBuffer.append(wrapInTag(columnName));
        itemBuffer.append(strings[6]);
        itemBuffer.append(highlightTerms((String) detailRecord.getValue(id), resultItem.getMatches()));
        itemBuffer.append(strings[7]);
        return strings[5] + itemBuffer;
    }
    //============================ Summary Non-Ribbon Mode ============================

    private String highlightTerms(String original, Vector matches) {
        String term;
        for (final Object match : matches) {
            if (match instanceof String) {
                term = (String) match;
                original = highlightTerm(original, term);
            }
        }
        return original;
    }

    /**
     * Same as highlightTerms but with markTerm's wrappers; used by the full-page layout.
     */
    private String markTerms(String original, Vector matches) {
        String term;
        for (final Object match : matches) {
            if (match instanceof String) {
                term = (String) match;
                original = markTerm(original, term);
            }
        }
        return original;
    }

    /**
     * Wraps every case-insensitive occurrence of term; null text gives an empty string, and terms
     * reach here non-null because callers pass only instanceof String matches.
     */
    private String highlightTerm(String text, String term) {
        if (text == null) {
            return "";
        }
        String lowerText = text.toLowerCase();
        String lowerTerm = term.toLowerCase();
        StringBuffer finalBuffer = new StringBuffer(text);
        int offset = 0;
        String start = strings[58];
        String end = strings[59];

        // end is inserted before start so offset still points at the match. The search then
        // resumes past both wrappers, and lowerText is rebuilt because the insertions shifted
        // every later position. With wrapper lengths s and e and a term of length 3, a match at 0
        // makes the next search start at s+3+e.
        while ((offset = lowerText.indexOf(lowerTerm, offset)) >= 0) {
            finalBuffer.insert(offset + term.length(), end);
            finalBuffer.insert(offset, start);
            offset += start.length() + term.length() + end.length();
            lowerText = finalBuffer.toString().toLowerCase();
        }

        return finalBuffer.toString();
    }

    /**
     * Same algorithm as highlightTerm, with strings[114] and strings[115] as wrappers.
     */
    private String markTerm(String text, String term) {
        if (text == null) {
            return "";
        }
        String lowerText = text.toLowerCase();
        String lowerTerm = term.toLowerCase();
        StringBuffer finalBuffer = new StringBuffer(text);
        int offset = 0;
        String start = strings[114];
        String end = strings[115];
        while ((offset = lowerText.indexOf(lowerTerm, offset)) >= 0) {
            finalBuffer.insert(offset + term.length(), end);
            finalBuffer.insert(offset, start);
            offset += start.length() + term.length() + end.length();
            lowerText = finalBuffer.toString().toLowerCase();
        }

        return finalBuffer.toString();
    }

    //============================ Builders helpers ============================
    private String spanTag(int index) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(strings[102]);
        buffer.append(Integer.toString(index));
        buffer.append("");
        return buffer.toString();
    }

    /**
     * Assembles a link from strings[111], the prefix, the target and, in ribbon mode only,
     * strings[112], then the label and strings[113]; handleLink dispatches on the same prefix
     * strings passed here.
     */
    private String buildLink(String text, String scheme, String index) {
        StringBuffer link = new StringBuffer();
        link.append(strings[111]);
        link.append("");
        link.append(scheme);
        link.append("");
        link.append(index);
        link.append("");
        if (SPVFrame.isRibbonMode()) {
            link.append(strings[112]);
        }
        link.append("");
        link.append(text);
        link.append(strings[113]);
        return link.toString();
    }

    /**
     * Surrounds the text with strings[106] and strings[105]; used for every field label.
     */
    private String wrapInTag(String text) {
        StringBuffer buffer = new StringBuffer(text);
        buffer.insert(0, strings[106]);
        buffer.append(strings[105]);
        return buffer.toString();
    }

    public Vector<ResultItem> getResults() {
        return results;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent event) {
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            Element el = event.getSourceElement();
            navigator.selectAt(this, el.getStartOffset());
            handleLink(event.getDescription());
        }
    }

    /**
     * Dispatches on the description's prefix, and the first match wins. Filter links go to view 2
     * with the id, item links to the detail pane in view 5, and column links to a new PageState in
     * view 7. History links run a fresh search, page links show another page of the same results,
     * and record links go to view 0.
     */
    private void handleLink(String desc) {
        // param is everything after the position indexOf reports; substring runs before the check,
        // and a negative position leaves index at 0, so the method returns before any dispatch.
        int index = desc.indexOf("") + 1;
        String param = desc.substring(index, desc.length());
        if (index <= 0) {
            return;
        }

        if (desc.startsWith(strings[100])) {
            Vector<Integer> values = new Vector<Integer>(1);
            // Integer.valueOf throws NumberFormatException when the target is not a number.
            values.add(Integer.valueOf(param));
            SPVFrame.switchView(2, values);
            return;
        }

        if (desc.startsWith(strings[101])) {
            // display detail record of item
            DetailRecord record = SPVFrame.getFirstPage().getTableModel().findRowByKey(param);
            // Selection goes through the shared selector, and the new pane is built from that
            // selection.
            selector.select(record);
            SPVFrame.switchView(5, new DetailPane(selector, selector.getSelection()));
            return;
        }

        if (desc.startsWith(strings[92])) {
            // Maps the clicked column to a mode. Columns 6, 1 and 184 give modes 0, 1 and 2 and
            // reset the column to -1. Columns 150 to 179 give mode 3 and the date columns give
            // mode 4, both keeping the column. Any other number gives mode 0 and keeps the column.
            int col = Integer.parseInt(param);
            int mode = 0;
            switch (col) {
                case 1:
                    col = -1;
                    mode = 1;
                    break;
                case 2:
                case 3:
                case 14:
                case 17:
                case 21:
                case 22:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 62:
                case 63:
                case 64:
                case 65:
                case 66:
                case 67:
                case 68:
                case 69:
                case 70:
                case 71:
                case 130:
                case 131:
                case 140:
                case 141:
                case 142:
                case 143:
                case 144:
                case 145:
                case 146:
                case 147:
                case 148:
                case 149:
                    mode = 4;
                    break;
                case 6:
                    col = -1;
                    mode = 0;
                    break;
                case 150:
                case 151:
                case 152:
                case 153:
                case 154:
                case 155:
                case 156:
                case 157:
                case 158:
                case 159:
                case 160:
                case 161:
                case 162:
                case 163:
                case 164:
                case 165:
                case 166:
                case 167:
                case 168:
                case 169:
                case 170:
                case 171:
                case 172:
                case 173:
                case 174:
                case 175:
                case 176:
                case 177:
                case 178:
                case 179:
                    mode = 3;
                    break;
                case 184:
                    col = -1;
                    mode = 2;
                    break;
                default:
                    break;
            }
            // The results stay the same; only the mode and column change.
            PageState state = new PageState(results, mode, col);
            SPVFrame.switchView(7, state);
            return;
        }

        if (desc.startsWith(strings[16])) {
            // run the search again for the selected query
            Vector output = SPVFrame.getSelectedItem().search(param, 0, DateFormatter.dateOrderOf(SettingsStore2.getDateOrderSetting().getValue()), SPVFrame.getDocument());
            if (output.size() != 0) {
                PageState state = new PageState(output, 0, -1);
                SPVFrame.switchView(7, state);
            } else {
                Logger2.warn(strings[121]);
            }
            return;
        }

        if (desc.startsWith(strings[44])) {
            // switch to the requested page
            SPVFrame.switchView(7, new PageState(results, viewMode, filterColumn, Integer.parseInt(param)));
            return;
        }

        if (desc.startsWith(strings[2])) {
            DetailRecord record = SPVFrame.getFirstPage().getTableModel().findRowByKey(param);
            // Set only for the duration of the switch, so code running inside switchView(0, ...)
            // can see through isLoading that a record link is being followed.
            loading = true;
            SPVFrame.switchView(0, record);
            loading = false;
        }
    }

    /**
     * Sets the shared static flag directly, for every pane at once.
     */
    public static void setLoading(boolean loading) {
        RecordListPane.loading = loading;
    }

    public static boolean isLoading() {
        return loading;
    }

    //============================ Key events handling ============================
    @Override
    public void keyTyped(KeyEvent event) {
    }

    @Override
    public void keyPressed(KeyEvent event) {
        handleKey(event);
    }

    @Override
    public void keyReleased(KeyEvent event) {
    }

    /**
     * Enter follows the navigator's current link as if it were clicked, which needs at least one
     * link on the page. Left and up move to the previous link, and right and down to the next.
     */
    private void handleKey(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                String desc = ((LinkEntry) navigator.getMatches().elementAt(navigator
                        .getCurrentIndex())).getDescription();
                handleLink(desc);
                break;
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_UP:
                navigator.previous(this);
                break;
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_DOWN:
                navigator.next(this);
                break;
            default:
                break;
        }
    }
}
