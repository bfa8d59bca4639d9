package com.brabeza.preview;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * The icon drawn for the items that overlap a labelled item of the timeline (the block): its
 * bounds and the items behind it, listed in its tooltip. Regions are equal when their blocks are.
 */
public class HitRegion {

    private final EventEntry block;
    private final Vector<EventEntry> entries = new Vector<>();
    private Rectangle bounds = null;

    public HitRegion(EventEntry block) {
        this.block = block;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public void setBounds(Rectangle bounds) {
        this.bounds = bounds;
    }

    /** adds an item behind the icon; an item is listed once however often the timeline is drawn */
    public void addEntry(EventEntry entry) {
        if (!entries.contains(entry)) {
            entries.add(entry);
        }
    }

    public Vector<EventEntry> getEntries() {
        return entries;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof HitRegion && ((HitRegion) other).block == block;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(block);
    }
}
