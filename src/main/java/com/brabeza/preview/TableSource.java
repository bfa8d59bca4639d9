package com.brabeza.preview;

/** The rows of a SelectableTable: the list page's rows under that table's name. */
public class TableSource extends DataModel {
}
