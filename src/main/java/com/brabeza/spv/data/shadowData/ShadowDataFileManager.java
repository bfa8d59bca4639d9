/*
 * Holds the annotations of one document in memory, keyed by a numeric id in insertion order, and
 * mirrors them into a properties file next to the document. refresh empties the map, then sets the
 * file and reloads it from disk; add and remove here, and change in AnnotationsUtils, rewrite the
 * whole file through save, so save needs refresh to have set the file first. Each annotation is
 * stored as three keys: its id followed by .task, .type and .description.
 */
package com.brabeza.spv.data.shadowData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Properties;

import com.brabeza.ItemSet;
import com.brabeza.preview.Refreshable;

/**
 * Keeps the annotations of the open document in a properties file beside it, named after
 * the document with SUFFIX added. refresh reads the file of a newly loaded document.
 */
public class ShadowDataFileManager implements Refreshable {
    private static final String SUFFIX = ".annotations";
    private static final String TASK = ".task";
    private static final String TYPE = ".type";
    private static final String DESCRIPTION = ".description";

    private static final ShadowDataFileManager instance = new ShadowDataFileManager();

    private File file = null;
    private final LinkedHashMap<Long, Annotation> annotations = new LinkedHashMap<Long, Annotation>();

    private ShadowDataFileManager() {
    }

    public static ShadowDataFileManager getInstance() {
        return instance;
    }

    /**
     * Reads the annotations of a document.
     * @throws IOException if the file beside the document cannot be read
     */
    public void refresh(ItemSet document) throws IOException {
        // The state of the previous document goes first, so a null document or one without a path
        // leaves no annotations and no file.
        annotations.clear();
        file = null;
        if (document == null || document.getPath() == null) {
            return;
        }
        // For example, a document at plan.xml is paired with plan.xml.annotations.
        file = new File(document.getPath() + SUFFIX);
        if (!file.exists()) {
            return;
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
        // Only keys ending in .task start an annotation: for key 7.task the id is 7, the task id
        // is its value, and type and description are read from 7.type and 7.description, null
        // where those keys are absent.
        for (String key : properties.stringPropertyNames()) {
            if (key.endsWith(TASK)) {
                String id = key.substring(0, key.length() - TASK.length());
                annotations.put(Long.valueOf(id), new Annotation(Long.parseLong(id), Integer.valueOf(properties.getProperty(key)),
                                                                properties.getProperty(id + TYPE),
                                                                properties.getProperty(id + DESCRIPTION)));
            }
        }
    }

    /**
     * Linear scan that returns the first annotation with an equal task id in map order, so a task
     * with several annotations gets the earliest one.
     */
    Annotation find(Integer taskId) {
        for (Annotation annotation : annotations.values()) {
            if (annotation.getTaskId().equals(taskId)) {
                return annotation;
            }
        }
        return null;
    }

    Annotation get(long id) {
        return annotations.get(id);
    }

    Annotation add(Integer taskId, String type, String description) throws IOException {
        // The new id is one above the largest in use, starting at 1: with ids 2 and 5 it becomes
        // 6; freed ids below the largest are not reused.
        long id = 1;
        for (Long used : annotations.keySet()) {
            id = Math.max(id, used + 1);
        }
        Annotation annotation = new Annotation(id, taskId, type, description);
        annotations.put(id, annotation);
        save();
        return annotation;
    }

    void remove(long id) throws IOException {
        annotations.remove(id);
        save();
    }

    /** writes the annotations to the file beside the document; none leave no file */
    void save() throws IOException {
        if (annotations.isEmpty()) {
            file.delete();
            return;
        }
        Properties properties = new Properties();
        for (Annotation annotation : annotations.values()) {
            String id = String.valueOf(annotation.getId());
            properties.setProperty(id + TASK, annotation.getTaskId().toString());
            properties.setProperty(id + TYPE, annotation.getType());
            properties.setProperty(id + DESCRIPTION, annotation.getDescription());
        }
        // The file is rewritten whole from the map each time, with Properties.store escaping keys
        // and values.
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        }
    }
}
