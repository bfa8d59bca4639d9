/*
 * Shows a modal OK/Cancel dialog with a start and an end field under the upper-cased date pattern,
 * then keeps the outcome in static fields. Callers run show() and then read getResult(),
 * getStart() and getEnd(), which all describe the latest call.
 */
package com.brabeza.preview;

import java.awt.Frame;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for a date range: a start and an end date in the day-month-year format of the settings.
 * getResult() is 1 after OK with two dates, the start not after the end, else 2.
 */
public class DateRange {

    private static int result = 2;
    private static Date start = null;
    private static Date end = null;

    public static void show(Frame frame) {
        SimpleDateFormat format = DateFormatter.dayMonthYearFormat();
        JTextField startField = new JTextField(10);
        JTextField endField = new JTextField(10);
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(new JLabel(format.toPattern().toUpperCase()));
        panel.add(startField);
        panel.add(endField);

        // Reset first, so a cancelled or failed dialog never reports the previous range.
        result = 2;
        start = null;
        end = null;
        if (JOptionPane.showConfirmDialog(frame, panel, "", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        try {
            // Start is moved to the start of its day and end to the end of its day, so the same
            // date in both fields gives one whole day. If the end fails to parse, start stays set
            // but the result stays 2.
            start = Timeline.startOfDay(format.parse(startField.getText().trim()));
            end = Timeline.endOfDay(format.parse(endField.getText().trim()));
        } catch (ParseException e) {
            return;
        }
        if (!start.after(end)) {
            result = 1;
        }
    }

    public static int getResult() {
        return result;
    }

    public static Date getStart() {
        return start;
    }

    public static Date getEnd() {
        return end;
    }
}
