package com.brabeza.spv.data.shadowData;

import java.io.IOException;

/**
 * Adds, changes and removes the annotations of the open document's tasks. Each change is
 * written at once to the file beside the document (ShadowDataFileManager).
 */
public class AnnotationsUtils {

    /** @return the annotation of the task with the unique id, or null */
    public static Annotation findById(Integer taskId) {
        return ShadowDataFileManager.getInstance().find(taskId);
    }

    /** @return the new annotation of the task with the unique id */
    public static Annotation add(Integer taskId, String type, String description) throws IOException {
        return ShadowDataFileManager.getInstance().add(taskId, type, description);
    }

    /** changes the type and description of the annotation with the id */
    public static void change(long id, String type, String description) throws IOException {
        ShadowDataFileManager manager = ShadowDataFileManager.getInstance();
        manager.get(id).set(type, description);
        manager.save();
    }

    /** removes the annotation with the id */
    public static void remove(long id) throws IOException {
        ShadowDataFileManager.getInstance().remove(id);
    }
}
