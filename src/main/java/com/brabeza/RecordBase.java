package com.brabeza;

/**
 * A record of a document that a search can find: a task or a resource.
 */
public abstract class RecordBase {

    /** @return the record's id, unique within its kind in the document */
    public abstract Integer getId();
}
