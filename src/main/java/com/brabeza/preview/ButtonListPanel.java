/*
 * Builds a popup panel with a header button above a scrollable list whose entries are buttons that
 * carry actions. addButton appends a ListItemButton to the items list, and ButtonListModel reads
 * that same list live, so the JList follows it once refresh or refreshItems installs a new model.
 * A click on the list runs the selected button's action and then reports focus loss to the focus
 * handler; a click on the header button also reports focus loss. The static access methods let the
 * nested listener classes reach the private handlers. When the parent is a RibbonButton, four
 * transparent placeholder panels are handed to it.
 */
package com.brabeza.preview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class ButtonListPanel extends RibbonPanelBase {
	private JPanel headerPanel;
	private JButton headerButton;
	private JScrollPane listScroll;
	private JList itemList;
	ArrayList items;

	/**
	 * Order matters: initComponents must create itemList, and items must exist, before
	 * refreshItems clears them; refreshItems then replaces the model set in initComponents with a
	 * ButtonListModel.
	 */
	public ButtonListPanel() {
		this.initComponents();
		JFrameRibbonTest.applyFontSize(this, 12);
		this.setExpandable(false);

		items = new ArrayList();
		refreshItems();
	}

	/**
	 * Each placeholder has a minimum size of 10 by 20 and paints no background, and they go to
	 * setPanels in the order unselected, disabled, rollover, selected; any other parent gets only
	 * the superclass handling.
	 */
	@Override
	public void setParentPanel(RibbonPanelBase parent) {
		super.setParentPanel(parent);
		if (parent instanceof RibbonButton) {
			JPanel iconUnselected = new JPanel();
			iconUnselected.setMinimumSize(new Dimension(10, 20));
			iconUnselected.setOpaque(false);

			JPanel iconDisabled = new JPanel();
			iconDisabled.setMinimumSize(new Dimension(10, 20));
			iconDisabled.setOpaque(false);

			JPanel iconRollover = new JPanel();
			iconRollover.setMinimumSize(new Dimension(10, 20));
			iconRollover.setOpaque(false);

			JPanel iconSelected = new JPanel();
			iconSelected.setMinimumSize(new Dimension(10, 20));
			iconSelected.setOpaque(false);

			((RibbonButton) parent).setPanels(iconUnselected, iconDisabled, iconRollover, iconSelected);
		}
	}

	public void onReady() {
	}

	/**
	 * Selection is cleared before items is emptied. A fresh model is then installed, because
	 * ButtonListModel fires no list events and the JList would not learn of the change otherwise.
	 */
	public void refreshItems() {
		itemList.getSelectionModel().clearSelection();
		items.clear();
		itemList.setModel(new ButtonListModel(this));
	}

	/** show the entries added since the list was last shown **/
	public void refresh() {
		itemList.setModel(new ButtonListModel(this));
	}

	/**
	 * The loop compares the text of each scanned entry (ListItemButton.toString returns getText)
	 * with label and returns without adding on a match. The new button has no content area, no
	 * focus ring, no focus and zero margin, so it reads as a plain left-aligned row. Appending
	 * fires no list event, so refresh installs a new model to lay out the added rows.
	 */
	public void addButton(String label, AbstractAction aae) {
		int x = SPVFrame.errorCount;

		for (Object item : items) {
			if (item.toString().equals(label)) {
				return;
			}

			if (x != 0) {
				break;
			}
		}

		final JButton button = new ListItemButton(this, aae);
		button.setFont(JFrameRibbonTest.defaultFont);
		button.setText(label);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		button.setFocusable(false);
		button.setHorizontalAlignment(SwingConstants.LEFT);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setIcon(null);
		final GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 0.1;
		items.add(button);
		itemList.repaint();
	}

	/**
	 * The panel gets a 57 by 26 minimum and maximum but a 200 by 200 preferred size. The header
	 * sits at NORTH and the scrolling list fills CENTER; the MenuListModel set here is replaced by
	 * the constructor.
	 */
	private void initComponents() {
		headerPanel = new JPanel();
		headerButton = new JButton();
		listScroll = new JScrollPane();
		itemList = new JList();

		setMaximumSize(new Dimension(57, 26));
		setMinimumSize(new Dimension(57, 26));
		setOpaque(false);
		setPreferredSize(new Dimension(200, 200));
		setLayout(new BorderLayout());

		headerPanel.setPreferredSize(new Dimension(10, 30));
		headerButton.setText(strings[3]);
		headerButton.addActionListener(new HeaderButtonListener(this));
		headerPanel.add(headerButton);

		add(headerPanel, BorderLayout.NORTH);

		itemList.setFont(new Font(strings[2], Font.PLAIN, 14));
		itemList.setModel(new MenuListModel(this));
		itemList.addMouseListener(new ItemListMouseListener(this));
		listScroll.setViewportView(itemList);

		add(listScroll, BorderLayout.CENTER);
	}

	/**
	 * evt is ignored, and the handler receives a null event.
	 */
	private void releaseFocus(ActionEvent evt) {
		getFocusHandler().focusLost(null);
	}

	/**
	 * Casts the selected value to JButton and runs its action with a null event; with no selection
	 * nothing runs. Any exception, from the cast or the action, is logged as text and not
	 * rethrown, so the click listener still goes on to release focus.
	 */
	private void activateSelected(MouseEvent evt) {
		try {
			final JButton button = (JButton) itemList.getSelectedValue();
			if (button != null) {
				button.getAction().actionPerformed(null);
			}
		} catch (final Exception exception) {
			Logger2.error(exception.toString());
		}
	}

	/**
	 * Static bridges let the nested listener classes call the private handlers through a panel
	 * reference.
	 */
	static void accessReleaseFocus(ButtonListPanel panel, ActionEvent evt) {
		panel.releaseFocus(evt);
	}

	static void accessActivateSelected(ButtonListPanel panel, MouseEvent evt) {
		panel.activateSelected(evt);
	}

	/** the list's model: the item buttons, shown by their text **/
	static class ButtonListModel extends AbstractListModel {
		private final ButtonListPanel owner;

		ButtonListModel(ButtonListPanel owner) {
			this.owner = owner;
		}

		@Override
		public int getSize() {
			return owner.items.size();
		}

		@Override
		public Object getElementAt(int index) {
			return owner.items.get(index);
		}
	}

	/** one entry of the list: runs its action when chosen; the list shows its text **/
	static class ListItemButton extends JButton {
		ListItemButton(ButtonListPanel owner, AbstractAction action) {
			super(action);
		}

		@Override
		public String toString() {
			return getText();
		}
	}

	static class HeaderButtonListener implements ActionListener {
		private final ButtonListPanel panel;

		HeaderButtonListener(ButtonListPanel panel) {
			this.panel = panel;
		}

		@Override
		public void actionPerformed(ActionEvent evt) {
			accessReleaseFocus(panel, evt);
		}
	}

	/** a click on an entry runs it and closes the popup **/
	static class ItemListMouseListener extends MouseAdapter {
		private final ButtonListPanel panel;

		ItemListMouseListener(ButtonListPanel panel) {
			this.panel = panel;
		}

		@Override
		public void mouseClicked(MouseEvent evt) {
			accessActivateSelected(panel, evt);
			if (panel.getFocusHandler() != null) {
				accessReleaseFocus(panel, null);
			}
		}
	}

	/**
	 * Filled once by the static initializer below; index 2 names the list font and index 3 is the
	 * header text.
	 */
	private static final String[] strings;

	static {
		// Decodes the obfuscated string table
		final String[] encoded = {
			"", "", "", ""
		};
		// Each character is XORed with one of five keys, picked by its position modulo 5, so
		// positions 0, 5 and 10 share a key; each result is interned.
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			final char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 68;
						break;
					case 1:
						key = 80;
						break;
					case 2:
						key = 97;
						break;
					case 3:
						key = 87;
						break;
					default:
						key = 98;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			strings[n] = new String(chars).intern();
		}
	}
}
