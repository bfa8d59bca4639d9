/*
 * Draws table cells from a DataModel, supplying per-column alignment and, in column 1, an icon,
 * tooltip and font chosen by the row. Five literals are decoded at class load into the strings
 * array: three form icon paths under the data directory, one is compared to the font name, and one
 * prefixes non-Filter rows. Other columns show Period values through their getText.
 */
package com.brabeza.preview;

import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.brabeza.Filter;

public class ItemCellRenderer extends DefaultTableCellRenderer {
    DataModel model = null;

    public static final ImageIcon defaultIcon;
    public static final ImageIcon readyIcon;
    public static final ImageIcon pendingIcon;
    private static Font regularFont = null;
    private static Font boldFont = null;
    /**
     * Filled by index in the static block before the icons are built, since three icon paths read
     * entries 2, 3 and 4.
     */
    private static final String[] strings = new String[5];

    static {
        xorStringToStringArray("",strings,0);
        xorStringToStringArray("",strings,1);
        xorStringToStringArray("",strings,2);
        xorStringToStringArray("",strings,3);
        xorStringToStringArray("",strings,4);

        defaultIcon = new ImageIcon(Environment.getDataPath() + strings[3]);
        readyIcon = new ImageIcon(Environment.getDataPath() + strings[2]);
        pendingIcon = new ImageIcon(Environment.getDataPath() + strings[4]);
    }

    private static void xorStringToStringArray(String text, String[] array,int index) {
        array[index] = xorToString(text.toCharArray());
    }

    // Decodes an encoded string literal with a repeating five-value XOR key.
    private static String xorToString(char[] chars) {
        // Position j uses key index j % 5, so j = 6 gives 1 and XOR 95, and j = 9 gives 4 and XOR
        // 99.
        for (int j = 0; j < chars.length; j++) {
            char c = chars[j];
            int q = (j % 5);
            switch (q) {
                case 0:
                    q = 19;
                    break;
                case 1:
                    q = 95;
                    break;
                case 2:
                    q = 42;
                    break;
                case 3:
                    q = 95;
                    break;
                default:
                    q = 99;
            }
            chars[j] = (char) (c ^ q);
        }
        return new String(chars).intern();
    }

    public ItemCellRenderer(DataModel model) {
        this.model = model;
        String fontName = getFont().getName();
        // The name is replaced only when it equals strings[0] and JFrameRibbonTest.fontName is
        // set; otherwise the current font name is kept.
        if (fontName.equals(strings[0]) && JFrameRibbonTest.fontName != null)
            fontName = JFrameRibbonTest.fontName;

        int fontSize = getFont().getSize();
        this.regularFont = new Font(fontName, Font.PLAIN, fontSize);
        this.boldFont = new Font(fontName, Font.BOLD, fontSize);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The component is reused for every cell, so icon, tooltip and font are reset each call to
        // stop values from an earlier cell carrying over.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setIcon(null);
        setToolTipText(null);
        setFont(this.regularFont);
        setHorizontalAlignment(this.model.getColumn(column).alignment);

        // Column 1 values are cast to String, so they must be a String or null, and non-null on
        // non-Filter rows, where StringBuffer is built from them.
        if (1 == column) {
            setToolTipText((String) value);
            Object obj = this.model.getRow(row);
            if (obj instanceof Filter) {
                Filter filter = (Filter) obj;
                // The icon depends on whether the model reports the filter's id as active.
                if (this.model.isActive(filter.getId())) {
                    setIcon(this.readyIcon);
                } else {
                    setIcon(this.pendingIcon);
                }
            } else {
                setIcon(this.defaultIcon);
                setFont(this.boldFont);
                StringBuffer sb = new StringBuffer((String) value);
                sb.insert(0, strings[1]);
                setText(sb.toString());
            }
            // Returning here skips the Period check, so column 1 never goes through getText.
            return this;
        }

        // Other values keep the text already set by the superclass call.
        if(value instanceof Period){
            setText(((Period)value).getText());
        }

        return this;
    }

}
