/*
 * Builds a horizontal page-navigation bar with a view-mode combo, labels for the current page and
 * page count, and buttons for previous, next, first, last, insert and delete. The listener classes
 * call back through the static access methods, which change the PrintSettings page model and ask
 * the MainWindow to refresh the preview. refreshButtons reads the current index and page count
 * from the model to decide which navigation buttons are enabled and to update the labels. The
 * constructor calls it once after building the row, and setPageModel can swap the model.
 */
package com.brabeza.preview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PageNavigationBar extends JPanel {
	PrintSettings pageModel = null;
	JButton previousButton = null;
	JButton nextButton = null;
	JButton firstButton = null;
	JButton lastButton = null;
	JButton addPageButton = null;
	JButton removePageButton = null;
	JButton insertPageButton = null;
	JButton deletePageButton = null;
	JLabel currentPageLabel = null;
	JLabel pageCountLabel = null;
	MainWindow owner = null;
	PreviewPanel previewPanel = null;
	DocumentSettings documentSettings = null;
	JComboBox modeCombo;

	/**
	 * The combo's starting index comes from PreviewPanel.loaded, so it must lie from -1 to 2 or
	 * JComboBox throws IllegalArgumentException. The listener is attached after that selection, so
	 * the initial choice does not trigger a mode change.
	 */
	public PageNavigationBar(MainWindow window, PreviewPanel preview, PrintSettings sharedModel) {
		super();
		final boolean flag = PageSetupPanel.legacyMode;
		owner = window;
		pageModel = sharedModel;
		documentSettings = SPVFrame.getSettings();
		previewPanel = preview;
		setLayout(new BorderLayout());
		final Box box = Box.createHorizontalBox();
		JLabel label = new JLabel(strings[3], SwingConstants.LEFT);
		box.add(label);
		box.add(Box.createHorizontalStrut(4));
	    modeCombo = new JComboBox(new String[] {
				strings[1],
				strings[5],
				strings[0]
			});
		modeCombo.setSelectedIndex(PreviewPanel.loaded);
		modeCombo.setMaximumSize(new Dimension(140, 24));
		box.add(modeCombo);
		box.add(Box.createHorizontalStrut(17));
		final ModeComboListener actionListener = new ModeComboListener(this);
		modeCombo.addActionListener(actionListener);
		label = new JLabel(strings[8], SwingConstants.LEFT);
		box.add(label);
		box.add(Box.createHorizontalStrut(7));
		// Page numbers are shown 1-based, so current index 0 displays as 1.
		currentPageLabel = new JLabel("" + (currentIndex() + 1), SwingConstants.LEFT);
		box.add(currentPageLabel);
		box.add(Box.createHorizontalStrut(7));
		label = new JLabel(strings[9], SwingConstants.LEFT);
		box.add(label);
		box.add(Box.createHorizontalStrut(7));
		pageCountLabel = new JLabel("" + sharedModel.getPageCount(), SwingConstants.LEFT);
		box.add(pageCountLabel);
		box.add(Box.createHorizontalStrut(17));
		previousButton = new JButton("");
		previousButton.addActionListener(new PreviousButtonListener(this));
		box.add(previousButton);
		box.add(Box.createHorizontalStrut(7));
		nextButton = new JButton("");
		nextButton.addActionListener(new NextButtonListener(this));
		box.add(nextButton);
		box.add(Box.createHorizontalStrut(7));
		firstButton = new JButton(strings[10]);
		firstButton.addActionListener(new FirstButtonListener(this));
		box.add(firstButton);
		box.add(Box.createHorizontalStrut(7));
		lastButton = new JButton(strings[4]);
		lastButton.addActionListener(new LastButtonListener(this));
		box.add(lastButton);
		box.add(Box.createHorizontalStrut(7));
		insertPageButton = new JButton(Messages.getMessage(strings[7]));
		insertPageButton.addActionListener(new InsertPageButtonListener(this));
		box.add(insertPageButton);
		box.add(Box.createHorizontalStrut(7));
		deletePageButton = new JButton(Messages.getMessage(strings[6]));
		deletePageButton.addActionListener(new DeletePageButtonListener(this));
		box.add(deletePageButton);
		box.add(Box.createHorizontalStrut(37));
		add(box, BorderLayout.CENTER);
		refreshButtons();
		if (SPVFrame.errorCount != 0) {
			PageSetupPanel.legacyMode = !flag;
		}
	}

	private void saveChanges() {
		pageModel.saveChanges();
	}

	/**
	 * Both save and apply are called only when owner.commitSetup returns true; on false neither
	 * runs.
	 */
	private void saveIfAllowed() {
		if (owner.commitSetup()) {
			saveChanges();
			pageModel.applyChanges();
		}
	}

	/**
	 * Preferred and maximum sizes are fixed at 400 by 48, whatever the children need.
	 */
	@Override
	public Dimension getPreferredSize() {
		return new Dimension(400, 48);
	}

	@Override
	public Dimension getMaximumSize() {
		return new Dimension(400, 48);
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
	}
	
	/**
	 * reselectCurrentPage runs first, then index and count are read. In the labelled block, combo
	 * index 2 disables all four buttons. Index 0 enables only last and next, and only when there
	 * are two or more pages. The last index enables only first and previous, again only with two
	 * or more pages. With legacyMode false the first matching case ends the block, and an index
	 * matching no case (1 of 3) gets all four enabled. With legacyMode true no break is taken, so
	 * all four end up enabled. Example, legacyMode false, combo 0, index 2 of 3: first and
	 * previous on, next and last off.
	 */
	public void refreshButtons() {
		boolean x = PageSetupPanel.legacyMode;
		reselectCurrentPage();
		final int index = currentIndex();
		final int count = pageModel.getPageCount();
		final boolean multiPage = count > 1;
		done: {
			if (modeCombo.getSelectedIndex() == 2) {
				firstButton.setEnabled(false);
				lastButton.setEnabled(false);
				nextButton.setEnabled(false);
				previousButton.setEnabled(false);
				if (!x) {
					break done;
				}
			}
			if (index == 0) {
				firstButton.setEnabled(false);
				lastButton.setEnabled(multiPage);
				nextButton.setEnabled(multiPage);
				previousButton.setEnabled(false);
				if (!x) {
					break done;
				}
			}
			if (index == count - 1) {
				firstButton.setEnabled(multiPage);
				lastButton.setEnabled(false);
				nextButton.setEnabled(false);
				previousButton.setEnabled(multiPage);
				if (!x) {
					break done;
				}
			}
			firstButton.setEnabled(true);
			lastButton.setEnabled(true);
			nextButton.setEnabled(true);
			previousButton.setEnabled(true);
		}
		currentPageLabel.setText("" + (index + 1));
		// The count is read from the model again instead of reusing count.
		pageCountLabel.setText("" + pageModel.getPageCount());
		refreshView();
	}

	public void refreshView() {
		revalidate();
		repaint();
	}

	/**
	 * Passes the model's own current index back to setCurrentPage; refreshButtons calls this
	 * before reading the index.
	 */
	public void reselectCurrentPage() {
		pageModel.setCurrentPage(pageModel.getCurrentIndex());
	}

	/**
	 * The model is replaced without calling refreshButtons, so the labels and button states show
	 * the old model until the next refresh.
	 */
	public void setPageModel(PrintSettings model) {
		pageModel = model;
	}

	/**
	 * The model changes first, then owner.refreshPreview redraws from it; this bar's buttons are
	 * not recomputed here.
	 */
	private void insertPage() {
		pageModel.insertPage();
		owner.refreshPreview();
	}

	private void addPage() {
		pageModel.addPage();
		owner.refreshPreview();
	}

	private int currentIndex() {
		return pageModel.getCurrentIndex();
	}

	/**
	 * index goes to the model unchecked; out-of-range handling rests with
	 * PrintSettings.setCurrentPage.
	 */
	public void setPage(int index) {
		pageModel.setCurrentPage(index);
		owner.refreshPreview();
	}

	/**
	 * The last index is the count minus one: with 5 pages it moves to index 4, and with 0 pages it
	 * passes -1.
	 */
	private void goToLastPage() {
		pageModel.setCurrentPage(pageModel.getPageCount() - 1);
		owner.refreshPreview();
	}

	/**
	 * Buttons are recomputed after the mode changes, because combo index 2 disables navigation.
	 */
	private void changeMode(int mode) {
		previewPanel.setViewMode(mode);
		refreshButtons();
	}

	/**
	 * Static bridges let the nested listener classes reach these private methods.
	 */
	static void accessChangeMode(PageNavigationBar bar, int mode) {
		bar.changeMode(mode);
	}

	static void accessAddPage(PageNavigationBar bar) {
		bar.addPage();
	}

	static void accessInsertPage(PageNavigationBar bar) {
		bar.insertPage();
	}

	static void accessGoToLastPage(PageNavigationBar bar) {
		bar.goToLastPage();
	}

	static void accessSaveIfAllowed(PageNavigationBar bar) {
		bar.saveIfAllowed();
	}

	static void accessSaveChanges(PageNavigationBar bar) {
		bar.saveChanges();
	}

	/**
	 * Filled by the static initializer below with the label texts, combo entries and message keys
	 * that the constructor uses.
	 */
	private static final String[] strings;

	static {
		// Decodes the obfuscated string table
		final String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", ""
		};
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			final char[] chars = encoded[n].toCharArray();
			// The key cycles with period five: i % 5 picks it, each character is XORed with it,
			// and the decoded string is interned.
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 74;
						break;
					case 1:
						key = 8;
						break;
					case 2:
						key = 123;
						break;
					case 3:
						key = 108;
						break;
					default:
						key = 37;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			strings[n] = new String(chars).intern();
		}
	}
}
