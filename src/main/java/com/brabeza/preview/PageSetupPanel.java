package com.brabeza.preview;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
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

public class PageSetupPanel extends JPanel {

	PrintSettings jobSettings = null;
	private PrintService printServices[] = null;
	PrintService printService = null;
	private static HashMap<String, PaperSizeEntry> sizesByName;
	private static HashMap<String, PaperSizeEntry> sizesByAlias;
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
	private float topInset;
	private float bottomInset;
	private float leftInset;
	private float rightInset;
	public static boolean legacyMode;
	private static final String stringTable[];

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

	public PageSetupPanel(PrintSettings printsettings)
	{
		topInset = 1.0F;
		bottomInset = 1.0F;
		leftInset = 1.0F;
		rightInset = 1.0F;
		jobSettings = printsettings;
		initPaperSizes();
		documentSettings = SPVFrame.getSettings();
		Box box = Box.createVerticalBox();
		JPanel jpanel = new JPanel();
		jpanel.setBorder(BorderFactory.createTitledBorder(stringTable[33]));
		Box box1 = Box.createVerticalBox();
		Box box2 = Box.createHorizontalBox();
		JLabel jlabel = new JLabel(stringTable[30], 2);
		box2.add(jlabel);
		box2.add(Box.createHorizontalStrut(4));
		printServices = PrintServiceLookup.lookupPrintServices(null, null);
		String as[] = new String[printServices.length];
		int i = 0;
		PrintService printservice = PrintServiceLookup.lookupDefaultPrintService();
		for(int j = 0; j < printServices.length; j++)
			as[j] = printServices[j].getName();
		if(printservice != null)
		{
			String s = printservice.getName();
			for(int j = 0; j < printServices.length; j++)
			{
				as[j] = printServices[j].getName();
				if(as[j].compareTo(s) == 0)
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
		PrinterComboBox printercombobox = new PrinterComboBox(as);
		if(printservice != null)
		{
			printercombobox.setSelectedIndex(i);
		}
		printercombobox.addItemListener(new PrinterSelectionListener(this));
		box2.add(printercombobox);
		box2.add(Box.createHorizontalGlue());
		box1.add(box2);
		box1.add(Box.createVerticalStrut(4));
		Box box3 = Box.createHorizontalBox();
		JLabel jlabel1 = new JLabel(stringTable[29], 2);
		box3.add(jlabel1);
		box3.add(Box.createHorizontalStrut(4));
		ButtonGroup buttongroup = new ButtonGroup();
		allPagesRadio = new JRadioButton(stringTable[14]);
		allPagesRadio.setSelected(true);
		pageRangeRadio = new JRadioButton(stringTable[35]);
		PrintRangeListener printRangeListener = new PrintRangeListener(this);
		allPagesRadio.addActionListener(printRangeListener);
		pageRangeRadio.addActionListener(printRangeListener);
		startPageField = new JTextField(2);
		startPageField.setText("");
		startPageField.putClientProperty(stringTable[38], Integer.valueOf(0));
		JLabel jlabel2 = new JLabel(stringTable[36], 2);
		endPageField = new JTextField(4);
		endPageField.setText((new StringBuilder()).append("").append(printsettings.getPageCount()).toString());
		endPageField.putClientProperty(stringTable[38], Integer.valueOf(1));
		buttongroup.add(allPagesRadio);
		buttongroup.add(pageRangeRadio);
		box3.add(allPagesRadio);
		box3.add(Box.createHorizontalStrut(4));
		box3.add(pageRangeRadio);
		box3.add(Box.createHorizontalStrut(4));
		box3.add(startPageField);
		box3.add(Box.createHorizontalStrut(4));
		box3.add(jlabel2);
		box3.add(Box.createHorizontalStrut(4));
		box3.add(endPageField);
		box3.add(Box.createHorizontalGlue());
		box1.add(box3);
		box1.add(Box.createVerticalStrut(4));
		PageRangeVerifier pagerangeverifier = new PageRangeVerifier(this);
		startPageField.setInputVerifier(pagerangeverifier);
		endPageField.setInputVerifier(pagerangeverifier);
		Box box4 = Box.createHorizontalBox();
		JLabel jlabel3 = new JLabel(stringTable[21], 2);
		box4.add(jlabel3);
		box4.add(Box.createHorizontalStrut(4));
		copiesField = new JTextField(2);
		copiesField.setText("");
		copiesField.setInputVerifier(new PositiveIntegerVerifier(this));
		box4.add(copiesField);
		box4.add(Box.createHorizontalStrut(4));
		collateCheckBox = new JCheckBox(stringTable[22], false);
		collateCheckBox.addActionListener(new CollateListener(this));
		box4.add(collateCheckBox);
		box1.add(box4);
		box1.add(Box.createVerticalGlue());
		jpanel.add(box1);
		JPanel jpanel1 = new JPanel();
		jpanel1.setBorder(BorderFactory.createTitledBorder(stringTable[39]));
		Box box5 = Box.createVerticalBox();
		Box box6 = Box.createHorizontalBox();
		JLabel jlabel4 = new JLabel(stringTable[37], 2);
		box6.add(jlabel4);
		box6.add(Box.createHorizontalStrut(4));
		String as1[] = {
			""
		};
		paperSizeCombo = new PaperSizeComboBox(as1);
		selectPrinter(i);
		paperSizeCombo.addItemListener(new PaperSizeListener(this));
		box6.add(paperSizeCombo);
		box6.add(Box.createHorizontalGlue());
		box5.add(box6);
		box5.add(Box.createVerticalStrut(4));
		Box box7 = Box.createHorizontalBox();
		box7.add(new JLabel(Messages.getMessage(stringTable[27]), 2));
		box7.add(Box.createHorizontalStrut(8));
		int j1 = documentSettings.getOrientation();
		ButtonGroup buttongroup1 = new ButtonGroup();
		landscapeRadio = new JRadioButton(Messages.getMessage(stringTable[16]));
		if(j1 == 1)
		{
			landscapeRadio.setSelected(true);
		}
		portraitRadio = new JRadioButton(Messages.getMessage(stringTable[28]));
		if(j1 == 0)
		{
			portraitRadio.setSelected(true);
		}
		buttongroup1.add(landscapeRadio);
		buttongroup1.add(portraitRadio);
		OrientationListener orientationlistener = new OrientationListener(this);
		landscapeRadio.addActionListener(orientationlistener);
		portraitRadio.addActionListener(orientationlistener);
		box7.add(landscapeRadio);
		box7.add(Box.createHorizontalStrut(4));
		box7.add(portraitRadio);
		box7.add(Box.createHorizontalGlue());
		box5.add(box7);
		box5.add(Box.createVerticalStrut(4));
		Box box8 = Box.createHorizontalBox();
		JLabel jlabel5 = new JLabel(Messages.getMessage(stringTable[41]), 2);
		jlabel5.setAlignmentY(1.0F);
		box8.add(jlabel5);
		box8.add(Box.createHorizontalStrut(4));
		double d = documentSettings.getPaperWidth();
		double d1 = documentSettings.getPaperHeight();
		double d2 = documentSettings.getImageableWidth();
		double d4 = documentSettings.getImageableHeight();
		double d5 = documentSettings.getImageableX();
		double d10 = documentSettings.getImageableY();
		double d11 = documentSettings.getImageableX() / 72D;
		double d12 = documentSettings.getImageableY() / 72D;
		double d3 = 0.0D;
		if(d != 0.0D)
		{
			d3 = (d - d2 - d5) / 72D;
		}
		double d6 = (d1 - d4 - d10) / 72D;
		DecimalFormat decimalformat = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
		decimalformat.setMaximumFractionDigits(2);
		decimalformat.setMinimumFractionDigits(0);
		MarginVerifier marginverifier = new MarginVerifier(this);
		Box box9 = Box.createVerticalBox();
		marginTopField = new JTextField(3);
		marginTopField.putClientProperty(stringTable[38], Integer.valueOf(0));
		marginTopField.setText(decimalformat.format(d11));
		marginTopField.setInputVerifier(marginverifier);
		box9.add(marginTopField);
		JLabel jlabel6 = new JLabel(Messages.getMessage(stringTable[26]), 2);
		Font font = jlabel6.getFont();
		Font font1 = new Font(font.getName(), font.getStyle(), font.getSize() - 2);
		jlabel6.setFont(font1);
		box9.add(jlabel6);
		box8.add(box9);
		box8.add(Box.createHorizontalStrut(4));
		Box box10 = Box.createVerticalBox();
		marginLeftField = new JTextField(3);
		marginLeftField.putClientProperty(stringTable[38], Integer.valueOf(1));
		marginLeftField.setText(decimalformat.format(d3));
		marginLeftField.setInputVerifier(marginverifier);
		box10.add(marginLeftField);
		JLabel jlabel7 = new JLabel(Messages.getMessage(stringTable[45]), 2);
		jlabel7.setFont(font1);
		box10.add(jlabel7);
		box8.add(box10);
		box8.add(Box.createHorizontalStrut(4));
		Box box11 = Box.createVerticalBox();
		marginRightField = new JTextField(3);
		marginRightField.putClientProperty(stringTable[38], Integer.valueOf(2));
		marginRightField.setText(decimalformat.format(d12));
		marginRightField.setInputVerifier(marginverifier);
		box11.add(marginRightField);
		JLabel jlabel8 = new JLabel(Messages.getMessage(stringTable[23]), 2);
		jlabel8.setFont(font1);
		box11.add(jlabel8);
		box8.add(box11);
		box8.add(Box.createHorizontalStrut(4));
		Box box12 = Box.createVerticalBox();
		marginBottomField = new JTextField(3);
		marginBottomField.putClientProperty(stringTable[38], Integer.valueOf(3));
		marginBottomField.setText(decimalformat.format(d6));
		marginBottomField.setInputVerifier(marginverifier);
		box12.add(marginBottomField);
		JLabel jlabel9 = new JLabel(Messages.getMessage(stringTable[19]), 2);
		jlabel9.setFont(font1);
		box12.add(jlabel9);
		box8.add(box12);
		box5.add(box8);
		box5.add(Box.createVerticalStrut(4));
		String s1 = documentSettings.getScaleMode();
		int j2 = documentSettings.getFitPagesTall();
		int i3 = documentSettings.getFitPagesWide();
		boolean flag = s1.equals(Messages.getMessage(stringTable[46]));
		int j3 = documentSettings.getScalePercent();
		ButtonGroup buttongroup2 = new ButtonGroup();
		Box box13 = Box.createHorizontalBox();
		box13.add(new JLabel(Messages.getMessage(stringTable[24]), 2));
		box13.add(Box.createHorizontalGlue());
		box5.add(box13);
		Box box14 = Box.createHorizontalBox();
		percentScaleRadio = new JRadioButton(Messages.getMessage(stringTable[46]));
		box14.add(percentScaleRadio);
		box14.add(Box.createHorizontalStrut(4));
		percentScaleRadio.setSelected(flag);
		scaleSlider = new JSlider(0, 0, 100, j3);
		scaleSlider.setMajorTickSpacing(25);
		scaleSlider.setMinorTickSpacing(5);
		scaleSlider.setPaintTicks(true);
		scaleSlider.setPaintLabels(true);
		scaleSlider.addChangeListener(new ScaleSliderListener(this));  
		box14.add(scaleSlider);
		box14.add(Box.createHorizontalStrut(4));
		box14.add(new JLabel("", 2));
		box5.add(box14);
		box5.add(Box.createVerticalStrut(4));
		Box box15 = Box.createHorizontalBox();
		fitToPageRadio = new JRadioButton(Messages.getMessage(stringTable[31]));
		fitToPageRadio.setSelected(!flag);
		box15.add(fitToPageRadio);
		box15.add(Box.createHorizontalStrut(4));
		PageCountVerifier pagecountverifier = new PageCountVerifier(this);
		pageCountField = new JTextField(3);
		pageCountField.setInputVerifier(pagecountverifier);
		box15.add(pageCountField);
		box15.add(Box.createHorizontalStrut(4));
		JLabel jlabel11 = new JLabel(Messages.getMessage(stringTable[44]), 2);
		box15.add(jlabel11);
		box15.add(Box.createHorizontalStrut(4));
		String as2[] = {
			Messages.getMessage(stringTable[43]), Messages.getMessage(stringTable[20])
		};
		pageUnitCombo = new JComboBox(as2);
		box15.add(pageUnitCombo);
		box15.add(Box.createHorizontalStrut(100));
		box5.add(box15);
		box5.add(Box.createVerticalStrut(8));
		buttongroup2.add(percentScaleRadio);
		buttongroup2.add(fitToPageRadio);
		if(s1.equals(stringTable[0]))
		{
			pageCountField.setText(Integer.toString(j2));
			pageUnitCombo.setSelectedIndex(1);
			if(legacyMode)
			{
				pageCountField.setText(Integer.toString(i3));
				pageUnitCombo.setSelectedIndex(0);
			}
		} else
		{
			pageCountField.setText(Integer.toString(i3));
			pageUnitCombo.setSelectedIndex(0);
		}
		ScaleModeListener scaleModeListener1 = new ScaleModeListener(this);
		percentScaleRadio.addActionListener(scaleModeListener1);
		fitToPageRadio.addActionListener(scaleModeListener1);
		pageUnitCombo.addActionListener(new PageUnitListener(this));
		String s3 = (printsettings.getPageCount() == 1) ? "" : "";
		String s4 = (new StringBuilder()).append(printsettings.getPageCount()).append(" ").append(stringTable[13]).append(s3).append(stringTable[12]).append(printsettings.getPagesAcross()).append(stringTable[11]).append(printsettings.getPagesDown()).append(stringTable[10]).toString();
		Box box16 = Box.createHorizontalBox();
		summaryLabel = new JLabel(s4, 2);
		box16.add(summaryLabel);
		box16.add(Box.createHorizontalGlue());
		box5.add(box16);
		box5.add(Box.createVerticalStrut(14));
		Box box17 = Box.createHorizontalBox();
		box17.add(new JLabel(stringTable[18], 2));
		box17.add(Box.createHorizontalGlue());
		box5.add(box17);
		box5.add(Box.createVerticalStrut(4));
		boolean flag2 = documentSettings.isRememberEnabled();
		Box box18 = Box.createHorizontalBox();
		rememberCheckBox = new JCheckBox(Messages.getMessage(stringTable[25]));
		rememberCheckBox.setSelected(flag2);
		box18.add(rememberCheckBox);
		box18.add(Box.createHorizontalGlue());
		box5.add(box18);
		box5.add(Box.createVerticalStrut(4));
		rememberCheckBox.addActionListener(new FlagListener(this));
		boolean flag3 = documentSettings.isSecondaryEnabled();
		Box box19 = Box.createHorizontalBox();
		secondaryCheckBox = new JCheckBox(Messages.getMessage(stringTable[42]));
		secondaryCheckBox.setSelected(flag3);
		box19.add(secondaryCheckBox);
		box19.add(Box.createHorizontalGlue());
		box5.add(box19);
		box5.add(Box.createVerticalStrut(4));
		secondaryCheckBox.addActionListener(new SecondaryFlagListener(this));
		String s5 = documentSettings.getPaperTray();
		Box box20 = Box.createHorizontalBox();
		box20.add(new JLabel(stringTable[32], 2));
		box20.add(Box.createHorizontalStrut(4));
		String as3[] = {
			Messages.getMessage(stringTable[40]), Messages.getMessage(stringTable[34])
		};
		paperTrayCombo = new JComboBox(as3);
		paperTrayCombo.setSelectedItem(s5);
		box20.add(paperTrayCombo);
		box20.add(Box.createHorizontalStrut(4));
		paperTrayCombo.addActionListener(new TrayListener(this));
		box20.add(new JLabel(Messages.getMessage(stringTable[17]), 2));
		box20.add(Box.createHorizontalGlue());
		box5.add(box20);
		box5.add(Box.createVerticalGlue());
		jpanel1.add(box5);
		box.add(jpanel);
		box.add(jpanel1);
		add(box);
	}

	public boolean commit()
	{
		documentSettings.save();
		return true;
	}

	private void applyMargins()
	{
		// Margins are entered in inches; the settings hold points (1/72 inch).
		String s = marginTopField.getText();
		String s1 = marginLeftField.getText();
		String s2 = marginRightField.getText();
		String s3 = marginBottomField.getText();
		double d = Double.parseDouble(s) * 72D;
		double d1 = Double.parseDouble(s1) * 72D;
		double d2 = Double.parseDouble(s2) * 72D;
		double d3 = Double.parseDouble(s3) * 72D;
		double d4 = documentSettings.getPaperWidth();
		double d5 = documentSettings.getPaperHeight();
		documentSettings.setImageableX(d);
		documentSettings.setImageableY(d2);
		documentSettings.setImageableWidth(d4 - d - d1);
		documentSettings.setImageableHeight(d5 - d2 - d3);
		SPVFrame.session.refreshPreview();
	}

	private void applyScale()
	{
		int i = scaleSlider.getValue();
		if(i == 0)
		{
			i = 1;
		}
		percentScaleRadio.setSelected(true);
		documentSettings.setScaleMode(Messages.getMessage(stringTable[46]));
		documentSettings.setScalePercent(i);
		SPVFrame.session.refreshPreview();
	}

	private void applyCopies()
	{
		int i = Integer.parseInt(copiesField.getText().trim());
		documentSettings.setCopies(i);
	}

	private void applyPageRange()
	{
		int i = Integer.parseInt(startPageField.getText().trim());
		int j = Integer.parseInt(endPageField.getText().trim());
		documentSettings.setStartPage(i);
		documentSettings.setEndPage(j);
	}

	private void applyFitToPage()
	{
		fitToPageRadio.setSelected(true);
		int i = pageUnitCombo.getSelectedIndex();
		boolean flag = i == 1;
		int j;
		try
		{
			j = Integer.parseInt(pageCountField.getText().trim());
		}
		catch(NumberFormatException numberformatexception)
		{
			JOptionPane.showMessageDialog(null, stringTable[3], stringTable[2], 0);
			return;
		}
		if(flag)
		{
			documentSettings.setScaleMode(stringTable[0]);
			documentSettings.setFitPagesTall(j);
			if(legacyMode)
			{
				documentSettings.setScaleMode(stringTable[1]);
				documentSettings.setFitPagesWide(j);
			}
		} else
		{
			documentSettings.setScaleMode(stringTable[1]);
			documentSettings.setFitPagesWide(j);
		}
		SPVFrame.session.refreshPreview();
	}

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
		int i, j;
		try
		{
			i = Integer.parseInt(startPageField.getText().trim());
			j = Integer.parseInt(endPageField.getText().trim());
		}
		catch(NumberFormatException numberformatexception)
		{
			// no range typed yet: the page range verifier stores it once the fields hold one
			return;
		}
		documentSettings.setStartPage(i);
		documentSettings.setEndPage(j);
	}

	private void onOrientationChanged(ActionEvent actionevent)
	{
		int i = documentSettings.getOrientation();
		int j = 0;
		if(landscapeRadio.isSelected())
		{
			j = 1;
			if(legacyMode)
			{
				j = 0;
			}
		}
		if(j != i)
		{
			documentSettings.setOrientation(j);
			SPVFrame.session.refreshPreview();
		}
	}

	public void refresh()
	{
		int i = documentSettings.getOrientation();
		if(i == 1)
		{
			landscapeRadio.setSelected(true);
		}
		if(i == 0)
		{
			portraitRadio.setSelected(true);
		}
		int i1 = jobSettings.getPageCount();
		String s1 = i1 == 1 ? "" : "";
		summaryLabel.setText((new StringBuilder()).append(i1).append(" ").append(stringTable[13]).append(s1).append(stringTable[12]).append(jobSettings.getPagesAcross()).append(stringTable[11]).append(jobSettings.getPagesDown()).append(stringTable[10]).toString());
		endPageField.setText((new StringBuilder()).append("").append(i1).toString());
	}

	private void selectPrinter(int i)
	{
		if(printServices.length > 0)
		{
			printService = printServices[i];
			jobSettings.setPrintService(printService);
			populatePaperSizes(i);
		}
	}

	private void populatePaperSizes(int i)
	{
		boolean flag = legacyMode;
		MediaSizeName mediasizename = MediaSize.findMedia((float)(documentSettings.getPaperWidth() / 72D), (float)(documentSettings.getPaperHeight() / 72D), 25400);
		Media amedia[] = (Media[])printServices[i].getSupportedAttributeValues(javax.print.attribute.standard.Media.class, null, null);
		paperSizeCombo.removeAllItems();
		mediaByName.clear();
		int j = 0;
		String s = "";
		Media amedia1[] = amedia;
		int k = amedia1.length;
		int j1 = 0;
		int i1;
		do
		{
			if(j1 < k)
			{
				Media media = amedia1[j1];
				int l = media.getValue();
				String s1 = media.getClass().toString();
				i1 = s1.indexOf(stringTable[15]);
				if(flag)
				{
					break;
				}
				if(i1 >= 0)
				{
					String s2 = media.toString();
					String s3 = displayName(s2);
					paperSizeCombo.addItem(s3);
					mediaByName.put(s2, media);
					if(j == 0 && mediasizename != null && media.equals(mediasizename))
					{
						j = 1;
						s = s3;
					}
				}
				j1++;
				if(!flag)
				{
					continue;
				}
			}
			i1 = s.length();
			break;
		} while(true);
		if(i1 > 0)
		{
			paperSizeCombo.setSelectedItem(s);
			selectPaperSize(s);
			if(!flag)
			{
				return;
			}
		}
		paperSizeCombo.setSelectedItem(stringTable[6]);
		selectPaperSize(stringTable[4]);
	}

	private void selectPaperSize(String s)
	{
		MediaSizeName mediasizename = null;
		PaperSizeEntry papersizeentry = null;
		if(sizesByAlias.containsKey(s))
		{
			papersizeentry = sizesByAlias.get(s);
		}
		if(papersizeentry != null)
		{
			mediasizename = papersizeentry.getMediaSizeName();
			if(legacyMode)
			{
				mediasizename = (MediaSizeName)mediaByName.get(s);
			}
		} else
		{
			mediasizename = (MediaSizeName)mediaByName.get(s);
		}
		MediaSize mediasize = MediaSize.getMediaSizeForName(mediasizename);
		float f = 8.5F;
		float f1 = 11F;
		try
		{
			float af[] = mediasize.getSize(25400);
			f = af[0];
			f1 = af[1];
		}
		catch(Exception exception) { }
		// keep the margins set so far on the new paper
		leftInset = (float)(documentSettings.getImageableX() / 72D);
		topInset = (float)(documentSettings.getImageableY() / 72D);
		rightInset = (float)((documentSettings.getPaperWidth() - documentSettings.getImageableWidth()) / 72D) - leftInset;
		bottomInset = (float)((documentSettings.getPaperHeight() - documentSettings.getImageableHeight()) / 72D) - topInset;
		documentSettings.setPaperWidth(f * 72D);
		documentSettings.setPaperHeight(f1 * 72D);
		documentSettings.setImageableHeight((f1 - topInset - bottomInset) * 72D);
		documentSettings.setImageableWidth((f - leftInset - rightInset) * 72D);
		if(SPVFrame.session != null)
		{
			SPVFrame.session.refreshPreview();
		}
	}

	@Override
	public void paintComponent(Graphics g)
	{
    Graphics2D g2 = (Graphics2D)g;
		super.paintComponent(g2);
	}

	public void setJobSettings(PrintSettings printsettings)
	{
		jobSettings = printsettings;
	}

	private void initPaperSizes()
	{
		sizesByName = new HashMap<String, PaperSizeEntry>();
		sizesByAlias = new HashMap<String, PaperSizeEntry>();
		mediaByName = new HashMap<String, Media>();
		registerPaperSize(stringTable[4], stringTable[6], MediaSizeName.NA_LETTER);
		registerPaperSize(stringTable[7], stringTable[8], MediaSizeName.NA_LEGAL);
		registerPaperSize(stringTable[9], stringTable[5], MediaSizeName.ISO_A4);
	}

	private void registerPaperSize(String s, String s1, MediaSizeName mediasizename)
	{
		PaperSizeEntry papersizeentry = new PaperSizeEntry(s1, mediasizename);
		sizesByName.put(s, papersizeentry);
		sizesByAlias.put(s1, papersizeentry);
	}

	private String displayName(String s)
	{
		if(sizesByName.containsKey(s))
		{
			return sizesByName.get(s).getDisplayName();
		} else
		{
			return s;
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

	static boolean isFitPagesTall(PageSetupPanel panel, String s)
	{
		return null == panel ? s.equals(stringTable[0]) : panel.pageUnitCombo.getSelectedIndex() == 1;
	}

	static void selectPrinterAt(PageSetupPanel pagesetuppanel, int i)
	{
		pagesetuppanel.selectPrinter(i);
	}

	static void handlePrintRange(PageSetupPanel pagesetuppanel, ActionEvent actionevent)
	{
		pagesetuppanel.onPrintRangeChanged(actionevent);
	}

	static void selectPaperSizeBy(PageSetupPanel pagesetuppanel, String s)
	{
		pagesetuppanel.selectPaperSize(s);
	}

	static void handleOrientation(PageSetupPanel pagesetuppanel, ActionEvent actionevent)
	{
		pagesetuppanel.onOrientationChanged(actionevent);
	}

	static void applyScaleFrom(PageSetupPanel pagesetuppanel)
	{
		pagesetuppanel.applyScale();
	}

	static void applyFitFrom(PageSetupPanel pagesetuppanel)
	{
		pagesetuppanel.applyFitToPage();
	}

	static void applyMarginsFrom(PageSetupPanel pagesetuppanel)
	{
		pagesetuppanel.applyMargins();
	}

	static void applyPageRangeFrom(PageSetupPanel pagesetuppanel)
	{
		pagesetuppanel.applyPageRange();
	}

	static void applyCopiesFrom(PageSetupPanel pagesetuppanel)
	{
		pagesetuppanel.applyCopies();
	}

}
