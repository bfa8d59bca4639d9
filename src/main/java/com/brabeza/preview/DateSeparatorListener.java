package com.brabeza.preview;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Rebuilds the date samples of the options dialog when another date separator is chosen.
 * DateFormatter builds its patterns with the stored separator, so the chosen one is stored
 * while the samples are built and the stored one is put back afterwards (OK stores it).
 */
class DateSeparatorListener implements ItemListener {

    final OptionsDialog owner;
    /** the separator chosen last */
    private String separator;

    DateSeparatorListener(OptionsDialog optionsDialog, String initialSeparator) {
        owner = optionsDialog;
        separator = initialSeparator;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            separator = (String) e.getItem();
            reloadWith(separator);
        }
    }

    static void reloadWith(String chosenSeparator) {
        SettingsStore2.StringSetting setting = SettingsStore2.getDateSeparatorSetting();
        String stored = setting.getValue();
        setting.setValue(chosenSeparator == null ? stored : chosenSeparator);
        OptionsDialog.reloadDateFormats();
        setting.setValue(stored);
    }
}
