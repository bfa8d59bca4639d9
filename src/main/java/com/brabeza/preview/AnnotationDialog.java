/*
 * Shows a modal dialog for adding, changing or removing the annotation on a detail record's item,
 * and maps annotation type names to icons. edit() looks up the existing annotation by the item's
 * unique id and calls show(), which reuses one shared dialog, fills the fields through
 * setAnnotation() and blocks until a button or the window close hides it. actionPerformed() stores
 * the pressed button in the static result, and edit() turns that into an AnnotationsUtils add,
 * change or remove. The combo box, text area, icons and instance are static and shared
 * application-wide, so getIcon() can build the combo and icons without any dialog.
 */
package com.brabeza.preview;

import com.brabeza.DetailRecord;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AnnotationDialog extends JDialog implements ActionListener
{
	private static AnnotationDialog instance = null;
	private static JPanel panel = null;
	private static JComboBox comboBox = null;
	private static JTextArea textArea = null;
	
	/**
	 * Holds 1 for cancel, 2 for done and 3 for remove, as set by actionPerformed; show() resets it
	 * to 1 before each display, so closing the window counts as cancel.
	 */
	public static int result = JOptionPane.CANCEL_OPTION;
	/**
	 * Each entry is both a combo item and an image file name appended to the image path, so entry
	 * i pairs with icons[i].
	 */
	private static final String[] itemNames = new String[]{
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars(""))
	};
	/**
	 * Filled by loadIcons in the same order as itemNames; it stays null until createCombo runs,
	 * and getIcon uses that null as its signal to build.
	 */
	private static ImageIcon[] icons;
	
	private DetailRecord source;// the detail record the dialog was opened for
	private Annotation annotation; // the annotation shown in the dialog, null if none
	private JButton done;
	private JButton cancel;
	private JButton removeButton;
	/**
	 * Message keys looked up through Messages.getMessage: 0 done, 1 remove, 2 cancel, 3 and 4 the
	 * titles for a new or an existing annotation, 6 the type label, 9 the description label.
	 */
	private static final String[] strings = new String[]{
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars(""))
	};

	public AnnotationDialog() throws HeadlessException
	{
		// The dialog is modal, so setVisible(true) in show() blocks until actionPerformed or a
		// window close hides it.
		super(SPVFrame.instance);
		setModal(true);
		setResizable(false);

		buildLayout();
		
		getContentPane().add(panel, BorderLayout.CENTER);
		pack();
		// After pack() fits the components, the width is widened by 25 pixels and the height is
		// kept.
		setSize((int) getSize().getWidth() + 25, (int) getSize().getHeight());
		// Hiding rather than disposing keeps the single shared instance reusable for later show()
		// calls.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
	}

	private void buildLayout() {
		panel = new JPanel();		
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));		
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	
		JLabel typeLbl = new JLabel(Messages.getMessage(strings[6])+"");
		typeLbl.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		// The combo and text area are static and built only once, so their items and state carry
		// over between uses; getIcon may already have built the combo.
		if (null == comboBox) {
			createCombo();
		}
		comboBox.setAlignmentX(JComboBox.LEFT_ALIGNMENT);
		
		JPanel typePanel = new JPanel();
		typePanel.setLayout(new BoxLayout(typePanel, BoxLayout.LINE_AXIS)); 
		typePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		typePanel.add(typeLbl);
		typePanel.add(Box.createHorizontalStrut(10));
		typePanel.add(comboBox);
		typePanel.add(Box.createHorizontalGlue());

		panel.add(Box.createVerticalStrut(10));
		panel.add(typePanel);
		panel.add(Box.createVerticalStrut(10));
		
		if (null == textArea) {
			textArea = new JTextArea(5, 40);
		}
		
		JLabel descLbl = new JLabel(Messages.getMessage(strings[9]));
		descLbl.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		JScrollPane descScroll = new JScrollPane(AnnotationDialog.textArea);
		descScroll.setAlignmentX(JScrollPane.LEFT_ALIGNMENT);

		JPanel descPanel = new JPanel();
		descPanel.setLayout(new BoxLayout(descPanel, BoxLayout.Y_AXIS));
		descPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		descPanel.add(descLbl);
		descPanel.add(Box.createVerticalStrut(5));
		descPanel.add(descScroll);

		panel.add(descPanel);
		panel.add(Box.createVerticalStrut(10));
		
		//button panel
		done = Environment.createButton(Messages.getMessage(strings[0]), this);
		cancel = Environment.createButton(Messages.getMessage(strings[2]), this);
		removeButton = Environment.createButton(Messages.getMessage(strings[1]), this);
				
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(cancel);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(removeButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(done);
		buttonPanel.add(Box.createHorizontalGlue());

		Container pane = getContentPane();
		pane.add(panel, BorderLayout.CENTER);
		pane.add(buttonPanel, BorderLayout.SOUTH);

		// Enter triggers Cancel rather than Done, so a stray Enter never saves.
		getRootPane().setDefaultButton(cancel);
	}
	
	/**
	 * Gives the combo and its icon renderer a fixed 50x20 size, then fills items and icons; each
	 * call replaces comboBox with a new, freshly filled box.
	 */
	private static void createCombo()
	{

		comboBox = new JComboBox();
		final Dimension size = new Dimension(50, 20);
		comboBox.setSize(size);
		comboBox.setPreferredSize(size);
		comboBox.setMaximumSize(size);
		
		IconListRenderer renderer = new IconListRenderer();
	    renderer.setMaximumSize(size);
	    renderer.setSize(size);
	    renderer.setPreferredSize(size);
	    comboBox.setRenderer(renderer);

		loadIcons();
	    
	}
	private static void loadIcons() {
		boolean f = Messages.loopFlag;
		final String imgPath = Environment.getImagePath();
		icons = new ImageIcon[itemNames.length];
		int i = 0;
		// Adds the icon and the combo item for each name at the same index, keeping the combo
		// order equal to the icons order.
		for (final String item : itemNames) {		  
			icons[i++] = new ImageIcon(imgPath + item);
			comboBox.addItem(item);
			if (f) break;
		}
	}

	/**
	 * A source that matches none of the three buttons leaves result unchanged and only hides the
	 * dialog.
	 */
	public void actionPerformed(ActionEvent e) {
		boolean f = Messages.loopFlag;
		if (e.getSource() == done) {
			result = 2;
		  if (f) {}
		  else { setVisible(false); return; }
		}
		if (e.getSource() == cancel) {
			result = 1; 
		  if (f) {}
		  else { setVisible(false); return; }
		}
		if (e.getSource() == removeButton) {
			result = 3; 
		}
		setVisible(false);
	}
	
	public static void show(final DetailRecord detailRecord, final Annotation annotation) {
		// The dialog is created lazily on first use and then reused.
		if (instance == null) {
			instance = new AnnotationDialog();
		}
		instance.setSource(detailRecord);
		instance.setAnnotation(annotation);
		instance.setLocationRelativeTo(JOptionPane.getFrameForComponent(SPVFrame.instance));
		result = 1;
		instance.setVisible(true);
	}

	/**
	 * Shows the dialog for the annotation of the record's task and stores what was chosen:
	 * Done (2) adds or changes the annotation, Remove (3) removes it, Cancel (1) keeps it.
	 * @return true if the annotation was changed (the item table shows it when repainted)
	 */
	public static boolean edit(final DetailRecord detailRecord) {
		// getAnnotationId() returns 0 when no annotation was found, so Done with id 0 adds, Done
		// with an existing id changes, and Remove deletes only an existing one; Cancel, or Remove
		// with no annotation, returns false.
		final Integer taskId = detailRecord.getItem().getUniqueID();
		show(detailRecord, AnnotationsUtils.findById(taskId));
		final long id = getAnnotationId();
		try {
			if (result == 2 && id == 0) {
				AnnotationsUtils.add(taskId, getSelectedType(), getDescription());
			} else if (result == 2) {
				AnnotationsUtils.change(id, getSelectedType(), getDescription());
			} else if (result == 3 && id != 0) {
				AnnotationsUtils.remove(id);
			} else {
				return false;
			}
		} catch (IOException e) {
			// On a storage error the failure is logged under code 30 and false is returned without
			// a repaint.
			Logger2.error(30, e.toString());
			return false;
		}
		if (null != SPVFrame.instance) {
			SPVFrame.instance.repaint();
		}
		return true;
	}
	
	private void setSource(final DetailRecord detailRecord) {
		source = detailRecord;
	}

	/**
	 * Sets the title, then selects the combo item equal to the annotation's type; if no item
	 * matches, the previous selection stays. With no annotation it resets to the first item,
	 * clears the text and disables Remove, since there is nothing to remove.
	 */
	private void setAnnotation(final Annotation annotation) {
		boolean f = Messages.loopFlag;
		this.annotation = annotation; 
		
		setTitle(annotation == null ? Messages.getMessage(strings[3]) : Messages.getMessage(strings[4]));
		 
		if (null != annotation) {
			for (int i=0; i<comboBox.getItemCount(); i++) 
			{
				if (comboBox.getItemAt(i).equals(annotation.getType())) {
					comboBox.setSelectedIndex(i);
				}
				if (f) break;
			}
			
			textArea.setText(annotation.getDescription());
			removeButton.setEnabled(true);
			if (f) 
			{}
			else 
			{
			return;
			}
		}
		
		comboBox.setSelectedIndex(0);
		textArea.setText("");
		removeButton.setEnabled(false);
	}
	
	/**
	 * Reads the shared instance, so it throws NullPointerException if called before any show().
	 */
	public static long getAnnotationId() {
		return instance.annotation == null ? 0 : instance.annotation.getId();
	}
	
	public static String getSelectedType() {
		// Requires the combo to have been built by buildLayout or getIcon.
		return comboBox.getSelectedItem().toString();
	}
	
	public static String getDescription() {
		return textArea.getText();
	}
	
	/**
	 * Matches the type case-insensitively against itemNames and returns the icon at the same
	 * index, or null when no name matches.
	 */
	public static ImageIcon getIcon(final String annotationType) {
		boolean f = Messages.loopFlag;
		if (null == icons) {
			createCombo();
		}
		int i = 0;
		for (final String item : itemNames) {
			if (item.equalsIgnoreCase(annotationType)) {
			  return icons[i];
			}
			i++;
			if (f) {
			  break;
			}
		}
			
		return null;
	}
	
	static ImageIcon[] getIcons() {
		return icons;
	}
	
	static JComboBox getCombo() {
		return comboBox;
	}

	// first step of decoding a string constant
    private static char[] toXorChars(final String value) {
    	// Returns the array unchanged unless it has exactly one char, in which case that char is
    	// XORed with 0x5f; an empty input comes back empty.
    	final char[] chars = value.toCharArray();
	    int length;
	    do {
	      length = chars.length;
	      if (length != 1) {
	        return chars;
	      }
	    } while (length == 0);
	    chars[0] = (char)(chars[0] ^ 0x5f);
	    return chars;
	}

	// second step of decoding a string constant: XOR with a five-value key
	private static String fromXorChars(final char[] chars) {
		// Each pass XORs one char at position p with a key chosen by p mod 5 (0:127, 1:6, 2:69,
		// 3:7, 4:95), then checks for the end; position 7, for example, gives 7 mod 5 = 2 and key
		// 69. An empty array returns at once, and a single char is XORed with 127.
		final int length = chars.length;
	    int offset = 0;
	    boolean checkEnd = length != 1;
	    for (;;) {
	      if (checkEnd) {
	        if (length <= offset) {
	          return new String(chars).intern();
	        }
	        checkEnd = false;
	        continue;
	      }
	      int index = offset;
	      int localLength = length;
	      final char[] array = chars;
	      do {
	        final char c = array[index];
	        final int i = offset % 5;
	        int k = 95;
	        if (i == 0) {
	          k = 127;
	        } else if (i == 1) {
	          k = 6;
	        } else if (i == 2) {
	          k = 69;
	        } else if (i == 3) {
	          k = 7;
	        }
	        array[index] = (char)(c ^ k);
	        offset++;
	        if ((localLength = length) != 0) {
	          checkEnd = true;
	          break;
	        }
	        index = localLength;
	      } while(true);
	    }
	}
}
