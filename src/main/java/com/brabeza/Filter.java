package com.brabeza;

import net.sf.mpxj.Resource;

/**
 * A resource of the document. The resource combo of a filter tool bar lists them by name.
 */
public class Filter extends RecordBase {
    private final Resource resource;

    Filter(Resource resource) {
        this.resource = resource;
    }

    /** @return the resource's unique id */
    @Override
    public Integer getId() {
        return resource.getUniqueID();
    }

    public String getName() {
        return resource.getName();
    }

    /** @return the number of tasks the resource is assigned to */
    public int getCount() {
        return resource.getTaskAssignments().size();
    }

    Resource getResource() {
        return resource;
    }
}
