package com.brabeza;

/**
 * An assignment of a resource to a task.
 */
public class NodeFactory {
    private final Filter resource;

    NodeFactory(Filter resource) {
        this.resource = resource;
    }

    /** @return the assigned resource */
    public Filter getResource() {
        return resource;
    }
}
