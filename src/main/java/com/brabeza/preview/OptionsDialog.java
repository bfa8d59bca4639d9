/*
 * Shows a modal options dialog with a page list on the left, four switchable pages (general,
 * display, dates, security) in the center and Reset, OK and Cancel buttons below. Every widget and
 * every setting value it mirrors is a static field, so one dialog instance is built once and
 * reused on later openings. openDialog first copies the stored values from SettingsStore2 into the
 * static fields through loadSettings. It then builds the dialog on first use and pushes the values
 * into the widgets with refreshControls. OK runs saveSettings, which reads the widgets back,
 * checks and clamps them and writes every setting to the store, while Reset writes store defaults
 * and reloads.
 */
package com.brabeza.preview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.DateConfig;
import com.brabeza.ItemSet;

/**
 * The dialog is its own listener for the three buttons, the lock check box and the page list, so
 * actionPerformed and valueChanged tell events apart by comparing the source with the static
 * widget fields.
 */
public class OptionsDialog extends JDialog implements ActionListener, ListSelectionListener {
// -----------> Intrinsic fields <--------------------------------

	private static OptionsDialog instance;
	/**
	 * Row index of this list equals a PageID value; showPage keeps the list selection in step with
	 * the page it displays.
	 */
	private static JList pageList;
	private static JButton resetButton;
	private static JButton cancelButton;
	private static JButton okButton;

	// 0 while the dialog is open, 1 after OK, 2 after cancel or failure
	public static int status;

	/**
	 * Button captions, which createButton also sets as action commands, although actionPerformed
	 * identifies buttons by source and not by command.
	 */
	private static final String cancelCommand;
	private static final String okCommand;
	private static final String resetCommand;
	/**
	 * Hint texts for the first three option radios, placed in the icon label by buildDisplayPage
	 * and exposed through the static getters near the end of the class.
	 */
	private static final String labelOptionOne;
	private static final String labelOptionTwo;
	private static final String labelOptionThree;

// -----------> Page elements <------------------------------------

	private static JPanel currentPage;
	/**
	 * Each page is a BasePanel built once in buildPages; showPage puts exactly one of them into
	 * the center of the content pane.
	 */
	private static BasePanel pageGeneral;
	private static BasePanel pageDisplay;
	private static BasePanel pageDates;
	private static BasePanel pageSecurity;
		/**
		 * Columns of the security page, kept as fields because refreshPasswordRow adds and removes
		 * the password hint and field in them after construction.
		 */
		private static BasePanel labelColumn;
		private static BasePanel inputColumn;
		private static BasePanel contentColumn;
	/**
	 * Index of the visible page; a No answer to the Reset prompt resets only this page.
	 */
	private static int selectedPage;

// -----------> Page items: General <------------------------------

	private static AmountField durationField;
	private static JRadioButton primaryRadio;
	private static JRadioButton secondaryRadio;
	private static AmountField secondaryCountField;
	/**
	 * Chooses which of the two counts secondaryCountField edits; saveSettings maps its selected
	 * item back to a mode word.
	 */
	private static JComboBox unitCombo;
	private static ButtonGroup modeGroup;
	private static JCheckBox optionCheckBox;
	private static JComboBox listCombo;
	private static JCheckBox listCheckBox;

// -----------> Page items: Display options <----------------------

	private static JLabel iconLabel;
	private static JRadioButton noneRadio;
	private static JRadioButton firstRadio;
	private static JRadioButton secondRadio;
	private static JRadioButton thirdRadio;
	private static ButtonGroup optionGroup;
	private static JComboBox dateSeparatorCombo;
	private static JComboBox formatCombo;
	private static JRadioButton formatRadioA;
	private static JRadioButton formatRadioB;
	private static JRadioButton formatRadioC;
	private static ButtonGroup formatGroup;
	private static JCheckBox syncCheck;
	private static JCheckBox lockCheck;
	private static JCheckBox flagCheck;

// -----------> Page items: Security <-----------------------------

	private static TextInput userNameField;
	private static TextInput keyField;
	private static TextInput seatsField;
	private static JPasswordField passwordField;
	private static JCheckBox showPasswordCheck;
	private static JLabel passwordHintLabel;

	/**
	 * Fixed, unscaled 180 by 20 size, unlike the dialog size which goes through
	 * Environment.scaleValue; it is read only through getFieldSize.
	 */
	private static Dimension fieldSize;

// -----------> Current settings <---------------------------------

	private static String mode;
	/**
	 * Working copies of the stored settings: loadSettings fills them, the build and refresh
	 * methods push them into widgets, and saveSettings reads widgets back into them before writing
	 * the store.
	 */
	private static int durationValue;
	private static int primaryCount;
	private static int secondaryCount;
	private static String listValue;
	private static boolean listEnabled;
	private static boolean optionEnabled;
	private static String formatChoice;
	private static boolean lockEnabled;
	private static boolean flagEnabled;
	private static String formatSample;
	private static String dateOrderValue;
	private static String dateSeparatorValue;
	private static boolean syncEnabled;
	private static String userName;
	private static String keyValue;
	private static int seatCount;
	private static String password;

	/**
	 * Set only when the dialog opens on the security page; while set, saveSettings refuses OK
	 * unless the name and key pass its checks. Cancel, Reset and a successful OK clear it.
	 */
	private static boolean registrationRequired;

// -----------> Constants <--------------------------------------

	private static final String formatCodeA;
	private static final String formatCodeB;
	private static final String formatCodeC;

	/**
	 * Texts looked up by position, with each index given in the comment beside its entry; the rest
	 * of the class refers to entries only by index.
	 */
	private static final String[] localizedStrings;

	static {
		// Filled before any other static field so that every later initializer step and method
		// finds the table ready.
		localizedStrings = new String[] {
			decode(unmask("")),    //0
			decode(unmask("")),    //1
			decode(unmask("")),    //2
			decode(unmask("")),    //3
			decode(unmask("")),    //4
			decode(unmask("")),    //5
			decode(unmask("")),    //6
			decode(unmask("")),    //7
			decode(unmask("")),    //8
			decode(unmask("")),    //9
			decode(unmask("")),    //10
			decode(unmask("")),    //11
			decode(unmask("")),    //12
			decode(unmask("")),    //13
			decode(unmask("")),    //14
			decode(unmask("")),    //15
			decode(unmask("")),    //16
			decode(unmask("")),    //17
			decode(unmask("")),    //18
			decode(unmask("")),    //19
			decode(unmask("")),    //20
			decode(unmask("")),    //21
			decode(unmask("")),    //22
			decode(unmask("")),    //23
			decode(unmask("")),    //24
			decode(unmask("")),    //25
			decode(unmask("")),    //26
			decode(unmask("")),    //27
			decode(unmask("")),    //28
			decode(unmask("")),    //29
			decode(unmask("")),    //30
			decode(unmask("")),    //31
			decode(unmask("")),    //32
			decode(unmask("")),    //33
			decode(unmask("")),    //34
			decode(unmask("")),    //35
			decode(unmask("")),    //36
			decode(unmask("")),    //37
			decode(unmask("")),    //38
			decode(unmask("")),    //39
			decode(unmask("")),    //40
			decode(unmask("")),    //41
			decode(unmask("")),    //42
			decode(unmask("")),    //43
			decode(unmask("")),    //44
			decode(unmask("")),    //45
			decode(unmask("")),    //46
			decode(unmask("")),    //47
			decode(unmask("")),    //48
			decode(unmask(""))     //49
		};

// ---------->  initializations <----------/

		status = 2;

		// Passed through Messages.getMessage so the captions follow the message catalog.
		cancelCommand = Messages.getMessage(decode(unmask("")));
		okCommand = Messages.getMessage(decode(unmask("")));
		resetCommand = Messages.getMessage(decode(unmask("")));
		labelOptionOne = Messages.getMessage(decode(unmask("")));
		labelOptionTwo = Messages.getMessage(decode(unmask("")));
		labelOptionThree = Messages.getMessage(decode(unmask("")));

		// No widget exists until the first dialog is built; refreshDateFormats depends on
		// formatCombo being null here to do nothing when loadSettings runs before construction.
		currentPage = null;
		pageGeneral = null;
		pageDisplay = null;
		pageDates = null;
		pageSecurity = null;
		labelColumn = null;
		inputColumn = null;
		contentColumn = null;

		selectedPage = PageID.MAIN_PAGE;

		durationField = null;
		primaryRadio = null;
		secondaryRadio = null;
		secondaryCountField = null;
		unitCombo = null;
		modeGroup = null;
		optionCheckBox = null;
		listCombo = null;
		listCheckBox = null;

		iconLabel = null;
		noneRadio = null;
		firstRadio = null;
		secondRadio = null;
		thirdRadio = null;
		optionGroup = null;
		dateSeparatorCombo = null;
		formatCombo = null;
		formatRadioA = null;
		formatRadioB = null;
		formatRadioC = null;
		formatGroup = null;
		syncCheck = null;
		lockCheck = null;
		flagCheck = null;

		userNameField = null;
		keyField = null;
		seatsField = null;
		passwordField = null;
		showPasswordCheck = null;
		passwordHintLabel = null;

		fieldSize = new Dimension(180, 20);

		registrationRequired = false;

		formatCodeA = Messages.getMessage(decode(unmask("")));
		formatCodeB = Messages.getMessage(decode(unmask("")));
		formatCodeC = Messages.getMessage(decode(unmask("")));
	}


	/**
	 * Page indexes whose order matches the rows added to pageList in initComponents and the case
	 * order in showPage and resetPage, so a list index can be passed straight to showPage.
	 */
	private class PageID {
		private static final int MAIN_PAGE = 0;
		private static final int OPTIONS_PAGE = 1;
		private static final int DATES_PAGE = 2;
		private static final int SECURITY_PAGE = 3;
	}

// --------------->  Constructors <----------------------/

	private OptionsDialog(Frame owner) {
		// The third argument makes the dialog modal, so setVisible(true) in openDialog blocks
		// until the dialog is hidden.
		super(owner, Messages.getMessage(localizedStrings[19]), true);
		initComponents();
	}

// --------------->  Factory method <-------------------/

	/**
	* The static factory method for this class. Retrieves (or creates and inits) the only instance
	* of this class and displays it. Returns after dialog has been closed.
	* @param frame owner window frame object
	* @return true if the dialog displayed successfully or is already open, false otherwise
	* (retrieving the current settings failed) */

	public static boolean openDialog(Frame frame) {
		// Opens on the general page, which leaves registrationRequired unchanged.
		return openDialog(frame, PageID.MAIN_PAGE);
	}

	/**
	 * page must be a PageID value. Passing SECURITY_PAGE also turns on the registration check, so
	 * OK then needs a name of at least six characters and a key of at least three that
	 * Environment.checkAccess accepts.
	 */
	public static boolean openDialog(Frame frame, int page) {
		// the dialog is already open
		if (status == 0) {
			return true;
		}
// get the current settings and display the dialog
		if (loadSettings()) {
			// Set before the blocking show so that a call made while the modal loop runs returns
			// at once.
			status = 0;

			// On the first call initComponents already ends with refreshControls, so the explicit
			// refresh is needed only when the instance is reused.
			if (null == instance) {
				instance = new OptionsDialog(frame);
				if (Messages.loopFlag) refreshControls();
			} else {
				refreshControls();
			}

			if (PageID.SECURITY_PAGE == page) {
				registrationRequired = true;
			}

			// The page is chosen and the dialog placed before setVisible, because the modal show
			// does not return until OK, Cancel or the window's close button hides it.
			instance.showPage(page);
			instance.setLocationRelativeTo(frame);
			instance.setVisible(true);
			// closed by the window's close button: cancelled
			if (0 == status) status = 2;
			return true;
		}
		// Reached only if loadSettings reports failure; the dialog is then not shown and the call
		// counts as cancelled.
		status = 2;
		return false;
	}

	/**
	 * Copies every stored setting into the working fields and returns true. When sync is on and
	 * the current document has a DateConfig, the date order, pattern and separator come from the
	 * document instead of the store.
	 */
	private static boolean loadSettings() {
		boolean silent = Messages.loopFlag;
		mode = SettingsStore2.modeSetting().getValue();
		durationValue = SettingsStore2.durationSetting().getValue();
		primaryCount = SettingsStore2.primaryCountSetting().getValue();
		secondaryCount = SettingsStore2.secondaryCountSetting().getValue();
		listValue = SettingsStore2.listSetting().getValue();
		listEnabled = SettingsStore2.listEnabledSetting().getValue();
		optionEnabled = SettingsStore2.optionEnabledSetting().getValue();
		formatChoice = SettingsStore2.formatChoiceSetting().getValue();
		lockEnabled = SettingsStore2.lockEnabledSetting().getValue();
		flagEnabled = SettingsStore2.flagEnabledSetting().getValue();

		syncEnabled = SettingsStore2.syncEnabledSetting().getValue();
		// The null checks let this run with no document or with a document that has no DateConfig;
		// both cases take the stored format values in the else branch.
		ItemSet document = SPVFrame.getDocument();
		if (syncEnabled && null != document && null != document.getDateConfig()) {
			DateConfig dc = document.getDateConfig();
			int dateType = dc.getDateOrder().ordinal();
			String syncShortFormat;
			// With Messages.loopFlag clear, DMY and MDY each pick their own order entry and any
			// other order falls to the default entry.
			switch (dc.getDateOrder()) {
				case DMY: {
					syncShortFormat = formatCodeA;
					dateOrderValue = localizedStrings[18];
					if (!silent) break;
				}
				case MDY: {
					syncShortFormat = formatCodeB;
					dateOrderValue = localizedStrings[12];
					if (!silent) break;
				}
				default: {
					syncShortFormat = formatCodeC;
					dateOrderValue = localizedStrings[11];
					break;
				}
			}
			// The sample pattern is rebuilt from the document config's value and the order chosen
			// above, so it follows the document rather than the stored pattern.
			formatSample = DateFormatter.patternFor(dc.getValue(), dateOrderValue);
			dateSeparatorValue = dc.getDateSeparator();

			if (silent) {
				formatSample = SettingsStore2.getDatePattern().getValue();
				dateSeparatorValue = SettingsStore2.getDateSeparatorSetting().getValue();
				dateOrderValue = SettingsStore2.getDateOrderSetting().getValue();
			}

		} else {
			// take the stored format settings
			formatSample = SettingsStore2.getDatePattern().getValue();
			dateSeparatorValue = SettingsStore2.getDateSeparatorSetting().getValue();
			dateOrderValue = SettingsStore2.getDateOrderSetting().getValue();
		}

		userName = SettingsStore2.userNameSetting().getValue();
		keyValue = SettingsStore2.keySetting().getValue();
		seatCount = SettingsStore2.seatCountSetting().getValue();
		password = SettingsStore2.passwordSetting().getValue();
		// Rebuilds the format combo for the new order once the dialog exists; on the first open
		// formatCombo is still null and this returns at once.
		refreshDateFormats();
		return true;
	}

	/**
	 * Reads every widget into the working fields, applies the registration check, clamps the
	 * numbers and writes all settings to SettingsStore2. On a failed check it returns false with
	 * the store untouched, but the name, key and seat count fields have already been overwritten.
	 */
	private static boolean saveSettings() {
		boolean disabled = Messages.loopFlag;
		userName = userNameField.getText();
		keyValue = keyField.getText();
		try {
			seatCount = Integer.parseInt(seatsField.getText());
		} catch (NumberFormatException e) {
			// no number: the stored count stays
		}

		// The checks run in order and stop at the first failure: blank name, name under six
		// characters, key under three characters, then Environment.checkAccess on the key. For
		// example, the name "abcde" fails on length before the key is examined.
		if (registrationRequired &&
			(userName.trim().isEmpty() ||
			(userName.length() < 6) || (keyValue.length() < 3) || !Environment.checkAccess(false, 0, false, keyValue))
		) {
			// Logs the message and returns false; actionPerformed then returns early, so the
			// dialog stays open for correction.
			Logger2.log(
				20,
				localizedStrings[17]
			);
			return false;
		}

		// A password is kept only while the show-password box is checked; otherwise the setting's
		// default is stored in its place.
		if (showPasswordCheck.isSelected()) {
			password = new String(passwordField.getPassword());
			if (disabled) {
				password = SettingsStore2.passwordSetting().getDefault();
			}
		} else {
			password = SettingsStore2.passwordSetting().getDefault();
		}

		// The mode group's selection tells the primary radio from the secondary one. For the
		// secondary radio, the unit combo decides which count the shared field fills and which
		// mode word is saved, and an empty field counts as 1.
		mode = modeGroup.getSelection().getActionCommand();
		if (mode.equals(Messages.getMessage(localizedStrings[15]))) {
			String selectedUnit = (String)unitCombo.getSelectedItem();
			String countStr = secondaryCountField.getText();

			if (selectedUnit.equals(Messages.getMessage(localizedStrings[14]))) {
				primaryCount = (countStr.length() > 0) ? Integer.parseInt(countStr) : 1;
				mode = localizedStrings[13];
				if (disabled) {
					secondaryCount = (countStr.length() > 0) ? Integer.parseInt(countStr) : 1;
					mode = localizedStrings[16];
			   	}
			} else {
				secondaryCount = (countStr.length() > 0) ? Integer.parseInt(countStr) : 1;
				mode = localizedStrings[16];
			}
		}
		try {
			durationValue = Integer.parseInt(durationField.getText());
		} catch (NumberFormatException e) {
			// left empty: the stored value stays
		}
		listValue = (String)listCombo.getSelectedItem();
		listEnabled = listCheckBox.isSelected();
		optionEnabled = optionCheckBox.isSelected();
		formatChoice = optionGroup.getSelection().getActionCommand();
		lockEnabled = lockCheck.isSelected();
		flagEnabled = flagCheck.isSelected();

		// The selected date-order radio's command is one of the three format codes; the chain
		// below turns it into a date-order value and writes that to the store straight away.
		dateOrderValue = formatGroup.getSelection().getActionCommand();

// ---------->  derive format from selected radio button <----------/

		String dateOrder;
		if (dateOrderValue.equals(formatCodeA)) {
			dateOrder = localizedStrings[18];
			if (disabled) {
				dateOrder = localizedStrings[11];
			}
		} else
		if (dateOrderValue.equals(formatCodeB)) {
			dateOrder = localizedStrings[12];
			if (disabled) {
				dateOrder = localizedStrings[11];
			}
		} else {
			dateOrder = localizedStrings[11];
		}
		SettingsStore2.getDateOrderSetting().setValue(dateOrder);

		// The pattern comes from the combo's row index through DateFormatter.idAt, not from the
		// row text, combined with the order just chosen.
		formatSample = DateFormatter.patternFor(DateFormatter.idAt(formatCombo.getSelectedIndex()), dateOrder);
		dateSeparatorValue = (String)dateSeparatorCombo.getSelectedItem();

		syncEnabled = syncCheck.isSelected();

// ---------->  numbers validation <----------/

		if (durationValue < 1) {
			durationValue = 1;
			if (disabled) {
				durationValue = 1;
			}
		}
		if (durationValue > 100) {
			durationValue = 100;
		}
		primaryCount = (primaryCount < 1) ? 1 : primaryCount;
		secondaryCount = (secondaryCount < 1) ? 1 : secondaryCount;

// ---------->  save the settings <----------/

		SettingsStore2.modeSetting().setValue(mode);
		SettingsStore2.durationSetting().setValue(durationValue);
		SettingsStore2.primaryCountSetting().setValue(primaryCount);
		SettingsStore2.secondaryCountSetting().setValue(secondaryCount);
		SettingsStore2.listSetting().setValue(listValue);
		SettingsStore2.listEnabledSetting().setValue(listEnabled);
		SettingsStore2.optionEnabledSetting().setValue(optionEnabled);
		SettingsStore2.formatChoiceSetting().setValue(formatChoice);

		SettingsStore2.getDatePattern().setValue(formatSample);
		SettingsStore2.getDateSeparatorSetting().setValue(dateSeparatorValue);
		SettingsStore2.getDateSeparatorSetting().setValue(dateSeparatorValue);
		SettingsStore2.syncEnabledSetting().setValue(syncEnabled);
		SettingsStore2.lockEnabledSetting().setValue(lockEnabled);
		SettingsStore2.flagEnabledSetting().setValue(flagEnabled);

		SettingsStore2.userNameSetting().setValue(userName);
		SettingsStore2.keySetting().setValue(keyValue);
		SettingsStore2.seatCountSetting().setValue(seatCount);
		SettingsStore2.passwordSetting().setValue(password);

		return true;
	}

	/**
	 * With Messages.loopFlag clear, each branch handles one source and returns. Cancel hides
	 * without saving and sets status 2, OK hides and sets status 1 only after saveSettings
	 * succeeds, and Reset asks Yes, No or Cancel.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		boolean disabled = Messages.loopFlag;
		Object source = event.getSource();

		// Cancel button

		if (source == cancelButton) {
			// Hiding the modal dialog is what lets the blocked setVisible call in openDialog
			// return.
			registrationRequired = false;
			setVisible(false);
			status = 2;
			if (!disabled) return;
		}

		// OK button
		if (source == okButton) {
			if (!saveSettings()) return;
			registrationRequired = false;
			setVisible(false);
			status = 1;
			if (!disabled) return;
		}

		// Reset to default button
		if (source == resetButton) {
			// Yes resets all four pages and No only the visible one, while Cancel or closing the
			// prompt changes nothing. Each resetPage writes the store at once and reloads every
			// widget, so unsaved edits on other pages are lost even for No, and a later Cancel
			// does not undo the reset.
			registrationRequired = false;
			int confirmation = JOptionPane.showConfirmDialog(
				this,
				Messages.getMessage(localizedStrings[47]) +
					Messages.getMessage(localizedStrings[49]),
				Messages.getMessage(localizedStrings[48]),
				JOptionPane.YES_NO_CANCEL_OPTION
			);

			switch (confirmation) {
				case JOptionPane.YES_OPTION:
					resetPage(PageID.MAIN_PAGE);
					resetPage(PageID.OPTIONS_PAGE);
					resetPage(PageID.DATES_PAGE);
					resetPage(PageID.SECURITY_PAGE);
					// The page's children changed state, so layout and painting are refreshed for
					// the visible page.
					currentPage.revalidate();
					currentPage.repaint();
					if (disabled) {
						resetPage(selectedPage);
						currentPage.revalidate();
						currentPage.repaint();
					}
					break;
				case JOptionPane.NO_OPTION:
					resetPage(selectedPage);
					currentPage.revalidate();
					currentPage.repaint();
					break;
				default:
					break;
			}
			if (!disabled) return;
		}

		// Lock checkbox
		if (source == lockCheck) {
			updateOptionStates();
			// Only switching the lock on is logged; switching it off just re-enables the radios.
			if (lockCheck.isSelected()) {
				Logger2.log(10, localizedStrings[46]);
			}
		}
	}

	/**
	 * The four option radios can be used only while the lock box is unchecked; refreshControls
	 * calls this after restoring lockCheck so the enabled state matches the reloaded value.
	 */
	private static void updateOptionStates() {
		boolean enabled = !lockCheck.isSelected();
		noneRadio.setEnabled(enabled);
		firstRadio.setEnabled(enabled);
		secondRadio.setEnabled(enabled);
		thirdRadio.setEnabled(enabled);
	}

	/**
	 * The previous page is removed first because the CENTER position of the BorderLayout holds one
	 * component. With Messages.loopFlag clear each case picks one page, and any other index leaves
	 * currentPage as it was and puts it back.
	 */
	private void showPage(int page) {
		boolean disabled = Messages.loopFlag;
		if (null != currentPage) {
			getContentPane().remove(currentPage);
		}
		selectedPage = page;
		switch (selectedPage) {
			case PageID.MAIN_PAGE:
				currentPage = pageGeneral;
				if (!disabled) break;
			case PageID.OPTIONS_PAGE:
				currentPage = pageDisplay;
				if (!disabled) break;
			case PageID.DATES_PAGE:
				currentPage = pageDates;
				if (!disabled) break;
			case PageID.SECURITY_PAGE:
				currentPage = pageSecurity;
				break;
			default:
				break;
		}
		getContentPane().add(currentPage, BorderLayout.CENTER);
		// When the index differs from the list's current selection this fires valueChanged, which
		// calls showPage again with the same index; that call sets the same index and so stops the
		// chain.
		pageList.setSelectedIndex(selectedPage);

		currentPage.revalidate();
		currentPage.repaint();
	}

	@Override
	public void valueChanged(ListSelectionEvent event) {
		showPage(pageList.getSelectedIndex());
	}

//---------->  reset specific page to its default values <----------/

	private void resetPage(int page) {
		boolean disabled = Messages.loopFlag;
		switch (page) {
			case PageID.MAIN_PAGE:
				SettingsStore2.modeSetting().reset();
				SettingsStore2.durationSetting().reset();
				SettingsStore2.primaryCountSetting().reset();
				SettingsStore2.secondaryCountSetting().reset();
				SettingsStore2.listSetting().reset();
				SettingsStore2.listEnabledSetting().reset();
				SettingsStore2.optionEnabledSetting().reset();
				if (!disabled) break;
			case PageID.OPTIONS_PAGE:
				SettingsStore2.formatChoiceSetting().reset();
				SettingsStore2.lockEnabledSetting().reset();
				SettingsStore2.flagEnabledSetting().reset();
				if (!disabled) break;
			case PageID.DATES_PAGE:
				SettingsStore2.getDatePattern().reset();
				SettingsStore2.getDateOrderSetting().reset();
				SettingsStore2.getDateSeparatorSetting().reset();
				SettingsStore2.syncEnabledSetting().reset();
				if (!disabled) break;
			case PageID.SECURITY_PAGE:
				SettingsStore2.userNameSetting().reset();
				SettingsStore2.keySetting().reset();
				SettingsStore2.seatCountSetting().reset();
				SettingsStore2.passwordSetting().reset();
				break;
			default:
				break;
		}
		loadSettings();
		refreshControls();
	}

	/**
	 * Pushes every working field into its widget. It reads only static fields, so loadSettings
	 * must have run first and all widgets must already exist.
	 */
	private static void refreshControls() {
		boolean disabled = Messages.loopFlag;
		// Only a mode equal to the primary caption selects the primary radio; any other stored
		// mode, including both secondary mode words, selects the secondary radio.
		boolean primaryMode = mode.equals(Messages.getMessage(localizedStrings[34]));
		primaryRadio.setSelected(primaryMode);
		secondaryRadio.setSelected(!primaryMode);

		durationField.setText(Integer.toString(durationValue));
		// With Messages.loopFlag clear, the second mode word shows secondaryCount with its unit,
		// and any other mode shows primaryCount with the first unit.
		if (mode.equals(localizedStrings[16])) {
			secondaryCountField.setText(Integer.toString(secondaryCount));
			unitCombo.setSelectedItem(Messages.getMessage(localizedStrings[39]));
			if (disabled) {
				secondaryCountField.setText(Integer.toString(primaryCount));
				unitCombo.setSelectedItem(localizedStrings[13]);
			}
		} else {
			secondaryCountField.setText(Integer.toString(primaryCount));
			unitCombo.setSelectedItem(Messages.getMessage(localizedStrings[14]));
		}

		listCombo.setSelectedItem(listValue);
		listCheckBox.setSelected(listEnabled);
		optionCheckBox.setSelected(optionEnabled);

		// The labeled block stops at the first caption that matches; a choice matching none of the
		// three selects the none radio.
		optionChoice: {
			if (formatChoice.equals(Messages.getMessage(localizedStrings[25]))) {
				firstRadio.setSelected(true);
				if (!disabled) break optionChoice;
			}
			if (formatChoice.equals(Messages.getMessage(localizedStrings[24]))) {
				secondRadio.setSelected(true);
				if (!disabled) break optionChoice;
			}
			if (formatChoice.equals(Messages.getMessage(localizedStrings[23]))) {
				thirdRadio.setSelected(true);
				if (disabled) {
					noneRadio.setSelected(true);
				}
			} else {
				noneRadio.setSelected(true);
			}
		}

		// Dates page
		String currentOrder = dateOrderValue;
		formatRadioA.setSelected(currentOrder.equals(localizedStrings[18]));
		formatRadioB.setSelected(currentOrder.equals(localizedStrings[12]));
		formatRadioC.setSelected(currentOrder.equals(localizedStrings[11]));

		// detectFormatId gives -1 when the pattern matches no known format; the combo then falls
		// back to the default pattern for the stored date order.
		int formatMatch = DateFormatter.detectFormatId(formatSample);
		if (formatMatch != -1) {
			formatCombo.setSelectedIndex(formatMatch);
			if (disabled) {
				formatCombo.setSelectedItem(
					DateFormatter.defaultPattern(SettingsStore2.getDateOrderSetting().getValue())
				);
			}
		} else {
			formatCombo.setSelectedItem(
				DateFormatter.defaultPattern(SettingsStore2.getDateOrderSetting().getValue())
			);
		}
		dateSeparatorCombo.setSelectedItem(dateSeparatorValue);
		lockCheck.setSelected(lockEnabled);
		// Called after lockCheck is set so the option radios follow the restored lock value.
		updateOptionStates();
		flagCheck.setSelected(flagEnabled);

		// Security page
		userNameField.setText(userName);
		keyField.setText(keyValue);
		seatsField.setText(Integer.toString(seatCount));

		// A blank stored password becomes an empty string, which leaves the show-password box
		// unchecked; refreshPasswordRow then uses the box to decide whether the password row is
		// shown.
		if (SettingsStore2.passwordSetting().isBlank()) password = "";
		showPasswordCheck.setSelected(!password.equals(""));
		passwordField.setText(password);

		refreshPasswordRow();
	}

	/**
	 * Builds the whole window once, with the page list on the west, the current page in the center
	 * and the buttons on the south. The list listener is attached after the first showPage so that
	 * building does not switch pages, and the closing refreshControls fills the new widgets.
	 */
	private void initComponents() {
		setResizable(false);
		// Width and height pass through Environment.scaleValue, and setResizable(false) keeps that
		// size fixed.
		setSize((int)Environment.scaleValue(430), (int)Environment.scaleValue(320));

		// Local navigation panel

		Vector pages = new Vector();
		pages.add(Messages.getMessage(localizedStrings[31]));
		pages.add(Messages.getMessage(localizedStrings[29]));
		pages.add(Messages.getMessage(localizedStrings[2]));
		pages.add(Messages.getMessage(localizedStrings[4]));

		pageList = new JList(pages);
		JScrollPane listScroller = new JScrollPane(pageList);
		listScroller.setPreferredSize(new Dimension(120, 40));
		listScroller.setAlignmentX(Component.LEFT_ALIGNMENT);

		JPanel listPane = new JPanel();
		listPane.setLayout(new BoxLayout(listPane, BoxLayout.PAGE_AXIS));
		JLabel label = new JLabel(Messages.getMessage(localizedStrings[33]));
		label.setLabelFor(pageList);
		listPane.add(label);
		listPane.add(Box.createRigidArea(new Dimension(0, 5)));
		listPane.add(listScroller);
		listPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// Pages

		buildPages();
		// Chosen before the content pane is assembled so that currentPage is not null when it is
		// added to the CENTER position below.
		showPage(PageID.MAIN_PAGE);

		// Bottom button panel

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		buttonPane.add(Box.createHorizontalGlue());

		resetButton = createButton(resetCommand);
		cancelButton = createButton(cancelCommand);
		okButton = createButton(okCommand);

		buttonPane.add(resetButton);
		buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPane.add(okButton);
		buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPane.add(cancelButton);

		// Assemble page parts

		Container contentPane = getContentPane();
		contentPane.add(listPane, BorderLayout.WEST);
		contentPane.add(currentPage, BorderLayout.CENTER);
		contentPane.add(buttonPane, BorderLayout.SOUTH);

		pageList.addListSelectionListener(this);
		// OK is the default button, so pressing Enter in a text field runs saveSettings through
		// actionPerformed.
		this.getRootPane().setDefaultButton(okButton);

		refreshControls();
	}

	/**
	 * Rows are 30 percent wider when Environment.isSupportedLocale is true: if scaleValue(220)
	 * returns 220, rows are 286 pixels wide, otherwise 220, and the height stays 30.
	 */
	private void buildPages() {
		double sizeFactor = Environment.isSupportedLocale() ? 1.3 : 1.0;
		Dimension rowSize = new Dimension((int)(Environment.scaleValue(220) * sizeFactor), 30);
		int strutSize = 12;
		buildGeneralPage(rowSize, strutSize);
		buildDisplayPage(rowSize, strutSize);
		buildDatePage(rowSize, strutSize);
		buildSecurityPage(rowSize, strutSize);
	}

	/**
	 * Places two columns side by side in contentColumn, labels on the left and inputs on the
	 * right, with a strut after each label so it lines up with its field. The password hint and
	 * field are created here but attached only by refreshPasswordRow.
	 */
	private void buildSecurityPage(Dimension rowSize, int strutSize) {
		pageSecurity = newPage();

		// Label column and input column widths and the shared height are scaled, so the two
		// columns keep their proportions on any scale.
		int inputLabelWidth = (int)Environment.scaleValue(65);
		int actualLabelWidth = (int)Environment.scaleValue(160);
		int panelHeight     = (int)Environment.scaleValue(150);
		int fieldSpacing    = (int)Environment.scaleValue(15);

// ---------->  create columns <----------/

		labelColumn = new BasePanel(
			new Dimension(inputLabelWidth, panelHeight), 1
		);
		inputColumn = new BasePanel(
			new Dimension(actualLabelWidth, panelHeight), 1
		);
		contentColumn = new BasePanel(
			new Dimension((int)rowSize.getWidth(), 200), 0
		);

// ---------->  default user name <----------/

		labelColumn.addComponent(Environment.verticalStrut((int)Environment.scaleValue(4)));
		labelColumn.addLabel(Messages.getMessage(localizedStrings[10]));
		labelColumn.addComponent(Environment.verticalStrut(fieldSpacing));
		userNameField = new TextInput(this, null);
		inputColumn.addComponent(userNameField);
		inputColumn.addComponent(Environment.verticalGap());

// ---------->  product key <----------/

		labelColumn.addLabel(Messages.getMessage(localizedStrings[8]));
		labelColumn.addComponent(Environment.verticalStrut(fieldSpacing));
		keyField = new TextInput(this, null);
		inputColumn.addComponent(keyField);
		inputColumn.addComponent(Environment.verticalGap());

// ---------->  number of seats <----------/

		labelColumn.addLabel(Messages.getMessage(localizedStrings[6]));
		labelColumn.addComponent(Environment.verticalStrut(fieldSpacing));
		seatsField = new TextInput(this, null);
		inputColumn.addComponent(seatsField);
		inputColumn.addComponent(Environment.verticalGap());

// ---------->  security password <----------/

		passwordField = new PasswordInput(this, null);
		passwordField.enableInputMethods(true);

		showPasswordCheck = new JCheckBox(Messages.getMessage(localizedStrings[7]));
		showPasswordCheck.addActionListener(new PasswordToggleListener(this));

		passwordHintLabel = new JLabel(Messages.getMessage(localizedStrings[9]) + localizedStrings[5]);
//---------->  pack it together <----------/

		contentColumn.addComponent(labelColumn);
		contentColumn.addComponent(inputColumn);

		pageSecurity.addComponents(new Component[] {
			createLabel(Messages.getMessage(localizedStrings[4])),
			Box.createVerticalStrut(strutSize),
			contentColumn,
			showPasswordCheck
		});
	}

	/**
	 * Appends the hint and password field to the ends of the two columns when the box is checked
	 * and removes them otherwise. Removing a component that is not present does nothing, and
	 * adding one already present moves it, so repeated calls add no duplicates.
	 */
	private static void refreshPasswordRow() {
		if (showPasswordCheck.isSelected()) {
			labelColumn.addComponent(passwordHintLabel);
			inputColumn.addComponent(passwordField);
			if (Messages.loopFlag) {
				labelColumn.remove(passwordHintLabel);
				inputColumn.remove(passwordField);
			}
		} else {
			labelColumn.remove(passwordHintLabel);
			inputColumn.remove(passwordField);
		}
		// Revalidating contentColumn as well lets the columns' new sizes reach the page layout.
		labelColumn.revalidate();
		labelColumn.repaint();
		contentColumn.revalidate();
		contentColumn.repaint();
	}

	/**
	 * Builds five horizontal rows and reads the working fields directly, so loadSettings must
	 * already have run; openDialog ensures this by loading before it constructs the dialog.
	 */
	private void buildGeneralPage(Dimension rowSize, int strutSize) {
		//  main rows container
		pageGeneral = newPage();

		//  rows
		BasePanel modeRow = new BasePanel(rowSize, BoxLayout.X_AXIS);
		BasePanel amountRow = new BasePanel(rowSize, BoxLayout.X_AXIS);
		BasePanel optionsRow = new BasePanel(rowSize, BoxLayout.X_AXIS);
		BasePanel listRow = new BasePanel(rowSize, BoxLayout.X_AXIS);
		BasePanel recipientsRow = new BasePanel(rowSize, BoxLayout.X_AXIS);

		//  content of the rows
		primaryRadio = modeRow.addRadioButton(
			Messages.getMessage(localizedStrings[34]),
			mode.equals(Messages.getMessage(localizedStrings[34]))
		);
		StringBuffer primaryText = new StringBuffer(primaryRadio.getText());
		primaryText.append(localizedStrings[5]);
		primaryRadio.setText(primaryText.toString());
		modeRow.addLabel(Messages.getMessage(localizedStrings[40]));
		// Created with the bounds 1 and 100, the same range saveSettings clamps the duration to.
		durationField = modeRow.addAmountField(Integer.toString(durationValue), 1, 100, 3);
		modeRow.addLabel(Messages.getMessage(localizedStrings[45]));
		modeRow.setLayout(new BoxLayout(modeRow, BoxLayout.X_AXIS));

// ---------->  row 2 <----------/

		secondaryRadio = amountRow.addRadioButton(
			Messages.getMessage(localizedStrings[15]),
			(mode.equals(localizedStrings[13]) || mode.equals(localizedStrings[16]))
		);

		// eliminate invalid data from config
		if (primaryCount < 1) {
			primaryCount = 1;
		}
		if (secondaryCount < 1) {
			secondaryCount = 1;
		}

		StringBuffer secondaryText = new StringBuffer(secondaryRadio.getText());
		secondaryText.append(localizedStrings[5]);
		secondaryRadio.setText(secondaryText.toString());

		amountRow.addLabel(Messages.getMessage(localizedStrings[43]));
		Vector units = new Vector();
		units.add(Messages.getMessage(localizedStrings[14]));
		units.add(Messages.getMessage(localizedStrings[39]));

		String countText, unitText;
		// The shared count field starts with the count that belongs to the stored mode, and the
		// unit combo with the matching unit.
		if (mode.equals(localizedStrings[16])) {
			countText = Integer.toString(secondaryCount);
			unitText = Messages.getMessage(localizedStrings[39]);
			if (Messages.loopFlag) {
				countText = Integer.toString(primaryCount);
				unitText = Messages.getMessage(localizedStrings[14]);
			}
		} else {
			countText = Integer.toString(primaryCount);
			unitText = Messages.getMessage(localizedStrings[14]);
		}

		secondaryCountField = amountRow.addAmountField(countText, 1, 100, 3);

		amountRow.addLabel(" ");
		unitCombo = amountRow.addComboBox(units, unitText);
		unitCombo.addItemListener(new CountItemListener(this));

// ---------->  radio group <----------/

		boolean primaryMode = mode.equals(Messages.getMessage(localizedStrings[34]));
		primaryRadio.setSelected(primaryMode);
		secondaryRadio.setSelected(!primaryMode);

		modeGroup = new ButtonGroup();
		modeGroup.add(primaryRadio);
		modeGroup.add(secondaryRadio);

// ---------->  row 3 <----------/

		optionCheckBox = optionsRow.addCheckBox(
			Messages.getMessage(localizedStrings[38]),
			optionEnabled
		);

// ---------->  row 4 <----------/

		Vector recipients = new Vector();
		recipients.add(Messages.getMessage(localizedStrings[36]));
		recipients.add(Messages.getMessage(localizedStrings[42]));
		listRow.addLabel(Messages.getMessage(localizedStrings[44]));
		listCombo = listRow.addComboBox(recipients, listValue);
		listRow.addLabel(Messages.getMessage(localizedStrings[41]));

// ---------->  row 5 <----------/

		listCheckBox = recipientsRow.addCheckBox(Messages.getMessage(localizedStrings[35]), listEnabled);

// ---------->  assemble page rows <----------/

		pageGeneral.addComponents(new Component[] {
			createLabel(Messages.getMessage(localizedStrings[37])),
			Box.createVerticalStrut(strutSize),
			modeRow,
			amountRow,
			optionsRow,
			listRow,
			recipientsRow
		});
	}

	/**
	 * Four option radios share one group, and the icon label starts with the hint that matches the
	 * current choice, which is empty for the none option.
	 */
	private void buildDisplayPage(Dimension rowSize, int strutSize) {
		boolean disabled = Messages.loopFlag;

		// main rows container
		pageDisplay = newPage();

		// row 0
		BasePanel iconRow = new BasePanel(rowSize, BoxLayout.X_AXIS);

// ---------->  option choice row <----------/

		String rbLabel0 = Messages.getMessage(localizedStrings[21]);
		String rbLabel1 = Messages.getMessage(localizedStrings[25]);
		String rbLabel2 = Messages.getMessage(localizedStrings[24]);
		String rbLabel3 = Messages.getMessage(localizedStrings[23]);
		String optionHintText = "";

		// With Messages.loopFlag clear, the labeled block stops at the first caption equal to the
		// stored choice; a choice matching no caption leaves the hint empty.
		optionHint: {
			if (formatChoice.equals(rbLabel0)) {
				optionHintText = "";
				if (!disabled) break optionHint;
			}
			if (formatChoice.equals(rbLabel1)) {
				optionHintText = labelOptionOne;
				if (!disabled) break optionHint;
			}
			if (formatChoice.equals(rbLabel2)) {
				optionHintText = labelOptionTwo;
				if (!disabled) break optionHint;
			}
			if (formatChoice.equals(rbLabel3)) {
				optionHintText = labelOptionThree;
			}
		}

		// The icon file name comes from the text table and is resolved under
		// Environment.getDataPath().
		iconLabel = iconRow.addIconLabel(
			optionHintText, new ImageIcon(Environment.getDataPath() + localizedStrings[26])
		);

		noneRadio = iconRow.addRadioButton(rbLabel0, formatChoice.equals(rbLabel0));
		firstRadio = iconRow.addRadioButton(rbLabel1, formatChoice.equals(rbLabel1));
		secondRadio = iconRow.addRadioButton(rbLabel2, formatChoice.equals(rbLabel2));
		thirdRadio = iconRow.addRadioButton(rbLabel3, formatChoice.equals(rbLabel3));
		optionGroup = new ButtonGroup();
		optionGroup.add(noneRadio);
		optionGroup.add(firstRadio);
		optionGroup.add(secondRadio);
		optionGroup.add(thirdRadio);

		// add legend behavior through actionlisteners
		noneRadio.addActionListener(new NoneOptionListener(this));
		firstRadio.addActionListener(new FirstOptionListener(this));
		secondRadio.addActionListener(new SecondOptionListener(this));
		thirdRadio.addActionListener(new ThirdOptionListener(this));

// ---------->  lock document <----------/

		BasePanel lockRow = new BasePanel(rowSize, BoxLayout.X_AXIS);
		lockCheck =
			lockRow.addCheckBox(Messages.getMessage(localizedStrings[22]), lockEnabled);
		// The dialog itself handles this box at the end of actionPerformed.
		lockCheck.addActionListener(this);

// ---------->  insert flag <----------/

		BasePanel flagRow = new BasePanel(rowSize, BoxLayout.X_AXIS);
		flagCheck =
			flagRow.addCheckBox(Messages.getMessage(localizedStrings[20]), flagEnabled);

// ---------->  assemble the page <----------/

		pageDisplay.addComponents(new Component[] {
			createLabel(Messages.getMessage(localizedStrings[27])),
			Box.createVerticalStrut(strutSize),
			iconLabel,
			noneRadio,
			firstRadio,
			secondRadio,
			thirdRadio,
			lockRow,
			flagRow
		});
	}

	/**
	 * The date radios start unselected and refreshControls selects one later from dateOrderValue.
	 * The format combo is filled with samples of the current date for the stored order and starts
	 * with the stored pattern.
	 */
	private void buildDatePage(Dimension rowSize, int strutSize) {
		// main container
		pageDates = newPage();

// ---------->  section header <----------/

		pageDates.add(createLabel(Messages.getMessage(localizedStrings[2])));
		pageDates.add(Box.createVerticalStrut(strutSize));
		pageDates.addLabel(Messages.getMessage(localizedStrings[0]));

// ---------->  radio buttons for the date formats <----------/

		formatRadioA = pageDates.addRadioButton(formatCodeA, false);
		formatRadioB = pageDates.addRadioButton(formatCodeB, false);
		formatRadioC = pageDates.addRadioButton(formatCodeC, false);

		// add behavior through actionlistener
		FormatRadioListener dfl = new FormatRadioListener(this);
		formatRadioA.addActionListener(dfl);
		formatRadioB.addActionListener(dfl);
		formatRadioC.addActionListener(dfl);

		formatGroup = new ButtonGroup();
		formatGroup.add(formatRadioA);
		formatGroup.add(formatRadioB);
		formatGroup.add(formatRadioC);

// ---------->  prepare formatting combo <----------/

		String setting = SettingsStore2.getDatePattern().getValue();
		String dateSeparatorSetting = SettingsStore2.getDateSeparatorSetting().getValue();
		Vector options = DateFormatter.formatSamples(
			Calendar.getInstance().getTime(), SettingsStore2.getDateOrderSetting().getValue()
		);

		BasePanel formatRow = new BasePanel(rowSize, BoxLayout.X_AXIS);

// ---------->  populate the combo contents <----------/

		formatCombo = formatRow.addComboBox(options, setting);

		// separator combo preset with the current value
		BasePanel separatorRow = new BasePanel(rowSize, BoxLayout.X_AXIS);
		separatorRow.addLabel(localizedStrings[3]);

		// Separator choices come from Messages.fallbackValues, and DateSeparatorListener receives
		// the separator that was stored at build time.
		dateSeparatorCombo = separatorRow.addComboBox(Messages.fallbackValues, dateSeparatorSetting);

		// add behavior through actionlistener
		dateSeparatorCombo.addItemListener(new DateSeparatorListener(
			this, dateSeparatorSetting
		));

// ---------->  assemble the constructed row contents <----------/

		pageDates.add(separatorRow);
		pageDates.add(formatRow);
		pageDates.add(Box.createVerticalStrut(strutSize));

// ---------->  take the format from the document <----------/

		BasePanel syncRow = new BasePanel(rowSize, BoxLayout.X_AXIS);
		syncCheck = (
			syncRow.addCheckBox(localizedStrings[1], syncEnabled)
		);

// ---------->  assemble the page <----------/

		pageDates.add(syncCheck);
	}

	/**
	 * Every page has the same fixed 240 by 200 size and vertical layout, with a 25 pixel top
	 * margin.
	 */
	private BasePanel newPage() {
		BasePanel newPage = new BasePanel(
			new Dimension(240, 200), BoxLayout.Y_AXIS
		);
		newPage.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
		return newPage;
	}

	/**
	 * Each button is wired to the dialog's actionPerformed.
	 */
	private JButton createButton(String command) {
		JButton button = new JButton(command);
		button.setActionCommand(command);
		button.addActionListener(this);
		return button;
	}

	/**
	 * Bold copy of the label's default font at the same size, used for page headers.
	 */
	private JLabel createLabel(String text) {
		JLabel label = new JLabel(text);
		Font labelFont = label.getFont();
		label.setFont(
			new Font(labelFont.getName(), Font.BOLD, labelFont.getSize())
		);
		return label;
	}

	/**
	 * Rebuilds the format samples for the order chosen by the radios, then restores the earlier
	 * row index if there was one and otherwise selects the default pattern for that order. It does
	 * nothing before the dialog is built.
	 */
	private static void refreshDateFormats() {
		boolean disabled = Messages.loopFlag;
		if (null == formatCombo) {
			return;
		}
		String dateOrder;
		if (formatRadioA.isSelected()) {
			dateOrder = localizedStrings[18];
			if (disabled) {
				dateOrder = localizedStrings[11];
			}
		} else
		if (formatRadioB.isSelected()) {
			dateOrder = localizedStrings[12];
			if (disabled) {
				dateOrder = localizedStrings[11];
			}
		} else {
			dateOrder = localizedStrings[11];
		}

		// rebuild the combo contents, keeping its selection

		int selected = formatCombo.getSelectedIndex();
		formatCombo.removeAllItems();

		Iterator li = DateFormatter.formatSamples(
			Calendar.getInstance().getTime(), dateOrder
		).iterator();

		while (li.hasNext()) {
			formatCombo.addItem(li.next());
			if (disabled) {
				formatCombo.setSelectedItem(DateFormatter.defaultPattern(dateOrder));
				return;
			}
		}
		if (selected != -1) {
			formatCombo.setSelectedIndex(selected);
			if (disabled) {
				formatCombo.setSelectedItem(DateFormatter.defaultPattern(dateOrder));
			}
		} else {
			formatCombo.setSelectedItem(DateFormatter.defaultPattern(dateOrder));
		}
	}

	/**
	 * Package-level entry that reruns refreshPasswordRow from outside the class.
	 */
	static void updatePasswordVisibility() {
		refreshPasswordRow();
	}

	static int getSecondaryCount() {
		return secondaryCount;
	}

	static AmountField getSecondaryCountField() {
		return secondaryCountField;
	}

	static int getPrimaryCount() {
		return primaryCount;
	}

	static JLabel getIconLabel() {
		return iconLabel;
	}

	static String getOptionLabelOne() {
		return labelOptionOne;
	}

	static String getOptionLabelTwo() {
		return labelOptionTwo;
	}

	static String getOptionLabelThree() {
		return labelOptionThree;
	}

	/**
	 * Package-level entry that rebuilds the format combo for the currently selected date order.
	 */
	static void reloadDateFormats() {
		refreshDateFormats();
	}

	static JComboBox getDateSeparatorCombo() {
		return dateSeparatorCombo;
	}

	static Dimension getFieldSize() {
		return fieldSize;
	}

	/**
	 * Only a one-character input is changed, by XOR with 11; any other length comes back as its
	 * unchanged char array.
	 */
	private static char[] unmask(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			while (chars.length == 0) {
			}
			chars[0] ^= 11;
		}
		return chars;
	}

	// XORs every char with a five-value rolling key
	private static String decode(char[] chars) {
		// The array is changed in place and the result interned, so equal texts share one String;
		// position 7, for example, uses 7 % 5 = 2 and takes the third key value.
		int i = 0;
		while (i < chars.length) {
			switch (i % 5) {
				case 0:  chars[i] ^= 0x1E; break;
				case 1:  chars[i] ^= 0x78; break;
				case 2:  chars[i] ^= 0x74; break;
				case 3:  chars[i] ^= 0x18; break;
				default: chars[i] ^= 0x0B; break;
			}
			i++;
		}
		return (new String(chars)).intern();
	}
}
