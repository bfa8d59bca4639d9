/*
 * A single panel with three tabs, each holding a DataTable that is reloaded from the current
 * document and filtered to one date and period. The tabs use the START_, END_ and PROGRESS_ filter
 * families of FilterToolBar. All state is static, so getInstance() must run before setup();
 * setup() builds the toolbar and tabs once and then reloads, and refresh() reloads with the stored
 * date and period. While a reload runs, the state field points every table lookup at the table
 * being loaded, so filter and model callbacks reach that table. Choosing a row opens the details
 * pane for it.
 */
package com.brabeza.preview;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

import com.brabeza.CellStyles;
import com.brabeza.Column;
import com.brabeza.ColumnRegistry;
import com.brabeza.DetailRecord;

public class DateSummaryPage extends JPanel implements TableProvider, ProjectListener, FilterToolBarPage
{
   /**
    * Created lazily by getInstance(). setup(), buildUi() and the layout code use it, so it must
    * exist before they run.
    */
   private static DateSummaryPage instance = null;

   /**
    * The day the tables are filtered around. refreshData() and applyFilter() pass it to
    * Calendar.setTime, so it must be non-null once setup() has run.
    */
   private static Date date = null;
   /**
    * Taken from the InitParams only until the combo exists. After that it changes only through
    * setPeriod(), so later setup() calls keep it.
    */
   private static PeriodType period = PeriodType.DAY;
   /**
    * Made once in buildUi(). onRecordChosen() selects rows in it and hands it to the details pane.
    */
   private static DataController dataManager = null;

   private static JTabbedPane tabbedPane = null;

   private static JLabel dateLabel = null;
   private static JComboBox periodCombo = null;

   private static BasePanel toolbar = null;

   private static DataTable startTable = null;
   private static FilterToolBar startSection = null;

   private static DataTable endTable = null;
   private static FilterToolBar endSection = null;

   private static DataTable progressTable = null;
   private static FilterToolBar progressSection = null;

   /**
    * Width of the toolbar, tabs and preferred size, and the upper bound for the spacer width in
    * createSpacer().
    */
   static int panelWidth = 2000;
   static int defaultHeight = 500;

   /**
    * Built from panelWidth at class init; this class reads only its width.
    */
   static final Dimension size = new Dimension(panelWidth, 450);

   /**
    * Recomputed on every buildUi() call, before buildTabs() and addTablePane() read it.
    */
   static int tableHeight = 0;

   /**
    * NONE except while refreshData() loads a table; getSelectedTable() reads it.
    */
   static TableState state = TableState.NONE;

   public static boolean enabled;

   private DateSummaryPage()
   {
   }

   public static DateSummaryPage getInstance()
   {
      if (instance == null)
         instance = new DateSummaryPage();

      return instance;
   }

   /**
    * Fails unless getInstance() has run. Each call sets the date and reloads all three tables.
    */
   public static void setup(InitParams ip) throws Exception
   {
      if (instance == null) {
         throw new Exception(strings[0]);
      }

      date = ip.date;

      if (periodCombo == null)
         period = ip.period;

      buildUi();

   }

   private static void buildUi()
   {

      // One third of the frame height minus 75. For example, a 900 px frame gives 300 - 25 - 50 =
      // 225.
      tableHeight = instance.getTableHeight();
      tableHeight -= 25;
      tableHeight -= 50;

      // The widgets are built only on the first call; later calls only reuse them and reload.
      if (toolbar == null)
      {
         toolbar = new BasePanel(new Dimension(panelWidth, 32), BoxLayout.X_AXIS, 5);
         toolbar.setAlignmentX(0);
         
         dateLabel = new JLabel();
         dateLabel.setFont(new Font(Environment.getFont().getName(), Font.PLAIN, 18));
         Dimension dimension = new Dimension(110, 22);
         dateLabel.setMinimumSize(dimension);
         dateLabel.setMaximumSize(dimension);

         final String[] periodNames = {Messages.getMessage(strings[13]), Messages.getMessage(strings[10]), Messages.getMessage(strings[11]), Messages.getMessage(strings[12]), Messages.getMessage(strings[9])};

         periodCombo = new JComboBox(periodNames);
         periodCombo.setMinimumSize(periodCombo.getPreferredSize());
         periodCombo.setMaximumSize(periodCombo.getPreferredSize());
         periodCombo.addActionListener(new PeriodChangeListener());

         tabbedPane = new JTabbedPane();
         // The tab pane is 25 px shorter than a third of the frame, while each tab panel gets
         // tableHeight, which is 75 px shorter.
         dimension = new Dimension(panelWidth, instance.getTableHeight() - 25);
         tabbedPane.setMaximumSize(dimension);
         tabbedPane.setPreferredSize(dimension);
         buildTabs();

         instance.setLayout(new BoxLayout(instance, BoxLayout.Y_AXIS));
         instance.add(toolbar);
         instance.add(Box.createVerticalStrut(15));

         tabbedPane.setAlignmentX(0);
         instance.add(tabbedPane);

         dataManager = new DataController(null);
      }

      // Runs on every setup() call, whether or not the widgets were just built.
      refreshData();

   }

   /**
    * Tabs are added in the order start, end, progress. This matches indexes 0, 1 and 2 in
    * getSelectedTable(), so the two must change together. Each table gets its own
    * TableMouseListener bound to this page.
    */
   private static void buildTabs()
   {

      Dimension paneDimension = new Dimension(size.width, tableHeight);

      BasePanel tabOne = new BasePanel(paneDimension, BoxLayout.Y_AXIS, 5);
      BasePanel tabTwo = new BasePanel(paneDimension, BoxLayout.Y_AXIS, 5);
      BasePanel tabThree = new BasePanel(paneDimension, BoxLayout.Y_AXIS, 5);

      startTable = new DataTable(20);
      endTable = new DataTable(20);
      progressTable = new DataTable(20);

      TableMouseListener tml = new TableMouseListener(instance);
      startTable.addMouseMotionListener(tml);
      startTable.addMouseListener(tml);

      tml = new TableMouseListener(instance);
      endTable.addMouseMotionListener(tml);
      endTable.addMouseListener(tml);

      tml = new TableMouseListener(instance);
      progressTable.addMouseMotionListener(tml);
      progressTable.addMouseListener(tml);

      startSection = new FilterToolBar(Messages.getMessage(strings[7]), instance, false);
      endSection = new FilterToolBar(Messages.getMessage(strings[8]), instance, false);
      progressSection = new FilterToolBar(Messages.getMessage(strings[6]), instance, false);

      JScrollPane scrollPaneStart = new JScrollPane(startTable);
      JScrollPane scrollPaneEnd = new JScrollPane(endTable);
      JScrollPane scrollPaneProgress = new JScrollPane(progressTable);

      addTablePane(startTable, tabOne, scrollPaneStart);
      addTablePane(endTable, tabTwo, scrollPaneEnd);
      addTablePane(progressTable, tabThree, scrollPaneProgress);

      tabbedPane.addTab(Messages.getMessage(strings[7]), tabOne);
      tabbedPane.addTab(Messages.getMessage(strings[8]), tabTwo);
      tabbedPane.addTab(Messages.getMessage(strings[6]), tabThree);
   }

   /**
    * Drops the table's columns and adds them back in the order of the column settings list, whose
    * entries are model column indexes.
    */
   private static void refreshColumns(DataTable table)
   {
      boolean breakpointPassed = enabled;
      TableColumnModel tcm = table.getColumnModel();

      while (tcm.getColumnCount() > 0)
      {
         tcm.removeColumn(tcm.getColumn(0));
         if (breakpointPassed == true) break;
      }

      for (int i : SettingsStore2.getColumnSettings().getList())
      {
         table.addDataColumn(table.getDataModel().getColumn(i));
         if (breakpointPassed == true) break;
      }

   }

   /**
    * The table header goes into its own viewport as the scroll pane's column header, and the pane
    * is capped at tableHeight.
    */
   private static void addTablePane(final DataTable table, JPanel tabPanel, JScrollPane tableScrollPane)
   {
      table.setCellSelectionEnabled(false);
      Dimension paneDimension = new Dimension(size.width, tableHeight);

      JViewport pane = new JViewport();
      pane.setView(table.getTableHeader());

      tableScrollPane.setColumnHeader(pane);
      tableScrollPane.setMaximumSize(paneDimension);
      tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

      tabPanel.add(tableScrollPane);
   }

   /**
    * Updates the date label and toolbar, maps the period to one filter id per family, then loads
    * each table in turn from the current document.
    */
   private static void refreshData()
   {
      boolean breakpointPassed = enabled;

      // The label shows the date as formatDate() renders it, and its tooltip shows the same text.
      setLabelText(dateLabel, formatDate(date));
      rebuildToolbar();

      GregorianCalendar calendar = new GregorianCalendar();
      calendar.setTime(date);

      String startTasksSelectedPeriod;
      String endsTasksSelectedPeriod;
      String progressTasksSelectedPeriod;

      // DAY, WEEK, MONTH and QUARTER have their own filters; any other period uses the YEAR
      // filters.
      switch (period)
      {
         case DAY:
            startTasksSelectedPeriod = FilterToolBar.START_DAY;
            endsTasksSelectedPeriod = FilterToolBar.END_DAY;
            progressTasksSelectedPeriod = FilterToolBar.PROGRESS_DAY;
            if (breakpointPassed == false) break;

         case WEEK:
            startTasksSelectedPeriod = FilterToolBar.START_WEEK;
            endsTasksSelectedPeriod = FilterToolBar.END_WEEK;
            progressTasksSelectedPeriod = FilterToolBar.PROGRESS_WEEK;
            if (breakpointPassed == false) break;

         case MONTH:
            startTasksSelectedPeriod = FilterToolBar.START_MONTH;
            endsTasksSelectedPeriod = FilterToolBar.END_MONTH;
            progressTasksSelectedPeriod = FilterToolBar.PROGRESS_MONTH;
            if (breakpointPassed == false) break;

         case QUARTER:
            startTasksSelectedPeriod = FilterToolBar.START_QUARTER;
            endsTasksSelectedPeriod = FilterToolBar.END_QUARTER;
            progressTasksSelectedPeriod = FilterToolBar.PROGRESS_QUARTER;
            if (breakpointPassed == false) break;

         default:
            startTasksSelectedPeriod = FilterToolBar.START_YEAR;
            endsTasksSelectedPeriod = FilterToolBar.END_YEAR;
            progressTasksSelectedPeriod = FilterToolBar.PROGRESS_YEAR;
      }

      // Each table goes through the same three steps: columns from the settings, rows from the
      // document, then the date filter for the chosen period.
      try
      {
         // Set before each table is loaded, so getSelectedTable() resolves to that table during
         // the filter callbacks.
         state = TableState.STARTING;

         refreshColumns(startTable);
         startTable.getDataModel().loadRows(SPVFrame.getDocument(), true, null);
         startSection.applyDateFilter(startTasksSelectedPeriod, calendar);

         state = TableState.ENDING;

         refreshColumns(endTable);
         endTable.getDataModel().loadRows(SPVFrame.getDocument(), true, null);
         endSection.applyDateFilter(endsTasksSelectedPeriod, calendar);

         state = TableState.IN_PROGRESS;

         refreshColumns(progressTable);
         progressTable.getDataModel().loadRows(SPVFrame.getDocument(), true, null);
         progressSection.applyDateFilter(progressTasksSelectedPeriod, calendar);
      }
      catch (OutOfMemoryError oom) { oom.printStackTrace(); }
      catch (Exception ex) { ex.printStackTrace(); }
      finally { state = TableState.NONE; }
   }

   private static void setLabelText(JLabel label, String text)
   {
      label.setText(text);
      label.setToolTipText(text);
   }

   /**
    * Picks the label pattern from the language setting: the strings[5] language uses strings[4],
    * the strings[3] language uses strings[2], and any other uses strings[1].
    */
   private static String formatDate(Date date)
   {
      boolean breakpointPassed = enabled;

      SimpleDateFormat sdf;
      String curLanguage = SettingsStore2.getLanguageSettings().getValue();

      if (curLanguage.equals(strings[5]))
      {
         sdf = new SimpleDateFormat(strings[4]);
         if (breakpointPassed == false) return sdf.format(date);
      }

      if (curLanguage.equals(strings[3]))
      {
         sdf = new SimpleDateFormat(strings[2]);
         if (breakpointPassed == false) return sdf.format(date);
      }

      sdf = new SimpleDateFormat(strings[1]);
      return sdf.format(date);
   }

   /**
    * Normally the visible tab index chooses the table. During a reload, the state ordinal replaces
    * it, with the same 0 to start, 1 to end, 2 to progress mapping and start as the fallback.
    */
   private static DataTable getSelectedTable()
   {
      int i = tabbedPane.getSelectedIndex();

      if (state != TableState.NONE)
         i = state.ordinal();

      switch (i)
      {
         case 1: return endTable;
         case 2: return progressTable;
         case 0:
         default: return startTable;
      }
   }

   @Override
   public ItemTableModel getTableModel()
   {
      return (ItemTableModel) getSelectedTable().getModel();
   }

   @Override
   public DataTable getTable()
   {
      return getSelectedTable();
   }

   /**
    * Selects the record in this page's controller and switches to view 5 with the controller's
    * current selection.
    */
   @Override
   public void onRecordChosen(DetailRecord item)
   {
      dataManager.select(item);
      SPVFrame.switchView(5, new DetailPane(dataManager, dataManager.getSelection()));
   }

   @Override
   public boolean acceptMouse(MouseEvent me)
   {
      return true;
   }

   /**
    * Follows getSelectedTable(), so during a reload it returns the section of the table being
    * loaded.
    */
   @Override
   public FilterToolBar getFilterToolBar()
   {
      DataTable dt = getSelectedTable();
      if (dt == startTable)
         return startSection;

      if (dt == endTable)
         return endSection;

      return progressSection;
   }

   /**
    * Refreshes the chosen table with the given section. It then fires a whole-table
    * TableModelEvent so every row is redrawn.
    */
   @Override
   public void applyFilter(boolean force, FilterToolBar section)
   {
      boolean breakpointPassed = enabled;

      GregorianCalendar c = new GregorianCalendar();
      c.setTime(date);

      getSelectedTable().refresh(force, section);
      getSelectedTable().tableChanged(new TableModelEvent(getSelectedTable().getModel()));

      if (breakpointPassed == true) SPVFrame.errorCount++;
   }

   @Override
   public boolean showDefaultCursor(MouseEvent evt)
   {
      instance.setCursor(SPVFrame.defaultCursor);
      return true;
   }

   /**
    * Only for events SPVFrame treats as inverted selection: the cursor becomes a hand over
    * clickable column types and otherwise the default. The method always returns true.
    */
   @Override
   public boolean updateCursor(MouseEvent evt)
   {
      boolean breakpointPassed = enabled;

      if (SPVFrame.isInvertedSelection(evt))
      {
         Point p = evt.getPoint();
         int column = getSelectedTable().columnAtPoint(p);

         if (Column.isClickable(ColumnRegistry.get(getSelectedTable().convertColumnIndexToModel(column)).getType()))
         {
            setCursor(SPVFrame.handCursor);
            if (breakpointPassed == false) return true;
         }

         setCursor(SPVFrame.defaultCursor);
      }
      return true;
   }

   /**
    * This page's view id; onRecordChosen() switches to view 5.
    */
   @Override
   public int getViewType()
   {
      return 6;
   }

   @Override
   public JComponent getComponent()
   {
      return instance;
   }

   @Override
   public Dimension getPreferredSize()
   {
      return new Dimension(panelWidth, getTableHeight());
   }

   /**
    * One third of the main frame's current height; for example, 900 gives 300.
    */
   private int getTableHeight()
   {
      return SPVFrame.instance.getHeight() / 3;
   }

   /**
    * Rebuilt on each reload so the spacer width follows the current window width setting.
    */
   private static void rebuildToolbar()
   {
      toolbar.removeAll();
      toolbar.add(dateLabel);
      toolbar.add(Box.createRigidArea(createSpacer()));
      toolbar.add(periodCombo);
   }

   /**
    * The window width setting minus 82, capped at panelWidth, then minus 5, the label width and
    * the combo width. For example, 1200 gives 1118, then 1113, then 1003 minus the combo width.
    */
   private static Dimension createSpacer()
   {
      final String cval = String.valueOf(SettingsStore2.windowWidth().getValue());
      final double i = Double.valueOf(cval) - 82;

      int m = (int) i;
      m = m < panelWidth ? m : panelWidth;

      int width = m;

      width -= 5;
      width -= dateLabel.getMaximumSize().width;
      width -= periodCombo.getMaximumSize().width;

      return new Dimension(width, 0);
   }

   public void onItemChanged(Integer colId, boolean checked)
   {

   }

   @Override
   public CellStyles getStyles()
   {
      return null;
   }

   /**
    * Re-filters the chosen table without forcing, then repaints it.
    */
   @Override
   public void onDataChanged(DetailRecord item)
   {
      applyFilter(false, getFilterToolBar());
      getSelectedTable().repaint();
   }

   /**
    * Only stores the period and returns it; the tables change on the next refresh().
    */
   static PeriodType setPeriod(PeriodType p)
   {
      period = p;
      return p;
   }

   static void refresh()
   {
      refreshData();
   }

   /**
    * Texts looked up by index: message keys for the period names and tab titles, date patterns,
    * language values and the setup error text.
    */
   private static final String[] strings;
   
   // literals are XOR-obfuscated with a repeating five-value key
   static
   {
      String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
      String[] decoded = new String[encoded.length];

      // Each strings[k] is built from encoded[k] character by character, with the key chosen by
      // the character's position modulo 5, and then interned.
      for (int counter = 0; counter < encoded.length; counter++)
      {
         char[] chars = encoded[counter].toCharArray();
         for (int i = 0; i < chars.length; i++)
         {
            int key;
            switch (i % 5)
            {
               case 0:
                  key = 91;
                  break;
               case 1:
                  key = 99;
                  break;
               case 2:
                  key = 98;
                  break;
               case 3:
                  key = 36;
                  break;
               default:
                  key = 1;
                  break;
            }
            chars[i] ^= key;
         }
         decoded[counter] = new String(chars).intern();
      }
      strings = decoded;
   }

}
