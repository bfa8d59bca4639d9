package com.brabeza.preview;

/** A page filtered through a FilterToolBar, which the frame shows above the page. */
public interface FilterToolBarPage {

    FilterToolBar getFilterToolBar();

    /** filters the page's rows by the bar; force filters even if the bar did not change */
    void applyFilter(boolean force, FilterToolBar bar);
}
