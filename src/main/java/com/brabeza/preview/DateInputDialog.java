/*
 * Runs one shared modal dialog that asks for either a date or a number, chosen by an InputMode.
 * show creates the dialog on first use, stores the mode and calls rebuildContent, which replaces
 * all components, sets the title and prompt, and shows the dialog. Because the dialog is modal,
 * that call returns only after actionPerformed hides it. Results live in static fields, so callers
 * read getResultCode, getInputText and getResultDate after show returns.
 */
package com.brabeza.preview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DateInputDialog extends JDialog implements ActionListener {

    private static final int RESULT_OK = 1;
    private static final int RESULT_CANCEL = 2;

    /**
     * Created by the first show call with that call's owner frame; later calls reuse it and only
     * move it.
     */
    static private DateInputDialog instance = null;
    static private InputMode mode = InputMode.DATE;
    static private JTextField dateField;
    static private String inputText = "";
    static private SimpleDateFormat parser;
    /**
     * Reset to null by every rebuild, and left null in NUMBER mode or when parsing fails.
     */
    static private Date resultDate = null;
    static private final String cancelLabel;
    static private final String okLabel;
    /**
     * rebuildContent does not reset this, so closing the dialog with the window's close control,
     * which by default only hides a JDialog, leaves the code from the previous use.
     */
    static private int resultCode;
    static private JButton okButton;
    static private JButton cancelButton;
    /**
     * Indexes 7 and 0 give the DATE title and prompt keys, 2 and 1 give the NUMBER ones, and 5 and
     * 6 are joined around the format or separator hint.
     */
    private static final String[] strings;

    public DateInputDialog(Frame frame) {
        super(frame, "", true);
    }

    /**
     * Shows the input dialog for the given mode
     */
    public static void show(Component parent, InputMode inputMode) {
        Frame parentFrame = JOptionPane.getFrameForComponent(parent);
        if (instance == null) {
            instance = new DateInputDialog(parentFrame);
        }
        mode = inputMode;
        instance.setLocationRelativeTo(parentFrame);
        rebuildContent();
    }

    /**
     * Needs instance to exist, so show must have run first; removing all content first keeps
     * components from piling up across repeated calls.
     */
    public static void rebuildContent() {
        instance.getContentPane().removeAll();
        instance.setModal(true);

        JPanel buttonBar = new JPanel();
        buttonBar.setLayout(new BoxLayout(buttonBar, BoxLayout.LINE_AXIS));
        buttonBar.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 20));
        buttonBar.add(Box.createHorizontalGlue());
        // New buttons are built on every rebuild and stored in the fields that actionPerformed
        // compares event sources against by identity.
        okButton = createButton(okLabel);
        cancelButton = createButton(cancelLabel);
        buttonBar.add(okButton);
        buttonBar.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonBar.add(cancelButton);

        // -- content panel
        dateField = new JTextField(10);
        dateField.setMaximumSize(new Dimension(60, 18));
        resultDate = null;

        JLabel labelText = new JLabel();
        switch (mode) {
            case DATE: {
                instance.setTitle(Messages.getMessage(strings[7]));
                parser = DateFormatter.dayMonthYearFormat();
                String format = parser.toPattern().toUpperCase();
                labelText.setText(Messages.getMessage(strings[0]) + strings[5] + format + strings[6]);
                // When SPVFrame.errorCount is zero the DATE setup ends here; otherwise control
                // continues into the NUMBER case, which replaces the title and label and adds the
                // input verifier.
                if (SPVFrame.errorCount == 0) {
                    break;
                }
            }
            // falls through into the number setup

            case NUMBER: {
                instance.setTitle(Messages.getMessage(strings[2]));
                dateField.setInputVerifier(new DateInputVerifier());
                NumberFormat numberFormat = SPVFrame.getDocument().getNumberFormat();
                String decSeparator = "";
                if (numberFormat instanceof DecimalFormat) {
                    decSeparator = String.valueOf(((DecimalFormat) numberFormat).getDecimalFormatSymbols().getDecimalSeparator());
                }
                labelText.setText(Messages.getMessage(strings[1]) + strings[5] + decSeparator + strings[6]);
                break;
            }
        }
        labelText.setFont(new Font(labelText.getFont().getName(), Font.PLAIN, labelText.getFont().getSize() + 2));

        BasePanel labelPanel = new BasePanel(new Dimension(190, 30), BoxLayout.X_AXIS, 5);
        labelPanel.add(labelText);
        labelPanel.addGlue(Box.createHorizontalGlue());
        labelPanel.add(dateField);

        // -- main content
        instance.getContentPane().add(Box.createRigidArea(new Dimension(0, 30)));
        instance.getContentPane().add(labelPanel, BorderLayout.NORTH);
        instance.getContentPane().add(buttonBar, BorderLayout.SOUTH);

        instance.setSize(200, 100);
        instance.setResizable(false);

        // -- the default button
        instance.getRootPane().setDefaultButton(okButton);

        instance.setVisible(true);
    }

    /**
     * Creates a button
     */
    private static JButton createButton(String text) {
        JButton button = new JButton(text);
        button.setActionCommand(text);
        // The shared instance handles both buttons, so this must not run before instance is
        // assigned.
        button.addActionListener(instance);
        return button;
    }

    /**
     * Handles action in the dialog
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        int flowState = SPVFrame.errorCount;
        // With errorCount at zero this returns; otherwise it goes on to the OK test, which does
        // not match the cancel button, so nothing more runs.
        if (event.getSource() == cancelButton) {
            resultCode = RESULT_CANCEL;
            setVisible(false);
            if (flowState == 0) {
                return;
            }
        }

        if (event.getSource() == okButton) {
            inputText = dateField.getText();
            switch (mode) {
                case DATE: {
                    // A failed parse still reports RESULT_OK with a null date, so callers must
                    // check getResultDate as well as the code.
                    resultDate = parseDate(inputText);
                    resultCode = RESULT_OK;
                    setVisible(false);
                    // A nonzero errorCount falls through into NUMBER, which sets the same code and
                    // hides again.
                    if (flowState == 0) {
                        break;
                    }
                }
                // falls through

                case NUMBER: {
                    resultCode = RESULT_OK;
                    setVisible(false);
                    break;
                }
            }
        }
    }

    /**
     * Uses the format chosen by the last DATE rebuild and turns a ParseException into null;
     * SimpleDateFormat.parse(String) also accepts text that only starts with a valid date.
     */
    private static Date parseDate(String text) {
        try {
            return parser.parse(text);
        } catch (ParseException parseException) {
            return null;
        }
    }

    public static int getResultCode() {
        return resultCode;
    }

    public static String getInputText() {
        return inputText;
    }

    public static Date getResultDate() {
        return resultDate;
    }

    static {
        String[] strs = new String[8];
        for (int index = 0; index < strs.length; index++) {
            strs[index] = decodeChars(xorChars(""));
        }
        strings = strs;
        cancelLabel = Messages.getMessage(decodeChars(xorChars("")));
        okLabel = Messages.getMessage(decodeChars(xorChars("")));
        resultCode = RESULT_CANCEL;
    }

    private static char[] xorChars(String str) {
        char[] buffer = str.toCharArray();
        // a single character gets an extra mask before the cyclic key is applied
        if (buffer.length == 1) {
            buffer[0] ^= 0x32;
        }
        return buffer;
    }

    /**
     * XORs each char in place with a key that cycles through five values by index modulo 5, e.g.
     * index 6 uses 6 % 5 = 1 and key 99, then interns the result so equal texts share one String.
     */
    private static String decodeChars(char[] buffer) {
        int i = 0;
        while (i < buffer.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 50;
                    break;
            }
            buffer[i] = (char) (buffer[i] ^ key);
            i++;
        }
        return new String(buffer).intern();
    }
}
