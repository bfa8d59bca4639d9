/*
 * Holds one setting's key and default; the value itself lives only in SettingsStore2's properties
 * and is read and written through its singleton. Each write is followed by a notice to the entry's
 * listeners with the key and the new text.
 */
package com.brabeza.preview;

import java.util.Vector;

/**
 * One setting kept by SettingsStore2: its key, its default text and the listeners told of a change.
 */
public class SettingEntry {

    private final String key;
    private final String defaultText;
    private final Vector<EventListener> listeners = new Vector<>();

    SettingEntry(String key, String defaultText) {
        this.key = key;
        this.defaultText = defaultText;
    }

    String getText() {
        return SettingsStore2.getInstance().read(key, defaultText);
    }

    void setText(String text) {
        SettingsStore2.getInstance().write(key, text);
        DataEvent event = new DataEvent(this);
        // Iterating over a copy lets a listener add listeners during the loop without disturbing
        // it; those are told only from the next change.
        for (EventListener listener : new Vector<>(listeners)) {
            listener.onSettingsChanged(event, key, text);
        }
    }

    String getDefaultText() {
        return defaultText;
    }

    public void reset() {
        setText(defaultText);
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }
}
