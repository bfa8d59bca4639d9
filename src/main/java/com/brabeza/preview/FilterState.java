package com.brabeza.preview;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

/**
 * The filter state of a style page: the page name, the values and combo indices of its FilterToolBar,
 * whether the filter is read-only and filters at all, a text (a tab spec, or a marker that asks for the
 * defaults), a selection of tabs, and the words searched in the table with the ids of the items found.
 */
public class FilterState {

    private final String name;
    private String text = "";
    private LinkedList selection = null;
    private ArrayList<String> values = null;
    private ArrayList<Integer> indices = null;
    private boolean readOnly = false;
    private boolean filtered = false;
    private String searchText = null;
    private Collection<Integer> matchingIds = null;

    public FilterState(String name, String text) {
        this.name = name;
        this.text = text;
    }

    public FilterState(String name, LinkedList selection) {
        this.name = name;
        this.selection = selection;
    }

    public FilterState(String name, ArrayList<String> values, ArrayList<Integer> indices, boolean readOnly,
            boolean filtered) {
        this.name = name;
        setValues(values, indices);
        this.readOnly = readOnly;
        this.filtered = filtered;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** @return true if the state filters the rows, or was made with a selection of tabs */
    public boolean hasSelection() {
        return filtered || (selection != null && !selection.isEmpty());
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public ArrayList<Integer> getIndices() {
        return indices;
    }

    /** keeps copies: the tool bar goes on changing its own lists */
    public void setValues(ArrayList<String> values, ArrayList<Integer> indices) {
        this.values = values == null ? null : new ArrayList<String>(values);
        this.indices = indices == null ? null : new ArrayList<Integer>(indices);
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /** @return true if no filter values were chosen: the tool bar shows its defaults */
    public boolean isDefault() {
        return values == null || indices == null;
    }

    /**
     * Sets the words searched in the table, and the ids of the items that the document's search index
     * found for them (null if the index was not asked).
     */
    public void setSearch(String searchText, Collection<Integer> matchingIds) {
        this.searchText = searchText;
        this.matchingIds = matchingIds;
    }

    public boolean isTextSearch() {
        return searchText != null && searchText.length() > 0;
    }

    public String getSearchText() {
        return searchText;
    }

    public boolean hasIndexResults() {
        return isTextSearch() && matchingIds != null;
    }

    public Collection<Integer> getMatchingIds() {
        return matchingIds;
    }
}
