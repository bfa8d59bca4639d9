/*
 * Builds and fills a single Swing panel that shows one task record: a name and date header, a
 * tabbed pane with details, notes and an optional entry tab, and four small tables for resources,
 * predecessors, critical predecessors and successors. The caller must run getInstance before load,
 * because load throws without the singleton and buildUi adds its widgets to it. load sets the
 * project selection, builds the widgets once and applies the view type. refresh then copies the
 * selected record into the labels, table models, notes and entry panel. Clicks on the tables reach
 * the click handlers through the package-level call methods, which pick another record, publish it
 * to the frame and refresh. All state is static and shared with the single instance.
 */
package com.brabeza.preview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import com.brabeza.CellStyles;
import com.brabeza.DetailRecord;
import com.brabeza.Mode;
import com.brabeza.SummaryEntry;
import com.brabeza.TaskSummary;

/**
 * Acts as table-model, project, selection and tab-change listener, but all widgets and data live
 * in static fields, so there is effectively one panel per class loader.
 */
@SuppressWarnings({"FieldCanBeLocal", "StringConcatenation"})
public class TaskDetailsPanel extends BasePanel implements TableModelListener, ProjectListener, SelectionListener, ChangeListener {
    
    // Created lazily by getInstance; load throws, and buildUi cannot add its content, while this
    // is still null.
    private static TaskDetailsPanel instance = null;
    // Record currently on display; load, selectionChanged, showNext, showPrevious and selectTask
    // replace it, and each of them ends in refresh.
    private static DetailRecord selectedTask = null;
    private static Project project = null;
    // Null until the first buildUi call, so it doubles as the "widgets already built" marker that
    // decides whether buildUi constructs everything or only adjusts the entry tab.
    private static BasePanel contentPanel = null;
    // Created at class load, before any instance exists. Tabs are added in the order details,
    // notes, entry, so refresh can address the notes tab by index 1.
    private static JTabbedPane tabbedPane = new JTabbedPane();
    // Stays null unless the document has notes text at build time or a later buildUi call adds the
    // entry tab; stateChanged checks for null before using it.
    private static EntryPanel entryPanel = null;
    // Reset to RESOURCE_PREDECESSOR by every getInstance call, so a type chosen earlier does not
    // survive a new getInstance.
    private static ViewType viewType = ViewType.RESOURCE_PREDECESSOR;

    private static JLabel nameValue = null;
    private static JButton viewButton = null;
    private static JButton browseButton = null;
    private static JLabel startLabel = null;
    private static JLabel finishLabel = null;
    private static JLabel durationLabel = null;
    private static JLabel statusLabel = null;
    private static JLabel percentLabel = null;

    // Holds only the pair of table scroll panes chosen by setViewType; null until buildUi runs,
    // which is why setViewType returns early before then.
    private static JPanel tablePanel = null;

    private static JScrollPane resourcesScroll = null;
    private static JTable resourcesTable = null;
    private static JScrollPane predecessorsScroll = null;
    private static JTable predecessorsTable = null;
    private static JScrollPane criticalScroll = null;
    private static JTable criticalTable = null;
    private static JScrollPane successorsScroll = null;
    private static JTable successorsTable = null;
    // One renderer, made on first use by getCellRenderer and shared by columns of all four tables.
    private static DefaultTableCellRenderer cellRenderer = null;

    private static JTextArea notesArea = null;

    // Bold copy of the environment font at the same size, used by every caption and value label.
    private static final Font labelFont = new Font(Environment.getFont().getName(), Font.BOLD, Environment.getFont().getSize());
    // Tab titles are looked up once at class load through Messages; refresh swaps title 1 between
    // the notes and no-notes forms.
    private static final String detailsTabTitle = Messages.getMessage(decodeChars(prepareChars("")));
    private static final String notesTabTitle = Messages.getMessage(decodeChars(prepareChars("")));
    private static final String noNotesTabTitle = Messages.getMessage(decodeChars(prepareChars("")));
    private static final String entryTabTitle = Messages.getMessage(decodeChars(prepareChars("")));

    // Most methods copy this into a local z at entry. While it is false, each switch stops after
    // its own case and every loop runs its normal course; while it is true, cases fall through
    // into later ones, column loops return at once and some fields are cleared after being set.
    public static boolean flag = false;

    // Text looked up by position, filled once in the static block; the indices in use are the load
    // error, a console prefix, status and link words, the action key, context menu texts and the
    // field captions.
    private static final String[] strings;
    
    static {
        strings = new String[19];
        strings[0] = decodeChars(prepareChars(""));
        strings[1] = decodeChars(prepareChars(""));
        strings[2] = decodeChars(prepareChars(""));
        strings[3] = decodeChars(prepareChars(""));
        strings[4] = decodeChars(prepareChars(""));
        strings[5] = decodeChars(prepareChars(""));
        strings[6] = decodeChars(prepareChars(""));
        strings[7] = decodeChars(prepareChars(""));
        strings[8] = decodeChars(prepareChars(""));
        strings[9] = decodeChars(prepareChars(""));
        strings[10] = decodeChars(prepareChars(""));
        strings[11] = decodeChars(prepareChars(""));
        strings[12] = decodeChars(prepareChars(""));
        strings[13] = decodeChars(prepareChars(""));
        strings[14] = decodeChars(prepareChars(""));
        strings[15] = decodeChars(prepareChars(""));
        strings[16] = decodeChars(prepareChars(""));
        strings[17] = decodeChars(prepareChars(""));
        strings[18] = decodeChars(prepareChars(""));
    }
    
    // Preferred width is 800 scaled, and height is 250 scaled except in launch mode 0, where it
    // stays 250; at scale 1.5 that gives 1200 by 375, or 1200 by 250 in mode 0. Registering on the
    // shared tabbed pane routes tab switches into stateChanged.
    private TaskDetailsPanel() {
        super(new Dimension(
                (int) (800f * Environment.getScale()),
                Environment.getLaunchMode() == 0
                        ? 250 : (int) (250f * Environment.getScale())),
                BoxLayout.Y_AXIS);
        tabbedPane.addChangeListener(this);
    }
    
    // Returns the one instance, creating it on first call; every call also resets the view type to
    // RESOURCE_PREDECESSOR.
    public static TaskDetailsPanel getInstance() {
        if (null == instance) {
            instance = new TaskDetailsPanel();
        }
        viewType = ViewType.RESOURCE_PREDECESSOR;
        return instance;
    }
    
    // The project's selected row must be set before getSelectedItem is read, and buildUi must run
    // before setViewType, because setViewType does nothing to the layout while tablePanel is null.
    public static void load(DetailPane detailPane) throws Exception {
        if (null == instance) {
            throw new Exception(strings[0]);
        }

        project = detailPane.project;
        project.setSelectedRow(detailPane.selection);
        selectedTask = project.getSelectedItem();
        buildUi();
        setViewType(viewType);
    }

    // The new type is stored even when the widgets do not exist yet, so load can apply it after
    // building. The predecessors pane appears in every view; the type only picks its partner.
    public static void setViewType(ViewType viewType) {
        boolean z = TaskDetailsPanel.flag;
        TaskDetailsPanel.viewType = viewType;
        if (null == tablePanel) {
            return;
        }
        // Each table pane is preceded by a 30-pixel-wide spacer.
        Dimension div = new Dimension(30, 0);
        // Clearing first keeps repeated calls from stacking panes, since a Swing component added
        // again moves rather than duplicates.
        tablePanel.removeAll();
        switch (TaskDetailsPanel.viewType) {
            case RESOURCE_PREDECESSOR:
                tablePanel.add(Box.createRigidArea(div));
                tablePanel.add(resourcesScroll);
                tablePanel.add(Box.createRigidArea(div));
                tablePanel.add(predecessorsScroll);
                if (!z) break;
            case PREDECESSOR_CRITICAL:
                tablePanel.add(Box.createRigidArea(div));
                tablePanel.add(predecessorsScroll);
                tablePanel.add(Box.createRigidArea(div));
                tablePanel.add(criticalScroll);
                if (!z) break;
            case PREDECESSOR_SUCCESSOR:
                tablePanel.add(Box.createRigidArea(div));
                tablePanel.add(predecessorsScroll);
                tablePanel.add(Box.createRigidArea(div));
                tablePanel.add(successorsScroll);
        }
        // Components were swapped after the last layout, so the panel must be laid out and painted
        // again to show them.
        tablePanel.revalidate();
        tablePanel.repaint();
    }
    
    @SuppressWarnings("EmptyMethod")
    private static void init() {
    }
    
    // True when the frame document's notes text is non-empty; decides whether the entry tab
    // exists.
    private static boolean hasNotes() {
        return (SPVFrame.getDocument().getNotesText().length() != 0);
    }

    // The first call builds the whole widget tree, adds it to the instance and refreshes. Later
    // calls skip construction and only sync the entry tab with hasNotes before refreshing, so this
    // also works as a re-sync after the notes change.
    public static void buildUi() {
        // On later calls only the chart tab is removed or added again to match hasNotes().

        final boolean z = TaskDetailsPanel.flag;
        final int LABELHEIGHT = 18;
        final int TEXTFIELDHEIGHT = 18;
        final int PERCENTLABELWIDTH = 38;
        final int DURATIONLABELWIDTH = 45;
        final int STATUSLABELWIDTH = 90;
        final int DATETIMELABELWIDTH = 85;
        final int FINISHLABELWIDTH = 45;
        final int STARTLABELWIDTH = 40;
        final int NAMELABELWIDTH = 45;
        final int BUTTONSWIDTH = 47;
        final int TEXTFIELDWIDTH = 400;

        // Sizes scale with the environment; at scale 1 the content is 675 by 220 and each row is
        // (int)(675 × 0.966) = 652 wide.
        int width = (int) (675f * Environment.getScale());
        int height = (int) (220f * Environment.getScale());

        Dimension maxDimension = new Dimension(width, height);

        if (null == contentPanel) {
            int panelWidth = (int) (width * 0.966);

            Dimension labelSpacing = new Dimension(2, 0);
            Dimension fieldSpacing = new Dimension(5, 0);
            Dimension buttonsSpacing = new Dimension(10, 0);
            contentPanel = new BasePanel(maxDimension, BoxLayout.Y_AXIS);
            final BasePanel detailsTab = new BasePanel(maxDimension, BoxLayout.Y_AXIS, 5);
            BasePanel notesTab = new BasePanel(maxDimension, BoxLayout.Y_AXIS, 5);
            // The entry panel is built up front only when notes exist; otherwise the later branch
            // creates it on demand.
            if (hasNotes()) {
                entryPanel = new EntryPanel(maxDimension, BoxLayout.Y_AXIS, 5);
            }

            // First row: name caption and value, a spacer the width of the buttons, then the
            // browse and view buttons, whose enabled state refresh controls.
            JPanel row0 = new BasePanel(new Dimension(panelWidth, 28), BoxLayout.X_AXIS, 5);
            row0.setLayout(new BoxLayout(row0, BoxLayout.X_AXIS));

            JLabel nameLabel = createLabel(NAMELABELWIDTH, LABELHEIGHT, Messages.getMessage(strings[15]));
            nameValue = createValueLabel(TEXTFIELDWIDTH, TEXTFIELDHEIGHT);
            nameLabel.setLabelFor(nameValue);

            row0.add(nameLabel);
            row0.add(Box.createRigidArea(labelSpacing));
            row0.add(nameValue);
            row0.add(Box.createRigidArea(new Dimension(BUTTONSWIDTH, 0)));

            ViewAction viewAction = new ViewAction(Messages.getMessage(strings[16]));
            BrowseAction browseAction = new BrowseAction(Messages.getMessage(strings[17]));
            browseButton = new JButton(browseAction);
            viewButton = new JButton(viewAction);

            row0.add(browseButton);
            row0.add(Box.createRigidArea(fieldSpacing));
            row0.add(viewButton);

            // Second row: start, finish, duration, status and percent, each a caption followed by
            // a bordered value label; the date, duration and percent values are right-aligned.
            JPanel row1 = new BasePanel(new Dimension(panelWidth, 28), BoxLayout.X_AXIS, 5);
            row1.setLayout(new BoxLayout(row1, BoxLayout.X_AXIS));

            JLabel startLabelLabel = createLabel(STARTLABELWIDTH, LABELHEIGHT, Messages.getMessage(strings[12]));
            startLabel = createValueLabel(DATETIMELABELWIDTH, TEXTFIELDHEIGHT);
            startLabel.setHorizontalAlignment(JLabel.RIGHT);
            startLabelLabel.setLabelFor(startLabel);

            row1.add(startLabelLabel);
            row1.add(Box.createRigidArea(labelSpacing));
            row1.add(startLabel);
            row1.add(Box.createRigidArea(fieldSpacing));

            JLabel finishLabelLabel = createLabel(FINISHLABELWIDTH, LABELHEIGHT, Messages.getMessage(strings[11]));
            finishLabel = createValueLabel(DATETIMELABELWIDTH, TEXTFIELDHEIGHT);
            finishLabel.setHorizontalAlignment(JLabel.RIGHT);
            finishLabelLabel.setLabelFor(finishLabel);

            row1.add(finishLabelLabel);
            row1.add(Box.createRigidArea(labelSpacing));
            row1.add(finishLabel);
            row1.add(Box.createRigidArea(buttonsSpacing));

            JLabel durationLabelLabel = createLabel(40, LABELHEIGHT, Messages.getMessage(strings[14]));
            durationLabel = createValueLabel(DURATIONLABELWIDTH, TEXTFIELDHEIGHT);
            durationLabel.setHorizontalAlignment(JLabel.RIGHT);
            durationLabelLabel.setLabelFor(durationLabel);

            row1.add(durationLabelLabel);
            row1.add(Box.createRigidArea(labelSpacing));
            row1.add(durationLabel);
            row1.add(Box.createRigidArea(buttonsSpacing));

            JLabel statusLabelLabel = createLabel(40, LABELHEIGHT, Messages.getMessage(strings[13]));
            statusLabel = createValueLabel(STATUSLABELWIDTH, TEXTFIELDHEIGHT);
            statusLabelLabel.setLabelFor(statusLabel);

            row1.add(statusLabelLabel);
            row1.add(Box.createRigidArea(labelSpacing));
            row1.add(statusLabel);
            row1.add(Box.createRigidArea(buttonsSpacing));

            JLabel percentLabelLabel = createLabel(55, LABELHEIGHT, Messages.getMessage(strings[18]));
            percentLabel = createValueLabel(PERCENTLABELWIDTH, TEXTFIELDHEIGHT);
            percentLabel.setHorizontalAlignment(JLabel.RIGHT);
            percentLabelLabel.setLabelFor(percentLabel);

            row1.add(percentLabelLabel);
            row1.add(Box.createRigidArea(labelSpacing));
            row1.add(percentLabel);

            int tablePanelHeight = (int) (125f * Environment.getScale());
            tablePanel = new BasePanel(new Dimension(panelWidth, tablePanelHeight), BoxLayout.X_AXIS, 5);
            tablePanel.setLayout(new BoxLayout(tablePanel, BoxLayout.X_AXIS));

            // Each create method builds its table and scroll pane, attaches its click listener and
            // fills it from selectedTask; the models receive the instance, so it must already
            // exist.
            createResourcesTable();
            createPredecessorsTable();
            createCriticalTable();
            createSuccessorsTable();

            notesArea = new JTextArea(5, 100);
            notesArea.setEditable(false);
            notesArea.setLineWrap(true);

            notesArea.addMouseListener(new NotesMouseListener());

            JScrollPane scroller = new JScrollPane(notesArea);

            notesTab.addComponent(scroller);

            detailsTab.add(row0);
            detailsTab.add(row1);
            detailsTab.add(tablePanel);
            // Details go in at index 0 and notes at index 1; refresh relies on this order.
            tabbedPane.addTab(detailsTabTitle, detailsTab);
            tabbedPane.addTab(notesTabTitle, notesTab);
            if (hasNotes()) {
                tabbedPane.addTab(entryTabTitle, entryPanel);
            }

            contentPanel.addComponent(tabbedPane);

            // Dereferences the singleton, so buildUi called before getInstance fails here.
            instance.addComponent(contentPanel);

            init();
            // With the flag false, the first call ends after a refresh and skips the entry-tab
            // sync below.
            if (!z) {
                refresh();
                return;
            }
        }

        // No notes: if there is no entry panel there is nothing to remove; otherwise its tab is
        // dropped.
        if (!hasNotes()) {
            if ((null == tabbedPane) || (null == entryPanel)) {
                refresh();
                return;
            }
            tabbedPane.remove(entryPanel);
            if (!z) {
                refresh();
                return;
            }
        }

        // Notes present: make sure an entry panel exists and add its tab. JTabbedPane removes a
        // component that is already a tab before inserting it, so repeated calls move the tab to
        // the end rather than duplicating it.
        if (null == entryPanel) {
            entryPanel = new EntryPanel(maxDimension, BoxLayout.Y_AXIS, 5);
        }
        tabbedPane.addTab(entryTabTitle, entryPanel);
        // The panel starts in mode 0 and hidden; stateChanged shows it only while its tab is
        // selected.
        EntryPanel.showMode(0);
        entryPanel.setVisible(false);
        refresh();
    }

    // Builds a popup with a fixed header and separator, then one action per summary entry with a
    // non-empty source. The count taken after the separator lets the menu be shown only when at
    // least one file action was added, so a record without sources shows nothing.
    private static void showContextMenu(MouseEvent evt) {
        boolean z = TaskDetailsPanel.flag;
        JPopupMenu contextMenu = new JPopupMenu();

        contextMenu.add(Messages.getMessage(strings[9]));
        contextMenu.addSeparator();
        int menuSize = contextMenu.getComponentCount();

        TaskSummary summary = selectedTask.getSummary();

        // A record without a summary yields only the header items, so no menu appears.
        if (null != summary) {

            Iterator iter = summary.getEntries().iterator();
            while (iter.hasNext()) {
                SummaryEntry entry = (SummaryEntry) iter.next();

                boolean hasSource = entry.hasSource();
                if (z) return;
                if (hasSource) {

                    final String source = entry.getSource();
                    if (null != source && source.length() > 0) {
                        AbstractAction fileAction = createAction(source);
                        if (null != fileAction) {
                            contextMenu.add(fileAction);
                            contextMenu.setToolTipText(Messages.getMessage(strings[10]));
                        }
                    }
                }
                if (z) break;
            }
        }
        if (menuSize < contextMenu.getComponentCount()) {
            contextMenu.show(TaskDetailsPanel.instance, evt.getPoint().x, evt.getPoint().y);
        }
    }

    // Returns null when the path has no file name, and the caller skips it. The full path is also
    // stored on the action under the key at strings[8].
    private static AbstractAction createAction(String path) {
        String fileName = Environment.getFileName(path);
        if (fileName.length() > 0) {
            AbstractAction result = new ContextAction(fileName, path, fileName);
            
            // Associate target with action
            result.putValue(strings[8], path);
            return result;
        }
        return null;
    }

    // Pushes selectedTask into every widget. Buttons are enabled only when the project is
    // selectable and the current page's view type is not 10, the type selectTask treats as a
    // NetworkPage.
    private static void refresh() {
        final boolean z = TaskDetailsPanel.flag;
        boolean enableButtons = project.isSelectable();

        if (enableButtons) {
        	if (SPVFrame.currentPage.getPage().getViewType() == 10) {
        		viewButton.setEnabled(false);
                browseButton.setEnabled(false);
        	} else {
        		viewButton.setEnabled(true);
        		browseButton.setEnabled(true);
		       	 if (z) {
		       		 viewButton.setEnabled(false);
		                browseButton.setEnabled(false);
		       	 }
        	}
        } else {
        	viewButton.setEnabled(false);
            browseButton.setEnabled(false);
        }

        // Record fields are read by number: 1 fills the name, 2 and 3 the start and finish dates,
        // 4 the duration, 180 the mode and 5 the percent.
        setLabelText(nameValue, (String) selectedTask.getValue(1));
        setLabelText(startLabel, DateFormatter.formatDate((Date) selectedTask.getValue(2)));
        setLabelText(finishLabel, DateFormatter.formatDate((Date) selectedTask.getValue(3)));
        setLabelText(durationLabel, selectedTask.getValue(4).toString());
        Mode mode = (Mode) selectedTask.getValue(180);
        String status = "";

        // With the flag false, KNOWN maps to strings[5], UNKNOWN to strings[2] and any other mode
        // to strings[7].
        switch (mode) {
            case KNOWN:
                status = Messages.getMessage(strings[5]);
                if (!z) break;
            case UNKNOWN:
                status = Messages.getMessage(strings[2]);
                if (!z) break;
            default:
                status = Messages.getMessage(strings[7]);
        }
        setLabelText(statusLabel, status);

        // A missing percent field shows an empty label rather than stale text from the previous
        // record.
        if (null != selectedTask.getValue(5)) {
            setLabelText(percentLabel, selectedTask.getValue(5).toString());
            if (z) {
                setLabelText(percentLabel, "");
            }
        } else {
            setLabelText(percentLabel, "");
        }

        // Each table refresh is null-guarded, so refresh is safe to call before the tables exist.
        refreshResources();
        refreshPredecessors();
        refreshCritical();
        refreshSuccessors();

        String notes = "";

        TaskSummary summary = selectedTask.getSummary();
        int numLinks = summary.getLinkCount();

        // The link count becomes a leading line. For 3 links the text is "3 ", the plural word
        // from strings[4], a space, strings[6] and two newlines, then the summary notes. Exactly 1
        // link uses the singular word from strings[3].
        if (numLinks > 0) {
            notes += numLinks + " ";
            notes += (numLinks == 1 ? Messages.getMessage(strings[3]) : Messages.getMessage(strings[4]));
            notes += " " + Messages.getMessage(strings[6]) + "\n" + "\n";
        }

        notes += summary.getNotes();

        // Non-empty notes enable the notes tab under its normal title; empty notes clear the area,
        // switch to the no-notes title and disable the tab's component.
        if (notes.length() > 0) {
            notesArea.setText(notes);
            tabbedPane.setTitleAt(1, notesTabTitle);
            tabbedPane.getComponentAt(1).setEnabled(true);
            if (z) {
                notesArea.setText("");
                tabbedPane.setTitleAt(1, noNotesTabTitle);
                tabbedPane.getComponentAt(1).setEnabled(false);
            }
        } else {
            notesArea.setText("");
            tabbedPane.setTitleAt(1, noNotesTabTitle);
            tabbedPane.getComponentAt(1).setEnabled(false);
        }

        // Keeps the entry panel pointed at the same record even while its tab is hidden.
        EntryPanel.setSource(selectedTask);
    }

    // Value fields are opaque white with a black line border, so empty values still show as boxes.
    private static ValueLabel createValueLabel(int width, int height) {
        ValueLabel label = new ValueLabel(width, height);
        label.setBorder(LineBorder.createBlackLineBorder());
        label.setOpaque(true);
        label.setBackground(Color.WHITE);
        label.setFont(labelFont);
        return label;
    }

    // Captions share the value labels' class and font, but are right-aligned and have no border,
    // so they sit flush against their fields.
    private static ValueLabel createLabel(int width, int height, String text) {
        ValueLabel label = new ValueLabel(width, height);
        setLabelText(label, text);
        label.setFont(labelFont);
        label.setHorizontalAlignment(JLabel.RIGHT);
        return label;
    }

    // The tooltip mirrors the text, so values cut off by the fixed label widths can still be read
    // in full.
    private static void setLabelText(JLabel label, String text) {
        label.setText(text);
        label.setToolTipText(text);
    }

    // The project moves its own selection; the new record is published to the frame and then
    // displayed.
    private static void showNext() {
        selectedTask = project.selectNext();
        publishSelection();
        refresh();
    }

    private static void showPrevious() {
        selectedTask = project.selectPrevious();
        publishSelection();
        refresh();
    }

    // Rebuilds the current view state with the same page, parameter, detail page and name,
    // replacing only the detail pane with one for the new selected row. Without a current toggle
    // state nothing is published.
    private static void publishSelection() {
        DetailPane pane = new DetailPane(project, project.getSelectedRow());
        ViewState oldState = ToggleState.current();
        if (null != oldState) {
            SPVFrame.showView(new ViewState(oldState.getPage(), oldState.getParameter(), oldState.getDetailPage(), pane, oldState.getName()));
        }
    }

    // With the flag false, a change from the predecessors model revalidates only that table, and a
    // change from any other source revalidates the resources table.
    @Override
    public void tableChanged(TableModelEvent event) {
        final boolean z = TaskDetailsPanel.flag;
        if (event.getSource() instanceof PredecessorsTableModel) {
            predecessorsTable.validate();
            if (!z) return;
        }
        resourcesTable.validate();
    }

    // Unlike the other three tables, the width here is a fixed 227 and only the height scales (100
    // × scale). Columns 0 to 2 get scaled widths of 30, 152 and 45, which is 60, 304 and 90 at
    // scale 2. Columns 0 and 2 use the shared renderer, and any column past 2 keeps its defaults.
    private static void createResourcesTable() {
        final boolean z = TaskDetailsPanel.flag;
        resourcesTable = new JTable();
        configureTable(resourcesTable);

        final int VERTICALHEIGHT = (int) (100f * Environment.getScale());

        Dimension dim = new Dimension(227, VERTICALHEIGHT);
        ResourcesTableModel model = new ResourcesTableModel(instance);
        resourcesTable.setModel(model);
        resourcesScroll = new JScrollPane(resourcesTable);
        resourcesScroll.setPreferredSize(dim);
        resourcesScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        resourcesTable.setPreferredScrollableViewportSize(dim);

        addTableListener(TableType.TABLE_RESOURCES);

        TableColumn column;
        for (int i = 0; i < resourcesTable.getColumnModel().getColumnCount(); i++) {
            column = resourcesTable.getColumnModel().getColumn(i);
            if (z) return;
            switch (i) {
                case 0:
                    column.setPreferredWidth((int) (30f * Environment.getScale()));
                    column.setCellRenderer(getCellRenderer());
                    if (!z) break;
                case 1:
                    column.setPreferredWidth((int) (152f * Environment.getScale()));
                    if (!z) break;
                case 2:
                    column.setPreferredWidth((int) (45f * Environment.getScale()));
                    column.setCellRenderer(getCellRenderer());
            }
            if (z) break;
        }
        
        refreshResources();
    }

    // The model is cleared before it gets the new record, so rows from the previous task do not
    // remain.
    private static void refreshResources() {
        if (null != resourcesTable) {
            ResourcesTableModel model = ((ResourcesTableModel) resourcesTable.getModel());
            model.clear();
            model.setRecord(selectedTask);
        }
    }

    // All dimensions scale. Column 2 takes the remainder, 243 − 30 − 170 = 43; at scale 1.5 the
    // pane is 364 by 180 and the columns are 45, 255 and 64.
    private static void createCriticalTable() {
        final boolean z = TaskDetailsPanel.flag;
        criticalTable = new JTable();
        configureTable(criticalTable);

        final float TABLEWIDTH = 243f;
        final float TABLECOLUMN0WIDTH = 30f;
        final float TABLECOLUMN1WIDTH = 170f;
        final float TABLECOLUMN2WIDTH = TABLEWIDTH - TABLECOLUMN0WIDTH - TABLECOLUMN1WIDTH;
        final float VERTICALHEIGHT = 120f;

        Dimension dim = new Dimension((int) (TABLEWIDTH * Environment.getScale()), (int) (VERTICALHEIGHT * Environment.getScale()));
        CriticalTableModel model = new CriticalTableModel(instance);
        criticalTable.setModel(model);
        criticalScroll = new JScrollPane(criticalTable);
        criticalScroll.setPreferredSize(dim);
        criticalScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        criticalTable.setPreferredScrollableViewportSize(dim);

        addTableListener(TableType.TABLE_CRITICAL_PREDECESSORS);

        TableColumn column = null;
        for (int i = 0; i < criticalTable.getColumnModel().getColumnCount(); i++) {
            column = criticalTable.getColumnModel().getColumn(i);
            if (z) return;
            switch (i) {
                case 0:
                    column.setPreferredWidth((int) (TABLECOLUMN0WIDTH * Environment.getScale()));
                    column.setCellRenderer(getCellRenderer());
                    if (!z) break;
                case 1:
                    column.setPreferredWidth((int) (TABLECOLUMN1WIDTH * Environment.getScale()));
                    if (!z) break;
                case 2:
                    column.setPreferredWidth((int) (TABLECOLUMN2WIDTH * Environment.getScale()));
                    column.setCellRenderer(getCellRenderer());
            }
            if (z) break;
        }

        refreshCritical();
    }

    // Same geometry as the critical table; its rows carry task ids in model column 3, which
    // onPredecessorClick reads.
    private static void createPredecessorsTable() {
        final boolean z = TaskDetailsPanel.flag;
        predecessorsTable = new JTable();
        configureTable(predecessorsTable);

        final float TABLEWIDTH = 243f;
        final float TABLECOLUMN0WIDTH = 30f;
        final float TABLECOLUMN1WIDTH = 170f;
        final float TABLECOLUMN2WIDTH = TABLEWIDTH - TABLECOLUMN0WIDTH - TABLECOLUMN1WIDTH;
        final float VERTICALHEIGHT = 120f;

        Dimension dim = new Dimension((int) (TABLEWIDTH * Environment.getScale()), (int) (VERTICALHEIGHT * Environment.getScale()));
        PredecessorsTableModel model = new PredecessorsTableModel(instance);
        predecessorsTable.setModel(model);
        predecessorsScroll = new JScrollPane(predecessorsTable);
        predecessorsScroll.setPreferredSize(dim);
        predecessorsScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        predecessorsTable.setPreferredScrollableViewportSize(dim);

        addTableListener(TableType.TABLE_PREDECESSORS);

        TableColumn column = null;
        for (int i = 0; i < predecessorsTable.getColumnModel().getColumnCount(); i++) {
            column = predecessorsTable.getColumnModel().getColumn(i);
            if (z) return;
            switch (i) {
                case 0:
                    column.setPreferredWidth((int) (TABLECOLUMN0WIDTH * Environment.getScale()));
                    column.setCellRenderer(getCellRenderer());
                    if (!z) break;
                case 1:
                    column.setPreferredWidth((int) (TABLECOLUMN1WIDTH * Environment.getScale()));
                    if (!z) break;
                case 2:
                    column.setPreferredWidth((int) (TABLECOLUMN2WIDTH * Environment.getScale()));
                    column.setCellRenderer(getCellRenderer());
            }
            if (z) break;
        }
        
        refreshPredecessors();
    }

    // Same geometry again, but with a ResultTableModel whose task id sits in model column 2, as
    // onSuccessorClick reads it.
    private static void createSuccessorsTable() {
        final boolean z = TaskDetailsPanel.flag;
        successorsTable = new JTable();
        configureTable(successorsTable);

        final float TABLEWIDTH = 243f;
        final float TABLECOLUMN0WIDTH = 30f;
        final float TABLECOLUMN1WIDTH = 170f;
        final float TABLECOLUMN2WIDTH = TABLEWIDTH - TABLECOLUMN0WIDTH - TABLECOLUMN1WIDTH;
        final float VERTICALHEIGHT = 120f;

        Dimension dim = new Dimension((int) (TABLEWIDTH * Environment.getScale()), (int) (VERTICALHEIGHT * Environment.getScale()));
        ResultTableModel model = new ResultTableModel(instance);
        successorsTable.setModel(model);
        successorsScroll = new JScrollPane(successorsTable);
        successorsScroll.setPreferredSize(dim);
        successorsScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        successorsTable.setPreferredScrollableViewportSize(dim);

        addTableListener(TableType.TABLE_SUCCESSORS);

        TableColumn column = null;
        for (int i = 0; i < successorsTable.getColumnModel().getColumnCount(); i++) {
            column = successorsTable.getColumnModel().getColumn(i);
            if (z) return;
            switch (i) {
                case 0:
                    column.setPreferredWidth((int) (TABLECOLUMN0WIDTH * Environment.getScale()));
                    column.setCellRenderer(getCellRenderer());
                    if (!z) break;
                case 1:
                    column.setPreferredWidth((int) (TABLECOLUMN1WIDTH * Environment.getScale()));
                    if (!z) break;
                case 2:
                    column.setPreferredWidth((int) (TABLECOLUMN2WIDTH * Environment.getScale()));
                    column.setCellRenderer(getCellRenderer());
            }
            if (z) break;
        }
        
        refreshSuccessors();
    }

    private static void refreshPredecessors() {
        if (null != predecessorsTable) {
            ((PredecessorsTableModel) predecessorsTable.getModel()).setRecord(selectedTask);
        }
    }

    private static void refreshCritical() {
        if (null != criticalTable) {
            ((CriticalTableModel) criticalTable.getModel()).setRecord(selectedTask);
        }
    }

    private static void refreshSuccessors() {
        if (null != successorsTable) {
            ((ResultTableModel) successorsTable.getModel()).setRecord(selectedTask);
        }
    }

    // Lazily creates the one CellRenderer instance that all tables share.
    private static DefaultTableCellRenderer getCellRenderer() {
        if (cellRenderer == null) {
            cellRenderer = new CellRenderer();
        }
        return cellRenderer;
    }

    // Columns are fixed: no auto-resize, no header resizing or reordering, and no cell selection,
    // so the widths set in the create methods stay as set. Rows are 19 pixels high and the grid is
    // drawn in the environment's default background colour.
    private static void configureTable(JTable table) {
        table.setAutoCreateColumnsFromModel(true);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setCellSelectionEnabled(false);
        table.getTableHeader().setResizingAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        table.setRowHeight(19);
        table.setGridColor(Environment.defaultBackground);
    }

    // Reads the resource id from model column 3 of the clicked row and asks the frame to switch to
    // view 2 with a one-element Vector holding that id.
    private static void onResourceClick(MouseEvent e) {
        ResourcesTableModel model = (ResourcesTableModel) resourcesTable.getModel();
        int row = resourcesTable.rowAtPoint(e.getPoint());
        Integer id = (Integer) model.getValueAt(row, 3);
        Vector resourceIds = new Vector();
        resourceIds.add(id);
        SPVFrame.switchView(2, resourceIds);
    }

    // Logs the clicked row to standard output, then selects the task whose id is in model column
    // 3.
    private static void onPredecessorClick(MouseEvent e) {
        PredecessorsTableModel model = (PredecessorsTableModel) predecessorsTable.getModel();
        int row = predecessorsTable.rowAtPoint(e.getPoint());
        System.out.println(strings[1] + row);
        Integer id = (Integer) model.getValueAt(row, 3);
        selectTask(id);
    }

    private static void onCriticalClick(MouseEvent e) {
        CriticalTableModel model = (CriticalTableModel) criticalTable.getModel();
        int row = criticalTable.rowAtPoint(e.getPoint());
        Integer id = (Integer) model.getValueAt(row, 3);
        selectTask(id);
    }

    // Successor rows keep the id in column 2, unlike the column 3 used by the other tables.
    private static void onSuccessorClick(MouseEvent e) {
        ResultTableModel model = (ResultTableModel) successorsTable.getModel();
        int row = successorsTable.rowAtPoint(e.getPoint());
        Integer id = (Integer) model.getValueAt(row, 2);
        selectTask(id);
    }

    // Looks the id up in the current page's table model; an index of −1 means not found, and then
    // nothing changes.
    private static void selectTask(Integer id) {
        ItemTableModel model = SPVFrame.getCurrentPage().getTableModel();
        int index = model.indexOfId(id);
        if (index > -1) {
            DetailRecord task = model.getRow(index);
            // In the network view, scroll the task's node into the middle and highlight it.
            if (SPVFrame.currentPage.getPage().getViewType() == 10) {    
                NetworkPage view = (NetworkPage)SPVFrame.currentPage.getPage();
            	if(view.getCanvas().nodes.containsKey(task)) {
	            	NetworkNode node =  view.getCanvas().nodes.get(task);
	            	Rectangle vRect =  view.getCanvas().getVisibleRect();
	            	int x = node.getX()-(int)vRect.getWidth()/2;
	            	int y = node.getY()-(int)vRect.getHeight()/2;
	            	x += view.getCanvas().scale(175);
	            	y += view.getCanvas().scale(62);
	             	view.getScrollPane().getHorizontalScrollBar().setValue(x);
	             	view.getScrollPane().getVerticalScrollBar().setValue(y);
	             	// The node is marked highlighted and stored as the shared selected node before
	             	// repainting, so its repaint draws the highlight.
	             	node.highlighted = true;
	             	NetworkNode.selected = node;
	             	node.repaint();
            	}
            }
            if (null != task) {
                // The project's selection moves only if the row flagged by field 181 is visible,
                // but the panel shows and publishes the task either way.
                if (model.isRowVisible((Integer) task.getValue(181))) {
                    project.selectItem(task);
                }
                selectedTask = task;
                publishSelection();
                refresh();
            }
        }
    }
    
    // Gives each table its own listener tagged with its type. With the flag false, each type
    // attaches only to its matching table, and any other type falls to the predecessors table.
    private static void addTableListener(TableType tableType) {
        final boolean z = TaskDetailsPanel.flag;
        TableClickListener listener = new TableClickListener(tableType);
        switch (tableType) {
            case TABLE_RESOURCES:
                resourcesTable.addMouseListener(listener);
                if (!z) break;
            case TABLE_CRITICAL_PREDECESSORS:
                criticalTable.addMouseListener(listener);
                if (!z) break;
            case TABLE_SUCCESSORS:
                successorsTable.addMouseListener(listener);
                if (!z) break;
            default:
                predecessorsTable.addMouseListener(listener);
        }
    }

    // Adopts the project passed in, since it may differ from the stored one, then shows its
    // selected item.
    @Override
    public void selectionChanged(Project project) {
        TaskDetailsPanel.project = project;
        selectedTask = project.getSelectedItem();
        refresh();
    }

    @Override
    public int getViewType() {
        return 5;
    }

    @Override
    public JComponent getComponent() {
        return instance;
    }
    
    // Hides the entry panel whenever another tab is selected. Selecting its tab re-checks the
    // configuration and resets the panel each time.
    @Override
    public void stateChanged(ChangeEvent e) {
        Component sel = tabbedPane.getSelectedComponent();
        if (null != entryPanel) {
            entryPanel.setVisible(sel.equals(entryPanel));
        	if (sel.equals(entryPanel)) {
        		EntryPanel.checkConfiguration();
        		EntryPanel.reset();
        	}
        }
    }

    @Override
    public CellStyles getStyles() {
        return null;
    }

    // Package-level entry points that let other classes in this package run the private
    // navigation, menu and click handlers.
    static void callShowNext() {
        showNext();
    }

    static void callShowPrevious() {
        showPrevious();
    }

    static void callShowContextMenu(MouseEvent e) {
        showContextMenu(e);
    }

    static void callResourceClick(MouseEvent e) {
        onResourceClick(e);
    }

    static void callCriticalClick(MouseEvent e) {
        onCriticalClick(e);
    }

    static void callSuccessorClick(MouseEvent e) {
        onSuccessorClick(e);
    }

    static void callPredecessorClick(MouseEvent e) {
        onPredecessorClick(e);
    }

    // First step of unmasking the class's string literals: one-char values get their char xor-ed.
    private static char[] prepareChars(String value) {
        // toCharArray returns a fresh array, so the in-place xor below leaves the argument string
        // untouched.
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x65;
        }
        return chars;
    }

    // Second step: xor every char with a key that cycles over five values.
    private static String decodeChars(char[] chars) {
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key depends only on the position modulo 5; for example index 7 gives 7 % 5 = 2,
            // so key 35. Because xor is its own inverse, applying the same key cycle twice
            // restores the input.
            switch (i % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

}
