package com.brabeza.preview;

import java.util.Vector;

import com.brabeza.ResultItem;

/**
 * What the search results page shows: the results, the kind of result listed (0 resources,
 * 1 task names, 2 notes, 3 a text field, 4 a date field), the field listed (-1 = chosen by the
 * page) and the page of ten results.
 */
public class PageState {
    private final Vector<ResultItem> results;
    private final int viewMode;
    private final int filterColumn;
    private final int pageNumber;

    public PageState(Vector results, int viewMode, int filterColumn) {
        this(results, viewMode, filterColumn, 1);
    }

    public PageState(Vector results, int viewMode, int filterColumn, int pageNumber) {
        this.results = results;
        this.viewMode = viewMode;
        this.filterColumn = filterColumn;
        this.pageNumber = pageNumber;
    }

    public Vector<ResultItem> getResults() {
        return results;
    }

    public int getViewMode() {
        return viewMode;
    }

    public int getFilterColumn() {
        return filterColumn;
    }

    public int getPageNumber() {
        return pageNumber;
    }
}
