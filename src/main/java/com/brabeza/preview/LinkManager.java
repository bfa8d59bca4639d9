package com.brabeza.preview;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;

import com.brabeza.DetailRecord;

/**
 * The links between the documents opened in this session: for each link whose file was loaded,
 * the linking tasks of that file, and the paths all these tasks link. While suspended (a linked
 * file is being loaded) changes wait and are made on resume.
 */
class LinkManager {

    private static LinkManager instance = null;

    private final HashMap<DetailRecord, LinkedList<DetailRecord>> links = new HashMap<DetailRecord, LinkedList<DetailRecord>>();
    private final LinkedHashSet<String> paths = new LinkedHashSet<String>();
    private final LinkedList<Runnable> waiting = new LinkedList<Runnable>();
    private boolean suspended = false;

    static synchronized LinkManager getInstance() {
        if (instance == null) {
            instance = new LinkManager();
        }
        return instance;
    }

    synchronized void suspend() {
        suspended = true;
    }

    synchronized void resume() {
        suspended = false;
        while (!waiting.isEmpty()) {
            waiting.removeFirst().run();
        }
    }

    synchronized void addLink(DetailRecord link, LinkedList<DetailRecord> entries) {
        if (suspended) {
            waiting.add(() -> addLink(link, entries));
            return;
        }
        links.put(link, entries == null ? new LinkedList<DetailRecord>() : new LinkedList<DetailRecord>(entries));
    }

    synchronized void update(LinkedList<String> linkedPaths) {
        if (suspended) {
            waiting.add(() -> update(linkedPaths));
            return;
        }
        if (linkedPaths != null) {
            paths.addAll(linkedPaths);
        }
    }
}
