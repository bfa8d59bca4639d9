/*
 * Checks that annotations added through AnnotationsUtils are kept in a file named after the
 * document with ".annotations" appended, survive reopening, and belong to one document only. Each
 * reopen goes through open, which loads an ItemSet and refreshes ShadowDataFileManager with it.
 * Annotations are looked up by an item's unique ID and are changed or removed by the id that add
 * returns.
 */
package com.brabeza.spv.data.shadowData;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.DetailRecord;
import com.brabeza.ItemSet;
import com.brabeza.Schedules;

class AnnotationsTest {
    @TempDir
    File folder;

    /**
     * Loads the document, then refreshes the shadow-data manager with it; the AnnotationsUtils
     * lookups that follow answer for the document most recently passed here.
     */
    private ItemSet open(String path) throws Exception {
        ItemSet document = new ItemSet();
        document.load(path, false);
        ShadowDataFileManager.getInstance().refresh(document);
        return document;
    }

    @Test
    void keepsAnnotationsBesideTheDocument() throws Exception {
        String path = Schedules.writePlan(folder);
        ItemSet document = open(path);
        Integer dig = Schedules.find(document, "Dig").getItem().getUniqueID();
        Integer pour = Schedules.find(document, "Pour").getItem().getUniqueID();
        assertNull(AnnotationsUtils.findById(dig));

        // The id returned here is reused for change and remove. The annotation on Pour holds a
        // newline and an equals sign and must come back unchanged.
        long id = AnnotationsUtils.add(dig, "flag", "check depth").getId();
        AnnotationsUtils.add(pour, "info", "order=truck\nline two");
        File beside = new File(path + ".annotations");
        assertTrue(beside.exists());

        open(path);
        assertEquals("check depth", AnnotationsUtils.findById(dig).getDescription());
        assertEquals("order=truck\nline two", AnnotationsUtils.findById(pour).getDescription());

        // After reopening, change must have kept the same id while replacing both type and
        // description.
        AnnotationsUtils.change(id, "stop", "too deep");
        open(path);
        assertEquals(id, AnnotationsUtils.findById(dig).getId());
        assertEquals("stop", AnnotationsUtils.findById(dig).getType());
        assertEquals("too deep", AnnotationsUtils.findById(dig).getDescription());

        AnnotationsUtils.remove(id);
        open(path);
        assertNull(AnnotationsUtils.findById(dig));
        // Removing the last remaining annotation also deletes the file beside the document.
        AnnotationsUtils.remove(AnnotationsUtils.findById(pour).getId());
        assertFalse(beside.exists());
    }

    @Test
    void anotherDocumentHasItsOwnAnnotations() throws Exception {
        String plan = Schedules.writePlan(folder);
        ItemSet document = open(plan);
        DetailRecord dig = Schedules.find(document, "Dig");
        AnnotationsUtils.add(dig.getItem().getUniqueID(), "flag", "plan only");

        // Opening another document leaves Dig's ID without an annotation there.
        open(Schedules.writeSub(folder));
        assertNull(AnnotationsUtils.findById(dig.getItem().getUniqueID()));
    }
}
