package com.brabeza.preview;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A short input field. Created with a range it takes only whole numbers not above the range's
 * maximum (BasePanel.addAmountField); without one it takes any text (the entry form's second date).
 */
public class AmountField extends JTextField {

    public AmountField(String text, int columns) {
        super(text, columns);
        setMaximumSize(getPreferredSize());
    }

    public AmountField(String text, int min, int max, int columns) {
        this(text, columns);
        ((AbstractDocument) getDocument()).setDocumentFilter(new RangeFilter(max));
    }

    /** lets a change through only if the whole text stays a number within the maximum */
    private static class RangeFilter extends DocumentFilter {
        private final int max;

        RangeFilter(int max) {
            this.max = max;
        }

        @Override
        public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
            replace(fb, offset, 0, text, attr);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
            String old = fb.getDocument().getText(0, fb.getDocument().getLength());
            String result = old.substring(0, offset) + (null == text ? "" : text) + old.substring(offset + length);
            if (isAllowed(result)) {
                fb.replace(offset, length, text, attrs);
            }
        }

        @Override
        public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
            replace(fb, offset, length, "", null);
        }

        private boolean isAllowed(String text) {
            if (text.isEmpty()) {
                return true;
            }
            if (text.length() > 9 || !text.chars().allMatch(Character::isDigit)) {
                return false;
            }
            return Integer.parseInt(text) <= max;
        }
    }
}
