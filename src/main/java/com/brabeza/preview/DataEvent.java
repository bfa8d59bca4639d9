package com.brabeza.preview;

import java.util.EventObject;

/**
 * The change of a setting; its source is the SettingEntry that changed.
 */
public class DataEvent extends EventObject {

    public DataEvent(SettingEntry source) {
        super(source);
    }
}
