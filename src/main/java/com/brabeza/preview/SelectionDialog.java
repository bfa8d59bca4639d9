/*
 * Modal dialog, held as one lazily created static instance, that lets the user pick a column id
 * below 230 by its display name. show stores the CellStyles and the exclusion list in static
 * fields, refills the combo box and centers the dialog. It then blocks in setVisible until OK,
 * Cancel or the close button hides the dialog. Callers then read result, which is 1 after OK and 2
 * otherwise, and selectedIndex. Because all of this state is static, only one selection can be in
 * progress at a time.
 */
package com.brabeza.preview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import com.brabeza.CellStyles;
import com.brabeza.Column;
import com.brabeza.ColumnRegistry;

public class SelectionDialog extends JDialog implements ActionListener
{
    private static SelectionDialog instance;
    public static int result;
    private static final String okCommand;
    private static final String cancelCommand;
    private static JPanel panel;
    private static JComboBox itemCombo;
    private static JButton okButton;
    private static JButton cancelButton;
    private static LinkedList<String> excluded;
    public static int selectedIndex;
    private static HashMap<String, Integer> indexByName;
    private static CellStyles listener;

    private static final String[] strings;

    /**
     * Besides the table, this decodes the two button labels that are passed to
     * Environment.createButton. It also sets the defaults: result 2 means no confirmed choice, and
     * selectedIndex 230 is one past the last id scanned.
     */
    static
    {
        // decode the string table
        String[] encoded = { "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            strings[n] = decode(unmask(encoded[n]));
        }

        instance = null;
        result = 2;
        okCommand = Messages.getMessage(decode(unmask("")));
        cancelCommand = Messages.getMessage(decode(unmask("")));
        panel = null;
        itemCombo = null;
        excluded = null;
        selectedIndex = 230;
        indexByName = new HashMap<String, Integer>();
        listener = null;
    }

    SelectionDialog()
    {
        super();

        setModal(true);
        setResizable(false);

        // Controls must exist before panel is added. pack sizes the dialog to its content, and
        // then 25 pixels are added to the width. Closing only hides the dialog, so the static
        // instance can be shown again.
        buildControls();
        getContentPane().add(panel, BorderLayout.CENTER);
        pack();

        // make the dialog a little wider
        int width1 = (int)getSize().getWidth();
        width1 += 25;
        setSize(width1 , (int)getSize().getHeight());

        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        setTitle(Messages.getMessage(strings[3]));
    }

    /**
     * Shows the selection dialog
     */
    public static void show(CellStyles _listener, LinkedList<String> _excludeItems)
    {
        // fillItems reads excluded from the static field, so both values must be stored before it
        // runs. A null listener throws NullPointerException inside fillItems.
        listener = _listener;
        excluded = _excludeItems;

        if (instance == null)
            instance = new SelectionDialog();

        fillItems(listener);

        // center on the main frame
        Frame defaultFrame = JOptionPane.getFrameForComponent(SPVFrame.instance);
        instance.setLocationRelativeTo(defaultFrame);
        // result is reset before the blocking setVisible call. selectedIndex is not reset, so it
        // is meaningful only when result is 1.
        result = 2;
        instance.setVisible(true);
    }

    private static void fillItems(CellStyles _listener)
    {
        itemCombo.removeAllItems();
        indexByName.clear();

        TreeSet<String> sorted = new TreeSet<String>();
        // A custom Column from the listener replaces the registry name for that id. Names in the
        // excluded list, or whose id Environment.isIdAllowed rejects, are skipped. The TreeSet
        // sorts and de-duplicates the names. indexByName keeps the last id stored for a repeated
        // name, so if ids 3 and 7 share a name, choosing it yields 7.
        for (int i = 0; i < 230; i++)
        {
            String text = ColumnRegistry.get(i).getName();

            Column custom = _listener.getColumn(i);
            if (custom != null)
            {
                text = custom.getName();
            }

            if (!excluded.contains(text) && Environment.isIdAllowed(i))
            {
                sorted.add(text);
                indexByName.put(text, i);
            }
        }

        for (String name : sorted)
        {
            itemCombo.addItem(name);
        }
    }

    private void buildControls()
    {
        itemCombo = new JComboBox();
        okButton = Environment.createButton(okCommand,this);
        cancelButton = Environment.createButton(cancelCommand,this);

        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JLabel label = new JLabel(Messages.getMessage(strings[1]));
        label.setAlignmentX(Component.LEFT_ALIGNMENT);
        itemCombo.setAlignmentX(Component.LEFT_ALIGNMENT);

        panel.add(label);
        panel.add(Box.createVerticalStrut(5));
        panel.add(itemCombo);

        panel.add(Box.createVerticalStrut(10));

        JPanel controlPanel = new JPanel();
        controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.LINE_AXIS));
        controlPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        controlPanel.add(Box.createHorizontalGlue());
        controlPanel.add(cancelButton);
        controlPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        controlPanel.add(okButton);

        Container pane = getContentPane();
        pane.add(panel, BorderLayout.CENTER);
        pane.add(controlPanel, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        if (event.getSource() == cancelButton)
        {
            selectedIndex = 230;
            result = 2;
            setVisible(false);
            return;
        }

        // With an empty combo the selected item is null, and unboxing the null lookup into
        // selectedIndex throws NullPointerException.
        if (event.getSource() == okButton)
        {
            String name = (String)itemCombo.getSelectedItem();
            selectedIndex = indexByName.get(name);
            result = 1;
        }

        setVisible(false);
    }

    /**
     * Only one-character inputs get the extra 0x1b mask. Because decode then XORs position 0 with
     * 6, that character is XORed with 0x1d in total.
     */
    private static char[] unmask(String text)
    {
        char[] chars = text.toCharArray();
        // a single character carries an extra mask
        if (chars.length == 1)
            chars[0] ^= 0x1b;
        return chars;
    }

    /**
     * Works in place on the given array: position k is XORed with the key for k mod 5. So
     * positions 0 and 5 share key 6, and position 4 uses 27. The string is interned before it is
     * returned.
     */
    private static String decode(char[] chars)
    {
        for (int k = 0; k < chars.length; k++)
        {
            int key;
            switch (k % 5)
            {
                case 0:
                    key = 6;
                    break;

                case 1:
                    key = 5;
                    break;

                case 2:
                    key = 111;
                    break;

                case 3:
                    key = 37;
                    break;

                default:
                    key = 27;
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        return new String(chars).intern();
    }
}
