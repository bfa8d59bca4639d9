/*
 * Paints a 30-pixel-high date ruler for a timeline: a horizontal divider at y 15, an upper row of
 * coarse labels and a lower row of finer labels, each with vertical ticks placed by mapping dates
 * to x positions through the model's TimeAxis. The host StylePage supplies the Timeline, which
 * refresh re-reads before revalidating and repainting. paintComponent picks one of five layouts
 * from model.getPeriod(). getPreferredSize makes the panel as wide as the end date's position.
 * Date patterns and letter strings come from a char table decoded in the static initializer.
 */
package com.brabeza.preview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JPanel;

/**
 * The upper row occupies y 0 to 15 with labels drawn at y 13, and the lower row y 15 to 30 with
 * labels at y 28.
 */
public class TimelinePanel extends JPanel {
    /**
     * Replaced by refresh; painting and getPreferredSize dereference it without a null check, so
     * host.getTimeline() must return a Timeline.
     */
    Timeline model;
    StylePage host;
    Color backgroundColor = null, lineColor = null, textColor = null;

    // used date formats
    SimpleDateFormat dayFormat = null,
            weekFormat = null,
            monthFormat = null,
            quarterFormat = null,
            yearFormat = null;

    Font labelFont = null;

    // letters
    final String weekdayLetters = Messages.getMessage(strings[4]);
    /**
     * Both letter strings read the static table, which is filled when the class initializes and so
     * before any instance field runs, even though its static block comes last in the class.
     */
    final String monthLetters = Messages.getMessage(strings[6]);

    public TimelinePanel(StylePage host) {
        super();

        // -- colors
        int renderCount = SPVFrame.errorCount;
        // Ribbon mode uses a blue-gray background.
        boolean ribbonMode = SPVFrame.isRibbonMode();
        if (ribbonMode) {
            backgroundColor = new Color(223, 227, 232);
            lineColor = new Color(120, 120, 120);
            textColor = Color.BLACK;
        }

        // The gray palette applies when ribbon mode is off and also whenever errorCount is
        // nonzero, replacing the ribbon colors; line and text colors match in both palettes, so
        // only the background changes.
        if (!ribbonMode || renderCount != 0) {
            backgroundColor = new Color(200, 200, 200);
            lineColor = new Color(120, 120, 120);
            textColor = Color.BLACK;
        }

        // -- formats
        dayFormat = new SimpleDateFormat(strings[5]);
        weekFormat = new SimpleDateFormat(strings[0]);
        monthFormat = new SimpleDateFormat(strings[2]);
        quarterFormat = new SimpleDateFormat(strings[3]);
        yearFormat = new SimpleDateFormat(strings[1]);
        // Labels use 10-point plain text in the family of Environment.getFont().
        labelFont = new Font(Environment.getFont().getName(), Font.PLAIN, 10);

        this.host = host;
        this.model = host.getTimeline();
        setDoubleBuffered(false);

        // When errorCount is already nonzero it becomes the value read at entry plus one; a zero
        // count is left unchanged.
        if (SPVFrame.errorCount != 0) {
            SPVFrame.errorCount = renderCount + 1;
        }
    }

    /**
     * Call after the host's timeline changes: the model is re-read, and revalidate lets the layout
     * pick up a new preferred width.
     */
    public void refresh() {
        model = host.getTimeline();
        this.revalidate();
        this.repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Read once per paint; when it is nonzero, every drawing loop below stops after its first
        // pass.
        int renderCount = SPVFrame.errorCount;
        Graphics2D g2 = (Graphics2D) g;
        // Set before super.paintComponent so the background fill uses the chosen color.
        this.setBackground(backgroundColor);
        super.paintComponent(g2);
        int ticks = 0;
        Date startDate, endDate, currentDate;

        // -- calc labels
        TimeAxis axis = model.getAxis();
        // Without an axis only the background is painted.
        if (axis != null) {
            // -- data
            startDate = axis.dateAt(0);
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(startDate);
            // The end date's axis position, truncated to int as finalPixel, bounds every loop:
            // ticks are drawn while pixel <= finalPixel.
            endDate = model.getEndDate();

            float pixel, yPosition;
            String labelText;
            Line2D.Float line;

            // Any value outside 0 to 4 leaves only the background; each case ends with return, so
            // none falls into the next.
            switch (model.getPeriod()) {
                case 0: {  // days
                    pixel = 0;
                    yPosition = 15;

                    // -- draw line
                    g2.setPaint(lineColor);
                    // The divider between the two rows runs from x 0 to the end date's position at
                    // y 15.
                    line = new Line2D.Float(pixel, yPosition, axis.positionOf(endDate), yPosition);
                    g2.draw(line);
                    int finalPixel = (int) axis.positionOf(endDate);

                    // -- days grid
                    int yEndPosition = 15;
                    g2.setFont(labelFont);
                    // Counts lower cells from the left edge, so the first cell always shows the
                    // first letter of weekdayLetters.
                    int weekDay = 0;
                    float startY = 0;
                    float endY = 30;

                    currentDate = axis.dateAt(pixel);

                    while (pixel <= finalPixel) {

                        // -- print label
                        if (pixel <= finalPixel) {
                            labelText = dayFormat.format(currentDate);
                            g2.setPaint(textColor);
                            g2.drawString(labelText, pixel + 2, yEndPosition - 2);
                            g2.setPaint(lineColor);
                            line.setLine(pixel, startY, pixel, endY);
                            g2.draw(line);
                        }
                        // The calendar moves a week ahead first, so pixelsFor sees the next week's
                        // date; with pixelsFor returning 4 the upper ticks land at 0, 28, 56 and
                        // so on.
                        calendar.add(Calendar.DATE, 7);  // add a week
                        currentDate = calendar.getTime();
                        pixel += 7 * model.pixelsFor(calendar);

                        if (renderCount != 0) {
                            break;
                        }
                    }

                    // -- draw last line
                    g2.setPaint(lineColor);
                    // pixel now holds the first step past finalPixel, so this closing line can sit
                    // beyond the end date's position, while the other periods close at finalPixel.
                    line.setLine(pixel, startY, pixel, endY);
                    g2.draw(line);

                    // Lower ticks start at the divider, so they span only y 15 to 30.
                    startY = yEndPosition;  // y start position
                    pixel = 0;         // reset pixel

                    while (pixel <= finalPixel) {
                        int dayWeek = weekDay % 7;
                        // A letter string shorter than seven characters yields an empty label here
                        // instead of throwing.
                        labelText = weekdayLetters.length() > dayWeek ? weekdayLetters.substring(dayWeek, dayWeek + 1) : "";
                        g2.setPaint(textColor);
                        g2.drawString(labelText, pixel + 3, 28);
                        g2.setPaint(lineColor);
                        line.setLine(pixel, startY, pixel, endY);
                        g2.draw(line);
                        weekDay++;
                        // The calendar is reset to the date under the current pixel before
                        // measuring, so each cell's width comes from its own date.
                        calendar.setTime(axis.dateAt(pixel));
                        pixel += model.pixelsFor(calendar);

                        if (renderCount != 0) {
                            break;
                        }
                    }
                    return;
                }

                case 1: {  // weeks
                    pixel = 0;
                    yPosition = 15;

                    // -- draw line
                    g2.setPaint(lineColor);
                    line = new Line2D.Float(pixel, yPosition, axis.positionOf(endDate), yPosition);
                    g2.draw(line);
                    int finalPixel = (int) axis.positionOf(endDate);

                    // -- weeks grid
                    int yEndPosition = 15;
                    g2.setFont(labelFont);
                    float startY = 0;
                    float endY = 30;

                    currentDate = axis.dateAt(pixel);
                    while (pixel <= finalPixel) {

                        // -- print label
                        if (pixel <= finalPixel) {
                            labelText = weekFormat.format(currentDate);
                            g2.setPaint(textColor);
                            g2.drawString(labelText, pixel + 2, yEndPosition - 2);
                            g2.setPaint(lineColor);
                            line.setLine(pixel, startY, pixel, yEndPosition);
                            g2.draw(line);
                        }
                        calendar.setTime(currentDate);
                        // Setting MONTH to one past its current value relies on the lenient
                        // GregorianCalendar default to roll December into January of the next
                        // year; CalendarUtils.normalize then adjusts the result before it is
                        // mapped back to a pixel.
                        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
                        CalendarUtils.normalize(calendar, true);
                        currentDate = calendar.getTime();
                        // Upper ticks come from axis positions of actual dates rather than an
                        // accumulated width, so their spacing follows the axis mapping.
                        pixel = axis.positionOf(currentDate);

                        if (renderCount != 0) {
                            break;
                        }
                    }

                    g2.setPaint(lineColor);
                    // The closing tick sits exactly at finalPixel and spans both rows.
                    line.setLine(finalPixel, startY, finalPixel, endY);
                    g2.draw(line);

                    startY = yEndPosition;  // y start position
                    pixel = 0;              // reset pixel

                    while (pixel <= finalPixel) {
                        // Lower labels show the day of month at each position, stepped by three
                        // pixelsFor units measured at that date.
                        currentDate = axis.dateAt(pixel);
                        calendar.setTime(currentDate);
                        labelText = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
                        g2.setPaint(textColor);
                        g2.drawString(labelText, pixel + 3, 28);
                        g2.setPaint(lineColor);
                        line.setLine(pixel, startY, pixel, endY);
                        g2.draw(line);
                        pixel += 3 * model.pixelsFor(calendar);

                        if (renderCount != 0) {
                            break;
                        }
                    }
                    return;
                }

                case 2: {  // months
                    pixel = 0;
                    yPosition = 15;

                    // -- draw line
                    g2.setPaint(lineColor);
                    line = new Line2D.Float(pixel, yPosition, axis.positionOf(endDate), yPosition);
                    g2.draw(line);
                    int finalPixel = (int) axis.positionOf(endDate);

                    // -- months grid
                    int yEndPosition = 15;
                    g2.setFont(labelFont);
                    float startY = 0;
                    float endY = 30;

                    currentDate = axis.dateAt(pixel);
                    while (pixel <= finalPixel) {

                        // -- print label
                        if (pixel <= finalPixel) {
                            labelText = monthFormat.format(currentDate);
                            g2.setPaint(textColor);
                            g2.drawString(labelText, pixel + 2, yEndPosition - 2);
                            g2.setPaint(lineColor);
                            line.setLine(pixel, startY, pixel, yEndPosition);
                            g2.draw(line);
                        }
                        calendar.setTime(currentDate);
                        // The upper row steps by one month as in the weeks case, with monthFormat
                        // labels; the lower row steps by seven pixelsFor units instead of three.
                        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
                        CalendarUtils.normalize(calendar, true);
                        currentDate = calendar.getTime();
                        pixel = axis.positionOf(currentDate);

                        if (renderCount != 0) {
                            break;
                        }
                    }

                    g2.setPaint(lineColor);
                    line.setLine(finalPixel, startY, finalPixel, endY);
                    g2.draw(line);

                    startY = yEndPosition;  // y start position
                    pixel = 0;              // reset pixel

                    while (pixel <= finalPixel) {
                        currentDate = axis.dateAt(pixel);
                        calendar.setTime(currentDate);
                        labelText = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
                        g2.setPaint(textColor);
                        g2.drawString(labelText, pixel + 3, 28);
                        g2.setPaint(lineColor);
                        line.setLine(pixel, startY, pixel, endY);
                        g2.draw(line);
                        pixel += 7 * model.pixelsFor(calendar);

                        if (renderCount != 0) {
                            break;
                        }
                    }
                    return;
                }

                case 3: {  // quarters
                    pixel = 0;
                    yPosition = 15;

                    // -- draw line
                    g2.setPaint(lineColor);
                    line = new Line2D.Float(pixel, yPosition, axis.positionOf(endDate), yPosition);
                    g2.draw(line);
                    int finalPixel = (int) axis.positionOf(endDate);

                    // -- quarters grid
                    int yEndPosition = 15;
                    g2.setFont(labelFont);
                    float startY = 0;
                    float endY = 30;

                    currentDate = axis.dateAt(pixel);
                    while (pixel <= finalPixel) {

                        // -- first row
                        if (pixel <= finalPixel) {
                            calendar.setTime(currentDate);
                            int quarter = CalendarUtils.quarterIndex(calendar.get(Calendar.MONTH));
                            labelText = Messages.formatLabel(quarter, calendar.get(Calendar.YEAR));
                            g2.setPaint(textColor);
                            g2.drawString(labelText, pixel + 2, yEndPosition - 2);
                            g2.setPaint(lineColor);
                            line.setLine(pixel, startY, pixel, yEndPosition);
                            g2.draw(line);

                            // quarter is incremented in place to find the next tick: with quarter
                            // 2 the month becomes (3 − 1) × 3 = 6; past 4 the calendar moves to
                            // January of the next year.
                            if (++quarter > 4) {
                                calendar.add(Calendar.YEAR, 1);
                                calendar.set(Calendar.MONTH, 0);

                                // With a nonzero errorCount the month is instead (5 − 1) × 3 = 12,
                                // which the lenient calendar carries into January of the year
                                // after.
                                if (renderCount != 0) {
                                    calendar.set(Calendar.MONTH, (quarter - 1) * 3);
                                }

                                CalendarUtils.normalize(calendar, true);
                                currentDate = calendar.getTime();
                            } else {
                                calendar.set(Calendar.MONTH, (quarter - 1) * 3);
                                CalendarUtils.normalize(calendar, true);
                                currentDate = calendar.getTime();
                            }
                            pixel = axis.positionOf(currentDate);
                        }

                        if (renderCount != 0) {
                            break;
                        }
                    }

                    g2.setPaint(lineColor);
                    line.setLine(finalPixel, startY, finalPixel, endY);
                    g2.draw(line);

                    startY = yEndPosition;  // y start position
                    pixel = 0;              // reset pixel

                    while (pixel <= finalPixel) {
                        currentDate = axis.dateAt(pixel);
                        calendar.setTime(currentDate);
                        // The lower row labels every month with quarterFormat.
                        labelText = quarterFormat.format(currentDate);
                        g2.setPaint(textColor);
                        g2.drawString(labelText, pixel + 3, 28);
                        g2.setPaint(lineColor);
                        line.setLine(pixel, startY, pixel, endY);
                        g2.draw(line);
                        // Calendar.add carries month 11 into January of the next year by itself.
                        calendar.add(Calendar.MONTH, 1);
                        currentDate = calendar.getTime();
                        pixel = axis.positionOf(currentDate);

                        if (renderCount != 0) {
                            break;
                        }
                    }
                    return;
                }

                case 4: {  // years
                    pixel = 0;
                    yPosition = 15;

                    // -- draw line
                    g2.setPaint(lineColor);
                    line = new Line2D.Float(pixel, yPosition, axis.positionOf(endDate), yPosition);
                    g2.draw(line);
                    int finalPixel = (int) axis.positionOf(endDate);

                    // -- years grid
                    int yEndPosition = 15;
                    g2.setFont(labelFont);
                    float startY = 0;
                    float endY = 30;

                    currentDate = axis.dateAt(pixel);
                    while (pixel <= finalPixel) {

                        // -- print label
                        if (pixel <= finalPixel) {
                            calendar.setTime(currentDate);
                            labelText = yearFormat.format(currentDate);
                            g2.setPaint(textColor);
                            g2.drawString(labelText, pixel + 2, yEndPosition - 2);
                            g2.setPaint(lineColor);
                            line.setLine(pixel, startY, pixel, yEndPosition);
                            g2.draw(line);
                            // Each upper tick jumps to January of the following year, so a start
                            // date in mid-year gives a first interval shorter than a full year.
                            calendar.add(Calendar.YEAR, 1);
                            calendar.set(Calendar.MONTH, 0);
                            CalendarUtils.normalize(calendar, true);
                            currentDate = calendar.getTime();
                            pixel = axis.positionOf(currentDate);
                        }

                        if (renderCount != 0) {
                            break;
                        }
                    }

                    g2.setPaint(lineColor);
                    line.setLine(finalPixel, startY, finalPixel, endY);
                    g2.draw(line);

                    startY = yEndPosition;  // y start position
                    pixel = 0;              // reset pixel

                    while (pixel <= finalPixel) {
                        currentDate = axis.dateAt(pixel);
                        calendar.setTime(currentDate);
                        // The zero-based month picks one letter from monthLetters, e.g. March
                        // gives index 2; a shorter string yields an empty label.
                        ticks = calendar.get(Calendar.MONTH);
                        labelText = monthLetters.length() > ticks ? monthLetters.substring(ticks, ticks + 1) : "";
                        g2.setPaint(textColor);
                        g2.drawString(labelText, pixel + 5, 28);
                        g2.setPaint(lineColor);
                        line.setLine(pixel, startY, pixel, endY);
                        g2.draw(line);
                        calendar.add(Calendar.MONTH, 1);
                        currentDate = calendar.getTime();
                        pixel = axis.positionOf(currentDate);

                        if (renderCount != 0) {
                            break;
                        }
                    }
                    return;
                }
            }
        }
    }

    @Override
    public Dimension getPreferredSize() {
        // Width is the end date's truncated axis position and height is the fixed 30 pixels;
        // without an axis the panel falls back to JPanel's own preference.
        if (model.getAxis() != null) {
            int width = (int) model.getAxis().positionOf(model.getEndDate());
            return new Dimension(width, 30);
        }
        return super.getPreferredSize();
    }

    /**
     * Seven entries: indexes 0 to 3 and 5 are date patterns for the formats built in the
     * constructor, and 4 and 6 are message keys for the weekday and month letters.
     */
    private static final String[] strings;

    static {
        String[] strs = new String[7];
        for (int index = 0; index < strs.length; index++) {
            strs[index] = decodeChars("".toCharArray());
        }
        strings = strs;
    }

    /**
     * XORs each char in place with its own five keys cycled by index modulo 5, e.g. index 8 uses 8
     * % 5 = 3 and key 25, and interns the result.
     */
    private static String decodeChars(char[] buffer) {
        int i = 0;
        while (i < buffer.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 113;
                    break;
            }
            buffer[i] = (char) (buffer[i] ^ key);
            i++;
        }
        return new String(buffer).intern();
    }
}
