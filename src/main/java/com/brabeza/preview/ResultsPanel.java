/*
 * Shows an ItemSet in a ResultTable below a white toolbar with two buttons, all stacked in one
 * vertical Box that getComponent returns. init must run before any other method, because it
 * creates the table, scroll pane and box that refresh, setData and getComponent use. Both refresh
 * methods go through the table: the one without arguments reloads its current data, and the one
 * taking an ItemSet hands it a new set. Button clicks are handled by Source and ResultsCopyAction,
 * each given this panel.
 */
package com.brabeza.preview;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.brabeza.CellStyles;
import com.brabeza.DetailRecord;
import com.brabeza.ItemSet;

public class ResultsPanel implements ProjectListener, Refreshable {
    ResultTable table = null;
    JScrollPane scrollPane = null;
    Box mainBox = null;
    /**
     * Twelve texts looked up through Messages.getMessage once at class load and shared by every
     * panel.
     */
    public static String[] labels;
    /**
     * The two toolbar button labels, built with the same two decoding steps but used as they are,
     * without a Messages lookup.
     */
    private static final String[] strings;
    static {
        // encoded string tables
        strings = new String[] {
                decodeChars(prepareChars("")),
                decodeChars(prepareChars(""))
        };
        labels = new String[] {
                Messages.getMessage(decodeChars(prepareChars(""))),
                Messages.getMessage(decodeChars(prepareChars(""))),
                Messages.getMessage(decodeChars(prepareChars(""))),
                Messages.getMessage(decodeChars(prepareChars(""))),
                Messages.getMessage(decodeChars(prepareChars(""))),
                Messages.getMessage(decodeChars(prepareChars(""))),
                Messages.getMessage(decodeChars(prepareChars(""))),
                Messages.getMessage(decodeChars(prepareChars(""))),
                Messages.getMessage(decodeChars(prepareChars(""))),
                Messages.getMessage(decodeChars(prepareChars(""))),
                Messages.getMessage(decodeChars(prepareChars(""))),
                Messages.getMessage(decodeChars(prepareChars("")))
        };
    }

    public void init() {
        mainBox = Box.createVerticalBox();
        table = new ResultTable(); table.setupTable();
        scrollPane = new JScrollPane(table);
        // BoxLayout aligns children by alignmentX, so both the toolbar and the scroll pane are set
        // to left alignment to keep either from being offset against the other.
        scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

        mainBox.add(createToolbar());

        scrollPane.setBorder(BorderFactory.createEmptyBorder());

        mainBox.add(scrollPane);

    }

    private JPanel createToolbar() {
        // The BoxLayout must be given the same panel it is installed on, or BoxLayout rejects it
        // at layout time.
        JPanel panel = new RowPanel(this);
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setOpaque(true);
        panel.setBackground(Color.WHITE);

        Box box = Box.createHorizontalBox();

        // Fifteen-pixel struts space the buttons from the left edge and from each other, and the
        // trailing glue takes up spare width so both stay on the left.
        box.add(Box.createHorizontalStrut(15));
        JButton showButton = new JButton(strings[0]);
        showButton.addActionListener(new Source(this));
        box.add(showButton);

        box.add(Box.createHorizontalStrut(15));
        JButton copyButton = new JButton(strings[1]);
        copyButton.addActionListener(new ResultsCopyAction(this));
        box.add(copyButton);

        box.add(Box.createHorizontalGlue());

        panel.add(box);
        panel.setAlignmentX(Component.LEFT_ALIGNMENT);

        return panel;
    }

    public void refresh() {
        table.reloadData();
    }

    public void setData(ItemSet itemSet) {
        table.setItemSet(itemSet);
    }


    @Override
    public JComponent getComponent() {
        return mainBox;
    }

    @Override
    public int getViewType() {
        // Always 4, whatever data the panel holds.
        return 4;
    }

    public ResultTable getTable() {
        return table;
    }

    @Override
    public CellStyles getStyles() {
        // This view supplies no CellStyles, so callers of getStyles must accept null.
        return null;
    }

    @Override
    public void refresh(ItemSet itemSet) throws OutOfMemoryError, Exception {
        // Same as setData: the new set is handed to the table, which is what reloads from it.
        setData(itemSet);
    }

    // first step of the string decoding: single characters get an extra XOR
    private static char[] prepareChars(String text) {
        char[] chars = text.toCharArray();
        // Only a one-char string is XORed here, with 0x44, so its single char gets this mask and
        // key 124 from decodeChars.
        if (chars.length == 1) {
            chars[0] ^= 0x44;
        }
        return chars;
    }

    // second step of the string decoding: repeating five-value XOR key
    private static String decodeChars(char[] chars) {
        // Five keys in turn by index modulo 5; for example, index 6 uses 6 % 5 = 1, which is key
        // 35.
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
