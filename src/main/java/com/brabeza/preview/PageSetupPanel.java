/*
 * Builds a Swing page-setup panel that shows print and page options and writes each change into
 * the DocumentSettings returned by SPVFrame.getSettings(). The constructor looks up the print
 * services, selects the default one and fills the paper-size list from that printer's supported
 * media. It then builds the range, copies, orientation, margin, scaling and tray controls from the
 * stored settings and attaches a listener or input verifier to each. The apply and select methods
 * parse the control values and convert inches to points. They write the result into
 * documentSettings and, for layout changes, ask SPVFrame.session to redraw the preview. Static
 * forwarding methods at the end give package code access to these private methods. commit saves
 * the settings.
 */
package com.brabeza.preview;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Holds two settings objects: jobSettings supplies page counts and receives the chosen print
 * service, and documentSettings holds the layout values that the controls edit.
 */
public class PageSetupPanel extends JPanel {

	PrintSettings jobSettings = null;
	/**
	 * Snapshot taken once in the constructor; the printer combo lists names in this array's order,
	 * so a combo index is also an index into this array.
	 */
	private PrintService printServices[] = null;
	PrintService printService = null;
	/**
	 * The three maps are static, so all panels share them, and initPaperSizes replaces them each
	 * time a panel is constructed; sizesByName is keyed by media name and sizesByAlias by shown
	 * name, both pointing at the same entries.
	 */
	private static HashMap<String, PaperSizeEntry> sizesByName;
	private static HashMap<String, PaperSizeEntry> sizesByAlias;
	/**
	 * Maps each supported media's toString() value to the Media object; populatePaperSizes clears
	 * and refills it whenever a printer is selected.
	 */
	private static HashMap<String, Media> mediaByName;
	PaperSizeComboBox paperSizeCombo = null;
	JRadioButton landscapeRadio;
	JRadioButton portraitRadio;
	JRadioButton allPagesRadio, pageRangeRadio;
	JTextField startPageField, endPageField, copiesField;
	JCheckBox collateCheckBox;
	JLabel summaryLabel;
	JTextField marginTopField, marginLeftField, marginRightField, marginBottomField;
	JSlider scaleSlider;
	JTextField pageCountField;
	JRadioButton percentScaleRadio, fitToPageRadio;
	JComboBox pageUnitCombo;
	JCheckBox rememberCheckBox;
	JCheckBox secondaryCheckBox;
	JComboBox paperTrayCombo;
	DocumentSettings documentSettings = null;
	/**
	 * The inset fields are in inches; selectPaperSize recomputes all four from the current
	 * settings before it uses them, so the 1.0 set in the constructor is only a starting value.
	 */
	private float topInset;
	private float bottomInset;
	private float leftInset;
	private float rightInset;
	public static boolean legacyMode;
	private static final String stringTable[];

	/**
	 * Fills all 47 entries once at class load and interns them; every label, key and scale-mode
	 * name in this class is read by index from the result.
	 */
	static
	{
		String as[] = new String[47];
		for(int i = 0; i < as.length; i++)
		{
			// Each entry is stored XOR-encoded with a repeating five-value key.
			char ac[] = "".toCharArray();
			for(int j = 0; j < ac.length; j++)
			{
				int k;
				switch(j % 5)
				{
				case 0:
					k = 81;
					break;
				case 1:
					k = 32;
					break;
				case 2:
					k = 61;
					break;
				case 3:
					k = 55;
					break;
				default:
					k = 84;
					break;
				}
				ac[j] = (char)(ac[j] ^ k);
			}
			as[i] = new String(ac).intern();
		}
		stringTable = as;
	}

	public PageSetupPanel(PrintSettings printSettings)
	{
		topInset = 1.0F;
		bottomInset = 1.0F;
		leftInset = 1.0F;
		rightInset = 1.0F;
		jobSettings = printSettings;
		// Must run before selectPrinter further down, because populatePaperSizes and
		// selectPaperSize read the maps that this call creates.
		initPaperSizes();
		documentSettings = SPVFrame.getSettings();
		Box setupBox = Box.createVerticalBox();
		JPanel printerPanel = new JPanel();
		printerPanel.setBorder(BorderFactory.createTitledBorder(stringTable[33]));
		Box printerBox = Box.createVerticalBox();
		Box printerRow = Box.createHorizontalBox();
		JLabel printerLabel = new JLabel(stringTable[30], SwingConstants.LEFT);
		printerRow.add(printerLabel);
		printerRow.add(Box.createHorizontalStrut(4));
		// With null flavor and attributes this returns every print service the platform knows; an
		// empty array leaves the combo empty and makes selectPrinter do nothing.
		printServices = PrintServiceLookup.lookupPrintServices(null, null);
		String printerNames[] = new String[printServices.length];
		int i = 0;
		PrintService defaultPrintService = PrintServiceLookup.lookupDefaultPrintService();
		// The combo shows names in lookup order, which keeps combo index j matched to
		// printServices[j].
		for(int j = 0; j < printServices.length; j++)
			printerNames[j] = printServices[j].getName();
		if(defaultPrintService != null)
		{
			String defaultPrinterName = defaultPrintService.getName();
			for(int j = 0; j < printServices.length; j++)
			{
				printerNames[j] = printServices[j].getName();
				// The default is found by exact name match; if two services share that name, the
				// later index wins because the loop keeps going.
				if(printerNames[j].compareTo(defaultPrinterName) == 0)
				{
					i = j;
				}
				if(legacyMode)
				{
					SPVFrame.errorCount++;
					break;
				}
			}

		}
		// i stays 0 when there is no default service, so the first printer is used but the combo
		// keeps its own initial selection.
		PrinterComboBox printerCombo = new PrinterComboBox(printerNames);
		if(defaultPrintService != null)
		{
			printerCombo.setSelectedIndex(i);
		}
		printerCombo.addItemListener(new PrinterSelectionListener(this));
		printerRow.add(printerCombo);
		printerRow.add(Box.createHorizontalGlue());
		printerBox.add(printerRow);
		printerBox.add(Box.createVerticalStrut(4));
		Box rangeRow = Box.createHorizontalBox();
		JLabel rangeLabel = new JLabel(stringTable[29], SwingConstants.LEFT);
		rangeRow.add(rangeLabel);
		rangeRow.add(Box.createHorizontalStrut(4));
		ButtonGroup rangeGroup = new ButtonGroup();
		allPagesRadio = new JRadioButton(stringTable[14]);
		allPagesRadio.setSelected(true);
		pageRangeRadio = new JRadioButton(stringTable[35]);
		PrintRangeListener printRangeListener = new PrintRangeListener(this);
		allPagesRadio.addActionListener(printRangeListener);
		pageRangeRadio.addActionListener(printRangeListener);
		startPageField = new JTextField(2);
		startPageField.setText("");
		// Both page fields carry an index under the same client-property key (start 0, end 1), and
		// both use the one PageRangeVerifier created below.
		startPageField.putClientProperty(stringTable[38], Integer.valueOf(0));
		JLabel toLabel = new JLabel(stringTable[36], SwingConstants.LEFT);
		endPageField = new JTextField(4);
		// The end page starts at the job's page count; refresh overwrites it the same way, so a
		// typed end page is replaced whenever the panel refreshes.
		endPageField.setText((new StringBuilder()).append("").append(printSettings.getPageCount()).toString());
		endPageField.putClientProperty(stringTable[38], Integer.valueOf(1));
		rangeGroup.add(allPagesRadio);
		rangeGroup.add(pageRangeRadio);
		rangeRow.add(allPagesRadio);
		rangeRow.add(Box.createHorizontalStrut(4));
		rangeRow.add(pageRangeRadio);
		rangeRow.add(Box.createHorizontalStrut(4));
		rangeRow.add(startPageField);
		rangeRow.add(Box.createHorizontalStrut(4));
		rangeRow.add(toLabel);
		rangeRow.add(Box.createHorizontalStrut(4));
		rangeRow.add(endPageField);
		rangeRow.add(Box.createHorizontalGlue());
		printerBox.add(rangeRow);
		printerBox.add(Box.createVerticalStrut(4));
		PageRangeVerifier pageRangeVerifier = new PageRangeVerifier(this);
		startPageField.setInputVerifier(pageRangeVerifier);
		endPageField.setInputVerifier(pageRangeVerifier);
		Box copiesRow = Box.createHorizontalBox();
		JLabel copiesLabel = new JLabel(stringTable[21], SwingConstants.LEFT);
		copiesRow.add(copiesLabel);
		copiesRow.add(Box.createHorizontalStrut(4));
		copiesField = new JTextField(2);
		copiesField.setText("");
		copiesField.setInputVerifier(new PositiveIntegerVerifier(this));
		copiesRow.add(copiesField);
		copiesRow.add(Box.createHorizontalStrut(4));
		collateCheckBox = new JCheckBox(stringTable[22], false);
		collateCheckBox.addActionListener(new CollateListener(this));
		copiesRow.add(collateCheckBox);
		printerBox.add(copiesRow);
		printerBox.add(Box.createVerticalGlue());
		printerPanel.add(printerBox);
		JPanel pagePanel = new JPanel();
		pagePanel.setBorder(BorderFactory.createTitledBorder(stringTable[39]));
		Box pageBox = Box.createVerticalBox();
		Box paperSizeRow = Box.createHorizontalBox();
		JLabel paperSizeLabel = new JLabel(stringTable[37], SwingConstants.LEFT);
		paperSizeRow.add(paperSizeLabel);
		paperSizeRow.add(Box.createHorizontalStrut(4));
		// A placeholder single-entry list; selectPrinter clears it and refills it from the
		// printer's media before the listener is attached.
		String paperSizeNames[] = {
			""
		};
		paperSizeCombo = new PaperSizeComboBox(paperSizeNames);
		// Called before the PaperSizeListener is added, so filling and selecting sizes here does
		// not fire that listener.
		selectPrinter(i);
		paperSizeCombo.addItemListener(new PaperSizeListener(this));
		paperSizeRow.add(paperSizeCombo);
		paperSizeRow.add(Box.createHorizontalGlue());
		pageBox.add(paperSizeRow);
		pageBox.add(Box.createVerticalStrut(4));
		Box orientationRow = Box.createHorizontalBox();
		orientationRow.add(new JLabel(Messages.getMessage(stringTable[27]), 2));
		orientationRow.add(Box.createHorizontalStrut(8));
		// Orientation 1 selects landscape and 0 portrait; any other value leaves both radios
		// unselected.
		int orientation = documentSettings.getOrientation();
		ButtonGroup orientationGroup = new ButtonGroup();
		landscapeRadio = new JRadioButton(Messages.getMessage(stringTable[16]));
		if(orientation == 1)
		{
			landscapeRadio.setSelected(true);
		}
		portraitRadio = new JRadioButton(Messages.getMessage(stringTable[28]));
		if(orientation == 0)
		{
			portraitRadio.setSelected(true);
		}
		orientationGroup.add(landscapeRadio);
		orientationGroup.add(portraitRadio);
		OrientationListener orientationListener = new OrientationListener(this);
		landscapeRadio.addActionListener(orientationListener);
		portraitRadio.addActionListener(orientationListener);
		orientationRow.add(landscapeRadio);
		orientationRow.add(Box.createHorizontalStrut(4));
		orientationRow.add(portraitRadio);
		orientationRow.add(Box.createHorizontalGlue());
		pageBox.add(orientationRow);
		pageBox.add(Box.createVerticalStrut(4));
		Box marginsRow = Box.createHorizontalBox();
		JLabel marginsLabel = new JLabel(Messages.getMessage(stringTable[41]), SwingConstants.LEFT);
		marginsLabel.setAlignmentY(1.0F);
		marginsRow.add(marginsLabel);
		marginsRow.add(Box.createHorizontalStrut(4));
		double paperWidth = documentSettings.getPaperWidth();
		double paperHeight = documentSettings.getPaperHeight();
		double imageableWidth = documentSettings.getImageableWidth();
		double imageableHeight = documentSettings.getImageableHeight();
		double imageableX = documentSettings.getImageableX();
		double imageableY = documentSettings.getImageableY();
		// Settings hold points and the fields show inches, so each value is divided by 72; for
		// example an imageableX of 54 shows as 0.75.
		double topMargin = documentSettings.getImageableX() / 72D;
		double rightMargin = documentSettings.getImageableY() / 72D;
		double leftMargin = 0.0D;
		if(paperWidth != 0.0D)
		{
			// Takes the width left over after imageableX and imageableWidth; with paper 612,
			// imageable width 468 and X 72, that is (612-468-72)/72 = 1 inch. A zero paper width
			// keeps it at 0.
			leftMargin = (paperWidth - imageableWidth - imageableX) / 72D;
		}
		double bottomMargin = (paperHeight - imageableHeight - imageableY) / 72D;
		// Locale.ROOT always uses '.' as the separator, so Double.parseDouble in applyMargins can
		// read the text back; 1.0 prints as "1", 0.75 as "0.75" and 0.333 as "0.33".
		DecimalFormat marginFormat = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
		marginFormat.setMaximumFractionDigits(2);
		marginFormat.setMinimumFractionDigits(0);
		MarginVerifier marginVerifier = new MarginVerifier(this);
		Box topMarginBox = Box.createVerticalBox();
		marginTopField = new JTextField(3);
		marginTopField.putClientProperty(stringTable[38], Integer.valueOf(0));
		marginTopField.setText(marginFormat.format(topMargin));
		marginTopField.setInputVerifier(marginVerifier);
		topMarginBox.add(marginTopField);
		JLabel topMarginLabel = new JLabel(Messages.getMessage(stringTable[26]), SwingConstants.LEFT);
		Font labelFont = topMarginLabel.getFont();
		// The caption under each margin field uses the label's own font, two points smaller.
		Font smallFont = new Font(labelFont.getName(), labelFont.getStyle(), labelFont.getSize() - 2);
		topMarginLabel.setFont(smallFont);
		topMarginBox.add(topMarginLabel);
		marginsRow.add(topMarginBox);
		marginsRow.add(Box.createHorizontalStrut(4));
		Box leftMarginBox = Box.createVerticalBox();
		marginLeftField = new JTextField(3);
		marginLeftField.putClientProperty(stringTable[38], Integer.valueOf(1));
		marginLeftField.setText(marginFormat.format(leftMargin));
		marginLeftField.setInputVerifier(marginVerifier);
		leftMarginBox.add(marginLeftField);
		JLabel leftMarginLabel = new JLabel(Messages.getMessage(stringTable[45]), SwingConstants.LEFT);
		leftMarginLabel.setFont(smallFont);
		leftMarginBox.add(leftMarginLabel);
		marginsRow.add(leftMarginBox);
		marginsRow.add(Box.createHorizontalStrut(4));
		Box rightMarginBox = Box.createVerticalBox();
		marginRightField = new JTextField(3);
		marginRightField.putClientProperty(stringTable[38], Integer.valueOf(2));
		marginRightField.setText(marginFormat.format(rightMargin));
		marginRightField.setInputVerifier(marginVerifier);
		rightMarginBox.add(marginRightField);
		JLabel rightMarginLabel = new JLabel(Messages.getMessage(stringTable[23]), SwingConstants.LEFT);
		rightMarginLabel.setFont(smallFont);
		rightMarginBox.add(rightMarginLabel);
		marginsRow.add(rightMarginBox);
		marginsRow.add(Box.createHorizontalStrut(4));
		Box bottomMarginBox = Box.createVerticalBox();
		marginBottomField = new JTextField(3);
		marginBottomField.putClientProperty(stringTable[38], Integer.valueOf(3));
		marginBottomField.setText(marginFormat.format(bottomMargin));
		marginBottomField.setInputVerifier(marginVerifier);
		bottomMarginBox.add(marginBottomField);
		JLabel bottomMarginLabel = new JLabel(Messages.getMessage(stringTable[19]), SwingConstants.LEFT);
		bottomMarginLabel.setFont(smallFont);
		bottomMarginBox.add(bottomMarginLabel);
		marginsRow.add(bottomMarginBox);
		pageBox.add(marginsRow);
		pageBox.add(Box.createVerticalStrut(4));
		String scaleMode = documentSettings.getScaleMode();
		int fitPagesTall = documentSettings.getFitPagesTall();
		int fitPagesWide = documentSettings.getFitPagesWide();
		// Percent mode is chosen by an exact string match against the localized percent label, the
		// same string applyScale stores, so any other stored mode selects fit-to-page.
		boolean percentScale = scaleMode.equals(Messages.getMessage(stringTable[46]));
		int scalePercent = documentSettings.getScalePercent();
		ButtonGroup scaleGroup = new ButtonGroup();
		Box scalingRow = Box.createHorizontalBox();
		scalingRow.add(new JLabel(Messages.getMessage(stringTable[24]), 2));
		scalingRow.add(Box.createHorizontalGlue());
		pageBox.add(scalingRow);
		Box percentRow = Box.createHorizontalBox();
		percentScaleRadio = new JRadioButton(Messages.getMessage(stringTable[46]));
		percentRow.add(percentScaleRadio);
		percentRow.add(Box.createHorizontalStrut(4));
		percentScaleRadio.setSelected(percentScale);
		// JSlider throws IllegalArgumentException if the stored percent lies outside 0..100, so
		// the settings value must stay in that range.
		scaleSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 100, scalePercent);
		scaleSlider.setMajorTickSpacing(25);
		scaleSlider.setMinorTickSpacing(5);
		scaleSlider.setPaintTicks(true);
		scaleSlider.setPaintLabels(true);
		scaleSlider.addChangeListener(new ScaleSliderListener(this));  
		percentRow.add(scaleSlider);
		percentRow.add(Box.createHorizontalStrut(4));
		percentRow.add(new JLabel("", 2));
		pageBox.add(percentRow);
		pageBox.add(Box.createVerticalStrut(4));
		Box fitRow = Box.createHorizontalBox();
		fitToPageRadio = new JRadioButton(Messages.getMessage(stringTable[31]));
		fitToPageRadio.setSelected(!percentScale);
		fitRow.add(fitToPageRadio);
		fitRow.add(Box.createHorizontalStrut(4));
		PageCountVerifier pageCountVerifier = new PageCountVerifier(this);
		pageCountField = new JTextField(3);
		pageCountField.setInputVerifier(pageCountVerifier);
		fitRow.add(pageCountField);
		fitRow.add(Box.createHorizontalStrut(4));
		JLabel fitLabel = new JLabel(Messages.getMessage(stringTable[44]), SwingConstants.LEFT);
		fitRow.add(fitLabel);
		fitRow.add(Box.createHorizontalStrut(4));
		String pageUnits[] = {
			Messages.getMessage(stringTable[43]), Messages.getMessage(stringTable[20])
		};
		// Index 0 means the count is pages wide and index 1 pages tall; applyFitToPage and
		// isFitPagesTall read it the same way.
		pageUnitCombo = new JComboBox(pageUnits);
		fitRow.add(pageUnitCombo);
		fitRow.add(Box.createHorizontalStrut(100));
		pageBox.add(fitRow);
		pageBox.add(Box.createVerticalStrut(8));
		scaleGroup.add(percentScaleRadio);
		scaleGroup.add(fitToPageRadio);
		// Shows the count that matches the stored mode: fitPagesTall with index 1 for the
		// stringTable[0] mode, otherwise fitPagesWide with index 0.
		if(scaleMode.equals(stringTable[0]))
		{
			pageCountField.setText(Integer.toString(fitPagesTall));
			pageUnitCombo.setSelectedIndex(1);
			if(legacyMode)
			{
				pageCountField.setText(Integer.toString(fitPagesWide));
				pageUnitCombo.setSelectedIndex(0);
			}
		} else
		{
			pageCountField.setText(Integer.toString(fitPagesWide));
			pageUnitCombo.setSelectedIndex(0);
		}
		ScaleModeListener scaleModeListener1 = new ScaleModeListener(this);
		percentScaleRadio.addActionListener(scaleModeListener1);
		fitToPageRadio.addActionListener(scaleModeListener1);
		pageUnitCombo.addActionListener(new PageUnitListener(this));
		String pluralSuffix = (printSettings.getPageCount() == 1) ? "" : "";
		String summary = (new StringBuilder()).append(printSettings.getPageCount()).append(" ").append(stringTable[13]).append(pluralSuffix).append(stringTable[12]).append(printSettings.getPagesAcross()).append(stringTable[11]).append(printSettings.getPagesDown()).append(stringTable[10]).toString();
		Box summaryRow = Box.createHorizontalBox();
		summaryLabel = new JLabel(summary, SwingConstants.LEFT);
		summaryRow.add(summaryLabel);
		summaryRow.add(Box.createHorizontalGlue());
		pageBox.add(summaryRow);
		pageBox.add(Box.createVerticalStrut(14));
		Box optionsRow = Box.createHorizontalBox();
		optionsRow.add(new JLabel(stringTable[18], 2));
		optionsRow.add(Box.createHorizontalGlue());
		pageBox.add(optionsRow);
		pageBox.add(Box.createVerticalStrut(4));
		boolean rememberEnabled = documentSettings.isRememberEnabled();
		Box rememberRow = Box.createHorizontalBox();
		rememberCheckBox = new JCheckBox(Messages.getMessage(stringTable[25]));
		// The checkbox states come from documentSettings, and each box gets a listener only after
		// its initial setSelected call, so the listener does not fire for it.
		rememberCheckBox.setSelected(rememberEnabled);
		rememberRow.add(rememberCheckBox);
		rememberRow.add(Box.createHorizontalGlue());
		pageBox.add(rememberRow);
		pageBox.add(Box.createVerticalStrut(4));
		rememberCheckBox.addActionListener(new FlagListener(this));
		boolean secondaryEnabled = documentSettings.isSecondaryEnabled();
		Box secondaryRow = Box.createHorizontalBox();
		secondaryCheckBox = new JCheckBox(Messages.getMessage(stringTable[42]));
		secondaryCheckBox.setSelected(secondaryEnabled);
		secondaryRow.add(secondaryCheckBox);
		secondaryRow.add(Box.createHorizontalGlue());
		pageBox.add(secondaryRow);
		pageBox.add(Box.createVerticalStrut(4));
		secondaryCheckBox.addActionListener(new SecondaryFlagListener(this));
		String paperTray = documentSettings.getPaperTray();
		Box trayRow = Box.createHorizontalBox();
		trayRow.add(new JLabel(stringTable[32], 2));
		trayRow.add(Box.createHorizontalStrut(4));
		String trays[] = {
			Messages.getMessage(stringTable[40]), Messages.getMessage(stringTable[34])
		};
		paperTrayCombo = new JComboBox(trays);
		// For a non-editable combo, a stored tray not in the list leaves the first entry selected.
		paperTrayCombo.setSelectedItem(paperTray);
		trayRow.add(paperTrayCombo);
		trayRow.add(Box.createHorizontalStrut(4));
		paperTrayCombo.addActionListener(new TrayListener(this));
		trayRow.add(new JLabel(Messages.getMessage(stringTable[17]), 2));
		trayRow.add(Box.createHorizontalGlue());
		pageBox.add(trayRow);
		pageBox.add(Box.createVerticalGlue());
		pagePanel.add(pageBox);
		setupBox.add(printerPanel);
		setupBox.add(pagePanel);
		add(setupBox);
	}

	/**
	 * Saves documentSettings and always returns true.
	 */
	public boolean commit()
	{
		documentSettings.save();
		return true;
	}

	/**
	 * Turns the four margin fields into imageable bounds on the current paper size and redraws the
	 * preview; parseDouble throws NumberFormatException on empty or non-numeric text, and that is
	 * not caught here.
	 */
	private void applyMargins()
	{
		// Margins are entered in inches; the settings hold points (1/72 inch).
		String topText = marginTopField.getText();
		String leftText = marginLeftField.getText();
		String rightText = marginRightField.getText();
		String bottomText = marginBottomField.getText();
		double top = Double.parseDouble(topText) * 72D;
		double left = Double.parseDouble(leftText) * 72D;
		double right = Double.parseDouble(rightText) * 72D;
		double bottom = Double.parseDouble(bottomText) * 72D;
		double paperWidth = documentSettings.getPaperWidth();
		double paperHeight = documentSettings.getPaperHeight();
		// Only width and height are derived from the paper size: top 72 and left 72 on 612-point
		// paper give an imageable width of 612-72-72 = 468.
		documentSettings.setImageableX(top);
		documentSettings.setImageableY(right);
		documentSettings.setImageableWidth(paperWidth - top - left);
		documentSettings.setImageableHeight(paperHeight - right - bottom);
		SPVFrame.session.refreshPreview();
	}

	/**
	 * Stores the slider value as a percent scale and switches the radio to match, so moving the
	 * slider always puts the panel in percent mode.
	 */
	private void applyScale()
	{
		int percent = scaleSlider.getValue();
		// A slider value of 0 is stored as 1, so the percent written to the settings is always
		// between 1 and 100.
		if(percent == 0)
		{
			percent = 1;
		}
		percentScaleRadio.setSelected(true);
		documentSettings.setScaleMode(Messages.getMessage(stringTable[46]));
		documentSettings.setScalePercent(percent);
		SPVFrame.session.refreshPreview();
	}

	/**
	 * Integer.parseInt throws NumberFormatException on empty or non-numeric text; this method does
	 * not catch it, so its caller receives it.
	 */
	private void applyCopies()
	{
		int copies = Integer.parseInt(copiesField.getText().trim());
		documentSettings.setCopies(copies);
	}

	/**
	 * Both fields must hold integers or NumberFormatException propagates; neither bound nor their
	 * order is checked here.
	 */
	private void applyPageRange()
	{
		int startPage = Integer.parseInt(startPageField.getText().trim());
		int endPage = Integer.parseInt(endPageField.getText().trim());
		documentSettings.setStartPage(startPage);
		documentSettings.setEndPage(endPage);
	}

	/**
	 * Reads the page count and unit list and stores the matching fit mode. Unlike the other apply
	 * methods it reports bad input itself, in an error dialog, and leaves the settings unchanged.
	 */
	private void applyFitToPage()
	{
		fitToPageRadio.setSelected(true);
		int unitIndex = pageUnitCombo.getSelectedIndex();
		// Index 1 means the count is pages tall; for example "2" with index 1 stores the
		// stringTable[0] mode and fitPagesTall = 2.
		boolean fitPagesTall = unitIndex == 1;
		int pageCount;
		try
		{
			pageCount = Integer.parseInt(pageCountField.getText().trim());
		}
		catch(NumberFormatException numberformatexception)
		{
			JOptionPane.showMessageDialog(null, stringTable[3], stringTable[2], JOptionPane.ERROR_MESSAGE);
			return;
		}
		if(fitPagesTall)
		{
			documentSettings.setScaleMode(stringTable[0]);
			documentSettings.setFitPagesTall(pageCount);
			if(legacyMode)
			{
				documentSettings.setScaleMode(stringTable[1]);
				documentSettings.setFitPagesWide(pageCount);
			}
		} else
		{
			documentSettings.setScaleMode(stringTable[1]);
			documentSettings.setFitPagesWide(pageCount);
		}
		SPVFrame.session.refreshPreview();
	}

	/**
	 * Choosing "all pages" stores 0 for both the start and end page; choosing a range stores both
	 * bounds, but only once both fields parse as integers.
	 */
	private void onPrintRangeChanged(ActionEvent actionevent)
	{
		if(allPagesRadio.isSelected())
		{
			documentSettings.setStartPage(0);
			documentSettings.setEndPage(0);
			if(!legacyMode)
			{
				return;
			}
		}
		int startPage, endPage;
		try
		{
			startPage = Integer.parseInt(startPageField.getText().trim());
			endPage = Integer.parseInt(endPageField.getText().trim());
		}
		catch(NumberFormatException numberformatexception)
		{
			// no range typed yet: the page range verifier stores it once the fields hold one
			return;
		}
		documentSettings.setStartPage(startPage);
		documentSettings.setEndPage(endPage);
	}

	/**
	 * Maps the radios to 1 for landscape and 0 for portrait, and writes the value and redraws only
	 * when it differs from the stored one, so clicking the selected radio again does nothing.
	 */
	private void onOrientationChanged(ActionEvent actionevent)
	{
		int oldOrientation = documentSettings.getOrientation();
		int orientation = 0;
		if(landscapeRadio.isSelected())
		{
			orientation = 1;
			if(legacyMode)
			{
				orientation = 0;
			}
		}
		if(orientation != oldOrientation)
		{
			documentSettings.setOrientation(orientation);
			SPVFrame.session.refreshPreview();
		}
	}

	/**
	 * Brings the controls in line with the current settings after outside changes: the orientation
	 * radios, the page summary and the end page, which is reset to the job's page count.
	 */
	public void refresh()
	{
		int orientation = documentSettings.getOrientation();
		if(orientation == 1)
		{
			landscapeRadio.setSelected(true);
		}
		if(orientation == 0)
		{
			portraitRadio.setSelected(true);
		}
		int pageCount = jobSettings.getPageCount();
		String pluralSuffix = pageCount == 1 ? "" : "";
		summaryLabel.setText((new StringBuilder()).append(pageCount).append(" ").append(stringTable[13]).append(pluralSuffix).append(stringTable[12]).append(jobSettings.getPagesAcross()).append(stringTable[11]).append(jobSettings.getPagesDown()).append(stringTable[10]).toString());
		endPageField.setText((new StringBuilder()).append("").append(pageCount).toString());
	}

	/**
	 * Does nothing when no print services were found. Otherwise index i must be a valid index into
	 * printServices, which it is for any combo index.
	 */
	private void selectPrinter(int i)
	{
		if(printServices.length > 0)
		{
			printService = printServices[i];
			jobSettings.setPrintService(printService);
			populatePaperSizes(i);
		}
	}

	/**
	 * Refills the paper-size combo with printer i's supported media, keeping only those whose
	 * class name contains stringTable[15], and selects the first entry equal to the current paper
	 * size, or else the entry registered for NA_LETTER.
	 */
	private void populatePaperSizes(int i)
	{
		boolean flag = legacyMode;
		// Converts the current paper size from points to inches and asks for the standard size
		// closest to it; this can be null when none is found.
		MediaSizeName currentSize = MediaSize.findMedia((float)(documentSettings.getPaperWidth() / 72D), (float)(documentSettings.getPaperHeight() / 72D), MediaSize.INCH);
		Media supportedMedia[] = (Media[])printServices[i].getSupportedAttributeValues(javax.print.attribute.standard.Media.class, null, null);
		paperSizeCombo.removeAllItems();
		mediaByName.clear();
		int j = 0;
		String matchedName = "";
		Media amedia1[] = supportedMedia;
		int k = amedia1.length;
		int j1 = 0;
		int i1;
		do
		{
			if(j1 < k)
			{
				Media media = amedia1[j1];
				int l = media.getValue();
				String mediaClassName = media.getClass().toString();
				i1 = mediaClassName.indexOf(stringTable[15]);
				if(flag)
				{
					break;
				}
				// The class-name filter keeps only media of the wanted kind; other media are
				// neither shown nor mapped.
				if(i1 >= 0)
				{
					String mediaName = media.toString();
					// Registered sizes are shown under their shown name; any other size is shown
					// under its media name, which is also its key in mediaByName, so
					// selectPaperSize can find it again from the shown text.
					String shownName = displayName(mediaName);
					paperSizeCombo.addItem(shownName);
					mediaByName.put(mediaName, media);
					// j marks that a match was found, so only the first media equal to currentSize
					// is recorded.
					if(j == 0 && currentSize != null && media.equals(currentSize))
					{
						j = 1;
						matchedName = shownName;
					}
				}
				j1++;
				if(!flag)
				{
					continue;
				}
			}
			// After the loop, i1 becomes the length of the matched name, so it is positive only
			// when a match was found.
			i1 = matchedName.length();
			break;
		} while(true);
		if(i1 > 0)
		{
			paperSizeCombo.setSelectedItem(matchedName);
			selectPaperSize(matchedName);
			if(!flag)
			{
				return;
			}
		}
		// The fallback selects the letter entry: the combo gets its shown name and selectPaperSize
		// gets its media name.
		paperSizeCombo.setSelectedItem(stringTable[6]);
		selectPaperSize(stringTable[4]);
	}

	/**
	 * Resolves a name to a standard paper size and stores its dimensions in points. The margins
	 * already in the settings are kept, so the imageable width and height change with the paper.
	 */
	private void selectPaperSize(String sizeName)
	{
		MediaSizeName sizeMediaName = null;
		PaperSizeEntry entry = null;
		// Shown names of registered sizes resolve through their PaperSizeEntry; any other name is
		// looked up in mediaByName, the table populatePaperSizes filled with the printer's media.
		if(sizesByAlias.containsKey(sizeName))
		{
			entry = sizesByAlias.get(sizeName);
		}
		if(entry != null)
		{
			sizeMediaName = entry.getMediaSizeName();
			if(legacyMode)
			{
				sizeMediaName = (MediaSizeName)mediaByName.get(sizeName);
			}
		} else
		{
			sizeMediaName = (MediaSizeName)mediaByName.get(sizeName);
		}
		MediaSize mediaSize = MediaSize.getMediaSizeForName(sizeMediaName);
		// If no MediaSize is found for the name, the getSize call below throws, the empty catch
		// absorbs it and the paper stays 8.5 by 11 inches.
		float width = 8.5F;
		float height = 11F;
		try
		{
			float size[] = mediaSize.getSize(MediaSize.INCH);
			width = size[0];
			height = size[1];
		}
		catch(Exception exception) { }
		// keep the margins set so far on the new paper
		leftInset = (float)(documentSettings.getImageableX() / 72D);
		topInset = (float)(documentSettings.getImageableY() / 72D);
		// Each inset is computed from the old paper: with 612-point paper, imageable X 72 and
		// width 468, left is 1 and right is (612-468)/72 - 1 = 1 inch.
		rightInset = (float)((documentSettings.getPaperWidth() - documentSettings.getImageableWidth()) / 72D) - leftInset;
		bottomInset = (float)((documentSettings.getPaperHeight() - documentSettings.getImageableHeight()) / 72D) - topInset;
		documentSettings.setPaperWidth(width * 72D);
		documentSettings.setPaperHeight(height * 72D);
		// The new imageable height and width are the new paper size minus the kept insets; on A4
		// width 8.27 with 1-inch side insets, the width becomes 6.27*72 = 451.44 points.
		// imageableX and imageableY are not changed.
		documentSettings.setImageableHeight((height - topInset - bottomInset) * 72D);
		documentSettings.setImageableWidth((width - leftInset - rightInset) * 72D);
		// This method also runs from the constructor through selectPrinter, so it checks that a
		// session exists before redrawing; the other apply methods call refreshPreview without
		// this check.
		if(SPVFrame.session != null)
		{
			SPVFrame.session.refreshPreview();
		}
	}

	/**
	 * Only delegates to JPanel; the panel does no custom drawing.
	 */
	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
	}

	public void setJobSettings(PrintSettings printSettings)
	{
		jobSettings = printSettings;
	}

	/**
	 * Creates fresh maps on every call, so an earlier panel's media table is replaced, and
	 * registers the three standard sizes: letter, legal and A4.
	 */
	private void initPaperSizes()
	{
		sizesByName = new HashMap<String, PaperSizeEntry>();
		sizesByAlias = new HashMap<String, PaperSizeEntry>();
		mediaByName = new HashMap<String, Media>();
		registerPaperSize(stringTable[4], stringTable[6], MediaSizeName.NA_LETTER);
		registerPaperSize(stringTable[7], stringTable[8], MediaSizeName.NA_LEGAL);
		registerPaperSize(stringTable[9], stringTable[5], MediaSizeName.ISO_A4);
	}

	/**
	 * Stores one entry under two keys, so a size can be found by its media name (displayName) or
	 * its shown name (selectPaperSize).
	 */
	private void registerPaperSize(String mediaName, String shownName, MediaSizeName sizeMediaName)
	{
		PaperSizeEntry entry = new PaperSizeEntry(shownName, sizeMediaName);
		sizesByName.put(mediaName, entry);
		sizesByAlias.put(shownName, entry);
	}

	private String displayName(String mediaName)
	{
		if(sizesByName.containsKey(mediaName))
		{
			return sizesByName.get(mediaName).getDisplayName();
		} else
		{
			// Unregistered media keep their own name, which makes the shown text and the
			// mediaByName key the same string.
			return mediaName;
		}
	}

	public PrintService getPrintService()
	{
		return printService;
	}

	// the scale mode for PrintSettings: the panel's radios and page unit list, or before the panel is
	// built the values stored by applyScale and applyFitToPage (hidden, so they read as percent)
	static boolean isPercentScale(PageSetupPanel panel, String s)
	{
		return null == panel ? s.equals(Messages.getMessage(stringTable[46])) : panel.percentScaleRadio.isSelected();
	}

	/**
	 * Index 1 in the unit list means pages tall; without a panel, only the stringTable[0] mode
	 * counts as tall.
	 */
	static boolean isFitPagesTall(PageSetupPanel panel, String s)
	{
		return null == panel ? s.equals(stringTable[0]) : panel.pageUnitCombo.getSelectedIndex() == 1;
	}

	/**
	 * Each static forwarder passes its arguments to the matching private method of the given
	 * panel, which must not be null.
	 */
	static void selectPrinterAt(PageSetupPanel panel, int i)
	{
		panel.selectPrinter(i);
	}

	static void handlePrintRange(PageSetupPanel panel, ActionEvent event)
	{
		panel.onPrintRangeChanged(event);
	}

	static void selectPaperSizeBy(PageSetupPanel panel, String s)
	{
		panel.selectPaperSize(s);
	}

	static void handleOrientation(PageSetupPanel panel, ActionEvent event)
	{
		panel.onOrientationChanged(event);
	}

	static void applyScaleFrom(PageSetupPanel panel)
	{
		panel.applyScale();
	}

	static void applyFitFrom(PageSetupPanel panel)
	{
		panel.applyFitToPage();
	}

	static void applyMarginsFrom(PageSetupPanel panel)
	{
		panel.applyMargins();
	}

	static void applyPageRangeFrom(PageSetupPanel panel)
	{
		panel.applyPageRange();
	}

	static void applyCopiesFrom(PageSetupPanel panel)
	{
		panel.applyCopies();
	}

}
