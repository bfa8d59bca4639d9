package com.brabeza;

/**
 * A document whose records can be tested against the filter values of a filter tool bar.
 */
public interface DataDocument {

    /** @return true if the filter value restricts the records at all */
    boolean isSearchable(String filter);

    /** @return true if the record passes the filter value */
    boolean matches(DetailRecord record, String filter);
}
