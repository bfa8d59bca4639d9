/*
 * Builds a Swing tool bar of five filter combo boxes (status, type, date, level, resource) and a
 * search field, and keeps one filter string per filter type in filterValues, with the chosen combo
 * index at the same position in selectedIndices. A new value reaches setFilterValue, either from
 * applyDateFilter or from other code through setFilterValueOf. setFilterValue turns the condition
 * list into a string through the document, recomputes the valid flag, rebuilds the FilterState
 * snapshot with the current search, and asks the owner page to apply it while the document is
 * modified and not loading. setFilter works the other way: it restores values, indices and combo
 * selections from a saved FilterState, and the updating flag keeps setFilterValue from rebuilding
 * or applying meanwhile. In ribbon mode the combo getters return the ribbon panel's combos, and
 * the load and data callbacks refill the level and resource lists.
 */
package com.brabeza.preview;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import com.brabeza.DateFilters;
import com.brabeza.DetailRecord;
import com.brabeza.FieldPeriodFilters;
import com.brabeza.FifthPresetFilter;
import com.brabeza.Filter;
import com.brabeza.FilterCondition;
import com.brabeza.FilterOperator;
import com.brabeza.FilterParser;
import com.brabeza.FirstPresetFilter;
import com.brabeza.FourthPresetFilter;
import com.brabeza.HiddenPresetFilter;
import com.brabeza.ItemSet;
import com.brabeza.NamedFilters;
import com.brabeza.PeriodFilters;
import com.brabeza.ResultItem;
import com.brabeza.RollingPeriodFilters;
import com.brabeza.SecondPresetFilter;
import com.brabeza.SpanFilters;
import com.brabeza.ThirdPresetFilter;

/**
 * JToolBar used for filtering items by status, type, date, level and resource.<p>
 */
public class FilterToolBar extends JToolBar implements LoadCallback, DataListener {
  /**
   * One filter string per filter type, in the order resetValues adds them (status, type, date,
   * level, resource), so FilterType ordinals index into it.
   */
  private ArrayList<String> filterValues = null;
  /**
   * Combo index chosen for each filter type, in the same order as filterValues; position 1 is read
   * as the type entry by isFiltered and resetValues.
   */
  private int[] selectedIndices = { 0, 0, 0, 0, 0};
  private JComboBox statusCombo;
  private JComboBox typeCombo;
  private JComboBox dateCombo;
  private JComboBox levelCombo;
  private JComboBox resourceCombo;
  private FilterToolBarPage owner = null;
  /**
   * Only ever cleared, by reset, in this class.
   */
  FilterSelection pendingFilter = null;
  /**
   * Index of the last accepted date entry; applyDateFilter puts the date combo back to it when the
   * period dialog is cancelled.
   */
  private int lastDateSelection = 0;
  /**
   * Type entries 0 to 4 are always present, and the extra entry texts[0] lands at index 5 when it
   * is added in ribbon mode or with a type preset, so 5 selects that extra entry.
   */
  private int defaultTypeIndex = 5;
  /**
   * Set by the constructor and returned by isVisible; when false, init adds ten more date entries
   * (day, quarter and year bounds and the longer progress periods).
   */
  private boolean visible = false;
  FilterHelper helper;
  LinkedList<FilterCondition> defaultFilters = null;
  FilterState filterState = null;
  /**
   * True only while setFilter pushes restored indices into the combos; setFilterValue then just
   * stores the string.
   */
  private boolean updating = false;
  private Action levelAction = null;
  private Action resourceAction = null;
  private LevelSource source = null;
  /**
   * True only while insertRows or onFilterChanged refill a combo; other code reads it through
   * isRefreshing.
   */
  private boolean refreshing = false;
  /** the words searched in the table, and the items the search index found for them */
  private JTextField searchField;
  private String searchWords = null;
  private HashSet<Integer> searchIds = null;
  /**
   * Display texts, each looked up through Messages in the static block; the combos compare
   * selected items against them with equals, so an entry is matched by its localized text.
   */
  public static final String STATUS_DEFAULT;
  public static final String TYPE_DEFAULT;
  public static final String DATE_DEFAULT;
  public static final String LEVEL_DEFAULT;
  public static final String RESOURCE_DEFAULT;
  public static final String START_WEEK;
  public static final String END_WEEK;
  public static final String START_MONTH;
  public static final String END_MONTH;
  public static final String START_DAY;
  public static final String END_DAY;
  public static final String START_QUARTER;
  public static final String END_QUARTER;
  public static final String START_YEAR;
  public static final String END_YEAR;
  public static final String PROGRESS_DAY;
  public static final String PROGRESS_WEEK;
  public static final String PROGRESS_MONTH;
  public static final String PROGRESS_QUARTER;
  public static final String PROGRESS_YEAR;
  public static final String HIDDEN_PRESET;
  public static final String CHOSEN_PERIOD;
  public static final String CHOSEN_DATE;
  public static final String CHOSEN_SPAN;
  public static final String PRESET_FIRST;
  public static final String PRESET_SECOND;
  public static final String PRESET_THIRD;
  public static final String PRESET_FOURTH;
  public static final String PRESET_FIFTH;
  public static final String STATUS_FOURTH;
  public static final String STATUS_THIRD;
  public static final String STATUS_FIRST;
  public static final String STATUS_SECOND;
  public static final String STATUS_SEVENTH;
  public static final String STATUS_SIXTH;
  public static final String STATUS_FIFTH;
  public static final String TYPE_THIRD;
  public static final String TYPE_FIRST;
  public static final String TYPE_SECOND;
  public static final String TYPE_FOURTH;
  public static final String EXTRA_FIRST;
  public static final String EXTRA_SECOND;
  public static final String EXTRA_THIRD;
  public static final String LEVEL_FIRST;
  private boolean readOnly = false;
  /**
   * True when every filter value is the document's any-value string; recomputed in setFilterValue
   * and setFilter.
   */
  private boolean valid;
  public static int guard;

  /**
   * Six strings used by index: 0 is the extra type entry, 1 the label key, 2 and 4 log texts, 3
   * the key of the named-filter prefix, 5 the key of the marker text checked in setFilter.
   */
  private static final String[] texts;

  static {
    // The texts array is filled before the constants so that every string is in place before any
    // instance runs init.
    String[] decoded = new String[6];
    decoded[0] = decodeChars(prepareChars(""));
    decoded[1] = decodeChars(prepareChars(""));
    decoded[2] = decodeChars(prepareChars(""));
    decoded[3] = decodeChars(prepareChars(""));
    decoded[4] = decodeChars(prepareChars(""));
    decoded[5] = decodeChars(prepareChars(""));
    texts = decoded;
    // Each key passes through prepareChars and decodeChars before Messages.getMessage looks up the
    // display text.
    STATUS_DEFAULT = Messages.getMessage(decodeChars(prepareChars("")));
    TYPE_DEFAULT = Messages.getMessage(decodeChars(prepareChars("")));
    DATE_DEFAULT = Messages.getMessage(decodeChars(prepareChars("")));
    LEVEL_DEFAULT = Messages.getMessage(decodeChars(prepareChars("")));
    RESOURCE_DEFAULT = Messages.getMessage(decodeChars(prepareChars("")));
    START_WEEK = Messages.getMessage(decodeChars(prepareChars("")));
    END_WEEK = Messages.getMessage(decodeChars(prepareChars("")));
    START_MONTH = Messages.getMessage(decodeChars(prepareChars("")));
    END_MONTH = Messages.getMessage(decodeChars(prepareChars("")));
    START_DAY = Messages.getMessage(decodeChars(prepareChars("")));
    END_DAY = Messages.getMessage(decodeChars(prepareChars("")));
    START_QUARTER = Messages.getMessage(decodeChars(prepareChars("")));
    END_QUARTER = Messages.getMessage(decodeChars(prepareChars("")));
    START_YEAR = Messages.getMessage(decodeChars(prepareChars("")));
    END_YEAR = Messages.getMessage(decodeChars(prepareChars("")));
    PROGRESS_DAY = Messages.getMessage(decodeChars(prepareChars("")));
    PROGRESS_WEEK = Messages.getMessage(decodeChars(prepareChars("")));
    PROGRESS_MONTH = Messages.getMessage(decodeChars(prepareChars("")));
    PROGRESS_QUARTER = Messages.getMessage(decodeChars(prepareChars("")));
    PROGRESS_YEAR = Messages.getMessage(decodeChars(prepareChars("")));
    HIDDEN_PRESET = Messages.getMessage(decodeChars(prepareChars("")));
    CHOSEN_PERIOD = Messages.getMessage(decodeChars(prepareChars("")));
    CHOSEN_DATE = Messages.getMessage(decodeChars(prepareChars("")));
    CHOSEN_SPAN = Messages.getMessage(decodeChars(prepareChars("")));
    PRESET_FIRST = Messages.getMessage(decodeChars(prepareChars("")));
    PRESET_SECOND = Messages.getMessage(decodeChars(prepareChars("")));
    PRESET_THIRD = Messages.getMessage(decodeChars(prepareChars("")));
    PRESET_FOURTH = Messages.getMessage(decodeChars(prepareChars("")));
    PRESET_FIFTH = Messages.getMessage(decodeChars(prepareChars("")));
    STATUS_FOURTH = Messages.getMessage(decodeChars(prepareChars("")));
    STATUS_THIRD = Messages.getMessage(decodeChars(prepareChars("")));
    STATUS_FIRST = Messages.getMessage(decodeChars(prepareChars("")));
    STATUS_SECOND = Messages.getMessage(decodeChars(prepareChars("")));
    STATUS_SEVENTH = Messages.getMessage(decodeChars(prepareChars("")));
    STATUS_SIXTH = Messages.getMessage(decodeChars(prepareChars("")));
    STATUS_FIFTH = Messages.getMessage(decodeChars(prepareChars("")));
    TYPE_THIRD = Messages.getMessage(decodeChars(prepareChars("")));
    TYPE_FIRST = Messages.getMessage(decodeChars(prepareChars("")));
    TYPE_SECOND = Messages.getMessage(decodeChars(prepareChars("")));
    TYPE_FOURTH = Messages.getMessage(decodeChars(prepareChars("")));
    EXTRA_FIRST = Messages.getMessage(decodeChars(prepareChars("")));
    EXTRA_SECOND = Messages.getMessage(decodeChars(prepareChars("")));
    EXTRA_THIRD = Messages.getMessage(decodeChars(prepareChars("")));
    LEVEL_FIRST = Messages.getMessage(decodeChars(prepareChars("")));
  }

  /**
   * The visible flag chooses the shorter (true) or longer (false) list of date entries built by
   * init.
   */
  public FilterToolBar(String s, FilterToolBarPage owner, boolean visible) {
    super(s);
    this.valid = false;
    this.visible = visible;
    init(owner);
  }

  /**
   * This form always uses the shorter date list and keeps the level source that insertRows reads
   * the level count from.
   */
  public FilterToolBar(String s, FilterToolBarPage owner, LevelSource source) {
    super(s);
    this.visible = true;
    this.source = source;
    this.valid = false;
    init(owner);
  }

  public boolean isValidFilter() {
    return valid;
  }

  /**
   * Read-only always counts as filtered. Otherwise a type index other than the default
   * (defaultTypeIndex with a type preset, else 0) counts, and so does any non-type value that is
   * not the any-value string.
   */
  public boolean isFiltered() {
    if (readOnly) {
      return true;
    }
    if (selectedIndices[1] != (SPVFrame.hasTypePreset() ? defaultTypeIndex : 0)) {
      return true;
    }
    ItemSet doc = SPVFrame.getDocument();
    boolean selected = true;
    String typeStr = filterValues.get(FilterType.TYPE.ordinal());
    // The type value equals typeStr, so it never fails this test; only the other four values can
    // mark the bar as filtered here.
    for (String vs : filterValues) {
      if (!doc.isAnyValue(vs) && !typeStr.equals(vs)) {
        selected = false;
        break;
      }
    }
    return !selected;
  }

  public boolean isReadOnly() {
    return readOnly;
  }

  public void setReadOnly(boolean b) {
    readOnly = b;
  }

  /**
   * In the read-only mode the filter removes no row: every row stays and the rows that pass are
   * marked (DataTable.refreshRows).
   */
  public boolean isAlwaysInclude() {
    return readOnly;
  }

  /** Otherwise the rows that do not pass the filter values are hidden. */
  public boolean isAlwaysExclude() {
    return !readOnly;
  }

  /** Marked rows pass without the filter values, except in the read-only mode. */
  public boolean isAbove() {
    return !readOnly;
  }

  /**
   * Returns a new list, so callers can keep it while selectedIndices keeps changing.
   */
  public ArrayList<Integer> getIndices() {
    ArrayList<Integer> ids = new ArrayList<Integer>();
    for (int i = 0; i < selectedIndices.length; i++) {
      ids.add(selectedIndices[i]);
    }
    return ids;
  }

  /**
   * Stores the filter for one type and, outside setFilter, records the combo index and republishes
   * the whole filter state.
   */
  private void setFilterValue(FilterType fi, LinkedList<FilterCondition> filters, int index) {
    // A null or empty list falls back to the single accept-any-value condition built in init, so
    // filterValues never holds an empty filter.
    if ((null == filters) || filters.isEmpty())
      filters = defaultFilters;
    ItemSet doc = SPVFrame.getDocument();
    String s = doc.toFilterString(filters);

    // The string is stored even while updating, so values restored by setFilter stay in step with
    // what the combos send.
    filterValues.set(fi.ordinal(), s);

    if (!updating) {
      selectedIndices[fi.ordinal()] = index;
      // valid starts true and ends true only if all five values are the any-value string; the
      // first other value ends the loop.
      valid = true;
      String typeStr = filterValues.get(FilterType.TYPE.ordinal());
      for (String vs : filterValues) {
        if (!doc.isAnyValue(vs)) {
          valid = false;
          break;
        }
      }
      // The state is replaced rather than changed in place, so the name is kept and the search
      // words and ids are copied over, or they would be lost.
      String stateName = filterState.getName();

      filterState = new FilterState(stateName, filterValues, getIndices(), isReadOnly(), isFiltered());
      filterState.setSearch(searchWords, searchIds);
      // The toggle state and the owner's applyFilter run only when the document is modified and
      // the record list is not loading; otherwise the new state is only stored.
      if (SPVFrame.isModified() && !RecordListPane.isLoading()) {
        SPVFrame.updateToggleState(new ViewState(SPVFrame.currentPage.getPage().getViewType(), new FilterState(filterState.getName(), filterValues, getIndices(), isReadOnly(), isFiltered()), stateName));
        owner.applyFilter(false, this);
      }
    }
  }

  /**
   * Initializes the GUI.
   * @param owner  The owner that is notified of filter changes.
   */
  public void init(FilterToolBarPage owner) {
    // Registers this bar for the data callbacks (insertRows, onFilterChanged and the update hooks
    // below).
    ListenerRegistry.getInstance().addListener(this);
    this.owner = owner;

    setFloatable(false);

    add(new JLabel(Messages.getMessage(texts[1])));
    addSeparator();
    helper = new FilterHelper(this);
    // resetValues fills the list with the five defaults, so each set by ordinal in setFilterValue
    // has a slot.
    filterValues = new ArrayList(FilterType.values().length);
    resetValues();

    // The first state takes the tool bar's name, is not read-only and is marked filtered.
    filterState = new FilterState(getName(), filterValues, getIndices(), false, true);

    Vector statusValues = new Vector();
    statusValues.addElement(STATUS_DEFAULT);
    statusValues.addElement(STATUS_FIRST);
    statusValues.addElement(STATUS_SECOND);
    statusValues.addElement(STATUS_THIRD);
    statusValues.addElement(STATUS_FOURTH);
    statusValues.addElement(STATUS_FIFTH);
    statusValues.addElement(STATUS_SIXTH);
    statusValues.addElement(STATUS_SEVENTH);
    statusCombo = new JComboBox(statusValues);
    statusCombo.setMaximumSize(statusCombo.getPreferredSize());
    add(statusCombo);
    addSeparator();

    Vector typeValues = new Vector();
    typeValues.addElement(TYPE_DEFAULT);
    typeValues.addElement(TYPE_FIRST);
    typeValues.addElement(TYPE_SECOND);
    typeValues.addElement(TYPE_THIRD);
    typeValues.addElement(TYPE_FOURTH);
    // The extra type entry is added in ribbon mode, or outside it only with a type preset, which
    // places it at defaultTypeIndex.
    if (SPVFrame.isRibbonMode()) {
      typeValues.addElement(texts[0]);
    }
    else {
      if (SPVFrame.hasTypePreset()) {
        typeValues.addElement(texts[0]);
      }
    }
    typeCombo = new JComboBox(typeValues);
    typeCombo.setMaximumSize(typeCombo.getPreferredSize());
    add(typeCombo);
    addSeparator();

    Vector dateValues = new Vector();
    dateValues.addElement(DATE_DEFAULT);
    dateValues.addElement(PROGRESS_DAY);
    dateValues.addElement(CHOSEN_PERIOD);
    dateValues.addElement(START_WEEK);
    dateValues.addElement(END_WEEK);
    dateValues.addElement(START_MONTH);
    dateValues.addElement(END_MONTH);
    dateValues.addElement(CHOSEN_DATE);
    dateValues.addElement(PRESET_FIRST);
    dateValues.addElement(PRESET_SECOND);
    dateValues.addElement(PRESET_THIRD);
    dateValues.addElement(PRESET_FOURTH);
    dateValues.addElement(PRESET_FIFTH);
    // Date entries 0 to 12 are the same in both lists, so a stored date index below 13 means the
    // same entry whichever list is shown.
    if (!visible) {
      dateValues.addElement(START_DAY);
      dateValues.addElement(END_DAY);
      dateValues.addElement(START_QUARTER);
      dateValues.addElement(END_QUARTER);
      dateValues.addElement(START_YEAR);
      dateValues.addElement(END_YEAR);
      dateValues.addElement(PROGRESS_WEEK);
      dateValues.addElement(PROGRESS_MONTH);
      dateValues.addElement(PROGRESS_QUARTER);
      dateValues.addElement(PROGRESS_YEAR);
    }
    dateCombo = new JComboBox(dateValues);
    dateCombo.setMaximumSize(dateCombo.getPreferredSize());
    add(dateCombo);
    addSeparator();

    // One condition on column 0 with IS_ANY_VALUE; setFilterValue and applyDefaults use it as the
    // filter that passes everything.
    defaultFilters = new LinkedList<FilterCondition>();
    defaultFilters.add(new FilterCondition(0, FilterOperator.IS_ANY_VALUE, null, null, true));

    Vector levelValues = new Vector();
    levelValues.addElement(LEVEL_DEFAULT);
    levelValues.addElement(LEVEL_FIRST);
    levelCombo = new JComboBox(levelValues);
    levelCombo.setMaximumSize(new Dimension((int) levelCombo.getPreferredSize().getWidth(),
                                            (int) levelCombo.getPreferredSize().getHeight()));
    add(levelCombo);
    addSeparator();

    Vector resourceValues = new Vector();
    resourceValues.addElement(RESOURCE_DEFAULT);
    resourceCombo = new JComboBox(resourceValues);
    // The resource combo is capped at 200 pixels wide because its names come from the document.
    resourceCombo.setMaximumSize(new Dimension(200, (int) resourceCombo.getPreferredSize().getHeight()));
    add(resourceCombo);
    addSeparator();

    searchField = new JTextField(12);
    searchField.setMaximumSize(searchField.getPreferredSize());
    // The trimmed text is searched when Enter fires the field's action.
    searchField.addActionListener(e -> search(searchField.getText().trim()));
    add(searchField);

    // Listeners are attached only after all combos are filled, so building the lists fires no
    // filter changes.
    statusCombo.addActionListener(new StatusAction(this, STATUS_DEFAULT));

    typeCombo.addActionListener(new ListSelectAction(this, TYPE_DEFAULT));

    dateCombo.addActionListener(new DateAction(this, DATE_DEFAULT));

    // Level and resource listeners go through helpers that remove the previous action first, so
    // calling them again leaves one listener per combo.
    addLevelListener();
    addResourceListener();
  }

  private void addLevelListener() {
    if (levelAction != null)
      levelCombo.removeActionListener(levelAction);
    levelAction = new LevelAction(this);
    levelCombo.addActionListener(levelAction);
  }

  private void addResourceListener() {
    if (resourceAction != null)
      resourceCombo.removeActionListener(resourceAction);
    resourceAction = new ResourceAction(this);
    resourceCombo.addActionListener(resourceAction);
  }

  /**
   * Logs only when the environment flag is set, and returns that same flag.
   */
  private boolean validateAndReport() {
    if (Environment.isEnabled()) {
      Logger2.log(10, texts[2]);
    }

    return Environment.isEnabled();
  }

  /**
   * Creates a date filter for the specified period. An empty period uses the current
   * selection of the date combo box. The day, week, month, quarter and year ranges are
   * calculated around startDate, or around the current system time if startDate is null.
   * @param period the selected date entry
   * @param startDate the base date, or null
   */
  public void applyDateFilter(String period, GregorianCalendar startDate) {
    // An empty period means "use the current date combo item", which lets callers recompute the
    // filter for the present selection.
    if (period.equals(""))
      period = (String) getDateCombo(false).getSelectedItem();
    GregorianCalendar calendar = new GregorianCalendar();

    // true when a base date was given
    boolean periodBased = false;
    // With a base date the progress entries become fixed periods; without one they become rolling
    // periods from the current time.
    if (startDate == null) {
      calendar.setTimeInMillis(System.currentTimeMillis());
    }
    else {
      calendar.setTimeInMillis(startDate.getTimeInMillis());
      periodBased = true;
    }

    // the day surrounding the base date
    GregorianCalendar today = (GregorianCalendar) calendar.clone();
    CalendarUtils.normalize(today, false);
    GregorianCalendar todayEnd = (GregorianCalendar) today.clone();
    CalendarUtils.normalize(todayEnd, false);
    todayEnd.add(Calendar.DAY_OF_YEAR, 1);
    todayEnd.add(Calendar.SECOND, -1);
    // the week surrounding the base date
    calendar.setFirstDayOfWeek(SPVFrame.getDocument().getFirstDayOfWeek());
    // Days back to the first day of the week; for a Sunday (1) with a Monday first day (2), -1
    // becomes 6 below and weekStart moves back six days.
    int firstDayOffset = calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek();
    if (firstDayOffset < 0) {
      firstDayOffset += 7;
    }
    GregorianCalendar weekStart = (GregorianCalendar) calendar.clone();
    weekStart.add(Calendar.DAY_OF_MONTH, -firstDayOffset);
    CalendarUtils.normalize(weekStart, false);
    GregorianCalendar weekEnd = (GregorianCalendar) weekStart.clone();
    // Seven days from the week start minus one second gives the week's last second.
    weekEnd.add(Calendar.DAY_OF_MONTH, 7);
    weekEnd.add(Calendar.SECOND, -1);
    // the month surrounding the base date
    GregorianCalendar monthStart = (GregorianCalendar) calendar.clone();
    CalendarUtils.normalize(monthStart, true);
    GregorianCalendar monthEnd = (GregorianCalendar) monthStart.clone();
    monthEnd.add(Calendar.MONTH, 1);
    monthEnd.add(Calendar.SECOND, -1);
    // the quarter surrounding the base date
    int quarter = CalendarUtils.quarterIndex(calendar.get(Calendar.MONTH));
    GregorianCalendar quarterStart = (GregorianCalendar) calendar.clone();
    // With quarter index q the month is set to 3q - 3; for q = 2 that is 3, Calendar.APRIL, the
    // first month of the second quarter.
    quarterStart.set(Calendar.MONTH, (quarter * 3) - 3);
    CalendarUtils.normalize(quarterStart, true);
    GregorianCalendar quarterEnd = (GregorianCalendar) quarterStart.clone();
    quarterEnd.add(Calendar.MONTH, 3);
    quarterEnd.add(Calendar.SECOND, -1);
    // the year surrounding the base date
    GregorianCalendar yearStart = (GregorianCalendar) calendar.clone();
    CalendarUtils.normalize(yearStart, true);
    // After normalizing, the month is forced to January so the range covers the whole year, and
    // one year minus one second gives its end.
    yearStart.set(Calendar.MONTH, Calendar.JANUARY);
    GregorianCalendar yearEnd = (GregorianCalendar) yearStart.clone();
    yearEnd.add(Calendar.YEAR, 1);
    yearEnd.add(Calendar.SECOND, -1);

    // Any entry that matches no branch leaves filters null, which setFilterValue turns into the
    // accept-any-value filter.
    LinkedList<FilterCondition> filters = null;
    // The default entry stores the accept-any-value filter and returns early.
    if (period.equals(DATE_DEFAULT)) {
      lastDateSelection = getDateCombo(false).getSelectedIndex();
      setFilterValue(FilterType.DATE, filters, getDateCombo(false).getSelectedIndex());
      return;
    }
    else if (period.equals(CHOSEN_PERIOD)) {
      DateRange.show(SPVFrame.instance);
      // Only result 1 accepts the range; on cancel the combo goes back to the last accepted entry
      // and no filter changes.
      if (DateRange.getResult() != 1) {
        getDateCombo(false).setSelectedIndex(lastDateSelection);
        return;
      }
      filters = PeriodFilters.create(DateRange.getStart(), DateRange.getEnd());
    }
    else if (period.equals(START_DAY)) {
      // Start entries pass 2 and end entries pass 3 as the first argument, with the same day,
      // week, month, quarter or year bounds.
      filters = FieldPeriodFilters.create(2, today.getTime(), todayEnd.getTime());
    }
    else if (period.equals(START_WEEK)) {
      filters = FieldPeriodFilters.create(2, weekStart.getTime(), weekEnd.getTime());
    }
    else if (period.equals(START_MONTH)) {
      filters = FieldPeriodFilters.create(2, monthStart.getTime(), monthEnd.getTime());
    }
    else if (period.equals(START_QUARTER)) {
      filters = FieldPeriodFilters.create(2, quarterStart.getTime(), quarterEnd.getTime());
    }
    else if (period.equals(START_YEAR)) {
      filters = FieldPeriodFilters.create(2, yearStart.getTime(), yearEnd.getTime());
    }
    else if (period.equals(END_DAY)) {
      filters = FieldPeriodFilters.create(3, today.getTime(), todayEnd.getTime());
    }
    else if (period.equals(END_WEEK)) {
      filters = FieldPeriodFilters.create(3, weekStart.getTime(), weekEnd.getTime());
    }
    else if (period.equals(END_MONTH)) {
      filters = FieldPeriodFilters.create(3, monthStart.getTime(), monthEnd.getTime());
    }
    else if (period.equals(END_QUARTER)) {
      filters = FieldPeriodFilters.create(3, quarterStart.getTime(), quarterEnd.getTime());
    }
    else if (period.equals(END_YEAR)) {
      filters = FieldPeriodFilters.create(3, yearStart.getTime(), yearEnd.getTime());
    }
    else if (period.equals(PROGRESS_DAY)) {
      // Each progress entry builds a fixed period when a base date was given and a rolling period
      // otherwise, over the same bounds.
      if (periodBased)
        filters = PeriodFilters.create(today.getTime(), todayEnd.getTime());
      else
        filters = RollingPeriodFilters.create(today.getTime(), todayEnd.getTime());
    }
    else if (period.equals(PROGRESS_WEEK)) {
      if (periodBased)
        filters = PeriodFilters.create(weekStart.getTime(), weekEnd.getTime());
      else
        filters = RollingPeriodFilters.create(weekStart.getTime(), weekEnd.getTime());
    }
    else if (period.equals(PROGRESS_MONTH)) {
      if (periodBased)
        filters = PeriodFilters.create(monthStart.getTime(), monthEnd.getTime());
      else
        filters = RollingPeriodFilters.create(monthStart.getTime(), monthEnd.getTime());
    }
    else if (period.equals(PROGRESS_QUARTER)) {
      if (periodBased)
        filters = PeriodFilters.create(quarterStart.getTime(), quarterEnd.getTime());
      else
        filters = RollingPeriodFilters.create(quarterStart.getTime(), quarterEnd.getTime());
    }
    else if (period.equals(PROGRESS_YEAR)) {
      if (periodBased)
        filters = PeriodFilters.create(yearStart.getTime(), yearEnd.getTime());
      else
        filters = RollingPeriodFilters.create(yearStart.getTime(), yearEnd.getTime());
    }
    else if (period.equals(CHOSEN_DATE)) {
      DateInputDialog.show(SPVFrame.instance, InputMode.DATE);
      // Cancelling the date dialog returns without touching the filter or the combo; a null result
      // date leaves filters null and so sets the any-value filter.
      if (DateInputDialog.getResultCode() != 1) {
        return;
      }
      Date date = DateInputDialog.getResultDate();
      if (date != null) {
        filters = DateFilters.create(date);
      }
    }
    else if (period.equals(CHOSEN_SPAN)) {
      // A cancelled span dialog leaves filters null, so the any-value filter is stored for the
      // date entry.
      DateRange.show(SPVFrame.instance);
      if (DateRange.getResult() == 1) {
        filters = SpanFilters.create(DateRange.getStart(), DateRange.getEnd());
      }
    }
    else if (period.equals(PRESET_FIRST)) {
      filters = FirstPresetFilter.create();
    }
    else if (period.equals(PRESET_SECOND)) {
      filters = SecondPresetFilter.create();
    }
    else if (period.equals(PRESET_THIRD)) {
      filters = ThirdPresetFilter.create();
    }
    else if (period.equals(PRESET_FOURTH)) {
      filters = FourthPresetFilter.create();
    }
    else if (period.equals(PRESET_FIFTH)) {
      filters = FifthPresetFilter.create();
    }
    else if (period.equals(HIDDEN_PRESET)) {
      filters = HiddenPresetFilter.create();
    }

    // Reached by every branch that does not return, so the entry chosen now becomes the one a
    // later cancelled dialog goes back to.
    lastDateSelection = getDateCombo(false).getSelectedIndex();

    setFilterValue(FilterType.DATE, filters, getDateCombo(false).getSelectedIndex());
  }

  /**
   * Each combo getter returns the tool bar's own combo when useClassic is true, else the ribbon
   * panel's matching combo in ribbon mode.
   */
  public JComboBox getDateCombo(boolean useClassic) {
    if (useClassic)
      return dateCombo;
    if (SPVFrame.isRibbonMode()) {
      return JFrameRibbonTest.ribbon.ribbonPanel.predecessorCombo;
    }
    return dateCombo;
  }

  public JComboBox getLevelCombo(boolean useClassic) {
    if (useClassic)
      return levelCombo;
    if (SPVFrame.isRibbonMode()) {
      return JFrameRibbonTest.ribbon.ribbonPanel.secondaryCombo;
    }
    return levelCombo;
  }

  public JComboBox getResourceCombo(boolean useClassic) {
    if (useClassic)
      return resourceCombo;
    if (SPVFrame.isRibbonMode()) {
      return JFrameRibbonTest.ribbon.ribbonPanel.linkCombo;
    }
    return resourceCombo;
  }

  public JComboBox getStatusCombo(boolean useClassic) {
    if (useClassic)
      return statusCombo;
    if (SPVFrame.isRibbonMode()) {
      return JFrameRibbonTest.ribbon.ribbonPanel.layoutCombo;
    }
    return statusCombo;
  }

  public JComboBox getTypeCombo(boolean useClassic) {
    if (useClassic)
      return typeCombo;
    if (SPVFrame.isRibbonMode()) {
      return JFrameRibbonTest.ribbon.ribbonPanel.speedCombo;
    }
    return typeCombo;
  }

  /**
   * Returns the flag given to the constructor, not Swing's component visibility, and init reads
   * the same flag to choose the date list.
   */
  @Override
  public boolean isVisible() {
    return this.visible;
  }

  /**
   * Enables or disables this tool bar and all its components.
   *
   * @param	b  The enabled state.
   */
  @Override
  public void setEnabled(boolean b) {
    Component[] components = getComponents();

    // Every child component gets the same enabled state as the tool bar itself.
    for (int i = 0, j = components.length; i < j; i++) {
      components[i].setEnabled(b);
    }
    super.setEnabled(b);
  }

  /**
   * Puts every combo back to its first entry, except the type combo with a type preset, and clears
   * the search text, words, ids and those in the state.
   */
  public void reset() {
    getStatusCombo(false).setSelectedIndex(0);
    // With a type preset the type combo goes to defaultTypeIndex, matching what resetValues stores
    // for the type entry.
    if (SPVFrame.hasTypePreset()) {
      getTypeCombo(false).setSelectedIndex(defaultTypeIndex);
    }
    else
      getTypeCombo(false).setSelectedIndex(0);
    getDateCombo(false).setSelectedIndex(0);
    getLevelCombo(false).setSelectedIndex(0);
    getResourceCombo(false).setSelectedIndex(0);
    pendingFilter = null;
    searchField.setText("");
    searchWords = null;
    searchIds = null;
    filterState.setSearch(null, null);
  }

  /**
   * Searches the words in the rows of the owner's table: with the content search of the settings
   * the document's search index finds the items, otherwise the text fields of each row are looked
   * through. No words end the search.
   * @param words  the words to search
   */
  public void search(String words) {
    // Ids stay null unless the content search setting is on and words were given, so an empty text
    // clears the index results.
    searchIds = null;
    // The index search returns items whose record ids are collected, with date order taken from
    // the date order setting.
    if (words.length() > 0 && SettingsStore2.getSearchSettings().getValue()) {
      ItemSet doc = SPVFrame.getDocument();
      searchIds = new HashSet<Integer>();
      for (ResultItem found : doc.getSearchIndex().search(words, 1,
          DateFormatter.dateOrderOf(SettingsStore2.getDateOrderSetting().getValue()), doc)) {
        searchIds.add(found.getRecord().getId());
      }
    }
    // The words are stored even when empty, and the state receives both words and ids before the
    // owner refilters.
    searchWords = words;
    filterState.setSearch(searchWords, searchIds);
    // The owner is asked to apply with true, unlike setFilterValue, which passes false.
    if (owner != null) {
      owner.applyFilter(true, this);
    }
  }

  public ArrayList<String> getValues() {
    return filterValues;
  }

  /**
   * Parses the filter value, other than the predefined filters.
   * @param s  The filter value.
   * @return the corresponding list of filters to be applied.
   */
  private LinkedList<FilterCondition> parseFilter(String s) {
    // A value starting with the named-filter prefix and a space names a document filter; any other
    // value is handed to FilterParser.
    LinkedList<FilterCondition> filters;
    String customStr = Messages.getMessage(texts[3]) + " ";
    // The prefix is the same one populateResources puts before each named filter name, so a chosen
    // named entry parses back to its filter.
    if (s.startsWith(customStr))
      filters =
      NamedFilters.create(s.substring(customStr.length()), SPVFrame.getDocument());
    else
      filters = FilterParser.parse(s);

    return filters;
  }

  public FilterState getFilter() {
    return filterState;
  }

  /**
   * Restores the five default texts in FilterType order and zeroes the indices, keeping
   * defaultTypeIndex for the type with a type preset.
   */
  private void resetValues() {
    filterValues.clear();
    filterValues.add(STATUS_DEFAULT);
    filterValues.add(TYPE_DEFAULT);
    filterValues.add(DATE_DEFAULT);
    filterValues.add(LEVEL_DEFAULT);
    filterValues.add(RESOURCE_DEFAULT);

    for (int i = 0; i < selectedIndices.length; i++) {
      selectedIndices[i] = 0;
    }
    if (SPVFrame.hasTypePreset())
      selectedIndices[1] = defaultTypeIndex;
  }

  /**
   * Restores the bar from a saved state; nothing changes while the frame is locked.
   */
  public void setFilter(FilterState filterState) {
    if (SPVFrame.isLocked()) {
      return;
    }
    this.filterState = filterState;
    readOnly = filterState.isReadOnly();
    // Saved indices are copied position by position, so a saved list must hold at least five
    // entries.
    ArrayList<Integer> indices = filterState.getIndices();
    // Without saved indices every combo goes to 0, and the type goes to defaultTypeIndex with a
    // type preset.
    if (indices == null) {
      for (int i = 0; i < selectedIndices.length; i++) {
        selectedIndices[i] = 0;
      }
      if (SPVFrame.hasTypePreset()) {
        selectedIndices[1] = defaultTypeIndex;
      }
    }
    else {
      for (int i = 0; i < selectedIndices.length; i++) {
        selectedIndices[i] = indices.get(i);
      }
    }
    filterValues.clear();

    // Without saved values resetValues restores the default texts, which also resets the indices
    // just copied.
    if (filterState.getValues() == null) {
      resetValues();
    }
    else
      filterValues.addAll(filterState.getValues());

    // In ribbon mode the ribbon's check box shows the read-only mode.
    if (SPVFrame.isRibbonMode())
      JFrameRibbonTest.ribbon.ribbonPanel.enableCheckBox.setSelected(
        readOnly);
    // From here until the end, combo changes do not republish the state or make the owner filter
    // again.
    updating = true;

    // a filter text containing the marker text is cleared and the default values are restored
    if (this.filterState.getText().contains(Messages.getMessage(texts[5]))) {
      this.filterState.setText("");
      resetValues();

      this.filterState.setValues(filterValues, getIndices());
    }

    // A default state puts every combo to index 0, the type combo included even with a type
    // preset; otherwise each combo takes its restored index.
    if (filterState.isDefault()) {
      for (int i = 0; i < selectedIndices.length; i++) {
        selectedIndices[i] = 0;
      }
      try {
        getStatusCombo(false).setSelectedIndex(0);
        getTypeCombo(false).setSelectedIndex(0);
        getDateCombo(false).setSelectedIndex(0);
        getLevelCombo(false).setSelectedIndex(0);
        getResourceCombo(false).setSelectedIndex(0);
      }
      catch (Exception e) {}
    }
    else {
      try {
        getStatusCombo(false).setSelectedIndex(selectedIndices[FilterType.STATUS.ordinal()]);
        getTypeCombo(false).setSelectedIndex(selectedIndices[FilterType.TYPE.ordinal()]);
        getDateCombo(false).setSelectedIndex(selectedIndices[FilterType.DATE.ordinal()]);
        getLevelCombo(false).setSelectedIndex(selectedIndices[FilterType.LEVEL.ordinal()]);
        getResourceCombo(false).setSelectedIndex(selectedIndices[FilterType.RESOURCE.ordinal()]);
      }
      catch (Exception e) {}
    }

    // valid ends true only if all restored values are the any-value string, as in setFilterValue.
    valid = false;
    valid = true;
    ItemSet doc = SPVFrame.getDocument();
    String typeStr = filterValues.get(FilterType.TYPE.ordinal());
    for (String vs : filterValues) {
      if (!doc.isAnyValue(vs)) {
        valid = false;
        break;
      }
    }
    // Cleared last, so only selections made after the restore republish the state.
    updating = false;
  }

  /**
   * Sets every filter value to the default filter that accepts any value.
   */
  public void applyDefaults() {
    // Sets all five values to the accept-any-value string; indices, state and combos stay as they
    // are.
    ItemSet doc = SPVFrame.getDocument();
    filterValues.set(FilterType.STATUS.ordinal(), doc.toFilterString(defaultFilters));
    filterValues.set(FilterType.TYPE.ordinal(), doc.toFilterString(defaultFilters));
    filterValues.set(FilterType.DATE.ordinal(), doc.toFilterString(defaultFilters));
    filterValues.set(FilterType.LEVEL.ordinal(), doc.toFilterString(defaultFilters));
    filterValues.set(FilterType.RESOURCE.ordinal(), doc.toFilterString(defaultFilters));
  }

  @Override
  public void onLoaded(int count) {
    // After a load the level list is rebuilt for count levels and the resource list from the
    // document's filters.
    populateLevels(count);
    populateResources();
  }

  /**
   * Fills the level combo boxes with the default entries followed by the
   * levels 1 to count.
   * @param count the number of levels.
   */
  private void populateLevels(int count) {
    // With count 3 the combo holds LEVEL_DEFAULT, LEVEL_FIRST, "1", "2", "3"; count 0 leaves only
    // the two defaults.
    JComboBox combo = getLevelCombo(false);
    combo.removeAllItems();
    combo.addItem(LEVEL_DEFAULT);
    combo.addItem(LEVEL_FIRST);
    for (int level = 1; level <= count; level++) {
      combo.addItem(String.valueOf(level));
    }
    // In ribbon mode the ribbon combo was filled above, and the tool bar's own combo is filled the
    // same way here.
    if (SPVFrame.isRibbonMode()) {
      combo = getLevelCombo(true);
      combo.removeAllItems();
      combo.addItem(LEVEL_DEFAULT);
      combo.addItem(LEVEL_FIRST);
      for (int level = 1; level <= count; level++) {
        combo.addItem(String.valueOf(level));
      }
    }
  }

  /**
   * Fills the resource combo box with the sorted, non-empty names of the
   * document's filters followed by its named filters.
   */
  private void populateResources() {
    // An OutOfMemoryError is thrown on; any other failure is logged and leaves the resource combo
    // as it was.
    LinkedList<Filter> filters;
    try {
      filters = SPVFrame.getDocument().getFilters();
    }
    catch (OutOfMemoryError oome) {
      throw oome;
    }
    catch (Exception e) {
      Logger2.error(texts[4]);
      return;
    }

    // Filters without a name or with an empty name are left out, and the rest are sorted by String
    // order.
    LinkedList<String> sorted = new LinkedList<String>();
    for (Filter f : filters) {
      String name = f.getName();
      if ((name != null) && (name.length() > 0)) {
        sorted.add(name);
      }
    }
    Collections.sort(sorted);

    // Always fills the tool bar's own combo: default entry, sorted filter names, then named
    // filters with the prefix parseFilter looks for.
    JComboBox combo = getResourceCombo(true);
    combo.removeAllItems();
    combo.addItem(RESOURCE_DEFAULT);
    for (String resource : sorted) {
      combo.addItem(resource);
    }
    String prefix = Messages.getMessage(texts[3]) + " ";
    for (String resource : SPVFrame.getDocument().getNamedFilterNames()) {
      combo.addItem(prefix + resource);
    }
    // In ribbon mode the filled combo is handed to the ribbon frame.
    if (SPVFrame.isRibbonMode()) {
      ((JFrameRibbonTest) SPVFrame.instance).addComboBox(combo);
    }
  }

  @Override
  public void onUpdateStart() {
  }

  @Override
  public void onUpdateEnd() {
  }

  @Override
  public void insertRows(DetailRecord afterRow, List<DetailRecord> newRows) {
    // Only a non-empty insert with a level source rebuilds the level list, with refreshing set
    // around it.
    if ((newRows != null) && (newRows.size() > 0)) {
      refreshing = true;
      if (source != null) {
        populateLevels(source.getLevelCount());
      }
      refreshing = false;
    }
  }

  @Override
  public void onFilterChanged(List<Filter> filters) {
    // Only a non-empty filter list refills the resource combo.
    if ((filters != null) && (filters.size() > 0)) {
      refreshing = true;
      populateResources();
      refreshing = false;
    }
  }

  /**
   * Static bridges let package code read the owner, the refreshing flag and the permission check,
   * and call the private setFilterValue and parseFilter.
   */
  static FilterToolBarPage getOwner(FilterToolBar toolBar) {
    return toolBar.owner;
  }

  static boolean checkPermission(FilterToolBar toolBar) {
    return toolBar.validateAndReport();
  }

  static void setFilterValueOf(FilterToolBar toolBar, FilterType type, LinkedList filters, int index) {
    toolBar.setFilterValue(type, filters, index);
  }

  static boolean isRefreshing(FilterToolBar toolBar) {
    return toolBar.refreshing;
  }

  static LinkedList parseFilterOf(FilterToolBar toolBar, String s) {
    return toolBar.parseFilter(s);
  }

  /**
   * A one-character string first has that character XORed with 0x45; longer and empty strings pass
   * unchanged.
   */
  private static char[] prepareChars(String s) {
    char[] data = s.toCharArray();
    if (data.length == 1) {
      data[0] ^= 0x45;
    }
    return data;
  }

  /**
   * Every character is XORed with a key chosen by its position modulo 5, so the same five keys
   * repeat along the string.
   */
  private static String decodeChars(char[] data) {
    for (int i = 0; i < data.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 40;
          break;
        case 1:
          key = 110;
          break;
        case 2:
          key = 12;
          break;
        case 3:
          key = 107;
          break;
        default:
          key = 69;
          break;
      }
      data[i] = (char) (data[i] ^ key);
    }
    // The result is interned, so equal texts share one String instance.
    return new String(data).intern();
  }
}
