package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/** The period combo of the date summary: shows the items of the chosen period around the date. */
class PeriodChangeListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        int index = ((JComboBox) e.getSource()).getSelectedIndex();
        if (index < 0) {
            return;
        }
        DateSummaryPage.setPeriod(PeriodType.values()[index]);
        DateSummaryPage.refresh();
    }
}
