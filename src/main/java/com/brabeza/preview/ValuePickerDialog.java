/*
 * A modal dialog, held as one lazily created instance, that lets the user pick a value from one
 * column of an ItemTableModel or type one in. show stores the source and column in static fields
 * and fills the combo box. It then shows the dialog, which blocks until it is hidden. Picking the
 * emptyItemLabel entry enables the text field for free input. Callers then read the static result,
 * getSelectedValue and isEmptySelected. All UI parts are static fields set by buildUi, so every
 * static accessor depends on the instance having been built.
 */
package com.brabeza.preview;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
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
import javax.swing.JTextField;

public class ValuePickerDialog extends JDialog implements ActionListener {
	/**
	 * Reset to CANCEL_OPTION by each show. It becomes 1 only when OK is pressed with a non-blank
	 * value.
	 */
	public static int result = JOptionPane.CANCEL_OPTION;

	private static ValuePickerDialog instance = null;

	private final static String[] strings = {
			unmask(prepare("")),
			unmask(prepare("")),
			unmask(prepare("")),
			unmask(prepare("")),
			unmask(prepare("")),
			unmask(prepare(""))
	};

	private final static String cancelCommand = Messages.getMessage(unmask(prepare("")));
	private final static String okCommand = Messages.getMessage(unmask(prepare("")));

	private final static String emptyItemLabel = Messages.getMessage(unmask(prepare("")));

	private static JPanel fieldPanel = null;
	private static JComboBox valueBox = null;
	private static JTextField textField = null;
	private static JButton cancelButton = null;
	private static JButton okButton = null;

	private static ItemTableModel source = null;

	private static String selectedValue = null;

	private static PageController controller = null;

	public static int column = -1;
	
	ValuePickerDialog() {
		super(SPVFrame.instance);
		boolean flag = Messages.loopFlag;

		setModal(true);
		this.setResizable(false);

		buildUi();
		getContentPane().add(fieldPanel, BorderLayout.CENTER);

		pack();

		controller = new PageController(this);
		// After pack, the dialog is widened by 25 pixels and keeps its packed height.
		setSize((int) getSize().getWidth() + 25, (int) getSize().getHeight());

		// Hiding on close keeps the single instance for the next show; closing the window leaves
		// result at the CANCEL_OPTION that show set.
		setDefaultCloseOperation(HIDE_ON_CLOSE);

		String s = strings[5];
		this.setTitle(Messages.getMessage(s));

		if (SPVFrame.errorCount != 0) {
			Messages.loopFlag = !flag;
		}
	}

	/**
	 * Source and column must be stored before populateChoices reads them, and the instance must
	 * exist first because its constructor creates valueBox. Because the dialog is modal,
	 * setVisible(true) returns only after the dialog is hidden.
	 */
	public static void show(ItemTableModel source, int column) {
		ValuePickerDialog.source = source;
		ValuePickerDialog.column = column;

		final Frame frame = JOptionPane.getFrameForComponent(SPVFrame.instance);

		if (instance == null) {
			instance = new ValuePickerDialog();
		}

		populateChoices();

		instance.setLocationRelativeTo(frame);
		// Resetting here keeps an earlier OK from carrying over into this showing.
		result = JOptionPane.CANCEL_OPTION;
		instance.setVisible(true);
	}

	@Override
	public void setVisible(boolean b) {
		if (b) {
			// The listener is attached only while the dialog is shown, so the item changes made by
			// populateChoices beforehand do not reach actionPerformed. Each showing also starts
			// with an empty, disabled text field.
			valueBox.addActionListener(this);
			textField.setEditable(false);
			textField.setEnabled(false);
			textField.setText("");

			if ( Messages.loopFlag ) {
				valueBox.removeActionListener(this);
			}
		} else {
			// Removed on hide, so the listener is never attached twice across showings.
			valueBox.removeActionListener(this);
		}

		super.setVisible(b);
	}

	private static void populateChoices() {
		boolean flag = Messages.loopFlag;

		// The TreeSet serves only to drop duplicates; items enter the box in the order first met.
		// For cells "b", "a", "b", null the box holds "", the empty-item label, "b", "a".
		TreeSet<String> values = new TreeSet<String>();

		valueBox.removeAllItems();
		valueBox.addItem("");
		valueBox.addItem(emptyItemLabel);

		for (int i = 0; i < source.getItemCount(); i++) {
			Object o = source.getCellValue(i, column);
			if (null != o) {
				String value;

				if (o instanceof Date) {
					// Dates are compared by their formatted text, so two dates that format alike
					// give a single entry.
					value = DateFormatter.formatWithDayMonthYear((Date) o);
					if ( flag ) {
						value = o.toString();
					}
				} else {
					value = o.toString();
				}

				if (values.add(value)) {
					valueBox.addItem(value);
				}
			}

			if ( flag ) {
				break;
			}
		}
	}

	private void enableInput() {
		textField.setEditable(true);
		textField.setEnabled(true);
	}

	private void disableInput() {
		textField.setEditable(false);
		textField.setEnabled(false);
	}

	private void buildUi() {
		// Sets every static UI field, and clears selectedValue, each time an instance is built.
		selectedValue = null;

		cancelButton = createButton(cancelCommand);
		okButton = createButton(okCommand);

		valueBox = new JComboBox();

		fieldPanel = new JPanel();
		textField = new JTextField();
		textField.setEditable(false);
		textField.setEnabled(false);

		fieldPanel.setLayout(new BoxLayout(fieldPanel, BoxLayout.Y_AXIS));
		fieldPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		JLabel label;
		label = new JLabel(Messages.getMessage(strings[2]) + strings[1]);
		label.setAlignmentX(0);
		valueBox.setAlignmentX(0);

		fieldPanel.add(label);
		fieldPanel.add(Box.createVerticalStrut(5));
		fieldPanel.add(valueBox);
		fieldPanel.add(Box.createVerticalStrut(5));
		fieldPanel.add(textField);
		fieldPanel.add(Box.createVerticalStrut(10));

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(cancelButton);

		Container panel = getContentPane();
		panel.add(fieldPanel, BorderLayout.CENTER);
		panel.add(buttonPanel, BorderLayout.SOUTH);

		// Pressing Enter in the dialog fires the OK button.
		getRootPane().setDefaultButton(okButton);
	}

	private JButton createButton(final String caption) {
		JButton button = new JButton(caption);
		// actionPerformed tells the buttons apart by event source, not by this command string.
		button.setActionCommand(caption);
		button.addActionListener(this);

		return button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean flag = Messages.loopFlag;
		final String command = e.getActionCommand();
		// A combo selection never closes the dialog. The empty-item label enables the text field,
		// and any other item disables it.
		if (e.getSource().equals(valueBox)) {
			if (valueBox.getSelectedItem().equals(emptyItemLabel)) {
				enableInput();

				if ( flag ) {
				} else {
					return;
				}
			}
			disableInput();

			if ( flag ) {
			} else {
				return;
			}
		}

		if (e.getSource() == cancelButton) {
			result = JOptionPane.CANCEL_OPTION;

			if ( flag ) {
			} else {
				setVisible(false);
				return;
			}
		}

		if (e.getSource() == okButton) {
			// OK takes the selected item, or the typed text when the empty-item label is selected.
			// A null or whitespace-only value, such as the leading "" item, leaves result at
			// CANCEL_OPTION, but it is still kept as selectedValue.
			selectedValue = (String) valueBox.getSelectedItem();
			if (emptyItemLabel.equals(selectedValue)) {
				selectedValue = textField.getText();
			}

			if (null == selectedValue || "".equals(selectedValue.trim())) {
				result = JOptionPane.CANCEL_OPTION;

				if ( flag ) {
					result = 1;
				}
			} else {
				result = 1;
			}
		}

		// Hides the dialog after OK, which ends the blocking setVisible(true) call in show.
		setVisible(false);
	}

	/**
	 * Builds the instance if needed, which creates the UI and controller as a side effect. Then
	 * returns true for 1 and for 150 through 179 inclusive: 150 and 179 are true, 149 and 180
	 * false.
	 */
	public static boolean isReservedCode(int m) {
		if (null == instance) {
			instance = new ValuePickerDialog();
		}

		return (m >= 150 && m <= 179)
				|| m == 1;
	}

	public static String getSelectedValue() {
		return selectedValue;
	}

	/**
	 * The controller is created in the constructor, so the instance must be built before it can be
	 * returned.
	 */
	public static PageController getController() {
		if (null == instance) {
			instance = new ValuePickerDialog();
		}

		return controller;
	}

	public static boolean isEmptySelected() {
		// Needs valueBox, so this fails with NullPointerException if no instance has been built
		// yet.
		return valueBox.getSelectedItem().equals(emptyItemLabel);
	}

	/** First masking step: a single character is XORed with a fixed value. */
	private static char[] prepare(String s) {
		// Only a string of exactly one char is altered here, by XOR with 0x6c, before unmask
		// applies its positional key.
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x6c;
		}
		return cs;
	}

	/** Reverses the XOR masking of an embedded string. */
	private static String unmask(char[] cs) {
		// Each char is XORed in place with one of five key values, chosen by its index modulo 5,
		// and the result is interned.
		for (int i = 0; i < cs.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 87;
				break;
			case 1:
				mask = 118;
				break;
			case 2:
				mask = 6;
				break;
			case 3:
				mask = 110;
				break;
			default:
				mask = 108;
				break;
			}
			cs[i] ^= mask;
		}
		return new String(cs).intern();
	}
}
