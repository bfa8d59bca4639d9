package com.brabeza.preview;

import java.util.List;

import com.brabeza.DetailRecord;
import com.brabeza.Filter;

/** Told by the ListenerRegistry when the open document changes. */
public interface DataListener {

    void onUpdateStart();

    void onUpdateEnd();

    /** the rows of a linked file were put into the document after the link */
    void insertRows(DetailRecord afterRow, List<DetailRecord> newRows);

    /** the resources of the document changed (a resource pool was loaded) */
    void onFilterChanged(List<Filter> filters);
}
