/*
 * Renders cells of an item table by resetting the reused label on each call, then layering the row
 * colour, a per-column CellStyle and an item-kind style (external, summary, milestone, critical or
 * plain) from the current page. After styling, the column's registry type or its model index
 * decides the text: numbers and durations are formatted, the subject column gets an expand icon
 * and an indent, and column 190 returns a separate panel of indicator icons with a combined
 * tooltip. Fonts come from a static list cache, and the text buffer and labels are static, so all
 * instances share them. When SPVFrame.errorCount is nonzero, several branches fall through to
 * later cases instead of stopping at the first match.
 */
package com.brabeza.preview;

import com.brabeza.CellStyle;
import com.brabeza.CellStyles;
import com.brabeza.ColumnRegistry;
import com.brabeza.DecimalFormatter;
import com.brabeza.DetailRecord;
import com.brabeza.TimeUnit;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class StyledCellRenderer extends DefaultTableCellRenderer {

	private Color defaultBackground;
	private Color selectionBackground;
	private Color defaultForeground;
	private Color dimmedForeground;

	/**
	 * Maps view rows to model rows and supplies cell values, row colours, expandability and column
	 * alignment.
	 */
	private ItemTableModel model = null;

	public static final ImageIcon leafIcon;
	public static final ImageIcon openIcon;
	public static final ImageIcon closedIcon;
	private static JLabel pinLabel;
	private static JLabel dateLabel;
	private static JLabel noteLabel;
	private static JLabel alertLabel;
	private static JLabel milestoneLabel;

	/**
	 * Static but assigned in the constructor, so the most recently built renderer sets the reset
	 * font for every instance.
	 */
	private static Font baseFont;
	/**
	 * Searched linearly by cachedFont; no shown code removes entries.
	 */
	private static LinkedList<Font> fontCache;
	private static StringBuffer textBuffer;

	public StyledCellRenderer(ItemTableModel model) {
		super();
		this.model = model;
		defaultBackground = Color.WHITE;
		selectionBackground = new Color(220, 220, 255);
		defaultForeground = Color.BLACK;
		dimmedForeground = Color.GRAY;
		// Uses the environment font's name with this label's current size.
		baseFont = new Font(Environment.getFont().getName(), Font.PLAIN, getFont().getSize());
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// A nonzero SPVFrame.errorCount makes the style and text chains below keep evaluating past
		// their normal stopping points.
		boolean control = SPVFrame.errorCount != 0;
		
		/* call superclass for default formatting behavior */
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Header or invalid coordinates get a blank label with no further styling.
		if (row < 0 || column < 0) {
			this.setText("");
			return this;
		}
		
		// The same component is reused for every cell, so any icon, tooltip, text, font or colour
		// left from the previous cell must be cleared here.
		setIcon(null);
		setToolTipText(null);
		textBuffer.setLength(0);
		setFont(baseFont);
		setForeground(defaultForeground);
		setBackground(defaultBackground);

		// The view row goes through the model's visible-row mapping, and the column goes through
		// the table so that reordered columns still resolve to model indices.
		int modelRow = this.model.getVisibleRow(row);
		int columnIndex = table.convertColumnIndexToModel(column);
		DetailRecord dr = this.model.getRow(modelRow);
		
		if (isSelected) {
			setBackground(selectionBackground);
		}
		// Unselected rows take the model's row colour, or white if it has none. With the control
		// flag set, this runs even for selected rows and always ends on the default background.
		if (!isSelected || control) {
			Color bkcolor = model.getRowColor(modelRow);
			if (bkcolor != null) {
				setBackground(bkcolor);	
				if (control) setBackground(defaultBackground);
			} else {
				setBackground(defaultBackground);
			}
		}
		
		if (dr == null) {
			return this;
		}
		if (value == null) {
			value = "";
		}
		
		boolean isRowExpandable = model.isRowExpandable(modelRow);
		boolean isVisibleRow = dr.isVisible();
		CellStyles cellStyles = SPVFrame.getCurrentPage().getStyles();
		CellStyle columnStyle = null;
		if (null != cellStyles) {
			columnStyle = cellStyles.getStyle(columnIndex, dr.getStyleKey());			
		}

		int sflags;
		if (null != columnStyle) {
			sflags = 0;
			// Expandable rows are bolded even when the column style is not bold.
			if (columnStyle.isBold() || model.isRowExpandable(modelRow)) {
				sflags = Font.BOLD;
			}
			if (columnStyle.isItalic()) {
				sflags |= Font.ITALIC;
			}
			if (columnStyle.isUnderline()) {
				// underline is not applied
			}
			
			String fontName = columnStyle.getFontName();
			// One reserved font name from the string table is replaced by the environment font.
			if (null != fontName && fontName.equals(stringTable[2])) {
				fontName = Environment.getFont().getName();
			}
			setFont(cachedFont(fontName, sflags, columnStyle.getSize()));

			Color foregroundColor = columnStyle.getForeground();
			Color backgroundColor = columnStyle.getBackground();

			if (isSelected) {
				backgroundColor = selectionBackground;
			}
			if (null == foregroundColor) {
				foregroundColor = defaultForeground;
			}
			if (null == backgroundColor) {
				backgroundColor = defaultBackground;
			}
			// This prevents text matching its background. For example, red on red becomes
			// default-black text on red, while black on black resets the background to white
			// instead.
			if (foregroundColor.equals(backgroundColor)) {
				if (foregroundColor.equals(Color.BLACK) || foregroundColor.equals(defaultForeground)) {
					backgroundColor = defaultBackground;
					if (control) {
						foregroundColor = defaultForeground;
					}
				} else {
					foregroundColor = defaultForeground;
				}
			}
			setForeground(foregroundColor);
			setBackground(backgroundColor);
		}

		// The item-kind style applies when no column style matched, or always under the control
		// flag.
		if (null == columnStyle || control) {
			CellStyle itemStyle = CellStyles.DEFAULT;
			if (isRowExpandable) {
				itemStyle = CellStyles.EXPANDABLE;
			}

			if (null != cellStyles) {
				// Without the control flag, the first true test wins: external task (value 191),
				// then summary for expandable rows, then milestone (value 11), then critical
				// (value 189), otherwise plain. With the flag, every test runs and the plain style
				// is always the one that remains.
				chooseStyle: {
					if ( (Boolean) dr.getValue(191)) {
						itemStyle = cellStyles.getExternalTaskStyle();
						if (!control) {
							break chooseStyle;
						}
					}
					if (isRowExpandable) {
						itemStyle = cellStyles.getSummaryStyle();
						if (!control) {
							break chooseStyle;
						}
					}
					if ( (Boolean) dr.getValue(11)) {
						itemStyle = cellStyles.getMilestoneStyle();
						if (!control) {
							break chooseStyle;
						}
					}
					if ( (Boolean) dr.getValue(189)) {
						itemStyle = cellStyles.getCriticalStyle();
						if (control) {
							itemStyle = cellStyles.getPlainStyle();
						}
					} else {
						itemStyle = cellStyles.getPlainStyle();
					}
				}
			}

			Font iFont = cachedFont(itemStyle.getFontName(), styleFlags(itemStyle.isItalic(), itemStyle.isBold()), itemStyle.getSize());
			// Hidden rows are drawn struck through by deriving the font with the strikethrough
			// attribute.
			if (!isVisibleRow) {
				Hashtable map = new Hashtable();
				map.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
				iFont = iFont.deriveFont(map);
			}
			setFont(iFont);
			if (itemStyle.getForeground() != null) {
				setForeground( itemStyle.getForeground());
			}
			// The item background is applied only when it differs from its foreground, the cell is
			// unselected and a background is defined.
			if (!Objects.equals(itemStyle.getForeground(), itemStyle.getBackground())
					&& !isSelected && itemStyle.getBackground() != null) {
				setBackground( itemStyle.getBackground());
			}
		}

		// Hidden or marked rows get grey text, which overrides any style foreground.
		if (!isVisibleRow || dr.isMarked()) {
			setForeground(dimmedForeground);
		}

		// set alignment based on details
		this.setHorizontalAlignment(model.getColumn(table.convertColumnIndexToModel(column)).getAlignment().getJLableAlign());
		// Placeholder rows keep their styling but skip all text, icon and tooltip handling below.
		if (dr.isPlaceholder()) {
			return this;
		}
		
		// override renderer for columns
		switch (ColumnRegistry.get(columnIndex).getType()) {
			case TYPE_NUMBER:
				// A value that is not a Double throws ClassCastException, which is caught, and the
				// label keeps the superclass text. NaN or a missing format also leaves that text
				// unchanged.
				NumberFormat nf = SPVFrame.getDocument().getNumberFormat();
				try {
					Double aDouble = (Double) value;
					if (null != aDouble && !aDouble.isNaN() && nf != null) {
						setText(nf.format(aDouble.doubleValue()));
					}
				} catch (Exception ignore) {
				}
				return this;
			case DURATION:
				// For day units the stored value is divided by the unit's length in hours. For
				// example, value 16 with a 480-minute unit gives m = 8 and a period of 2.0 days.
				if (columnIndex == 183) {
					com.brabeza.Duration dur = (com.brabeza.Duration) dr.getValue(183);
					appendPeriod: {
						if (dur.getUnit().getPlural() == TimeUnit.DAYS) {
							double v = dur.getValue();
							double m = dur.getUnit().getMinutes() / 60.0;
							Period preDaysPeriod = new Period(v / m, TimeUnit.DAYS);
							textBuffer.append( preDaysPeriod.getText());
							if (!control) {
								break appendPeriod;
							}
						}
						if (value instanceof Period) {
							textBuffer.append( ((Period) value).getText() );
							if (!control) {
								break appendPeriod;
							}
						}
						if (value instanceof String) {
							textBuffer.append( value);
						}
					}
					if (!control) {
						setText(textBuffer.toString());
						return this;
					}
				}
				// Other duration columns show a String value directly and otherwise cast the value
				// to Period for its text.
				if (value instanceof String) {
					textBuffer.append( value);
					if (!control) {
						setText(textBuffer.toString());
						return this;
					}
				}
				textBuffer.append( ((Period) value).getText() );
				if ( columnIndex == 4) {
					if (dr.getValue(61).equals(Boolean.TRUE)) {
						textBuffer.append( "");
					}
				}
				setText(textBuffer.toString());
				return this;
		}

		// Column-specific handling by model index for types not handled above.
		switch (columnIndex) {
			case 1:
				
				// The tooltip shows the trimmed subject, and an empty subject leaves no tooltip
				// unless the control flag is set.
				String subject = (String) model.getCellValue(modelRow, columnIndex);
				if (subject == null) {
					subject = "";
					if (control) {
						setToolTipText(subject.trim());
					}
				} else {
					setToolTipText(subject.trim());
				}
				// Expandable rows show the open icon when the model reports the row enabled and
				// the closed icon otherwise. All other rows show the leaf icon.
				if (isRowExpandable) {
					if (model.isRowEnabled(modelRow)) {
						setIcon(openIcon);
					} else {
						setIcon(closedIcon);
					}
					if (control) {
						setIcon(leafIcon);
					}
				} else {
					setIcon(leafIcon);
				}

				// indent by outline level
				int level = 0;
				Integer lvl = (Integer) model.getCellValue(modelRow, 8);
				if (lvl != null) {
					level = lvl;
				}
				setBorder(BorderFactory.createEmptyBorder(0, level * 10, 0, 0));
				return this;

			case 6: {
				String tipText = (String) model.getCellValue(modelRow, columnIndex);
				if (tipText != null && !tipText.isEmpty()) {
					setToolTipText(tipText.trim());
				}
				return this;
			}
			case 9:
				setText((String) model.getCellValue(modelRow, columnIndex));
				return this;
			case 98:
			case 99:
			case 100:
			case 101:
			case 102:
			case 103:
			case 104:
			case 105:
			case 106:
			case 107:
			case 108:
			case 109:
			case 110:
			case 111:
			case 112:
			case 113:
			case 114:
			// Columns 98 to 117 use a DecimalFormatter with '.' and ',' separators. A value that
			// is not a Double falls back to its toString.
			case 115:
			case 116:
			case 117: {
				try {
					Double aDouble = (Double) value;
					if (null != aDouble && !aDouble.isNaN()) {
						setText(new DecimalFormatter(stringTable[3], '.', ',').format(aDouble));
					}
				} catch (Exception e) {
					setText(value.toString());
				}
				return this;
			}
			case 139:
				setText((String) model.getCellValue(modelRow, columnIndex));
				return this;
			// Non-empty notes switch to the environment font and show their trimmed text as the
			// tooltip.
			case 184:
				String notes = (String) value;
				if (notes != null && notes.length() > 0) {
					setFont(Environment.getFont());
					setToolTipText(notes.trim());
				}
				return this;

			case 185:
			case 186:
			case 187:
				setForeground(Color.BLUE);
				return this;
			// Builds an indicator panel when any of these holds: 100 percent complete (value 5), a
			// constraint date, notes, a hyperlink (column 185, else 186), an own calendar, or an
			// annotation. The constraint clause is true whenever a date exists, with or without a
			// type.
			case 190:
				boolean pinned = false;
				Object percentComplete = dr.getValue(5);
				
				if (null != percentComplete && percentComplete instanceof Integer && (Integer.valueOf((Integer) percentComplete) == 100)) {
					pinned = true;
				}				
				String constraintType = (String) model.getCellValue(modelRow, 25);								
				Date constraintDate = (Date) model.getCellValue(modelRow, 24);				
				String notesData = (String) model.getCellValue(modelRow, 184);				
				String hyperlink = (String) model.getCellValue(modelRow, 185);
				if (null == hyperlink || hyperlink.length() < 1) {
					hyperlink = (String) model.getCellValue(modelRow, 186);
				}
				Annotation annotation = null;
				try {
					// A failed lookup is ignored and leaves the annotation null, which removes
					// that indicator.
					annotation = AnnotationsUtils.findById(dr.getItem().getUniqueID());
				} catch (Exception e) {
				}

				if (pinned || ((null != constraintType && null != constraintDate) || null != constraintDate)
							|| (null != notesData && notesData.length() > 0)
							|| (null != hyperlink && hyperlink.length() > 0)
							|| dr.hasOwnCalendar() == Boolean.TRUE
							|| null != annotation) {						
						
						// A horizontal box with one icon per indicator, painted with the cell's
						// current background so it matches the row.
						JPanel tip = new JPanel();
						tip.setLayout(new BoxLayout(tip, BoxLayout.X_AXIS));
						tip.setBackground(getBackground());
						StringBuffer compositeTextBuffer = new StringBuffer();

						if (pinned) {
							tip.add(pinLabel);
							String dateString = "";
							Object tempDate = model.getCellValue(modelRow, 3);
							if (tempDate instanceof Date)
								dateString = DateFormatter.formatDate((Date) tempDate);
							String textPin = Messages.getMessage(stringTable[1]);
							textPin += " " + dateString + "";
							compositeTextBuffer.append(textPin);	
						}
						if ((null != constraintType && null != constraintDate)) {
							tip.add(dateLabel);
							appendSegment(compositeTextBuffer, 
								Messages.getMessage(stringTable[7])+ " "
								+ "" + constraintType
								+ "" + " "								
								+ Messages.getMessage(stringTable[0]) + " "
								+ DateFormatter.formatDate(constraintDate) + ""	);
						}
						// render comments						
						if (null != notesData && notesData.length() > 0) {
							tip.add(noteLabel);
							// Notes are cut to 200 characters, and a marker is added when the cut
							// text is exactly 200 long, which includes notes of exactly that
							// length. Only the first newline is then removed.
							StringBuffer sb = new StringBuffer(notesData.substring(0, Math.min(notesData.length(), 200)));
							if (sb.length() == 200) {
								sb.append(stringTable[4]);
							}
							int redIdx = sb.indexOf("\n");
							if (redIdx > -1) {
								sb.deleteCharAt(redIdx);
							}
							sb.insert(0, Messages.getMessage(stringTable[10]) + stringTable[11] + "");
							sb.append("");
							appendSegment(compositeTextBuffer, sb.toString());
						}
						// render alert
						if (null != hyperlink && hyperlink.length() > 0) {
							tip.add(alertLabel);
							appendSegment(compositeTextBuffer, Messages.getMessage(stringTable[5]) + stringTable[11] + hyperlink);
						}
						if (dr.hasOwnCalendar() == Boolean.TRUE) {
							tip.add(milestoneLabel);
							appendSegment(compositeTextBuffer, Messages.getMessage(stringTable[9]) + " " + "" + dr.getCalendarName() + "");
						}
						if (null != annotation) {
							appendSegment(compositeTextBuffer, Messages.getMessage(stringTable[6]) + stringTable[11] + (annotation.getDescription() != null ? annotation.getDescription() : ""));
							tip.add(new JLabel(AnnotationDialog.getIcon(annotation.getType())));
						}						
						// Segments are joined in the same order as the icons: pin, constraint,
						// notes, alert, calendar, annotation.
						tip.setToolTipText(compositeTextBuffer.toString());
						tip.setBorder(BorderFactory.createEmptyBorder());
						return tip;
					} else {						
						return this;
					}
				
			default:
				// Dates are formatted only when the value's class name ends with a string-table
				// suffix and the value is a Date. Other values keep the superclass text.
				String renderJavaClass = null;
				if (value != null && value.getClass() != null) {
					renderJavaClass = value.getClass().getName();
				}
				if (renderJavaClass != null && renderJavaClass.endsWith(stringTable[8]) && value instanceof Date) {
					value = DateFormatter.formatDate((Date) value);
					setText((String) value);
				}
				return this;
		}
	}
	
	/**
	 * Adds the separator only between segments, so the first segment has none; each segment is
	 * trimmed.
	 */
	private void appendSegment(StringBuffer buffer, String text) {		
		if ( buffer.length() > 0) {
			buffer.append(SEGMENT_SEPARATOR);
		}
		buffer.append(text.trim());
	}

	/**
	 * Requested sizes grow by 3 points, so a size-10 style yields a 13-point font. A reserved name
	 * is swapped for JFrameRibbonTest.fontName when that is set. A cache miss creates the font and
	 * appends it. With the control flag set, the first cached font is returned whatever was
	 * requested and appended again, so the list keeps growing.
	 */
	private Font cachedFont(String fontName, int styleFlags, int size) {
	    boolean control = SPVFrame.errorCount != 0;
		size += 3;
		if (fontName.equals(stringTable[12]) &&  JFrameRibbonTest.fontName != null) {
			fontName = JFrameRibbonTest.fontName;
		}
		for (Iterator iterator = fontCache.iterator(); iterator.hasNext();) {
			Font font = (Font) iterator.next();
			if (control) {
				fontCache.add(font);
				return font;
			}
			if (font.getName().equals(fontName) && font.getStyle() == styleFlags && font.getSize() == size) {
				return font;		
			}
		}
		Font newFont = new Font( fontName, styleFlags, size);
		fontCache.add(newFont);
		return newFont;
	}

	/**
	 * Combines the ITALIC and BOLD bits; neither set gives Font.PLAIN (0).
	 */
	private int styleFlags(boolean italic, boolean bold) {
		int flags = 0;
		if (italic) {
			flags |= Font.ITALIC;
		}
		if (bold) {
			flags |= Font.BOLD;
		}
		return flags;
	}

	/**
	 * Static initializers run in textual order, so this table must stay above SEGMENT_SEPARATOR
	 * and the static block that read it.
	 */
	private static final String stringTable[] = new String[] {
			/* 0 */decode(""),
			/* 1 */decode(""),
			/* 2 */decode(""),
			/* 3 */decode(""),
			/* 4 */decode(""),
			/* 5 */decode(""),
			/* 6 */decode(""),
			/* 7 */decode(""),
			/* 8 */decode(""),
			/* 9 */decode(""),
			/* 10 */decode(""),
			/* 11 */decode(""),
			/* 12 */decode(""),
			/* 13 */decode(""),
			/* 14 */decode(""),
			/* 15 */decode(""),
			/* 16 */decode(""),
			/* 17 */decode(""),
			/* 18 */decode(""),
			/* 19 */decode(""),
			/* 20 */decode(""),
			/* 21 */decode("")
	};
	private static final String SEGMENT_SEPARATOR = stringTable[13];

	static {
		// Icon paths are the data directory joined with string-table entries, loaded once per
		// class.
		leafIcon = new ImageIcon(Environment.getDataPath() + stringTable[19]);
		openIcon = new ImageIcon(Environment.getDataPath() + stringTable[16]);
		closedIcon = new ImageIcon(Environment.getDataPath() + stringTable[18]);
		pinLabel = new JLabel(new ImageIcon(Environment.getDataPath() + stringTable[15]));
		dateLabel = new JLabel(new ImageIcon(Environment.getDataPath() + stringTable[17]));
		noteLabel = new JLabel(new ImageIcon(Environment.getDataPath() + stringTable[20]));
		alertLabel = new JLabel(new ImageIcon(Environment.getDataPath() + stringTable[21]));
		milestoneLabel = new JLabel(new ImageIcon(Environment.getDataPath() + stringTable[14]));
		// Stays null until the first renderer is constructed.
		baseFont = null;
		fontCache = new LinkedList<Font>();
		textBuffer = new StringBuffer();
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String encoded) {
		// Same scheme as the other decoder, with its own five repeating keys picked by index
		// modulo 5. XOR is symmetric, so the same routine both encodes and decodes.
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
				case 0:
					key = 32;
					break;
				case 1:
					key = 37;
					break;
				case 2:
					key = 55;
					break;
				case 3:
					key = 75;
					break;
				default:
					key = 112;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}
}
