package com.brabeza.preview;

import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Asks for a date (a spinner that starts at the given date) in a modal OK/Cancel box; result is 1
 * when the user chose OK.
 */
public class TooltipDialog {

    public static int result = JOptionPane.CANCEL_OPTION;

    private static Date selectedDate = null;

    public static void show(Date initial, String prompt) {
        JSpinner spinner = new JSpinner(new SpinnerDateModel(initial != null ? initial : new Date(), null, null,
                java.util.Calendar.DAY_OF_MONTH));
        int answer = JOptionPane.showConfirmDialog(SPVFrame.instance, spinner, prompt, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE);
        result = answer == JOptionPane.OK_OPTION ? 1 : JOptionPane.CANCEL_OPTION;
        selectedDate = result == 1 ? (Date) spinner.getValue() : null;
    }

    public static Date getSelectedDate() {
        return selectedDate;
    }
}
