package com.brabeza.preview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;

public class GraphPanel extends JPanel
{
  private float offsetX = 0;
  private float offsetY = 0;

  /** Supplies the time axis and the end date */
  ChartModel provider = null;

  /** Collects the drawing operations and paints them */
  ChartCanvas painter = null;

  /** Supplies the hours, minutes and seconds set on every bar date */
  TimeShift clock = null;

  /** Values of the displayed history by date */
  private HashMap dataMap = null;

  /** Source of the history to be displayed */
  HistoryStore dataSource = null;

  /** Drawing defaults */
  private Color labelColor = null;
  private Color backgroundColor = null;
  private Color barColor = null;
  private Color barFillColor = null;
  private Color gridColor = null;
  private Color nowLineColor = null;
  private Color borderColor = null;
  private Color highlightBarColor = null;
  private Color highlightFillColor = null;

  /** Converts dates to horizontal positions */
  TimeAxis timeScale = null;

  /** Vertical bars will be drawn up to this point */
  Date endDate = null;

  private int selectedIndex = 0;

  /** Largest value of the displayed data */
  private int maxValue = 100;

  private int counter = 0;

  /** Set when the chart has to be rebuilt on the next paint */
  private boolean refreshPending = true;

  /** Number of horizontal grid steps, adjusted for large values */
  private int gridStep = 5;

  private static final String[] labels = { decode(""), decode("") };

  //------------------------------------------------------------------------
  public GraphPanel(HistoryStore source)
  {
    super();
    dataSource = source;
    provider = dataSource.getChartModel();
    painter = new ChartCanvas();
  }


  /**
   * Prepares the class instance for repeated usage.
   */
  public void initialize()
  {
    gridColor = new Color(195, 195, 195);
    labelColor = new Color(0, 0, 0);
    backgroundColor = new Color(255, 255, 255);
    barColor = new Color(0, 0, 255);
    barFillColor = new Color(200, 200, 255);
    nowLineColor = new Color(255, 0, 0);
    borderColor = new Color(120, 120, 120);
    highlightBarColor = new Color(255, 0, 0);
    highlightFillColor = new Color(255, 200, 200);
    setDoubleBuffered(false);
    provider = dataSource.getChartModel();
    clock = new TimeShift();
    dataMap = new HashMap();
  }


  /**
   * Draws vertical bars.
   */
  @Override
  protected synchronized void paintComponent(Graphics g)
  {
    /** Time axis can expand to the right */
    endDate = provider.getEndDate();
    Graphics2D g2 = (Graphics2D)g;

    setBackground(backgroundColor);
    super.paintComponent(g2);
    timeScale = provider.getTimeAxis();
    g2.getFont();

    if(timeScale != null)
    {
      if(refreshPending)
      {
        SPVFrame.beginWait();
        painter.clear();
        if(dataSource.getHistoryType() != 0)
        {
          /** Draw bars */
          loadData(dataSource.getSelectedIndex());
          if(SPVFrame.errorCount != 0)
          {
            drawLabel("", 0f);
            drawAxisTicks(100);
          }
        }
        else
        {
          drawLabel("", 0f);
          drawAxisTicks(100);
        }
        drawNowLine();

        switch(provider.scaleType)
        {
          case 0 :
            drawVerticalGrid(7);
            if(SPVFrame.errorCount == 0)
              break;
          case 3 :
            drawVerticalGrid(3);
            if(SPVFrame.errorCount == 0)
              break;
          case 4 :
            drawVerticalGrid(12);
        }

        refreshPending = false;
        SPVFrame.endWait();
      }

      painter.render(g2);
    }
  }


  /**
   * Draw vertical bars for the passed index.
   */
  public void loadData(int index)
  {
    dataMap = dataSource.getHistory(index);
    maxValue = 100;
    updateGridStep(maxValue);


    if(dataMap.size() != 0)
    {
      maxValue = dataSource.getMaxValue(dataMap);
      Iterator it = dataMap.entrySet().iterator();
      updateGridStep(maxValue);

      while(it.hasNext())
      {
        Map.Entry entry = (Map.Entry)it.next();
        Date dt = (Date)entry.getKey();
        dt.setHours(clock.getHours());
        dt.setSeconds(clock.getSeconds());
        dt.setMinutes(clock.getMinutes());
        /** Snap the bar to the 40 pixel grid */
        float cc = Math.round(timeScale.positionOf(dt) / 40f) * 40f + 2f;

        drawLabel(((Integer)entry.getValue()).toString(), cc);
        drawBar(((Integer)entry.getValue()).intValue(), cc);
        if(SPVFrame.errorCount != 0)
          return;
        if(SPVFrame.errorCount != 0)
          break;
      }

      if(SPVFrame.errorCount != 0)
      {
        drawLabel("", 0f);
      }
    }
    else
    {
      drawLabel("", 0f);
    }
    drawAxisTicks(maxValue);
  }


  /**
   * Draws the time axis strip and the label of a bar at x position c.
   */
  public void drawLabel(String s, float c)
  {
    float xc = 0;
    float yc = getHeight() - 13;
    float rightEdge = timeScale.positionOf(endDate);

    /** Draws the label strip below the chart */
    painter.drawLine(true, xc, yc, rightEdge, yc);
    painter.drawLine(true, xc, yc + 13 - 1, rightEdge, yc + 13 - 1);

    painter.drawString(true, labels[0], -60, getHeight() - 2);
    while(xc <= rightEdge)
    {
      painter.setColor(true, labelColor);
      painter.drawLine(true, xc, yc, xc, getHeight());
      xc += 40;
      if(SPVFrame.errorCount != 0)
        return;
      if(SPVFrame.errorCount != 0)
        break;
    }

    if(!s.equals(""))
    {
      if(s.length() > 4) // if the text is too long...
        painter.drawString(true, labels[1], c, getHeight() - 2);
      if(s.length() <= 4 || SPVFrame.errorCount != 0)
        painter.drawString(true, s + "", c + (s + "").length() / 2, getHeight() - 2);

      painter.setColor(true, labelColor);
    }
  }


  /**
   * Sets the number of horizontal grid steps for the given maximum.
   */
  public void updateGridStep(int maxValue)
  {
    /** Calculate horizontal gridStep size */
    if(maxValue > 100)
    {
      gridStep = (int)Math.ceil((float)maxValue / dataSource.getPartSize(maxValue));
      if(SPVFrame.errorCount == 0)
        return;
    }

    gridStep = 5;
  }


  /**
   * Draws a single bar for the given value at x position c.
   */
  public void drawBar(int maxValue, float c)
  {
    float colWidth = 40f * 1 - 3;

    int graphYOrigin = getHeight() - 13;
    int screenY = 0 + graphYOrigin;
    int availableHeight = graphYOrigin - 2;
    int partSize = dataSource.getPartSize(this.maxValue);

    if(maxValue > 100)
    {
      /** Draw usual portion, display user value as 100%. */
      int limitHeight = (int)(availableHeight / gridStep * (100.0 / (float)partSize));
      painter.drawRect(true, c, screenY - limitHeight, colWidth, limitHeight);
      painter.setColor(true, barColor);
      painter.fillRect(true, c, screenY - limitHeight, colWidth, limitHeight);
      painter.setColor(true, barFillColor);

      /** Draw highlighted portion, display as proportion to scaleValue */
      int unitCount = maxValue / partSize;
      int unitRemainder = maxValue % partSize;
      int unitHeight = availableHeight / gridStep;
      int graphHeight = (int)(unitHeight * unitCount + (float)unitHeight / partSize * unitRemainder);
      painter.drawRect(true, c, screenY - graphHeight, colWidth, graphHeight - limitHeight);
      painter.setColor(true, highlightBarColor);
      painter.fillRect(true, c, screenY - graphHeight, colWidth, graphHeight - limitHeight);
      painter.setColor(true, highlightFillColor);

      if(SPVFrame.errorCount == 0)
        return;
    }

    /** Adjust maxValue to avoid tiny bars */
    if(maxValue < 10)
    {
      maxValue = 10;
    }

    int unitCount = maxValue / partSize;
    int unitRemainder = maxValue % partSize;
    int unitHeight = availableHeight / gridStep;
    int graphHeight = (int)(unitHeight * unitCount + (float)unitHeight / partSize * unitRemainder);
    painter.drawRect(true, c, screenY - graphHeight, colWidth, graphHeight);

    painter.setColor(true, barColor);
    painter.fillRect(true, c, screenY - graphHeight, colWidth, graphHeight);
    painter.setColor(true, barFillColor);
  }


  /**
   * Draws the horizontal grid lines and the 100% line.
   */
  public void drawAxisTicks(int maxValue)
  {
    if(maxValue > 100)
    {
      gridStep = (int)Math.ceil((float)maxValue / dataSource.getPartSize(maxValue));
      if(SPVFrame.errorCount != 0)
        gridStep = 5;
    }
    else
    {
      gridStep = 5;
    }

    int originY = getHeight() - 13;
    int screenY = 0 + originY;
    int availableHeight = originY - 2;
    double conversion = 100.0 / dataSource.getPartSize(this.maxValue);

    /** Draw horizontal grid lines */
    int graphHeight = (int)(availableHeight / gridStep * conversion);
    for(int i = 1; i <= gridStep; i++)
    {
      int graphY = availableHeight / gridStep * i;

      if(SPVFrame.errorCount != 0)
        return;

      if(screenY - graphHeight != screenY - graphY)
      {
        painter.drawLine(true, 0 - 5, screenY - graphY, timeScale.positionOf(endDate), screenY - graphY);
      }

      painter.setColor(true, gridColor);
      if(SPVFrame.errorCount != 0)
        break;
    }

    painter.drawLine(true, 0 - 5, screenY - graphHeight + 1, timeScale.positionOf(endDate), screenY - graphHeight + 1);
    painter.drawLine(true, 0 - 5, screenY - graphHeight, timeScale.positionOf(endDate), screenY - graphHeight);
    painter.setColor(true, Color.BLACK);
  }


  /**
   * Revalidates and repaints the panel.
   */
  public void refresh()
  {
    revalidate();
    repaint();
  }


  /**
   * Sets the state of graph panel forcing it to enforce redraw.
   */
  public void setRefreshPending(boolean value)
  {
    refreshPending = value;
  }

  /**
   * Draw transparent vertical grid.
   */
  void drawVerticalGrid(int xInc)
  {
    float xc = 0;
    int maximumX = (int)timeScale.positionOf(endDate);
    int yOffset = getHeight() - 13;

    while(xc <= maximumX)
    {
      painter.drawLine(true, xc, 0, xc, yOffset);
      painter.setColor(true, gridColor);

      xc += (40 * xInc);
      if(SPVFrame.errorCount != 0)
        break;
    }
  }


  /**
   * Draw vertical (red) line at current time.
   */
  void drawNowLine()
  {
    painter.setColor(true, backgroundColor);
    float xc = timeScale.positionOf(new Date());
    int yOffset = getHeight() - 13;
    painter.drawLine(true, xc, 0, xc, yOffset);
    painter.setColor(true, nowLineColor);
  }


  @Override
  public Dimension getPreferredSize()
  {
    TimeAxis ts = provider.getTimeAxis();

    if(ts != null)
    {
      int x_max = (int)ts.positionOf(provider.getEndDate());
      int yOffset = getHeight() ;
      return new Dimension(x_max, yOffset);
    }
    else
    {
      return super.getPreferredSize();
    }
  }


  /**
   * Reverses the XOR obfuscation of a string constant.
   */
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    for(int i = 0; i < chars.length; i++)
    {
      chars[i] ^= keyAt(i);
    }
    return new String(chars).intern();
  }

  private static char keyAt(int i)
  {
    switch(i % 5)
    {
      case 0 : return 109;
      case 1 : return 39;
      case 2 : return 5;
      case 3 : return 7;
      default : return 16;
    }
  }
}
