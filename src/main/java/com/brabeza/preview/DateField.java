package com.brabeza.preview;

import java.util.Date;

import javax.swing.JTextField;

/** A date input of the entry form, typed in the day-month-year format of DateFormatter. */
public class DateField extends JTextField {

    public DateField(EntryPanel owner, Date initial) {
        super(10);
        if (null != initial) {
            setText(DateFormatter.formatWithDayMonthYear(initial));
        }
        setMaximumSize(getPreferredSize());
    }
}
