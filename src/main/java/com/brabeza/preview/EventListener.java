package com.brabeza.preview;

import java.util.Vector;

import com.brabeza.DetailRecord;

/**
 * Told when a setting that it listens to changes; registered with ConfigManager, also told when
 * the items shown on the timeline change.
 */
public interface EventListener {

    void onSettingsChanged(DataEvent event, String name, String value);

    default void onEventsChanged(Vector<DetailRecord> records) {
    }
}
