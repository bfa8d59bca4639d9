/*
 * Renders a table cell as an icon loaded from a file under the environment's data path, with a
 * border looked up from the Swing UI defaults. The cell value, selection and focus are all
 * ignored, so every cell drawn by this renderer looks the same. Both lookup keys come from a
 * string table built once when the class is loaded.
 */
package com.brabeza.preview;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

@SuppressWarnings("serial")
class IconCellRenderer extends DefaultTableCellRenderer {
    final DataTable owner;

    private static final String[] strings;

    IconCellRenderer(DataTable owner) {
        this.owner = owner;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Selection and focus flags are not consulted, and the superclass method is never called,
        // so selected cells keep this same border and colors.
        this.setBorder(UIManager.getBorder(strings[1]));
        // A new ImageIcon object is created on every call, and the table entry is appended
        // directly to the data path with no separator added.
        this.setIcon(new ImageIcon(Environment.getDataPath() + strings[0]));
        // Clearing the text leaves only the icon visible in the inherited label.
        this.setText("");
		return this;
	}

    static {
        // XOR-encoded string table, decoded once when the class is loaded
        String[] encoded = { "", "" };
        String[] s = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            // Each character is XORed with one of five fixed keys chosen by its position modulo 5,
            // so the key pattern repeats every five characters.
            while (pos < chars.length) {
                char c = chars[pos];
                switch (pos % 5) {
                    case 0:
                        c = (char) (c ^ 46);
                        break;
                    case 1:
                        c = (char) (c ^ 98);
                        break;
                    case 2:
                        c = (char) (c ^ 39);
                        break;
                    case 3:
                        c = (char) (c ^ 105);
                        break;
                    default:
                        c = (char) (c ^ 23);
                        break;
                }
                chars[pos] = c;
                pos++;
            }
            s[index] = new String(chars).intern();
        }
        strings = s;
    }
}
