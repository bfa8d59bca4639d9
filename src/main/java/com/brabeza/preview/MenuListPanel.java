package com.brabeza.preview;

/**
 * Popup of the ribbon page's selection group ("..." button, RibbonPanel.popupMenu): a list of
 * commands shown like the style-page list (ButtonListPanel), closed by its header button or by
 * choosing an entry. The first commit adds no entries to it.
 */
public class MenuListPanel extends ButtonListPanel {

    public MenuListPanel() {
        super();
    }
}
