package com.brabeza.preview;

/**
 * Told when a setting that it listens to changes.
 */
public interface EventListener {

    void onSettingsChanged(DataEvent event, String name, String value);
}
