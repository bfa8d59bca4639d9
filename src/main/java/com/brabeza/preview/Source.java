package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.brabeza.DetailRecord;

/** The validation page's first button: shows the item of the selected row in the first page. */
public class Source implements ActionListener {
    private final ResultsPanel owner;

    public Source(ResultsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DetailRecord record = owner.getTable().getSelectedRecord();
        if (null != record) {
            SPVFrame.switchView(0, record);
        }
    }
}
