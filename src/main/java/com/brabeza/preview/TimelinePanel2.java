package com.brabeza.preview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JPanel;

import com.brabeza.DetailRecord;

public class TimelinePanel2  extends JPanel implements EventListener, TimelineOrientationListener, TodayListener, RangeListener {

    private ChartCanvas drawList = null;     //  list where we keep draw instructions

    private LayoutPainter layout = new LayoutPainter();

    private Vector<TickMark> ticks;

//  events are stored in the sorted array
    private EventEntry[] events;

//  what orientation we are in
    private Orientation orientation = Orientation.getDefaultOrientation();

//  what is the length of chart axis where we can plot
    private float availableLength = 0;

//  what is the space required to draw event text label
    private float textWidth;

    private int chartWidth;

    private int chartHeight;

//  format used to display axis time/date
    private SimpleDateFormat tickFormat;

//  rebuild the draw list on the next paint
    private boolean needsRepaint = true;

    private boolean showToday = true;

//  how much pixels we need for the tick label
    private float labelSpacing;

//  default font used to display the timeline
    private Font font;

//  how much pixels from top of the panel
    private int topOffset;

    private Date startDate;

    private Date endDate;

//  view which gets repainted after changes
    private ParentView host;

    private Vector<HitRegion> hitRegions;      // icon areas, also used for tooltip support


//  decoded label and format strings
private static final String[] labels = new String[15];
static {
    for (int index = 0; index < labels.length; index++)
    {
        labels[index] = decodeString(xorChars(""));
    }
}

//  local formatters to display tick marks

    private static SimpleDateFormat weekFormat;

    private static SimpleDateFormat dayFormat;


    public static final SimpleDateFormat longSpanMonthFormat;

    public static final SimpleDateFormat shortSpanMonthFormat;

//  colors and angles for the elements
    private static final double eventLabelAngle;
    private static final double dateLabelAngle;
    private static final Color tickColor;
    private static final Color labelColor;
    private static final Color todayColor;

//  icon we display for the event in timeline
    private static final Image eventIcon;


    public TimelinePanel2( int width, int height, int top, ParentView host)
    {
        this.topOffset = top;
        this.host = host;

        //  subscribe to configuration notifications
        ConfigManager.getInstance().addEventListener( this );
        ConfigManager.getInstance().addOrientationListener( this );
        ConfigManager.getInstance().addTodayListener( this );

        //  default font
        font = ParentView.getDefaultFont();
        setFont(font);

        //  create new canvas
        drawList = new ChartCanvas();

        //  save given width
        chartWidth = width;
        chartHeight = height;

        updateLayout();

        //  subscribe to settings
        SettingsStore2.getDateOrderSetting().addListener(this);
        SettingsStore2.getDateSeparatorSetting().addListener(this);

        //  update formatters
        updateFormats();
    }


    private void updateFormats()
    {
        //  update formats for week and day
        boolean euro = labels[11].equals(SettingsStore2.getDateOrderSetting().getValue());
        String sep = SettingsStore2.getDateSeparatorSetting().getValue();

        weekFormat = euro ? new SimpleDateFormat(labels[10] + sep + labels[9]) :
                            new SimpleDateFormat(labels[9] + sep + labels[10]);

        dayFormat = euro ? new SimpleDateFormat(labels[8]) :
                           new SimpleDateFormat(labels[7]);

    }


    @Override
    public void paintComponent(Graphics g)
    {
        Graphics2D g2 = (Graphics2D)g;

        //  use white as default background
        setBackground(Color.WHITE);

        //  draw our background
        super.paintComponent( g2 );

        if (needsRepaint)
        {
            drawList.clear();
            drawList.setFont(false, font);

            //  get the metrics for out font
            FontMetrics fm = getFontMetrics(this.font);
            int fontHeight = fm.getHeight();

            Point p = getOrigin();

            drawTicks(p, fontHeight, fm);

            layout.setLabelWidth(textWidth);
            layout.setAxisLength( availableLength );
            layout.setOrigin( p );
            layout.paint(drawList, orientation);

            //  draw today line (if required)
            drawTodayLine(p);

            //  calculate adjustments
            if (orientation == Orientation.LANDSCAPE)
            {
                p.y += textWidth;
            }
            else // potrait
            {
                p.x += textWidth;
            }

            drawEventMarkers(p, fm);

            needsRepaint = false;
        }

        //  paint the draw list
        drawList.paint(g2);
    }


    private void drawTodayLine(Point p)
    {
        if (showToday)
        {
            drawList.setColor(false, todayColor);
            Date today = new Date();
            if (isInRange( today ))
            {
                float pixels = pixelsBetween( getPixelsPerDay(), startDate, today);

                if (orientation == Orientation.LANDSCAPE)
                {
                    int realX = (int)(getPadding() + getOrigin().x + pixels);
                    drawList.drawLine(false, realX, p.y, realX , p.y + textWidth);
                    return;
                }

                int realY = (int)(getPadding() + getOrigin().y + pixels);
                drawList.drawLine(false, p.x, realY, p.x + textWidth, realY);
            }
        }
    }


    private void drawEventMarkers(Point p, FontMetrics fm)
    {
        if (events == null) return;

        //  last event which got its own label
        EventEntry block = null;

        //  determine how much pixels we need for event id
        float labelOffset = getLabelOffset(fm);

        //  walk the sorted array of events
        for (EventEntry event : events)
        {
            if (event == null) continue;

            Date evtDate = event.getDate();
            if (evtDate == null) continue;

            //  skip events outside of the range
            if (!isInRange( evtDate  )) continue;

            if (block == null ||
                block.getPosition() + labelOffset < event.getPosition()) // we don't want them overlap
            {
                if (orientation == Orientation.LANDSCAPE)
                {
                    this.drawRotatedEventLabel(p, event, font, fm);
                }
                else // potrait
                {
                    this.drawEventLabel( p, event, fm);
                }

                block = event;

                continue; // labelled events get no icon
            }

            //  draw icon
            HitRegion hitregion = getHitRegion(block);

            if (hitregion.getBounds() == null)
            {
                Rectangle r = getIconBounds(p, fm, block);
                drawList.drawImage(false, eventIcon, r.x, r.y, host);
                hitregion.setBounds(r);
            }

            drawList.drawImage(false, eventIcon,
                               hitregion.getBounds().x,
                               hitregion.getBounds().y,
                               host);

            hitregion.addEntry(event);
        }
    }

    //  获得用来显示事件标识符的默认文本的高度
    private static float getLabelOffset(FontMetrics fm)
    {
        return fm.getHeight()*0.9f;
    }


    //  获得给定事件的图标
    private Rectangle getIconBounds(Point p, FontMetrics fontMetrics, EventEntry block)
    {
        int realX;
        int realY;
        int realSize;

        if (orientation == Orientation.LANDSCAPE)
        {
            realX = (int)(p.x + block.getPosition() - fontMetrics.getHeight() / 4);
            realY = (int)(p.y - textWidth);
            realSize =  fontMetrics.getHeight()/2;
            return new Rectangle(realX, realY, realSize, realSize);
        }

        float y = p.y + block.getPosition();

        y -= 3; // spacing

        realX = (int)(p.x - textWidth + fontMetrics.stringWidth(weekFormat.format(block.getDate())) + 4);
        realY = (int)y;
        realSize =  (int)(fontMetrics.getHeight()*0.5f);
        return new Rectangle(realX, realY, realSize, realSize);
    }

    //  获得给定事件块的热点
    private HitRegion getHitRegion( EventEntry block )
    {
        HitRegion hitregion = new HitRegion(block);

        if (hitRegions.contains(hitregion))
        {
            return hitRegions.get(hitRegions.indexOf(hitregion));
        }

        //  add new item to hit regions
        hitRegions.add(hitregion);

        return hitregion;
    }


    private void drawEventLabel(Point p, EventEntry entry, FontMetrics fontMetrics)
    {
        float y = p.y + entry.getPosition();
        float nameOffset = y + fontMetrics.getHeight()/3;

        drawList.setColor(false, labelColor );
        drawList.drawString(false, weekFormat.format(entry.getDate()), p.x - textWidth + 4, nameOffset );
        drawList.setColor(false, Color.black); // line color
        drawList.drawLine(false, p.x, y, p.x + 20, y); // draw line
        drawList.drawString(false, entry.getName(), p.x + 22, nameOffset);
    }


    private void drawRotatedEventLabel(Point p, EventEntry entry, Font font, FontMetrics fontMetrics)
    {
        float y = p.x + entry.getPosition();

        drawList.setColor(false, labelColor );

        double rx = y + fontMetrics.getHeight() / 4;
        double ry = p.y - 5;

        this.drawList.drawRotatedString(false, weekFormat.format(entry.getDate()) , rx, ry, dateLabelAngle, font, rx, ry);

        drawList.setColor(false, Color.black); // line color
        y = p.y + 20;
        drawList.drawLine(false, (int)(p.x + entry.getPosition()), p.y, (int)(p.x + entry.getPosition()), y); // draw line

        drawList.drawRotatedString(false, entry.getName(),
                             p.x + entry.getPosition() - fontMetrics.stringWidth(entry.getName()),
                             y, eventLabelAngle, font,
                             (double)(p.x + entry.getPosition()) + fontMetrics.getHeight() / 2,
                             (double)y + fontMetrics.getHeight() / 4);

    }

    //  get point which represent start of timeline drawing
    public Point getOrigin()
    {
        Point origin = new Point();
        if (orientation == Orientation.LANDSCAPE)
        {
            origin.setLocation(60, 15.0f + topOffset);
            return origin;
        }

        origin.setLocation(100, 15.0f + topOffset);
        return origin;
    }


    //  check if given date is between start and end of the range
    private boolean isInRange( Date date )
    {
        if (startDate == null || endDate == null) return false;

        //  make sure the time part is cleared (set to 0:00)
        Calendar start = Calendar.getInstance();
        start.setTime(date);
        clearTime(start); date = start.getTime();

        start.setTime(startDate);
        clearTime(start); Date startDay = start.getTime();

        start.setTime(endDate);
        clearTime(start); Date endDay = start.getTime();

        //  insure 'date' within range
        return (startDay.before(date) || startDay.equals(date)) &&
               (endDay.after(date) || endDay.equals(date));
    }


    private void clearTime(Calendar start)
    {
        start.set(Calendar.HOUR_OF_DAY, 0);  // hour of day
        start.set(Calendar.MINUTE, 0);       // minute of hour
        start.set(Calendar.SECOND, 0);       // second of minute
        start.set(Calendar.MILLISECOND, 0);  // milliseconds of second
    }


    /*
    *   p               Origin point of the timeline
    *   fontHeight      font height
    *   fm              FontMetrics reference
    */
    private void drawTicks(Point p, int fontHeight, FontMetrics fm)
    {
        //  set tick color
        this.drawList.setColor( false, tickColor );

        if (ticks == null) return;

        float y;
        float x;

        if (orientation == Orientation.LANDSCAPE)
        {
            //  display horizontal axis

            for(TickMark tick : ticks)
            {
                x  = p.x + tick.getPosition();

                this.drawList.drawLine(false, x, p.y, x, p.y - fontHeight + 4);

                this.drawList.drawString(false, tick.getFormat().format(tick.getDate()), x + 4, p.y - 2 );
            }

            return;
        }

        //  draw vertical lines
        for(TickMark tick : ticks)
        {
            y  = p.y + tick.getPosition();

            //  display label that and tick line
            String tickText = tick.getFormat().format(tick.getDate());
            int w = fm.stringWidth( tickText ) ;
            this.drawList.drawLine(false, p.x - w - 4, y, p.x + 4, y);

            //  display label that and tick line
            this.drawList.drawString(false, tickText, p.x - w - 4, y - 2);

        }
    }


    private void updateLayout()
    {

        if (orientation == Orientation.LANDSCAPE)
        {
            //  for horizontal axis
            availableLength = getChartWidth() - (2*getOrigin().x); //  remove offset for labels
        }
        else // potrait
        {
            //  for vertical axis
            availableLength = getChartHeight() - 2*15 ; //  remove offset for labels
        }


        //  max week(date) width
        textWidth = getFontMetrics(this.font).stringWidth( labels[12] );
    }


    public void refresh()
    {
        Font plain = getFont();
        Font bold = new Font(plain.getFontName(), Font.BOLD, plain.getSize());
        //  the sample label is hidden (""): the spacing is at least a line high, else the tick loops never end
        labelSpacing = Math.max(getFontMetrics(bold).stringWidth( labels[0] ), getFontMetrics(bold).getHeight());

        //  initialize hit regions structure
        hitRegions = new Vector<>();

        //  update layout variables
        updateLayout();

        //  rebuild axis and event structures
        buildTicks();
        buildEvents(ConfigManager.getInstance().getPages());

        //  force full draw list refresh
        needsRepaint = true;

        //  force repaint
        host.repaint();
    }


    private int getChartWidth()
    {
        return chartWidth;
    }

    private int getChartHeight()
    {
        return chartHeight;
    }


    public void setChartWidth( int width )
    {
        this.chartWidth = width;
    }


    public void setChartHeight( int height )
    {
        this.chartHeight = height;
    }


    public void setNeedsRepaint(boolean repaint)
    {
        needsRepaint = repaint;
    }


    //  overriding standard components methods
    @Override
    public Dimension getPreferredSize()
    {
        return new Dimension(chartWidth, chartHeight);
    }


    @Override
    public Dimension getMaximumSize()
    {
        return new Dimension(chartWidth, chartHeight);
    }


    @Override
    public Rectangle getBounds()
    {
        return new Rectangle(getOrigin().x, getOrigin().y, chartWidth, chartHeight);
    }


    @Override
    public void setRange(Date start, Date end)
    {
        startDate = start;
        endDate = end;

        refresh();
    }

    private void buildTicks()
    {
        //  do nothing when we don't have  range to process
        if (endDate == null || startDate == null) return;

        //  calculate how much days between start/end
        long dateSpread = (long) pixelsBetween(1, startDate, endDate);

        //  padding in pixels at both ends of the axis
        float padding = getPadding();
        float dateSize = availableLength-(padding*2);

        //  how much days we need per pixel of the graph
        float daysPerPixel = dateSpread/dateSize;

        //  how much tags we can place on graph for week variety
        int tagCount = (int)(dateSize/ getLabelSpacing());

        //  how much days we can display of single label
        double daysPerTag = daysPerPixel * getLabelSpacing();

        //  how much months per tag we need
        double monthsPerTag = daysPerTag/30;
        monthsPerTag = Math.round(monthsPerTag);

        //  check if there is less than a month per tag
        if (monthsPerTag < 1)
        {
            //  how much weeks we have per tag
            double weeksPerTag = daysPerTag/7;
            weeksPerTag = Math.round(weeksPerTag);

            //  check if week is greater than 1
            if (weeksPerTag >= 1)
            {
                buildWeekTicks(tagCount, padding, weeksPerTag);
            }
            else
            {
                //  fill axis with days count
                buildDayTicks(tagCount, padding, daysPerTag);
            }

            return;
        }

        buildMonthTicks(tagCount, dateSpread, padding, monthsPerTag);
    }


    private void buildDayTicks(int tickCount, float offset, double daysPerTag)
    {
        //  create new day tick
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        ticks = new Vector<>(tickCount);

        tickFormat = dayFormat;

        //  first label is placed at the start of the axis
        ticks.add(new TickMark(c.getTime(), tickFormat, offset));

        float pixelsPerDay = getPixelsPerDay();

        float x = -1;

        for(int i=1; i<tickCount; i++)
        {
            //  label for day is incremented by whole days, at least one
            c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + Math.max(1, (int) daysPerTag));

            if (c.getTime().after(endDate)) break;

            //  get pixel distance for the date
            x = offset + pixelsBetween(pixelsPerDay, startDate, c.getTime());

            ticks.add(new TickMark(c.getTime(), tickFormat, x));
        }

        //  check that our last tag is far from last one enough
        c.setTime(endDate);
        float x2 = offset + pixelsBetween(pixelsPerDay, startDate, c.getTime());

        //  make sure nothing will overlap at the end
        if (x + getLabelSpacing() > x2)
        {
          ticks.remove(ticks.size() -1);
        }

        //  add label for the end date
        ticks.add(new TickMark(c.getTime(), tickFormat, x2));

    }

    private void buildWeekTicks(int tickCount, float offset, double weeksPerTag)
    {
        //  create new day tick
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        ticks = new Vector<>(tickCount);

        tickFormat = weekFormat;

        float pixelsPerDay = getPixelsPerDay();

        //  first label will need the same time as start date
        ticks.add(new TickMark(c.getTime(), tickFormat, offset + pixelsBetween(pixelsPerDay, startDate, c.getTime())));

        float x = -1;

        for(int i=1; i<tickCount; i++)
        {
            //  label for day is incremented by roundedDays
            c.add(Calendar.WEEK_OF_YEAR, (int) weeksPerTag);

            if (c.getTime().after(endDate)) break;

            //  get pixel distance for the date
            x  = offset + pixelsBetween(pixelsPerDay, startDate, c.getTime());

            ticks.add(new TickMark(c.getTime(), tickFormat, x));

        }

        //  check that our last tag is far from last one enough
        c.setTime(endDate);
        float x2 = offset + pixelsBetween(pixelsPerDay, startDate, c.getTime());

        //  make sure nothing will overlap at the end
        if (x + getLabelSpacing() > x2)
        {
          ticks.remove(ticks.size() -1);
        }

        //  add label for the end date
        ticks.add(new TickMark(c.getTime(), tickFormat, x2));

    }

    private void buildMonthTicks(int tickCount, long dateSpread, float offset, double monthsPerTag)
    {
        //  create new day tick
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        int startDay = c.get(Calendar.DAY_OF_MONTH);

        ticks = new Vector<>(tickCount);

        tickFormat = (dateSpread <= 365) ? shortSpanMonthFormat : longSpanMonthFormat;

        //  if start day is after the 15th move to next month
        int m = (startDay > 15) ? 1 : 0;
        c.set( Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) + m);

        //  first label is placed at the start of the axis
        ticks.add(new TickMark(c.getTime(), tickFormat, offset));

        float pixelsPerDay = getPixelsPerDay();

        float x = -1;

        for(int i=1; i<tickCount; i++)
        {
            c.set(Calendar.MONTH, (int)(c.get(Calendar.MONTH) + monthsPerTag));
            Date current = c.getTime();

            if (current.after(endDate)) break;

            //  get pixel distance for the date
            x = offset + pixelsBetween(pixelsPerDay, startDate, current);

            ticks.add(new TickMark(current, tickFormat, x));

        }

        //  set date to the lat date
        c.setTime(endDate);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DAY_OF_MONTH) );
        float x2 = offset + pixelsBetween(pixelsPerDay, startDate, c.getTime());

        //  make sure nothing will overlap at the end
        if (x + getLabelSpacing() > x2)
        {
          ticks.remove(ticks.size() -1);
        }

        //  add label for the end date
        ticks.add(new TickMark(c.getTime(), tickFormat, x2));

    }


    //  return the space required to draw single(small) tag on tick
    private float getLabelSpacing()
    {
        return labelSpacing;
    }


    //  for orientation listener
    @Override
    public void setOrientation(Orientation o)
    {
        orientation = o;
        refresh();
        needsRepaint = true;
        this.host.repaint();
    }

    //  determine if the today should be rendered
    @Override
    public void setShowToday(boolean showit)
    {
        showToday = showit;
        needsRepaint = true;
        this.host.repaint();
    }


    //  for events listener, rebuild everything
    @Override
    public void onEventsChanged(Vector<DetailRecord> records)
    {
        refresh();
        needsRepaint = true;
        host.repaint();
    }


    private void buildEvents(Vector<DetailRecord> records)
    {
        //  do nothing when we don't have  range to process
        if (endDate == null || startDate == null) return;

        float pixelsPerDay = getPixelsPerDay();
        float offset = getPadding();

        // we have range to process now, fill events or clear it
        if (records != null)
        {
            //  allocate for all records, compacted below
            events = new EventEntry[ records.size() ];
            int c = 0;

            for (int i=0; i<records.size(); i++)
            {
                DetailRecord event = records.get(i);
                Date date = (Date)event.getValue(3);
                if (date == null) continue;

                //  extract tag name
                String tag = event.getValue(1).toString();

                //  get pixel distance for the date
                float x = offset + pixelsBetween(pixelsPerDay, startDate, date);

                //  create list for events
                events[c++] = new EventEntry(date, tag, x, event.getItem());
            }

            //  handle the case when not all items were processed
            if (c != events.length) // compact event entry array
            {
                EventEntry[] compact = events;
                events = new EventEntry[c];

                for (int i=0; i<c; i++)
                {
                    events[i] = compact[i];
                }
            }
        }
        else if (events != null)
        {
            //  clear all events at one moment
            events = new EventEntry[0];
        }

        if (events != null && events.length > 1)
        {
            //  sort the events
            Arrays.sort(events);
        }

    }


    //  padding in pixels at each end of the axis
    private float getPadding()
    {
        return 30;
    }


    //  get how much pixels between given dates
    private float pixelsBetween(float pixelsPerDay, Date d1, Date d2)
    {
        //  days of the local clock, so that a day of 23 or 25 hours counts as one
        TimeZone zone = TimeZone.getDefault();
        long days = (d2.getTime() + zone.getOffset(d2.getTime()) - d1.getTime() - zone.getOffset(d1.getTime()))/(24*60*60*1000);
        return pixelsPerDay*days;
    }


    //  how much pixels per day we have here
    private float getPixelsPerDay()
    {
        long dateSpread = (long) pixelsBetween(1, startDate, endDate);
        float padding = getPadding();
        float dateSize = availableLength-(padding*2);

        //  a range within one day spreads over one day
        return dateSize/Math.max(1, dateSpread);
    }


    //  clear range
    public void clearRange()
    {
        startDate = null;
        endDate = null;
        ticks = null;
        events = null;
    }


    //  implement method required to support tooltip in java
    @Override
    public String getToolTipText(MouseEvent event)
    {
        String text = null;
        StringBuffer sb;
        for( HitRegion region : hitRegions)
        {
            if ( region.getBounds().contains(event.getPoint()))
            {
                //  build the tooltip in a single string buffer
                sb = new StringBuffer();
                sb.append( labels[4] )
                  .append( Messages.getMessage( labels[6] ) )
                  .append( labels[5] );

                for( EventEntry entry : region.getEntries())
                {
                    sb.append(labels[1]).append(entry.getName()).append("")
                            .append(weekFormat.format(entry.getDate()))
                            .append(labels[2]);
                }
                sb.append(labels[3]);

                text = sb.toString();
            }
        }

        return text;
    }


    //  implementation for settings listener
    @Override
    public void onSettingsChanged(DataEvent event, String name, String value)
    {
        //  update formats everytime we get format change notification, and the ticks that use them
        updateFormats();
        buildTicks();

        //  well, the layout changed
        needsRepaint = true;
        this.repaint();
    }


static {
        longSpanMonthFormat = new SimpleDateFormat( labels[13] );
        shortSpanMonthFormat = new SimpleDateFormat( labels[14] );

        eventLabelAngle = Math.toRadians(-70);
        dateLabelAngle = Math.toRadians(-90);

        tickColor = Color.black;
        labelColor = new Color(100, 100, 100);
        todayColor = Color.red;

        eventIcon = Toolkit.getDefaultToolkit().
                        getImage(Environment.getDataPath() +
                                    decodeString(xorChars("")));
}

    private static char[] xorChars( String sou )
    {
        char[] av = sou.toCharArray();

        //  single characters get an extra mask
        if (av.length == 1)
        {
            av[0] ^= 0x3e;
        }
        return av;
    }

    private static String decodeString( char[] str )
    {
        int len = str.length;
        for( int j = 0; j < len; j++ )
        {
            char q = str[j];
            int more;
            switch( j % 5 )
            {
                case 0:
                    more = 12;
                    break;
                case 1:
                    more = 73;
                    break;
                case 2:
                    more = 12;
                    break;
                case 3:
                    more = 86;
                    break;
                default:
                    more = 62;
            }

            q = (char) ( q ^ more );
            str[j] = q;
        }
        return ( new String( str ) ).intern();
    }

}
