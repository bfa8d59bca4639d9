/*
 * Paints a two-line heading, a label line and a start/end date line, centered within a content
 * width taken from the window-width setting, and lets the user click either date to pick a new
 * one. paintComponent rebuilds the drawing into the ChartCanvas only while the dirty flag is set,
 * and records a hit rectangle for each date as it goes. setRange, setLabel and onSettingsChanged
 * set that flag and repaint. The mouse and tooltip handlers test against those rectangles, so they
 * expect at least one paint to have run. A date chosen in the dialog is sent to ConfigManager's
 * setRange; this method does not redraw anything itself.
 */
package com.brabeza.preview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;

/**
 * A custom painted panel that paints the start and end dates of the record
 * set. These dates are interactive, so the user may click on them to open up a date dialog
 * and choose a date to re-define the range of the records displayed.
 */
public class DateRangePanel extends JPanel implements MouseMotionListener, MouseListener, EventListener, RangeListener {

  /**
   * Eleven strings are read by index. Entries 0 and 1 are drawn as literal text: 0 after each
   * heading message, and 1 between the two dates. Entries 2 and 3 are message keys, 4, 5 and 8 are
   * date-pattern pieces, 6 and 7 are date-order values, and 9 and 10 are tooltips.
   */
  private static final String[] labels;
  static {
    // The order of these assignments fixes each string's index, so inserting one here shifts every
    // later index used in the class.
    String enc[] = new String[11];
    int e = 0;
    
    enc[e++] = decode("");
    enc[e++] = decode("");
    enc[e++] = decode("");
    enc[e++] = decode("");
    enc[e++] = decode("");
    enc[e++] = decode("");
    enc[e++] = decode("");
    enc[e++] = decode("");
    enc[e++] = decode("");
    enc[e++] = decode("");
    enc[e++] = decode("");

    labels=enc;
  }

  private static final Color textColor = java.awt.Color.black;
  /**
   * Resolved once when the class loads and passed to TooltipDialog.show when the start date is
   * clicked; a later language change does not update it.
   */
  private static final String startTooltip;
  static {
    startTooltip=Messages.getMessage(decode(""));
  }
  

  private static final String endTooltip;
  static {
    endTooltip=Messages.getMessage(decode(""));
  }
  

  /**
   * True while the pointer is over either date, so the cursor changes only when it enters or
   * leaves a date rather than on every move.
   */
  private boolean hovered = false;
  private java.util.Date startDate;
  private java.util.Date endDate;
  private String label;
  private Rectangle startBounds;
  private Rectangle endBounds;
  private int contentWidth;
  private int contentHeight;
  /**
   * Starts true so the first paint lays out the text; afterwards painter keeps the built drawing
   * and replays it on each paint until something sets this again.
   */
  private boolean dirty = true;
  ChartCanvas painter = null;

  public DateRangePanel() {
    this.setFocusable( true );
    painter = new ChartCanvas();
    Font font = ParentView.getDefaultFont();
    setFont(font);
    // Read only once, here; later width changes reach the panel only through setContentWidth.
    this.contentWidth = (int) SettingsStore2.windowWidth().getValue();

    FontMetrics fontMetrics = getFontMetrics(font);
    // Two text lines plus a 37-pixel margin; for example, a font height of 15 gives 15 * 2 + 37 =
    // 67 pixels.
    this.contentHeight = (int) (fontMetrics.getHeight() * 2 + 25f + 2f + 10f);
    
    // Listen for range and date format changes
    ConfigManager.getInstance().addListener(this);
    // Both settings feed createDateFormat, so a change to either must trigger a new layout.
    SettingsStore2.getDateOrderSetting().addListener(this);
    SettingsStore2.getDateSeparatorSetting().addListener(this);
  }

  public void paintComponent(Graphics g) {
    Graphics2D painterGraf = (Graphics2D) g;
    setBackground(java.awt.Color.white);
    super.paintComponent(painterGraf);

    // Text is measured and laid out only while dirty; otherwise render below replays the drawing
    // built earlier.
    if (this.dirty) {
      painter.clear();
      StringBuffer text = new StringBuffer();
      // Label is written above the date range
      text.append(Messages.getMessage(labels[2]));
      text.append(labels[0]);
      if (null != label) {
        text.append(label);
      }
      SimpleDateFormat df = createDateFormat();
      StringBuffer rangeText = new StringBuffer();
      // Following is the start and end date range to be written under the label above
      rangeText.append(Messages.getMessage(labels[3]));
      rangeText.append(labels[0]);
      // A null date becomes an empty string, so its underline and hit rectangle have zero width
      // and Rectangle.contains never matches it, which leaves that date unclickable.
      String start = startDate != null ? df.format(startDate) : null;
      String end = endDate != null ? df.format(endDate) : null;

      if (null == start) {
        start = "";
      }
      if (null == end) {
        end = "";
      }
      painter.setFont(false, getFont());
      FontMetrics fontMetrics = getFontMetrics(getFont());
      // The wider of the two lines sets one shared left edge, so both lines start at the same x
      // and the block is centered. With a content width of 600 and a widest line of 200, textX is
      // 200.
      int rangeTextWidth = Math.max(fontMetrics.stringWidth(rangeText + start + labels[1] + end),
        fontMetrics.stringWidth(text.toString()));
      float textX = (getContentWidth() - rangeTextWidth) / 2f;
      // Top Label
      painter.setColor(false, textColor);
      painter.drawString(false, text.toString(), textX, 25f);

      // Start and end date range
      float textY = 25f + fontMetrics.getHeight() + 5f;
      float rangeStartX = textX;

      painter.drawString(false, rangeText.toString(), rangeStartX, textY);
      float startDateX = rangeStartX + fontMetrics.stringWidth(rangeText.toString());
      // Start-Date
      painter.drawString(false, start, startDateX, textY);
      int startLabelWidth = fontMetrics.stringWidth(start);

      /*
      * Underline the start date so it looks like a link
      */
      painter.drawLine(false, startDateX, textY + 1f, startDateX + startLabelWidth, textY + 1f);
      // The rectangle reaches from the baseline up one font height to cover the drawn glyphs; the
      // mouse and tooltip handlers test points against it.
      this.startBounds = new Rectangle((int) startDateX, (int) textY - fontMetrics.getHeight(), startLabelWidth, fontMetrics.getHeight());

      /*
      * Separator between the start and end date labels
      */
      float rangeEndX = startDateX + startLabelWidth;

      // The end date's x follows the measured width of this separator, so a longer separator moves
      // both the end date and its hit rectangle.
      painter.drawString(false, labels[1], rangeEndX, textY);
      float endDateX = rangeEndX + fontMetrics.stringWidth(labels[1]);
      // End-Date
      painter.drawString(false, end, endDateX, textY);
      int endLabelWidth = fontMetrics.stringWidth(end);

      /*
      * Underline the end date as well
      */
      painter.drawLine(false, endDateX, textY + 1, endDateX + endLabelWidth, textY + 1f);
      this.endBounds = new Rectangle((int) endDateX, (int) textY - fontMetrics.getHeight(), endLabelWidth, fontMetrics.getHeight());
      // Cleared only once both hit rectangles have been rebuilt for the new text.
      this.dirty = false;
    }
    painter.render(painterGraf);
  }

  /**
   * Utility method creates and returns a date format that follow's the
   * date format preferences of the user.
   */
  private static SimpleDateFormat createDateFormat() {
    String dateOrder = SettingsStore2.getDateOrderSetting().getValue();
    String separator = SettingsStore2.getDateSeparatorSetting().getValue();
    StringBuffer format = new StringBuffer();
    if (dateOrder.equals(labels[6])) {
      format.append(labels[8]);
      format.append(separator);
      format.append(labels[5]);
      format.append(separator);
      format.append(labels[4]);
    } else if (dateOrder.equals(labels[7])) {
      format.append(labels[5]);
      format.append(separator);
      format.append(labels[8]);
      format.append(separator);
      format.append(labels[4]);
    } else {
      // Default
      format.append(labels[4]);
      format.append(separator);
      format.append(labels[5]);
      format.append(separator);
      format.append(labels[8]);
    }
    return new SimpleDateFormat(format.toString());
  }

  public int getContentWidth() {
    return contentWidth;
  }

  public void setContentWidth(int contentWidth) {
    this.contentWidth = contentWidth;
  }

  public int getContentHeight() {
    return contentHeight;
  }

  /**
   * Does not repaint by itself; the caller has to request a repaint for the change to show.
   */
  public void setDirty(boolean dirty) {
    this.dirty = dirty;
  }

  /**
   * Always starts at 0,0 and uses the content size, whatever position or size the layout has given
   * the panel.
   */
  public java.awt.Rectangle getBounds() {
    return new Rectangle(0, 0, getContentWidth(), getContentHeight());
  }

  public java.awt.Dimension getPreferredSize() {
    return new Dimension(getContentWidth(), getContentHeight());
  }

  public java.awt.Dimension getMaximumSize() {
    return new Dimension(getContentWidth(), getContentHeight());
  }

  /**
   * Either date may be null; it is then painted as an empty, unclickable date.
   */
  public void setRange(java.util.Date start, java.util.Date end) {
    this.startDate = start;
    this.endDate = end;
    this.dirty = true;
    this.repaint();
  }

  public void setLabel(String label) {
    this.label = label;
    this.dirty = true;
    this.repaint();
  }

  public void mouseDragged(MouseEvent event) {
  }

  /**
   * Precondition: both hit rectangles exist, which requires a dirty paint to have run before any
   * mouse movement.
   */
  public void mouseMoved(MouseEvent event) {
    if (!hovered && (startBounds.contains(event.getPoint()) || endBounds.contains(event.getPoint()))) {
      SPVFrame.showHandCursor();
      hovered = true;
    } else if (hovered && !startBounds.contains(event.getPoint()) & !endBounds.contains(event.getPoint())) {
      // Restores the cursor when the pointer leaves both dates.
      SPVFrame.endBusy(true);
      hovered = false;
    }
  }

  /**
   * Both rectangles are tested. A dialog result of 1 means a date was accepted; the local field is
   * updated first, so the range sent pairs the new date with the other current date.
   */
  public void mouseClicked(MouseEvent event) {
    if (startBounds.contains(event.getPoint())) {
      TooltipDialog.show(startDate, startTooltip);
      if (TooltipDialog.result == 1) {
        startDate = TooltipDialog.getSelectedDate();
        ConfigManager.getInstance().setRange(startDate, endDate, true);
      }
    }
    if (endBounds.contains(event.getPoint())) {
      TooltipDialog.show(endDate, endTooltip);
      if (TooltipDialog.result == 1) {
        endDate = TooltipDialog.getSelectedDate();
        ConfigManager.getInstance().setRange(startDate, endDate, true);
      }
    }
  }

  public void mousePressed(MouseEvent event) {
  }

  public void mouseReleased(MouseEvent event) {
  }

  public void mouseEntered(MouseEvent event) {
  }

  public void mouseExited(MouseEvent event) {
  }

  /**
   * The arguments are ignored; any settings change simply forces a new layout and repaint.
   */
  public void onSettingsChanged(DataEvent event, String dateTimeLocale, String dateLocale) {
    this.dirty = true;
    this.repaint();
  }

  /**
   * Returns null outside both dates, so no tooltip is shown there.
   */
  public String getToolTipText(MouseEvent event) {
    if (startBounds.contains(event.getPoint())) {
      return labels[10];
    } else if (endBounds.contains(event.getPoint())) {
      return labels[9];
    }
    return null;
  }

  /**
   * Decodes a string constant of this class.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0xa;
    }
    for (int i = 0, k = chars.length; i < k; i++) {
      chars[i] ^= (char) (i % 5 == 0 ? 80 : i % 5 == 1 ? 54 : i % 5 == 2 ? 75 : i % 5 == 3 ? 83 : 10);
    }
    return new String(chars).intern();
  }

}
