package com.brabeza.spv.data.shadowData;

/**
 * A note a user puts on a task: a type (which names its icon) and a description. It is kept
 * beside the document, not in it.
 */
public class Annotation {
    private final long id;
    private final Integer taskId;
    private String type;
    private String description;

    Annotation(long id, Integer taskId, String type, String description) {
        this.id = id;
        this.taskId = taskId;
        this.type = type;
        this.description = description;
    }

    public long getId() {
        return id;
    }

    /** @return the unique id of the task */
    Integer getTaskId() {
        return taskId;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    void set(String type, String description) {
        this.type = type;
        this.description = description;
    }
}
