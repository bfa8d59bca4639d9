/*
 * Renders table header cells. Each call copies the owning table header's colours and font onto one
 * reused label, shows the value's text (empty for null) and applies a border that UIManager
 * returns for a key built once at class load. It reports a preferred height fixed by the
 * constructor while keeping the label's natural width.
 */
package com.brabeza.preview;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

class HeaderRenderer extends DefaultTableCellRenderer {
    /**
     * Set once in the static block: each char is XORed with a key chosen by its index modulo 5,
     * and the result is interned so every renderer shares the same string.
     */
    private static final String borderKey;
    static {
        // decode the border key with a repeating five-value XOR key
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        borderKey = new String(chars).intern();
    }

    /**
     * Height in pixels that getPreferredSize returns whatever the text or font.
     */
    final int headerHeight;
    final SPVFrame frame;

    HeaderRenderer(SPVFrame frame, final int headerHeight) {
        super();
        this.frame = frame;
        this.headerHeight = headerHeight;
    }

    /**
     * Returns this same instance for every cell, so all state is reset here on each call; with a
     * null table or header, the colours and font from the previous call stay in place.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (table != null) {
            JTableHeader header = table.getTableHeader();
            if (header != null) {
                setForeground(header.getForeground());
                setBackground(header.getBackground());
                setFont(header.getFont());
            }
        }

        setText((value == null) ? "" : value.toString());

        setBorder(UIManager.getBorder(HeaderRenderer.borderKey));

        return this;
    }


    public Dimension getPreferredSize() {
        Dimension n = super.getPreferredSize();
        return new Dimension(n.width,
                headerHeight);
    }
}
