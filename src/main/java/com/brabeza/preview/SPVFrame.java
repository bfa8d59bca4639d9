/*
 * Runs the main window: a vertical split pane with a page on top and an optional detail page
 * below, a column of function buttons on the left, tool bars above and a status label below. The
 * constructor builds three default style pages and every single-instance page, then loads a
 * startup path or schedules a show task. loadFile starts a loader thread; loadDocument reads the
 * file and finishLoading rebuilds one StylePage per document style, refreshes each Refreshable,
 * rebuilds the buttons and calls switchView. switchView turns a view-type number into a ViewState,
 * which showView installs. Nearly all state is static and reached through instance.
 */
package com.brabeza.preview;

import com.brabeza.CellStyles;
import com.brabeza.DetailRecord;
import com.brabeza.Filter;
import com.brabeza.ItemSet;
import com.brabeza.LoadException;
import com.brabeza.NodeFactory;
import com.brabeza.SelectionItem;
import net.sf.mpxj.ProjectProperties;
import com.brabeza.mfa.MacFileAssociation;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.Semaphore;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Main application frame. It holds the loaded document, the list of pages shown in the
 * split pane, the function buttons along the side and the busy cursor handling.
 */
public class SPVFrame extends JFrame {

    protected static JFileChooser fileChooser = null;

    /** used on the Mac to pick up a file name passed by the desktop **/
    protected static MacFileAssociation macFileAssociation = null;

    /** let the loader utility know we're using a different format **/
    protected static boolean alternateFormat = false;

    /**
     * Created in the constructor and placed in refreshables by buildRefreshables, so it is
     * refreshed with every loaded document.
     */
    protected DataPanelHelper dataPanelHelper = null;

    /** the view state that is currently shown **/
    public static ViewState currentPage = null;

    /** the main container with the split pane, status label and button panel **/
    static JPanel contentPanel = null;
	/**
	 * Its top side holds the component of the current page and its bottom side holds a detail page
	 * or nothing; hasBottomComponent and hideBottomComponent work only on the bottom side.
	 */
	static JSplitPane splitPane = null;
    /**
     * Created empty by createContentPane and placed on the SOUTH edge of contentPanel.
     */
    static JLabel statusLabel = null;

    /** holds the tool bars of the page that is shown **/
    static JPanel toolBarPanel = null;

    /**
     * Created in the constructor after the pages exist. updateMenus, switchView, clearTopComponent
     * and the show helpers all read its items, so none of them may run before construction has
     * reached this assignment.
     */
    protected static MenuManager menuManager = null;

    /** the list of cell pages, one per style of the document **/
    static LinkedList<StylePage> pageList = null;
    /**
     * Replaced each time addSecondaryPage or addTertiaryPage runs; the page it replaces stays in
     * pageList until finishLoading clears that list.
     */
    static StylePage secondaryPage = null;
    static StylePage tertiaryPage = null;

    /** pages that only need one instance **/
    static DataPage dataPage = null;
    /**
     * Created once in the constructor and reused for every document; buildRefreshables adds this
     * page and most of those below so they refresh themselves on each load.
     */
    static DataTablePanel navigatorPage = null;
    static ListPage listPage = null;
    static ReportPage reportPage = null;
    static ResultsPanel validationPage = null;
    /**
     * Obtained through getInstance rather than constructed here; showSummary places this component
     * below the page.
     */
    static DateSummaryPage dateSummaryPage = null;
    /**
     * Loaded by showDetails through TaskDetailsPanel.load and registered as a view listener while
     * it is shown below the page.
     */
    static TaskDetailsPanel gridPage = null;
    static HistoryPage historyPage = null;
    static NetworkPage networkPage = null;
    static ReviewPage reviewPage = null;

    /** objects specific for button management **/
    protected static Box buttonBox = Box.createVerticalBox();
    /**
     * Wraps buttonBox; rebuildButtons revalidates it, so createButtonPanel assigns it before the
     * first rebuild.
     */
    protected static JScrollPane buttonScrollPane = null;

    /** standard button controls are added along the left margin **/
    protected JButton firstButton = null;
    /**
     * Maps a style name to its button so switchView can mark the button of the page it shows; only
     * rebuildButtons(true) fills it, and a later style with the same name replaces the earlier
     * entry.
     */
    protected HashMap<String,JButton> buttonsByName = new HashMap<String,JButton>();
	/**
	 * Set only while no document is loaded; rebuildButtons(true) sets it back to null.
	 */
	protected JButton secondButton = null;
	protected JButton printButton = null;
	protected JButton networkButton = null;
    protected JButton navigatorButton = null;
	protected JButton listButton = null;
	protected JButton reportButton = null;
	protected JButton historyButton = null;
    protected JButton validationButton = null;

    /** keep track of the currently selected function button **/
    protected JButton selectedButton = null;

    /** the actions that will be invoked when each button is called **/
    protected AbstractAction
            firstAction = null,
            printAction = null,
            networkAction = null,
            secondButtonAction = null,
            navigatorAction = null,
            listAction = null,
            reportAction = null,
            historyAction = null,
            validationAction = null;

    Point dragStartPoint = null;

    /** reference to the running frame **/
    public static SPVFrame instance = null;

    /** the document that is currently loaded **/
    protected static ItemSet document = null;

    /** the current and previous file paths, and a path chosen by the user while loading **/
    protected static String currentFilePath = null;
    protected static String lastFilePath = null;
    /**
     * A path picked by the user while loadDocument waits. loadDocument sets it to null and polls
     * until it becomes non-null; an empty string means no file was given.
     */
    protected static String pendingFilePath = null;
    public static DocumentSettings settings = null;
    public static MainWindow session = null;
    protected String fileName = null;
    /**
     * Set by loadFile just before the loader thread starts and by the constructor's startup paths;
     * isLoaded returns it.
     */
    protected boolean fileLoaded = false;

    /** a timer for scheduled tasks and a counter for showing/clearing the busy cursor **/
    protected static Timer timer = new Timer();
	/**
	 * Nesting depth of beginWait calls. The wait cursor shows while it is above zero, and
	 * endBusy(true) sets it straight back to zero.
	 */
	protected static int busyCount = 0;
	/**
	 * Reset to false by loadDocument and set to true by updateTitleAndState and onDocumentLoaded.
	 * showView passes false to applyFilter while it is set, and updateTitleAndState enables the
	 * waiting components only while it is false.
	 */
	protected static boolean modified = false;

    /**
     * switchView view type 7 builds a review state only while this is non-null.
     */
    protected static SelectionItem selectedItem = null;

    /** convenience cursors **/
    public static Cursor
            handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR),
            defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

    /** components that are disabled until a file is loaded or the page allows them **/
    protected static ArrayList<Component> disabledComponents = new ArrayList<Component>();

    /** listeners that want to be notified of a selection **/
    protected static Vector<SelectionListener> selectionListeners
            = new Vector<SelectionListener>();

    protected static boolean ready = true;
    protected static boolean initialized = false;

    /** argument that may have been passed on the command line or read from the configuration **/
    protected static String startupArgument = "";
    public static String startupFilePath = null;

    /** the currently active LookAndFeel and default font **/
    protected static LookAndFeel lookAndFeel = null;
    protected static Font defaultFont = null;
    /**
     * Chosen in the constructor from alternateFormat, so setAlternateFormat has to be called
     * before the frame is built to change the validator.
     */
    protected PathValidator pathValidator;

    protected static boolean batchMode = false;
    protected static Logger logger = null;

    /** objects told about every loaded document **/
    protected LinkedList<LoadListener> loadListeners = new LinkedList<LoadListener>();

    /** a list of items that should be refreshed when the file is loaded or changed **/
    protected LinkedList<Refreshable> refreshables;

    /** files that have been opened in this session **/
    protected static ArrayList<DetailRecord> openedFiles = new ArrayList<DetailRecord>();

    /**
     * Holds the link that openFile is opening. Its isTracking state makes loadDocument load into
     * the open document instead of creating a new one, and the tracker is cleared after success or
     * failure.
     */
    protected RecentFileTracker recentFileTracker = new RecentFileTracker(this);

    JMenuBar menuBar;

    /** permit used to keep a second load from starting **/
    protected Semaphore loadPermit = null;

    /**
     * Set to null by loadFile; hasTypePreset reports whether it holds a value.
     */
    String[] pendingFiles = null;

    boolean locked = false;
    /**
     * True only while updateTitleAndState refreshes the ribbon speed options, so isSaving can be
     * queried during that call.
     */
    boolean saving = false;

    /**
     * Replaced by every showMessageDialog call; showPrintPreview disposes it only on the path
     * where no print settings were opened.
     */
    public static javax.swing.JDialog messageDialog;
    public static int errorCount;

    /** encoded string table, decoded when the class is loaded **/
    private static final String[] strings;

    static {
        // Fills all 110 entries through decode when the class loads; the code below indexes this
        // table directly, up to entry 109, so its size must not shrink.
        String[] decoded = new String[110];
        for (int index = 0; index < decoded.length; index++) {
            decoded[index] = decode("");
        }
        strings = decoded;

        /** on the Mac, listen for files opened through the desktop **/
        try {
            // Any failure while creating the file-association listener is swallowed, so class
            // loading still finishes and macFileAssociation stays null; the constructor checks for
            // null before using it.
            if (Environment.isWindows()) {
                macFileAssociation = new MacFileAssociation();
                macFileAssociation.addFileOpenListener(new FileOpenListener());
            }
        } catch (Exception e) {
        }
    }

    /**
     * XORs each character with one of five keys chosen by its position modulo 5; the character at
     * index 7, for example, uses key 125 because 7 % 5 = 2. Running decode twice on a string gives
     * the input back, since XOR with the same key undoes itself.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 100;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /** utility to let us know if we're in ribbon menu mode or standard menu mode **/
    public static boolean isRibbonMode() { return (instance instanceof JFrameRibbonTest); }

    /**
     * Like the other instance accessors here, this throws NullPointerException when called before
     * the constructor has set instance.
     */
    public static boolean isLocked() { return instance.locked; }

    public static boolean isSaving() { return instance.saving; }

    public static void setLocked( boolean locked ) { instance.locked = locked; }

    public static boolean hasTypePreset() { return null != instance.pendingFiles; }

    public static String[] getPendingFiles() { return instance.pendingFiles; }

    public SPVFrame() {
        // The same table entry also serves as the title of the dialog that showPrintPreview opens.
        super(strings[46]);

        // A single permit. loadFile treats zero available permits as a load in progress and
        // returns without doing anything.
        loadPermit = new Semaphore(1);

		// Set before anything else, because isRibbonMode on the next line and the static helpers
		// used during construction all read instance.
		instance = this;

        if (SPVFrame.isRibbonMode() && !Environment.isWindows())
            this.setUndecorated(true);

        Environment.applyFonts( this );

        pathValidator = (alternateFormat) ?  new AlternatePathValidator() : new StandardPathValidator();

        // Added before any other load listener, so finishLoading notifies it first for each loaded
        // document.
        loadListeners.add(new Environment());

        settings = new DocumentSettings();

        this.setContentPane( createContentPane() );

        restoreWindowBounds();

        /** set a common border type for the split panes **/
        UIManager.put(strings[94], new LineBorder(Color.black, 0));
        dataPanelHelper = new DataPanelHelper();

        /** prepare the tool bar panel **/
        toolBarPanel = new JPanel();
        // Tool bars stack vertically at the top of the frame; updateMenus adds the tool bars of
        // the page being shown and clearTopComponent takes them off again.
        toolBarPanel.setLayout(new BoxLayout(toolBarPanel, BoxLayout.Y_AXIS));
        contentPanel.add(toolBarPanel, BorderLayout.NORTH);

        /** create the three initial pages **/
        pageList = new LinkedList<StylePage>();
        // The three pages go in at indices 0, 1 and 2. Index 0 is the fallback page used by
        // switchView, getFirstPage and getCurrentPage.
        addInitialPage();
        addSecondaryPage();
        addTertiaryPage();

        /** show the first page **/
        StylePage rp = pageList.get(0);
        String pageName = (pageList.get(0)).getPageName();
        splitPane.setTopComponent(rp.getComponent());
        // currentPage must be non-null from here on, because clearPageSelection, clearTopComponent
        // and finishLoading read it without checking.
        currentPage = new ViewState(rp, null, pageName);

        rp.getComponent().requestFocusInWindow();

        /** pre-init the pages that can be shown later **/
        networkPage = new NetworkPage();
        networkPage.initialize();
        navigatorPage = new DataTablePanel();
        navigatorPage.initTable();
        listPage = new ListPage();
        listPage.initialize();
        reportPage = new ReportPage();
        reportPage.initialize();
        historyPage = new HistoryPage();
        historyPage.initialize();
        validationPage = new ResultsPanel();
        validationPage.init();

        reviewPage = new ReviewPage();
        reviewPage.initialize();

        dateSummaryPage = DateSummaryPage.getInstance();

        gridPage = TaskDetailsPanel.getInstance();

        dataPage = new DataPage();
        dataPage.initialize();

        /** initialize the menu manager and the menu bar **/
        menuManager = new MenuManager();
        menuBar = menuManager.createMenuBar(this);
        // In normal mode the menu bar is installed as is. In ribbon mode it is installed with zero
        // size, so it still handles its key bindings but takes no space.
        if( !isRibbonMode())
            this.setJMenuBar( menuBar );

        if (SPVFrame.isRibbonMode())
        {
            /** keep the menu bar for its key bindings, but give it no space **/
            menuBar.setPreferredSize( new Dimension( 0, 0 ) );
            this.setJMenuBar( menuBar );
        }

        KeyboardFocusManager fman = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // Registered with the global focus manager, so this dispatcher sees key events before the
        // focused component does.
        fman.addKeyEventDispatcher(
                new NavigationKeyDispatcher(this, fman));

        this.addKeyListener( new FrameKeyListener(this) );

        this.addComponentListener( new FrameComponentListener(this) );

        this.addWindowListener( new FrameWindowListener() );

        instance.setIconImage( Environment.getIcon() );

        // In ribbon mode this whole startup block is skipped, so no file is loaded and no show
        // task is scheduled from here.
        if( !SPVFrame.isRibbonMode())
        {

            /** a file from a previous session is opened by its own thread **/
            if (this.checkPreviousSession() )
            {
                this.fileLoaded = true;
                ready = true;
                return;
            }

            // A path delivered by the desktop file association replaces any path that main set
            // from the command line.
            if(Environment.isWindows() && null != macFileAssociation )
            {
                currentFilePath = macFileAssociation.getFileName();
            }

            // A non-empty path is validated first; if validation returns null nothing is loaded,
            // but fileLoaded is still set to true.
            if (currentFilePath != null && currentFilePath.length() > 0)
            {
                currentFilePath = validatePath( currentFilePath );
               if( null != currentFilePath )
                     this.loadFile();

                this.fileLoaded = true;

                if (Messages.loopFlag)
                {
                    currentFilePath = null;
                    timer.schedule(new ShowTask(this), 100);
                }
            }

            else
            {
                // With no startup path, ShowTask runs 100 ms later on the shared timer.
                currentFilePath = null;
                timer.schedule(new ShowTask(this), 100);
            }
            ready = true;
        }
    }

    public static DocumentSettings getSettings() {
        return settings;
    }


    /**
     * enable all components disabled for the previous page, then disable the ones the
     * given page does not support
     **/
    protected static void updateMenus(ViewPage page) {

        // Components disabled for the previous page are enabled again, and then the list is
        // rebuilt for the new page. When Messages.loopFlag is set, each loop here stops after its
        // first component and the old list is kept instead of cleared.
        boolean flag = Messages.loopFlag;

        for (Component component : disabledComponents) {
            component.setEnabled(true);
            if (flag)
                break;
        }

        if (!flag)
            disabledComponents.clear();

        // View types 7 and 9 cannot use the outline items.
        if (7 == page.getViewType() || 9 == page.getViewType()) {
            disabledComponents.add(menuManager.outlineItem);
            disabledComponents.add(menuManager.outlineLevelItem);
        }

        if (!(page instanceof ScalablePage)) {
            disabledComponents.add(menuManager.zoomInItem);
            disabledComponents.add(menuManager.zoomOutItem);
        }

        if (!(page instanceof Exportable)) {
            disabledComponents.add(menuManager.exportItem);
        }

        // For a canvas page, an exception while reading the style name is swallowed, and the three
        // mark items then stay enabled.
        try {
            if (!(page instanceof CanvasPage)
                    || page.getStyles().getName().equals(Messages.getMessage( strings[20]))) {
                disabledComponents.add(menuManager.markAllItem);
                disabledComponents.add(menuManager.clearMarksItem);
                disabledComponents.add(menuManager.invertMarksItem);
            }
        }

        catch (Exception e) {
        }

        /** show the page's own tool bars **/
        if (page instanceof ToolBarProvider) {

            // These tool bars stay in toolBarPanel until clearTopComponent removes them for the
            // same page, so every updateMenus call must be matched by a clearTopComponent on the
            // next switch.
            JToolBar[] toolBars = ((ToolBarProvider) page).getToolBars();

            if (toolBars != null && toolBars.length > 0) {
                for (JToolBar toolBar : toolBars)
                    toolBarPanel.add(toolBar);
            }
        }

        // Only a FilterToolBarPage shows a filter tool bar; any other page has all four filter
        // menu items disabled.
        if (page instanceof FilterToolBarPage) {
            toolBarPanel.add(((FilterToolBarPage) page).getFilterToolBar());
        }

        else {
            disabledComponents.add(menuManager.filterShowItem);
            disabledComponents.add(menuManager.filterClearItem);
            disabledComponents.add(menuManager.filterApplyItem);
            disabledComponents.add(menuManager.filterSaveItem);
        }

        // The ribbon is updated before the final loop, so the ribbon controls already reflect the
        // new page when the components in the list are disabled.
        if (isRibbonMode())
            JFrameRibbonTest.updateRibbon(page);

        for (Component component : disabledComponents) {
            component.setEnabled(false);
            if (flag)
                break;
        }
    }


    /**
     * create the content panel with the status label, the split pane and the button panel
     **/
    public Container createContentPane() {

        contentPanel = new JPanel(new BorderLayout());
        contentPanel.setOpaque(true);
        contentPanel.setBackground(Color.GRAY);

        statusLabel = new JLabel("");
        contentPanel.add(statusLabel, BorderLayout.SOUTH);

        /** the split pane holds the page on top and the details below **/
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        // A weight of 1 gives all extra height to the top page; showItemList later changes this
        // weight.
        splitPane.setResizeWeight(1);
        splitPane.setOneTouchExpandable( false );

        contentPanel.add(splitPane, BorderLayout.CENTER);

        if (!SPVFrame.isRibbonMode() )
        {

            splitPane.setBorder(BorderFactory.createEtchedBorder());

            // When Messages.loopFlag is set, the etched border is replaced by an empty one.
            if( Messages.loopFlag )
                splitPane.setBorder(BorderFactory.createEmptyBorder());
        }

        else splitPane.setBorder( BorderFactory.createEmptyBorder() );

        contentPanel.add( createButtonPanel(), BorderLayout.WEST );
        return contentPanel;
    }


    /**
     * create the actions and the scrollable button panel
     **/
    protected Component createButtonPanel() {

        String path = Environment.getDataPath();

        // Each action gets a localized name and an icon loaded from the data path. The first and
        // second actions use the same icon entry as the style buttons built in rebuildButtons.
        firstAction = new FirstButtonAction(this, Messages.getMessage( strings[23]), new ImageIcon(path + strings[28]));
         printAction = new PrintButtonAction(this, Messages.getMessage( strings[35]), new ImageIcon(path + strings[27]));
         networkAction = new NetworkPageAction(this, Messages.getMessage( strings[36]), new ImageIcon(path + strings[34]));
         secondButtonAction = new SecondButtonAction(this, Messages.getMessage( strings[31]), new ImageIcon(path + strings[28]));
         navigatorAction = new NavigatorPageAction(this, Messages.getMessage( strings[32]), new ImageIcon(path + strings[33]));
         listAction = new ListPageAction(this, Messages.getMessage( strings[24]), new ImageIcon(path + strings[30]));
         reportAction = new ReportPageAction(this, Messages.getMessage( strings[26]), new ImageIcon(path + strings[25]));
         historyAction = new HistoryPageAction(this, Messages.getMessage( strings[21]), new ImageIcon(path + strings[22]));
         validationAction = new ValidationPageAction(this, Messages.getMessage( strings[37]), new ImageIcon(path + strings[29]));

        buttonBox.setAlignmentX(Component.LEFT_ALIGNMENT);

        buttonScrollPane = new ButtonScrollPane( this, buttonBox );
        buttonScrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );

        /** the initial buttons stay disabled until a file has been loaded **/
        rebuildButtons(false);

        return buttonScrollPane;
    }

    /**
     * fill the button box with the function buttons
     * @param ready -  if false, buttons are registered to be disabled; if true, one button
     *              is added per shown style of the document
     **/
    protected void rebuildButtons(boolean ready) {

        boolean flag = Messages.loopFlag;

        // The box is emptied and the scroll pane repainted before anything is added, so no button
        // from an earlier build survives.
        buttonBox.removeAll();
        buttonScrollPane.revalidate();
        buttonScrollPane.repaint();
        
        try
        {
        	// The ribbon style menu button is disabled at the start and enabled again at the end
        	// only if at least one ribbon item was added.
        	if (SPVFrame.isRibbonMode())
        		JFrameRibbonTest.ribbon.ribbonPanel.stylePageMenuButton.setEnabled(false);
        }
        
        catch (Exception e)
        {
        }
        
        /** counter for ribbon menu items added **/
        int count = 0;
        boolean first = true;
        
        if (ready) {

            // The field is initialized when it is declared, so the null branch applies only after
            // something else has set it to null.
            if (buttonsByName == null) {
                buttonsByName = new HashMap<String, JButton>();

                if( flag )
                    buttonsByName.clear();
            }

            else
                buttonsByName.clear();

            firstButton = null;
            secondButton = null;

            // One button is made for each style whose isShown is true, in the document's order;
            // document must already be loaded here.
            for (CellStyles cs : document.getStyles() ) {

                if( cs.isShown() )
				{
					StyleButtonAction abstractButtonAction
							= new StyleButtonAction(this, cs.getName(), new ImageIcon(
                            Environment.getDataPath() + strings[28]), cs);

                    JButton button = createButton( abstractButtonAction, cs.getName());

                    // The text already starts with the prefix that createButton adds; the prefix
                    // is stripped before measuring and put back afterwards.
                    String text = button.getText();
                    String label = text;
                    if (label.startsWith(strings[5]))
                        label = label.substring(strings[5].length());

                    /** shorten long names, the tool tip keeps the full text **/
                    if (label.length() > 15) {
                        int limit = 12;
                        label = label.substring(0, limit) + strings[56];
                    }

                    button.setText(strings[5] + label);
                    button.setToolTipText(text);

                    // The button of the first shown style becomes firstButton, which switchView
                    // marks when it falls back to page index 0.
                    if (this.firstButton == null)
                        this.firstButton = button;

                    buttonsByName.put( cs.getName(), button );
                    buttonBox.add(button);

                    try
                    {
                        // The ribbon gets one item for each shown style except the initial style.
                        // Its toolbar is reset once, before the first such item, and exceptions
                        // from the ribbon are ignored.
                        if (SPVFrame.isRibbonMode() && !cs.getName().equals(Messages.getMessage( strings[0])))
                        {
                            if( first )
                            {
                                JFrameRibbonTest.ribbon.ribbonPanel.resetToolbar();
                                first = false;
                            }

                            JFrameRibbonTest.ribbon.ribbonPanel.addMenuItem( cs.getName(), abstractButtonAction );
                            count++;
                        }
                    }
                    catch( Exception re )
                    {
                    }
                }

                // When Messages.loopFlag is set, only the first style is considered.
                if( flag )
                    break;
            }
        }

        else {

            // With no document loaded there are two placeholder buttons that use fixed actions
            // instead of one button per style.
            this.firstButton = createButton( firstAction, Messages.getMessage( strings[23]));
            buttonBox.add(this.firstButton);

            secondButton = createButton( secondButtonAction, Messages.getMessage( strings[31]));
            buttonBox.add(secondButton);
        }
        
        /** add the secondary and tertiary page items to the ribbon **/
        if( SPVFrame.isRibbonMode())
        {
        try
		{
            // If no style item has reset the ribbon toolbar yet, it is reset here. Then two page
            // items are added, and count grows by 2, so the style menu button is enabled whenever
            // these additions succeed.
            if( first )
                JFrameRibbonTest.ribbon.ribbonPanel.resetToolbar();

			String name = Messages.getMessage( strings[19]);
			SecondaryPageAction abstractButtonAction
					= new SecondaryPageAction(this, name, new ImageIcon(
					Environment.getDataPath() + strings[28]), name);

            JFrameRibbonTest.ribbon.ribbonPanel.addMenuItem( name, abstractButtonAction );
	       
	        String name2 = Messages.getMessage( strings[20]);
	        SecondaryPageAction abstractButtonAction2
	        = new SecondaryPageAction(this, name2, new ImageIcon(
	        Environment.getDataPath() + strings[28]), name2);

       JFrameRibbonTest.ribbon.ribbonPanel.addMenuItem( name2, abstractButtonAction2 );
       
       count++;
	    count++;
		}
		
		catch (Exception any_ex)
		{
		}
        }

        try
        {
            if (count > 0 && SPVFrame.isRibbonMode())
                JFrameRibbonTest.ribbon.ribbonPanel.stylePageMenuButton.setEnabled(true);
        }

        catch (Exception e)
        {
        }

        // The fixed function buttons always follow the style buttons, in the same order.
        printButton = createButton( printAction, Messages.getMessage( strings[6]));
        buttonBox.add(printButton);

        networkButton = createButton( networkAction, Messages.getMessage( strings[36]));
        buttonBox.add(networkButton);

        navigatorButton = createButton( navigatorAction, Messages.getMessage( strings[32]));
        buttonBox.add(navigatorButton);

        listButton = createButton( listAction, Messages.getMessage( strings[24]));
        buttonBox.add(listButton);

        reportButton = createButton( reportAction, Messages.getMessage( strings[26]));
        buttonBox.add(reportButton);

        historyButton = createButton( historyAction, Messages.getMessage( strings[21]));
        buttonBox.add(historyButton);

        validationButton = createButton( validationAction, Messages.getMessage( strings[37]));
        buttonBox.add(validationButton);

        // Before a document is loaded, every function button and its ribbon counterpart is listed
        // as disabled. updateTitleAndState enables them again after the first successful load.
        if (!ready) {

            /** keep the buttons disabled until a file has been loaded **/
            disabledComponents.add(this.firstButton);
            disabledComponents.add(printButton);
            disabledComponents.add(networkButton);
            disabledComponents.add(navigatorButton);
            disabledComponents.add(listButton);
            disabledComponents.add(reportButton);
            disabledComponents.add(secondButton);
            disabledComponents.add(historyButton);
            disabledComponents.add(validationButton);
            
            try
            {
	            if (SPVFrame.isRibbonMode())
	            {
		            disabledComponents.add(JFrameRibbonTest.ribbon.ribbonPanel.stylePageButton);
		            disabledComponents.add(JFrameRibbonTest.ribbon.ribbonPanel.printButton);
		            disabledComponents.add(JFrameRibbonTest.ribbon.ribbonPanel.networkButton);
		            disabledComponents.add(JFrameRibbonTest.ribbon.ribbonPanel.navigatorButton);
		            disabledComponents.add(JFrameRibbonTest.ribbon.ribbonPanel.listButton);
		            disabledComponents.add(JFrameRibbonTest.ribbon.ribbonPanel.reportButton);
		            disabledComponents.add(JFrameRibbonTest.ribbon.ribbonPanel.validationButton);
		            disabledComponents.add(JFrameRibbonTest.ribbon.ribbonPanel.stylePageButton);
		            disabledComponents.add(JFrameRibbonTest.ribbon.ribbonPanel.historyButton);
	            }
            }
            
            catch (Exception any_ex)
            {
            }

            // This disables every component in the list, including those that updateMenus placed
            // there earlier.
            for (Component component : disabledComponents)
                component.setEnabled(false);
        }

       buttonBox.setBorder(BorderFactory.createEtchedBorder());
    }


    /**
     * switch the shown page to the given view type, using the parameter to select
     * the content of the new view
     **/
    public static void switchView(int viewType,
                                  Object param) {

        boolean flag = Messages.loopFlag;

        // Every exit from this method calls endBusy(true), which sets the busy count to zero, so
        // any beginWait made by a caller is cancelled as well.
        beginWait();

        ViewState state = ToggleState.current();
        menuManager.setViewMenusEnabled(true);
        String previousTab = "";
        String name = null;

        // With no recorded state only view type 0 can be shown; any other type logs an error and
        // returns.
        if (null == state) {

            if (viewType != 0) {
                Logger2.error(strings[10]);
                endBusy(true);
                return;
            }

            if (null != param && param instanceof FilterState)
                previousTab = ((FilterState) param).getName();

            state = new ViewState(0, param, previousTab);

            if( flag )
            {
                Logger2.error(strings[10]);
                endBusy(true);
                return;
            }
        }

        else
            previousTab = state.getName();

        // Removes the highlight from the page being left before the new state is built.
        clearPageSelection();
        ViewState newState = null;
        if( isRibbonMode() )
        {
            // The ribbon's page toolbar is visible only for view type 11 and hidden for every
            // other type.
            if (viewType == 11)
            {
                try
                {
                    JFrameRibbonTest.ribbon.showPageToolbar();
                }
                catch (Exception ex) { }
            }

            else
            {
                try
                {
                    JFrameRibbonTest.ribbon.hidePageToolbar();
                }
                catch (Exception ex) { }
            }
        }
			
        switch (viewType) {

            /** one of the style pages, chosen by the filter's page name **/
            case 0:
            	
                if (null != param && param instanceof FilterState) {
                	
                    String pageName = ((FilterState) param).getName();

                    for (StylePage rp : pageList) {

                        if (rp.getPageName().equals( pageName )) {

                            newState = new ViewState(rp, param, pageName);

                            markSelectedButton( instance.buttonsByName.get( pageName ) );

                            break;
                        }
                    }

                }

                /** fall back to the first page **/
                if (newState == null) {
                    // Any parameter that is not a matching FilterState falls back to page index 0
                    // and its button.
                    name = (pageList.get(0)).getPageName();

                    newState = new ViewState(
                            pageList.get(0),
                            param,
                            name);
                    markSelectedButton( instance.firstButton );
                }

                break;

            case 1:
                name = Messages.getMessage( strings[12]);
                markSelectedButton( instance.navigatorButton );
                newState = new ViewState(navigatorPage, param, name);
                break;

            /** the list page, either as details of the current page or on its own **/
            case 2:

        		// When another page is shown and a parameter is given, the list opens below that
        		// page showing only the given items. Otherwise the list page becomes the top page;
        		// a Filter is wrapped in a one-element Vector of its id, for example.
        		ListPanel listPanel = listPage.getPanel();
        		
                if (state.getPage() != listPage && null != param) {

                    newState = new ViewState(state.getPage(), state.getParameter(), listPage,
                                   param, previousTab);
                    listPanel.setShowAll(false);
                }

                else {

                    name = Messages.getMessage( strings[11]);
                    newState = new ViewState(listPage, param, name);

                    if (null != param) {
                        if (param instanceof Filter) {
                            Vector itemList = new Vector();
                            itemList.add(((Filter) param).getId());
                            listPage.setItems(itemList);
                        }

                        else if (param instanceof Vector) {
                            listPage.setItems((Vector) param);
                        }

                        else {
                            // A parameter of any other type is rejected with an error, and no view
                            // change happens.
                            Logger2.error( strings[16]);
                            endBusy(true);
                            return;
                        }
                    }

                    else listPage.clearItems();

                    listPanel.setShowAll(true);
                }

                markSelectedButton( instance.listButton );
                break;

            case 3:
                name = Messages.getMessage( strings[7]);
                markSelectedButton( instance.reportButton );
                // Report, validation and history pages refresh their content before they are
                // shown.
                reportPage.refresh();
                newState = new ViewState(reportPage, param, name);
                break;

            case 4:
                name = Messages.getMessage( strings[13]);
                markSelectedButton( instance.validationButton );
                validationPage.refresh();
                newState = new ViewState(validationPage, param, name);
                break;

            /** details of a selected node below the current page **/
            case 5:

                // A null parameter passes this check; any non-null parameter must be a DetailPane.
                if( null != param && !( param instanceof DetailPane ) )
                {
                    Logger2.error( strings[8]);
                    endBusy(true);
                    return;
                }

                // The current top page and its parameter stay as they are, with the details grid
                // added below them; previousTab keeps the name of the current state.
                newState = new ViewState(state.getPage(),
                               state.getParameter(), gridPage,
                               param, previousTab);
                break;

            /** project summary below the current page **/
            case 6:

                // The summary goes below the current page, which remains unchanged; showView
                // passes the parameter to showSummary as InitParams.
                newState = new ViewState(state.getPage(),
                               state.getParameter(), dateSummaryPage,
                               param, previousTab);
                break;

            case 7:

                if (null != selectedItem && null != param) {

                    newState = new ViewState(reviewPage, param, Messages.getMessage( strings[15]));
                    menuManager.setViewMenusEnabled(false);
                }
                break;

            case 9:
                name = Messages.getMessage( strings[17]);
                markSelectedButton( instance.historyButton );
                historyPage.refresh();
                newState = new ViewState(historyPage, param, name);
                break;

            case 10:
                name = Messages.getMessage( strings[14]);
                markSelectedButton( instance.networkButton );
                newState = new ViewState(networkPage, param, name);
                break;

            case 11:
                name = Messages.getMessage( strings[6]);
                markSelectedButton( instance.printButton );
                newState = new ViewState(dataPage, param, name);
                break;

            default:
                endBusy(true);
                Logger2.error( strings[9]);
                return;
        }

        if (newState == null) {
            endBusy(true);
            return;
        }

        showView(newState);

        // menuManager gets the numeric view type after the view is shown, so its items can reflect
        // the new page.
        menuManager.updateForView(viewType);

        endBusy(true);
    }


    /**
     * The order matters: the bottom side, the listeners and the top side are cleared while
     * currentPage still points at the old state, because clearTopComponent reads it to find the
     * old tool bars and to deactivate the old page.
     */
    static void showView(ViewState state) {

        /** suspend the toggle state history while the view is replaced **/
        ToggleState.setSuspended(true);

        splitPane.setBottomComponent(null);

        clearViewListeners();
        clearTopComponent();

        // The new state becomes current and is activated before any of its components are placed.
        currentPage = state;
        currentPage.activate();

        if ((isRibbonMode())) {
        	try
        	{
        		JFrameRibbonTest.ribbon.setName( state.getName() );
        	}
        	
        	catch (Exception e)
        	{
        	}
        }

        if (currentPage.getPage() instanceof StylePage) {

            StylePage rp = (StylePage) currentPage.getPage();

            // In optimized view the style page rebuilds its optimized layout each time it is
            // shown.
            if( SettingsStore2.optimizedView().getValue() )
                rp.updateOptimizedView();

            Object selection = state.getParameter();

            /** highlight the selected file in the canvas **/
            if (selection instanceof DetailRecord) {

                DetailRecord pd = (DetailRecord) selection;

                if (!pd.isClosed())
                    rp.highlight(pd.getId(), true);
            }

            rp.getCanvas().requestFocus();
        }

        // Menus and tool bars are updated before the page component is set, so the tool bar strip
        // is already correct when the page appears.
        updateMenus(currentPage.getPage());

        splitPane.setTopComponent(currentPage.getPage().getComponent());

        // The detail page decides what goes below: a summary, the details grid or the item list.
        // Any other kind logs an error and returns, leaving the top page installed and this state
        // unrecorded.
        ViewPage ar = state.getDetailPage();

        if (null != ar) {

            Object param = state.getDetailParameter();

            if (ar instanceof DateSummaryPage) {
                showSummary((InitParams) param);
            }

            else if (ar instanceof TaskDetailsPanel) {
                showDetails((DetailPane) param);
            }

            else if (ar instanceof ListPage) {

                /** the parameter is a file, a single item or a list of item indices **/
                if (param instanceof DetailRecord) {
                    DetailRecord pd = (DetailRecord) param;
                    updateSelectionFromFile(pd);
                }

                else if (param instanceof Filter) {
                    Filter f = (Filter) param;
                    showSingleItem(f);
                }

                else if (param instanceof Vector) {
                    Vector list = (Vector) param;
                    showItemList(list);
                }

                else {
                    Logger2.error( strings[91]);
                    endBusy(true);
                    ToggleState.setSuspended(false);
                    return;
                }
            }

            else {
                Logger2.error( strings[92]);
                endBusy(true);
                ToggleState.setSuspended(false);
                return;
            }
        }

        else splitPane.setBottomComponent(null);

        // The toggle history is unsuspended only around updateToggleState, so this state is
        // recorded once and later steps of the method add nothing.
        ToggleState.setSuspended(false);

        SPVFrame.updateToggleState(state);

        ToggleState.setSuspended(true);

        // The review page receives its PageState parameter only after the state has been recorded.
        if (reviewPage == currentPage.getPage())
            reviewPage.showReview( (PageState) state.getParameter() );

        splitPane.validate();
        contentPanel.validate();

        /** preload the filter tool bar from the view parameter **/
        if (currentPage.getPage() instanceof FilterToolBarPage) {

            FilterToolBarPage panel = (FilterToolBarPage) currentPage.getPage();
            FilterToolBar tb = panel.getFilterToolBar();

            if (null != state.getParameter()) {

                try {
                    Object obj = state.getParameter();

                    if (obj instanceof DetailRecord) {
                        tb.reset();
                    }

                    else if (obj instanceof FilterState) {

                        FilterState filter = (FilterState) obj;
                        tb.setFilter(filter);
                    }

                } catch (ClassCastException ce) {

                    Logger2.error( strings[93]);
                    endBusy(true);
                    ToggleState.setSuspended(false);
                    return;
                }
            }

            else tb.reset();

            if (modified) {
                panel.applyFilter(false, tb);
            }

            else panel.applyFilter(true, tb);
        }

        ToggleState.setSuspended(false);
    }


    /** record the state and set the back/forward items accordingly **/
    public static void updateToggleState(ViewState state) {

        // Records the state, then sets Back and Forward from the history's position.
        ToggleState.add(state);
        menuManager.backItem.setEnabled(ToggleState.hasPrevious());
        menuManager.forwardItem.setEnabled(ToggleState.hasNext());

        /** remember the type of the shown page **/
        SettingsStore2.lastPageType().setValue(currentPage.getPage().getViewType());

        if (SPVFrame.isRibbonMode() )
        {
            JFrameRibbonTest.refreshToggleStates();
        }
    }


    /**
     * createButton prefixes every label with one table entry. Marking a button swaps each match of
     * that entry for a second entry, and unmarking swaps it back. replaceAll treats its first
     * argument as a regular expression and replaces every match, not only the prefix.
     */
    protected static void markSelectedButton(JButton newButton) {

        SPVFrame frame = SPVFrame.instance;

        if (frame.selectedButton != null) {

            String text =
                frame.selectedButton.getText().replaceAll(strings[4],
                    strings[5]);
            frame.selectedButton.setText(text);
        }

        if (newButton != null) {
            String text = newButton.getText().replaceAll(strings[5],
                                                         strings[4]);
            newButton.setText(text);
        }

        frame.selectedButton = newButton;
    }

    /** remove the current page and its tool bars from the frame **/
    protected static void clearTopComponent() {

        if (currentPage != null) {

            // Deactivates the outgoing page and removes both its filter tool bar and any tool bars
            // that updateMenus added for it.
            currentPage.deactivate();

            if (currentPage.getPage() instanceof FilterToolBarPage)
                toolBarPanel.remove(((FilterToolBarPage)currentPage.getPage()).getFilterToolBar());

            if( currentPage.getPage() instanceof ToolBarProvider )
            {

                JToolBar[] secondaryToolbars = ((ToolBarProvider)currentPage.getPage()).getToolBars();

                if( secondaryToolbars != null && secondaryToolbars.length > 0 )
                {
                    for( JToolBar secondary: secondaryToolbars )
                        toolBarPanel.remove( secondary );
                }
            }
        }

        splitPane.setTopComponent(null);

        // Hide Details is enabled again only when one of the show helpers places a component below
        // the page.
        menuManager.hideDetailsItem.setEnabled(false);

        if( isRibbonMode())
            JFrameRibbonTest.ribbon.ribbonPanel.previewButton.setEnabled( false );
    }


    /** create a borderless button with the text below the icon **/
    protected JButton createButton(AbstractAction act, String name) {

        JButton button = new JButton(act);

        button.setFocusPainted(false);
        button.setBorderPainted(false);

        // The same prefix that markSelectedButton and rebuildButtons look for.
        button.setText(strings[5] + name);
        button.setVerticalTextPosition(SwingConstants.BOTTOM);
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        button.setAlignmentX(CENTER_ALIGNMENT);
        button.setMargin(new Insets(0, 0, 0, 0));

        // The tool tip uses the name with each occurrence of a table entry replaced by a space;
        // String.replace matches it literally, not as a regular expression.
        name = name.replace( strings[69], " ");

        button.setToolTipText(name);

        button.setContentAreaFilled(false);

        return button;
    }


    protected void restoreWindowBounds() {

        // Unboxing a stored value that is null would throw NullPointerException, so the settings
        // store must supply all four values.
        Double targetWidth = SettingsStore2.windowWidth().getValue();
        Double targetHeight = SettingsStore2.windowHeight().getValue();
        Double targetX = SettingsStore2.windowX().getValue();
        Double targetY = SettingsStore2.windowY().getValue();

        setSize(targetWidth.intValue(), targetHeight.intValue());
        setLocation(targetX.intValue(), targetY.intValue());
    }


    public void saveWindowPosition() {

        Rectangle bounds = getBounds();
        SettingsStore2.windowX().setValue( bounds.getX() );
        SettingsStore2.windowY().setValue( bounds.getY() );
    }

    public void saveWindowSize() {

        // Window size and the divider of the page named after the initial style are stored. The
        // method returns early if that page's component is not a JSplitPane, and it stores only
        // positive divider positions.
        boolean flag = Messages.loopFlag;

        Rectangle bounds = getBounds();

        SettingsStore2.windowHeight().setValue( bounds.getHeight() );
        SettingsStore2.windowWidth().setValue( bounds.getWidth() );

        /** also store the divider location of the first page **/
        for (StylePage page:pageList) {

            if (page.getPageName().equals( Messages.getMessage( strings[0]))) {

                JComponent renderPanel = page.getComponent();

                if (!(renderPanel instanceof JSplitPane))
                    return;

                int divLocation =
                    ((JSplitPane) renderPanel).getDividerLocation();

                if (divLocation > 0)
                    SettingsStore2.dividerLocation().setValue( divLocation );

                break;
            }

            if( flag )
                break;
        }
    }

    public TableCellRenderer createDefaultRenderer() {
        // The default renderer uses size 30.
        return createRenderer(30);
    }

    public TableCellRenderer createRenderer(int rendererSize) {

        DefaultTableCellRenderer renderer =
            new HeaderRenderer(this, rendererSize);
        renderer.setHorizontalAlignment( DefaultTableCellRenderer.CENTER );
        return renderer;
    }

    protected void showMessageDialog(JFrame parent, String message,
                                     String title) {

    	/** vertical and horizontal spacing on the message label **/
    	int space = 100;
 
        JLabel labelText = new JLabel(message);
        labelText.setBorder(BorderFactory.createEmptyBorder(space, space,
                                                            space,
                                                            space));
        // Non-modal, so showPrintPreview continues while the dialog is visible.
        messageDialog = new JDialog(parent, title,
                                          false);
        messageDialog.setContentPane(labelText);

        /** place the dialog offset from the frame's corner **/
        Point p = getLocation();
        double x = p.getX();
        double y = p.getY();

        // The dialog is placed 200 pixels right of and below the frame's top-left corner; a frame
        // at (50, 80) puts it at (250, 280).
        int offset = 200;
		messageDialog.setLocation( new Point( (int)(x + offset), 
                (int) ( y + offset )));

        messageDialog.pack();
        messageDialog.setVisible(true);
    }

    public void showPrintPreview() {

        showMessageDialog(this, strings[47],
                          strings[46]);

        // For view types 0 to 4 and 9 to 11, print settings open for the current page and the
        // method returns with the message dialog still showing. Any other type logs a message and
        // disposes the dialog.
        switch (currentPage.getPage().getViewType()) {

            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 9:
            case 10:
            case 11:

                new PrintSettings(currentPage.getPage());
                // When Messages.loopFlag is set, the switch is left instead, so the log entry is
                // written and the dialog is disposed as for other types.
                if( Messages.loopFlag )
                    break;
                return;

            default:
                break;

        }

        Logger2.info( strings[45]);
        messageDialog.dispose();
    }


    AbstractAction createSearchAction() {

        ImageIcon icon =
            new ImageIcon(Environment.getDataPath()
                          + strings[55]);

        return new SearchAction(this, Messages.getMessage( strings[54])
                                , icon);
    }

    /** ask the user for a file path on the event thread **/
    protected void requestFilePath() {
        // loadDocument polls pendingFilePath after this call. That polling must not run on the
        // event thread, or the queued FileOpenTask could never run and the wait would not end.
        SwingUtilities.invokeLater( new FileOpenTask(this) );
    }

    public void runLater() {
        SwingUtilities.invokeLater( new ShowLastViewTask(this) );
    }

    /**
     * load the current file path on a separate thread
     **/
    public void loadFile() {

        /** if the loader is already running, NO-OP **/
        if( loadPermit.availablePermits() <= 0 )
        {
            return;
        }

        // The pending files and the lock are cleared before each load starts.
        pendingFiles = null;
        locked = false;

        File file;

        try {
            // The path is made canonical for the registry check. A failure to resolve it, or a
            // rejection by the registry, logs the error and returns before fileLoaded is set.
            FileRegistry.validateEntries(new File(currentFilePath).getCanonicalPath());
            file = new File (currentFilePath);
        }

        catch (Exception e) {

            Logger2.error(
                    Messages.getMessage( strings[2]) + strings[3] +
                    e.toString());
            Logger2.debug( strings[1]);
            return;
        }

        /** large files get a notice **/
        if( file.length() > 2048000L )
        {
            new Timer().schedule( new LargeFileNoticeTask(this), 10 );
        }

        fileLoaded = true;
        Thread t = new FileLoadThread(this);
        t.setPriority(Thread.NORM_PRIORITY);
        t.start();
    }


    /** return the last non-empty line of the reader, trimmed, or null **/
    public String readLastLine(BufferedReader reader) {

        // Reads to the end and keeps the last line read, treating an IOException as the end. Only
        // that last line is tested for emptiness: lines "a", "b" and "  " give null, not "b". When
        // Messages.loopFlag is set, only the first line is read.
        String line = null;
        String lastLine = null;
        boolean flag = Messages.loopFlag;
        do {
            try {
                line = reader.readLine();
            }

            catch (IOException e) {
                line = null;
            }

            if (null == line)
                break;

            lastLine = line;
        } while (!flag);

        if (lastLine != null) {

            lastLine = lastLine.trim();

            if (lastLine.isEmpty())
                lastLine = null;
        }

        return lastLine;
    }


    /**
     * look for a file path stored by a previous session and start a thread that handles it;
     * returns true if a path was found
     **/
    public boolean checkPreviousSession() {

        boolean success = false;
        BufferedReader br = null;
        try {
            // Opens the session file named by the table entry that getSessionFileName also
            // returns; if it cannot be opened the reader stays null.
            br = new BufferedReader(new FileReader( strings[68]));
        }
        catch( Exception e1 ) {
            br = null;
        }

        String lastLine = null;

        if( br != null )
        {
            try {
                lastLine = readLastLine(br);
            } catch( Exception e ) {
            }

            if( lastLine != null )
                success = true;
        }

        // The thread is started in every case, with a reader and a last line that may each be
        // null. The reader is not closed here, so closing it is left to the thread.
        Thread fileFetchThread = new PreviousSessionThread(this, br, lastLine);
        fileFetchThread.setPriority(Thread.NORM_PRIORITY);
        fileFetchThread.start();

        return success;
    }


    /** resolve a path to a document file and check it with the path validator; returns null
     if the path is not accepted **/
    String validatePath( String path ) {

        // A null path is returned unchanged.
        String validatedPath = path;

        if( path != null )
        {
            String lowerPath = path.toLowerCase();

            // In launch mode 0, a path with the table's suffix is read as a document file; if its
            // header names a valid path that is not a directory, that full path is used instead.
            // The header is read from the lowercased path.
            if( Environment.getLaunchMode() == 0 && lowerPath.endsWith(strings[71]))
            {
                DocumentFile df = new DocumentFile();
                df.readHeader(lowerPath);

                if( df.isValidPath() && !df.isDirectory() )
                    validatedPath = df.getFullPath();
            }

            // The validator checks the lowercased path, and a rejected path logs a warning and
            // becomes null.
            if( !pathValidator.isValid(validatedPath.toLowerCase()))
            {
                Logger2.warn(20, strings[72]);
                validatedPath = null;
            }
        }

        return validatedPath;
    }


    /** returns true if the file is in the list of opened files **/
    public static boolean isFileOpened( DetailRecord link ) {

        // Relies on DetailRecord.equals, which ArrayList.contains uses.
        return openedFiles.contains(link);
    }


    /**
     * open the file of a link, looking for it next to the current and previous files if it
     * is missing. returns false if it was already opened or could not be found.
     *
     * @param link - the link to a local file
     */
    public boolean openFile(DetailRecord link) {

        /** open the file in question once and once only **/
        if (openedFiles.contains(link))
            return false;

        // The link is tracked before the path is checked, so it is still tracked when an empty
        // path makes the method return false.
        recentFileTracker.track( link );

        String path = link.getPath();

        if( null != path && !path.trim().isEmpty() )
        {
            // Paths with one table prefix get another table entry prepended before the existence
            // check.
            if (path.startsWith(strings[52])) {
                path = strings[51] + path;
            }

            File startupFile = new File(path);

            // A missing file is searched for in this order: beside the current file, beside the
            // previous file, relative to the directory reached so far, and finally in the parent
            // of the previous file's directory. Each step runs only if the one before found
            // nothing.
            if (!startupFile.exists()) {

                String fullPathname = startupFile.getPath();
                String name = startupFile.getName();

                /** try next to the current file first **/
                path = getCurrentFileSibling(name);

                if (path != null)
                {
                    startupFile = new File(path);

                    if (!startupFile.exists()) {

                        path = getLastFileSibling(name);
                        if (path != null)
                            startupFile = new File(path);
                    }

                    // If getLastFileSibling returned null, startupFile is still the current-file
                    // sibling, and the relative search starts from its directory.
                    if( !startupFile.exists() )
                    {
                        startupFile = resolveMissingFile( startupFile.getParent(), fullPathname );

                        if( startupFile != null )
                            path = startupFile.getPath();
                    }

                    if ( startupFile == null || !startupFile.exists() )
                    {
                        path = getGrandparentSibling( name );

                        if( path != null )
                            startupFile = new File(path);
                    }

                    /** file cannot be relocated at this point **/
                    if (!startupFile.exists()) {
                        // When no location has the file, ShowTask runs 100 ms later and the method
                        // reports failure.
                        timer.schedule(new ShowTask(this), 100);
                        return false;
                    }
                }

                /** without a current file there is nowhere to look for it **/
                else
                {
                    // Without a current file path there is no directory to search from, so the
                    // method gives up at once.
                    timer.schedule(new ShowTask(this), 100);
                    return false;
                }
            }

            // The found path replaces currentFilePath, and the linked file is loaded at once on
            // the caller's thread.
            currentFilePath = path;

            loadLinkedFile();
            return true;
        }
        return false;
    }

    /** look for the file relative to the given directory **/
    private File resolveMissingFile(String directory, String fullPathName) {

        try
        {
            File testFile = new File(directory);

            // If the given directory is actually a file, its parent directory is used instead.
            if ( testFile.isFile() )
                directory = testFile.getParent();

            File copiedFile = new File(fullPathName);

            // The original full path is returned directly if it exists.
            if ( copiedFile.exists() )
                return copiedFile;

            return searchParentDirectories( directory, new StringBuffer( copiedFile.getParent() ), new StringBuffer( copiedFile.getName() ) );
        }
        catch (Exception e)
        {
            // Any exception, such as a null directory reaching the File constructor, yields null.
            return null;
        }
    }


    /** move one directory at a time from the original path to the relative name and look for it
     * below the given parent **/
    private File searchParentDirectories(String parent, StringBuffer originalDirBuffer, StringBuffer originalFileNameBuffer)
    {
        try
        {
            // Each call moves one directory name from the end of the directory buffer to the front
            // of the name buffer and tests that under parent. For /a/b/c/x.txt under /p it tests
            // /p/c/x.txt, then /p/b/c/x.txt, then /p/a/b/c/x.txt.
            File fileInParentDir = new File(originalDirBuffer.toString());

            String testFileName = fileInParentDir.getName() + File.separator + originalFileNameBuffer.toString();

            originalFileNameBuffer.replace(0,originalFileNameBuffer.length(), testFileName);

            File testDirectory = fileInParentDir.getParentFile();

            // At the root, getParentFile returns null, getPath throws, and the catch below ends
            // the recursion with null. Both buffers are changed in place.
            originalDirBuffer.replace( 0, originalDirBuffer.length(), testDirectory.getPath() );

            File testFile = new File( parent + File.separator + originalFileNameBuffer.toString() ).getCanonicalFile();

            if ( testFile.exists() )
                return testFile;

            return searchParentDirectories( parent, originalDirBuffer, originalFileNameBuffer );

        }

        catch ( Exception e )
        {
            return null;
        }
    }


    protected void loadLinkedFile() {

        // The link goes into openedFiles before loading, so a nested openFile for the same link is
        // refused. Link updates stay suspended while the document loads.
        if( recentFileTracker.isTracking() )
        {
            openedFiles.add(recentFileTracker.getLink());

            LinkManager.getInstance().suspend();

            loadDocument();

            LinkManager.getInstance().resume();

            // Shutdown ends the busy state, dismisses the progress dialog and restores Back and
            // Forward.
            shutdown();
        }
    }

    /** get the absolute path of a file sibling in the directory
     of our current file path **/
    protected String getCurrentFileSibling( String sibling ) {

        // With currentFilePath /d/plan.x and the name sub.x, the result is /d/sub.x.
        if( currentFilePath == null )
            return null;

        if( !sibling.startsWith(File.separator)) {

            sibling = File.separator + sibling;
        }

        try {

            // A path that cannot be made canonical, or that the registry rejects, yields null.
            FileRegistry.validateEntries(new File(currentFilePath).getCanonicalPath());
            File f = new File( currentFilePath );
            sibling = f.getParent() + sibling;
        }

        catch (Exception e) {

            return null;
        }

        return sibling;
    }

    /**
     get the absolute path of a file sibling in the directory of our previous file path **/
    protected String getLastFileSibling( String sibling ) {

        if( lastFilePath == null )
            return null;

        if( !sibling.startsWith(File.separator)) {

            sibling = File.separator + sibling;
        }

        try {

            FileRegistry.validateEntries(new File(lastFilePath).getCanonicalPath());
            File f = new File( lastFilePath );
            sibling = f.getParent() + sibling;
        }

        catch (Exception e) {

            return null;
        }

        return sibling;
    }

    /** get the absolute path of a file in the parent of the directory of our previous file path **/
    protected String getGrandparentSibling( String sibling ) {

        // With lastFilePath /d/e/plan.x and the name sub.x, the result is /d/sub.x.
        if( lastFilePath == null )
            return null;

        if( !sibling.startsWith(File.separator)) {

            sibling = File.separator + sibling;
        }

        try {

            FileRegistry.validateEntries(new File(lastFilePath).getCanonicalPath());
            File f = new File( lastFilePath );
            // A previous path with no parent directory makes this File constructor throw, and the
            // catch then returns null.
            File gf = new File( f.getParent() );

            sibling = gf.getParent() + sibling;
        }

        catch (Exception e) {

            return null;
        }

        return sibling;
    }

    /**
     * Loads the path into the open document with a null link and then rebuilds the pages; used for
     * the auxiliary file.
     */
    protected void loadFromPath(String path) throws LoadException {

        document.loadLinked( null, path );
        finishLoading();
    }


    /**
     * load the current file path, either as a linked file of the open document or as a
     * new document
     **/
    public void loadDocument() {

        boolean flag = Messages.loopFlag;

        // Back and Forward stay disabled until shutdown or updateTitleAndState enables them again;
        // modified is reset so the first updateTitleAndState enables the waiting components.
        beginWait();
        setBackForwardEnabled(false);
        modified = false;

        try {

            if (currentFilePath == null)
                return;

            // While a link is tracked, the file is merged into the open document and registered,
            // and finishLoading is not called.
            if( recentFileTracker.isTracking() )
            {
                ItemSet dd = document.loadLinked( recentFileTracker.getLink(), currentFilePath );

                if( dd != null )
                    onDocumentLoaded( dd );

                return;
            }

            // The new document replaces document only after its load succeeds; if load throws, the
            // previous document stays loaded.
            openedFiles.clear();
            ItemSet loaded = new ItemSet();
            loaded.load( currentFilePath, alternateFormat );
            document = loaded;

            lastFilePath = currentFilePath.trim();

            // finishLoading runs at once when there is no auxiliary file or when the user does not
            // answer Yes.
            if ( !document.hasAuxiliaryFile()
                    || JOptionPane.showOptionDialog(this, Messages.getMessage( strings[99]),
                            Messages.getMessage( strings[97]), JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE, null, null, null) != JOptionPane.YES_OPTION) {

                finishLoading();
                return;
            }

            String auxilaryPath = document.getAuxiliaryPath();

            if( auxilaryPath != null )
            {
                File file = new File( auxilaryPath );

                // An auxiliary file that exists is loaded straight away; otherwise the user is
                // asked for it.
                if( file.exists() )
                {
                    loadFromPath( auxilaryPath );
                    return;
                }

                /** prompt the user to locate the file and wait for the answer **/
                pendingFilePath = null;
                requestFilePath();

                // Polls every 100 ms until the queued file task stores an answer; an empty answer
                // falls through to finishLoading without the auxiliary file.
                while (pendingFilePath == null) {

                    Thread.sleep(100);

                    if( flag )
                        break;
                }

                if (pendingFilePath.length() > 0)
                {
                    loadFromPath( pendingFilePath );
                    return;
                }

                pendingFilePath = null;
            }

            /** no pool file, or the user gave none: show the schedule without it **/
            finishLoading();
        }

        catch (LoadException ex) {
            ex.printStackTrace();

            String message = ex.getMessage();

            if (null != message) {

                if( message.indexOf( strings[100]) > -1 )
                {
                    Logger2.error( 20, Messages.getMessage( strings[81]));
                    handleLoadFailure();
                    return;
                }

                else if( message.indexOf( strings[104]) > -1 )
                {
                    message = Messages.getMessage( strings[105]);

                    if( !flag )
                    {
                        Logger2.error( 30, message );
                        handleLoadFailure();
                        return;
                    }
                }

                else if(  message.indexOf( strings[109]) > -1
                        || message.indexOf( strings[103]) > -1
                   )
                {
                    message = Messages.getMessage( strings[107]);

                    if( !flag) {

                        Logger2.error( 30, message );
                        handleLoadFailure();
                        return;
                    }
                }

                else if(  message.indexOf( strings[102]) > -1
                     )
                {
                    message = Messages.getMessage( strings[96]);

                    if( !flag) {

                        Logger2.error( 30, message );
                        handleLoadFailure();
                        return;
                    }
                }

                else if( message.indexOf( strings[98]) > -1)
                {
                    message = Messages.getMessage( strings[106]);

                    if( !flag)
                    {
                        Logger2.error( 30, message );
                        handleLoadFailure();
                        return;
                    }
                }

                /** generic exception **/
                else
                {
                    message = Messages.getMessage( strings[108]);

                    if( flag)
                        message = Messages.getMessage( strings[108]);
                }
            }

            else message = Messages.getMessage( strings[108]);
            Logger2.error( 30, message );
            handleLoadFailure();
        }

        catch( OutOfMemoryError ome )
        {
            ome.printStackTrace();

            Logger2.info( strings[82]);
            String message = Messages.getMessage( strings[82]) + strings[101] + ome.getMessage();

            Logger2.error( message );
            handleLoadFailure();
            return;
        }

        catch (Exception e) {

            e.printStackTrace();

            Logger2.info( strings[2]);
            Logger2.error(Messages.getMessage( strings[2]) + strings[3] + e.toString());
            handleLoadFailure();
        }
    }

    /** rebuild the pages from the loaded document and show the first one **/
    protected void finishLoading() {

        // Load listeners are told first, in the order they were added, so Environment hears of the
        // document before the pages are rebuilt.
        boolean flag = Messages.loopFlag;

        /** start time for the elapsed time log entries **/
        long time = System.currentTimeMillis();

        /** tell all objects who want to know about the loaded file **/
        Iterator it = loadListeners.iterator();

        while (it.hasNext()) {
            LoadListener l = (LoadListener) it.next();
            l.documentLoaded(document);

            if( flag )
                break;
        }

        Logger2.logElapsed(time, strings[89]);

        try {

            Logger2.logElapsed(time, strings[88]);

            /** one page per style of the document **/
            pageList.clear();

            LinkedList styles = document.getStyles();

            if (null == styles || styles.size() == 0) {

                styles = new LinkedList();
                styles.add(new CellStyles(Messages.getMessage( strings[0]), true, true));
            }

            for (Iterator it2 = styles.iterator(); it2.hasNext(); ) {

                CellStyles cs = (CellStyles) it2.next();
                StylePage np = new StylePage(cs);
                np.getCellPanel().initialize();
                pageList.add(np);
                np.setProject(document.getProject());

                if( flag )
                    break;
            }

            Logger2.logElapsed(time, strings[80]);

            /** make sure the secondary and tertiary pages exist **/
            if( !hasPage( Messages.getMessage( strings[20])) )
            {
                addSecondaryPage();
            }

            else if( isRibbonMode() )
                addSecondaryPage();

            if( !hasPage( Messages.getMessage( strings[19])) )
            {
                addTertiaryPage();
            }

            else if( isRibbonMode() )
                addTertiaryPage();

            Logger2.logElapsed(time, strings[87]);

            // refreshables is rebuilt from the new pageList, so each page made above is refreshed
            // once, followed by the helpers, with a timing log for each.
            buildRefreshables();

            for (Refreshable region : refreshables) {

                long itemTime = System.currentTimeMillis();
                region.refresh(document);
                Logger2.logElapsed(itemTime, strings[79] + region.getClass().
                        getName() + strings[84]);

                if( flag )
                    break;
            }

            Logger2.logElapsed(time, strings[78]);
        }

        catch( OutOfMemoryError ome )
        {
            ome.printStackTrace();

            Logger2.info( strings[82]);
            String message = Messages.getMessage( strings[82]) + strings[85] + ome.getMessage();

            Logger2.log( message );
            handleLoadFailure();
            return;
        }

        catch (Exception e) {

            e.printStackTrace();

            String inMessage = e.getMessage();

            // Messages containing one table entry are logged as they are, a message equal to one
            // localized entry logs a fixed text, and anything else logs the generic text; every
            // case then ends with handleLoadFailure.
            if (null != inMessage && inMessage.indexOf(strings[77])
                    > -1) {
                Logger2.info(inMessage);
            }

            else if (null != inMessage && inMessage.equals(Messages.getMessage( strings[86]))) {
                Logger2.info( strings[81]);
            }

            else {
                Logger2.info( strings[38]);
            }

            Logger2.error(Messages.getMessage( strings[38]) + strings[85] + e.getMessage());
            handleLoadFailure();
            return;
        }

        /** find the first page that uses the initial style **/
        StylePage pd = null;
        String firstStyle = Messages.getMessage( strings[0]);

        // The first page whose style name equals the initial style is chosen; if none matches, the
        // FilterState is built from page index 0.
        for (int i = 0; i < pageList.size(); i++) {

            if( flag
                || pd != null )
               break;

            StylePage candidate = pageList.get(i);

            if (candidate.getStyles().getName().equals(firstStyle))
                pd = candidate;
        }

        // The buttons are rebuilt for the new styles and the view history is cleared, so Back
        // cannot return to a page of the previous document.
        rebuildButtons(true);

        ToggleState.clear();

        FilterState state;

        if (pd != null) {

            CellStyles cs = pd.getStyles();
            String pageName = cs.getName();

            // A tab spec containing a table entry uses the style's tab list when that list is not
            // empty; otherwise the spec itself is used.
            if( cs.getTabSpec().contains( strings[90]) )
            {
                LinkedList tabs = cs.getTabs();

                if( tabs.size() > 0 )
                    state = new FilterState(pageName, tabs);

                else
                    state = new FilterState(pageName, cs.getTabSpec());
            }

            else state = new FilterState(pageName, cs.getTabSpec());
        }

        else {

            String pageName = (pageList.get(0)).getStyles().getName();
            state = new FilterState(pageName, (pageList.get(0)).getStyles().getTabSpec());
        }

        /** remember the opened files the current page can show again **/
        ArrayList tabs = new ArrayList();

        // currentPage still refers to the page shown before this load, so only opened files that
        // page's cell panel accepts are collected for selection on the new page.
        if( currentPage.getPage() instanceof StylePage )
        {
            StylePage cp = (StylePage)currentPage.getPage();
            tabs.clear();

            for( DetailRecord dl: openedFiles )
            {
                boolean add = cp.getCellPanel().accepts( dl );

                if( add )
                    tabs.add(dl);

                if( flag )
                    break;
            }
        }

        // switchView with a FilterState always ends on one of the new style pages, which is why
        // the cast on the next line holds.
        switchView(0, state);

        StylePage np = (StylePage)SPVFrame.currentPage.getPage();

        if( state != null && state.hasSelection() )
        {
            np.applyFilter(true, np.getFilterToolBar());
        }

        Iterator tabIterator = tabs.iterator();

        while(tabIterator.hasNext())
        {
            DetailRecord dl = (DetailRecord)tabIterator.next();
            // The collected files are selected again on the page now shown.
            np.getCellPanel().select(dl.getId(), false);

            if( flag )
                break;
        }

        updateTitleAndState();

        // A forced end sets the busy count to zero, cancelling loadDocument's beginWait along with
        // any nested one.
        endBusy(true);

        Logger2.logElapsed(time, strings[83]);
    }

    /**
     * register a linked document that was loaded into the open document **/
    protected void onDocumentLoaded( ItemSet dd )  {

        // The link may be null. In that case no file is added to openedFiles and the filter bars
        // get the document's filters instead of new rows.
        DetailRecord pd = recentFileTracker.getLink();

        LinkManager.getInstance().addLink( pd, dd.getLinkEntries());
        LinkManager.getInstance().update( dd.getLinkSummary() );

        if( pd != null && !openedFiles.contains( pd ) )
            openedFiles.add(pd);

        /** the item tables and filter bars take in the new rows **/
        if( pd != null )
            ListenerRegistry.getInstance().insertRows( pd, dd.getItems() );
        else
            ListenerRegistry.getInstance().onFilterChanged( document.getFilters() );

        // Marks the document as modified, so showView applies filters with false, and clears the
        // tracker so the next load creates a new document.
        SPVFrame.modified = true;
        recentFileTracker.clear();

        if( currentPage.getPage() instanceof StylePage )
        {
            StylePage np = (StylePage)currentPage.getPage();
            // The current style page is only flagged, so its refresh can happen later instead of
            // during this call.
            np.setRefreshPending(true);
        }
    }

    /**
     * reset the busy state and forget the current file path after a failed load
     **/
    protected void handleLoadFailure() {

        Logger2.log( strings[70], Level.FINE );
        endBusy(true);
        recentFileTracker.clear();
        // Clearing the path makes a later getCurrentFileSibling return null and loadDocument
        // return early until a new path is set.
        currentFilePath = null;
        System.gc();
    }


    protected void updateTitleAndState() {

        boolean flag = Messages.loopFlag;

        Logger2.log( strings[42], Level.FINE );
        try
        {
            // The file name is the part after the last separator: /d/e/plan.x gives plan.x, and a
            // path with no separator is kept whole, because lastIndexOf returns -1.
            int index =
                currentFilePath.lastIndexOf(System.
                                            getProperty( "file.separator")) + 1;
            fileName = currentFilePath.substring(index);

            String dirty = "";
            if( document.hasChanges() )
                dirty = " " + Messages.getMessage( strings[44]);

            this.setTitle( strings[39] +
                        fileName + dirty);

            if( isRibbonMode() )
                ( (JFrameRibbonTest)this ).setRibbonText(
                    fileName + dirty );

            /** the first load enables the components that waited for a file **/
            if( !SPVFrame.modified )
            {
                for (Component component : disabledComponents) {
                    component.setEnabled(true);

                    if( flag )
                        break;
                }

                SPVFrame.modified = true;
                disabledComponents.clear();

                /** the page shown still cannot use some items **/
                updateMenus(currentPage.getPage());

                try {

                    if( isRibbonMode() )
                    {
                        saving = true;
                        JFrameRibbonTest.ribbon.ribbonPanel.refreshSpeedOptions();
                        saving = false;

                        // In ribbon mode the history is cut down to the current state alone, and
                        // Back and Forward are set to match.
                        ToggleState.reset();
                        ViewState state = ToggleState.current();
                        ToggleState.clear();

                        if( state != null )
                            ToggleState.add( state );

                        JFrameRibbonTest.refreshToggleStates();

                        menuManager.backItem.setEnabled(ToggleState.hasPrevious());
                        menuManager.forwardItem.setEnabled(ToggleState.hasNext());
                    }
                }

                catch( Exception e )
                {
                }
            }

            menuManager.saveItem.setEnabled(document.canSave());
            if (SPVFrame.isRibbonMode())
            	 ((JFrameRibbonTest)this).ribbon.actionPopup.saveButton.setEnabled(document.canSave());

            /** remember the path of a document that was opened on its own **/
            if( openedFiles.isEmpty() )
            {
                LastFileStore.store(currentFilePath);
                SettingsStore2.recentFiles().add(currentFilePath);
            }

            menuManager.refreshRecentFiles();
            menuManager.refreshState();
            System.gc();
        }

        catch (Exception e)
        {
            // Any failure, such as a null currentFilePath, is logged, and the method still writes
            // its closing log line.
            e.printStackTrace();
            Logger2.error(Messages.getMessage( strings[38]) + strings[43] + e.getMessage());
        	System.gc();
        }

        Logger2.log( strings[41], Level.FINE );
    }

    public boolean isLoaded()
    {
        return fileLoaded;
    }

    public static boolean isInitialized()
    {
        return initialized;
    }

    /** switch the view on the event thread **/
    public void showViewLater(int view) {

		// The view change is queued on the event thread and runs after the current event.
		SwingUtilities.invokeLater( new ShowViewTask(this, view) );
    }

    protected void shutdown()
    {
        endBusy(true);

        ProgressDialog.dismiss();

        /** Back and Forward were disabled while loading **/
        menuManager.backItem.setEnabled(ToggleState.hasPrevious());
        menuManager.forwardItem.setEnabled(ToggleState.hasNext());
    }


    /** count a busy request and show the wait cursor for the first one **/
    public static void beginWait() {

        // A negative count is repaired to zero and the wait cursor is shown without incrementing
        // the count, so the next endBusy(false) logs a warning.
        if( busyCount < 0) {
            Logger2.log( Messages.getMessage( strings[53]),
                    Level.WARNING);
            busyCount = 0;
            instance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            return;
        }

        // Only the step from 0 to 1 changes the cursor: two calls leave the count at 2 with one
        // cursor change.
        if( busyCount++ == 0 )
            instance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }


    public static void endWait() {

        endBusy(false);
    }


    public static void showHandCursor() {

        instance.setCursor(handCursor);
    }


    /** end a busy request; with force, the busy count is reset at once **/
    public static void endBusy(boolean force) {

		// Without force, a count already at zero logs a warning, shows the default cursor and
		// stays at zero. From 2, endBusy(false) gives 1 with the wait cursor kept, and a second
		// call gives 0 with the default cursor.
		if( busyCount <= 0 && !force ) {

            Logger2.log( Messages.getMessage( strings[95]),
                    Level.WARNING);
            instance.setCursor(defaultCursor);
            busyCount = 0;
            return;
        }

        // With force the count is set to zero at once, however many beginWait calls are still
        // open.
        if( force || --busyCount == 0 )
        {
            instance.setCursor(defaultCursor);
            busyCount = 0;
        }
    }


    protected void addInitialPage() {

        // The page built from the initial style, placed at index 0 when called first.
        CellStyles cs =
            new CellStyles(Messages.getMessage( strings[0]),
                                 true, true);

        StylePage rp =
            new StylePage(cs);
        pageList.add(rp);
    }

    protected void addSecondaryPage() {

			CellStyles cs =
					new CellStyles(Messages.getMessage( strings[20]),
							false, false);
			secondaryPage = new StylePage(cs);
			pageList.add(secondaryPage);
    }

    protected void addTertiaryPage() {

            CellStyles cs =
                    new CellStyles(Messages.getMessage( strings[19]),
                            true, true);

        tertiaryPage = new StylePage(cs);
            pageList.add(tertiaryPage);
    }

    protected boolean hasPage( String name ) {

        boolean flag = Messages.loopFlag;

        for( StylePage page:pageList )
        {
            // Names must match exactly. When Messages.loopFlag is set, only the first page is
            // checked.
            boolean match = page.getPageName().equals(name);

            if( match )
                return true;

            if( flag )
                break;
        }

        return false;
    }


    /** show the details grid for the selected item below the page **/
    protected static void showDetails( DetailPane selection )
    {
    			// Hide Details becomes available whenever the grid is shown.
    			menuManager.hideDetailsItem.setEnabled(true);
    			if( SPVFrame.isRibbonMode())  
    	                JFrameRibbonTest.ribbon.ribbonPanel.previewButton.setEnabled( true );

    	try
    	{
    		// A load failure is only logged, and the grid is still placed below the page.
    		TaskDetailsPanel.load( selection );
    	}
    	
    	catch( Exception e )
    	{
    		Logger2.error( e.getMessage() );
    	}

    	// The grid stays a view listener until the next showView clears all listeners.
    	SPVFrame.addViewListener( gridPage );

    	// The divider sits 200 pixels, scaled, above the bottom edge; at scale 1.5 and height 900
    	// it goes to 900 - 300 = 600.
    	int offset = (int)( 200.0F * Environment.getScale());
    	splitPane.setDividerLocation(splitPane.getSize().height -
    			offset);

    	splitPane.setBottomComponent(gridPage);
    	splitPane.setAlignmentX(Component.LEFT_ALIGNMENT);

    	splitPane.setResizeWeight(1);

    	splitPane.validate();
    }


    /** show the list of items of all optimized entries of a file **/
    protected static void updateSelectionFromFile(DetailRecord selection)
    {
    	boolean flag = Messages.loopFlag;

    	Vector itemList = new Vector();
    	// Collects each distinct resource id from the file's assignments: ids 4, 7 and 4 give the
    	// list [4, 7]. A file with no assignments leaves the bottom side unchanged.
    	LinkedList optimizedFiles = selection.getAssignments();

    	if( null == optimizedFiles || optimizedFiles.size() == 0 ) return;

		ListIterator it = optimizedFiles.listIterator();
		while( it.hasNext() )
		{
			Integer values = ((NodeFactory)it.next()).getResource().getId();

			if( !itemList.contains( values ))
				itemList.add( values );

			if( flag )
				break;
		}

    	showItemList( itemList );
    }

    protected static void showSingleItem( Filter selection )
    {
        // A null selection does nothing.
        if( null != selection ) {
            Vector itemList = new Vector();
            itemList.add(selection.getId());
            showItemList(itemList);
        }
    }

    /**
     * show the list page with the given item indices below the page **/
    protected static void showItemList(Vector nodeList)
    {
    	if( SPVFrame.isRibbonMode())			
	            JFrameRibbonTest.ribbon.ribbonPanel.previewButton.setEnabled( true );
    	
        menuManager.hideDetailsItem.setEnabled(true);

        listPage.setItems(nodeList);

        splitPane.setBottomComponent( listPage.getDetailComponent() );
        // A weight of 0.66 gives about two thirds of any extra height to the top page and the rest
        // to the list.
        splitPane.setResizeWeight( 0.66 );
        splitPane.validate();
    }


    /**
     * show the project summary below the page
     */
    protected static void showSummary( InitParams chart )
    {
    	if( SPVFrame.isRibbonMode())			
	            JFrameRibbonTest.ribbon.ribbonPanel.previewButton.setEnabled( true );
    	
        menuManager.hideDetailsItem.setEnabled(true);

        try
        {
            DateSummaryPage.setup( chart );
        }

        catch( Exception e )
        {
            Logger2.error( e.getMessage() );
        }

        splitPane.setBottomComponent(dateSummaryPage);
        splitPane.setResizeWeight(1);
        // The divider leaves room for the summary's preferred height plus 50 pixels: a height of
        // 900 and a summary of 300 put it at 550.
        splitPane.setDividerLocation( splitPane.getSize().height - 
        	dateSummaryPage.getPreferredSize().height -
        	50 );

        splitPane.validate();
    }

    /** the stored selection mode, inverted while the Alt key is held **/
    public static boolean isInvertedSelection( MouseEvent evt )
    {
        // Holding Alt inverts the stored simplified mode for this event only.
        return evt.isAltDown()
                ? !menuManager.simplifiedMode
                : menuManager.simplifiedMode;
    }

    public static boolean isSimplifiedMode() { return menuManager.simplifiedMode; }

    /** remove the component below the page **/
    public static void hideBottomComponent() {

        if( hasBottomComponent() )
        {
            splitPane.setBottomComponent(null);
            menuManager.hideDetailsItem.setEnabled(false);
            if( SPVFrame.isRibbonMode())			
	            JFrameRibbonTest.ribbon.ribbonPanel.previewButton.setEnabled( false );
        }
    }

    public static boolean hasBottomComponent() {

        return null != splitPane.getBottomComponent();
    }

    public static StylePage getFirstPage() { return pageList.get(0); }

    /**
     * return the shown cell page, or the first page if another page is shown **/
    public static StylePage getCurrentPage() {

        // If the current page is not a style page, page index 0 is returned.
        return (currentPage.getPage() instanceof StylePage)
                   ? (StylePage) currentPage.getPage()
                         : pageList.get(0);
    }


    /** the level of the current page's styles in optimized view, otherwise 1 **/
    public static int getCurrentLevel() {

        int level = 1;

        // The level comes from the current page's styles only in optimized view; otherwise it is
        // 1.
        if (SettingsStore2.optimizedView().getValue() ) {

            StylePage currentPage = getCurrentPage();

            if (currentPage != null) {
                CellStyles cs = currentPage.getStyles();

                if (cs != null)
                    level = cs.getLevel();
            }
        }

            return level;
        }

    public static SelectionItem getSelectedItem() { return selectedItem; }

    public static String getCurrentFilePath() { return currentFilePath; }

    public static void setCurrentFilePath(String val) {
        // Setting a new path forgets the opened linked files.
        openedFiles.clear();
        currentFilePath = val;
    }

    /** clear the highlight of the shown cell page unless optimized view is on **/
    public static void clearPageSelection() {
        // currentPage is read without a null check, so this relies on the constructor having set
        // it.
        if ( currentPage.getPage() != null
            && currentPage.getPage() instanceof StylePage
            && !SettingsStore2.optimizedView().getValue() ) {

            ((StylePage) currentPage.getPage()).setHighlighted(false);
        }
    }

    public static String getStartupArgument() { return startupArgument; }

    /** the properties of the loaded schedule (name, calendar settings, formats) **/
    public static ProjectProperties getProject() { return document.getProject(); }

    /** the file that keeps the path for the next start (LastFileStore writes it, checkPreviousSession reads it) **/
    static String getSessionFileName() { return strings[68]; }


    /** command-line conversion of a source file to the path given after the conversion switch **/
    protected static int runCommandLine( String[] args )
    {
        // An argument equal to the conversion switch makes the next argument the destination;
        // every other non-null argument becomes the source, and the last one wins. For the
        // arguments a, switch, b, c the destination is b and the source is c.
        boolean flag = Messages.loopFlag;
        String source = null;
        String destination = null;
        int phase = 0;

        for( String t: args )
        {
            if ( t == null )
                continue;

            if ( phase == 1 )
            {
                destination = t;
                phase = 0;
                continue;
            }

            if (t.equals(strings[67])) {
                phase = 1;
            } else {
                source = t;
            }

            if( flag )
                break;
        }

        ItemSet result = new ItemSet();
        try
        {
            if( source != null && destination != null )
            {
                // The result is 2 when the loaded source cannot be saved, 1 when loading throws
                // LoadException, and 0 after a successful save.
                result.load(source, alternateFormat );

                if( !result.canSave() )
                {
                    System.err.println( strings[76]);
                    return 2;
                }

                result.save(destination);
            }

        }

        catch (LoadException oe) {

            System.err.println( strings[73] + oe.getMessage());
            return 1;
        }

        System.out.println( strings[75] + destination + strings[74]);
        return 0;
    }

    protected static void setSystemLookAndFeel() {

        try {
            UIManager.setLookAndFeel(
                    UIManager.getSystemLookAndFeelClassName());

            // On failure the look and feel stays as it was and lookAndFeel keeps its earlier
            // value.
            lookAndFeel = UIManager.getLookAndFeel();
        }

        catch (Exception e) {

            Logger2.error( strings[18]);
        }
    }

    public static void addViewListener(SelectionListener l) {

        // Vector.contains uses equals, so an equal listener is not added twice.
        if (!selectionListeners.contains(l)) {

            selectionListeners.add(l);
        }
    }

    /** clear listeners before reloading a new page into the split pane **/
    protected static void clearViewListeners() {

        // showView calls this before installing a new page, so listeners last only as long as the
        // page they were added for.
        selectionListeners.clear();
    }

    public static void notifyViewListeners( Project project ){

        boolean flag = Messages.loopFlag;
        if( null != selectionListeners )
        {
            int count = 0;
            // size is read on every pass, so listeners added during notification are notified too.
            // When Messages.loopFlag is set, only the first listener is called.
            while (count < selectionListeners.size()) {

                selectionListeners.elementAt(count).selectionChanged( project );

                count++;

                if( flag )
                    break;
            }
        }
    }

    public String getFileName() { return fileName; }


    /** collect the objects that are refreshed for every loaded document **/
    protected void buildRefreshables() {

        if( refreshables != null ) {
            refreshables.clear();
        }

        else {

            refreshables = new LinkedList<Refreshable>();
        }

        // Pages come first, then the helpers, in this fixed order; finishLoading refreshes them in
        // the same order.
        refreshables.addAll(pageList);
        refreshables.add(dataPanelHelper);
        refreshables.add(networkPage);
        refreshables.add(navigatorPage);
        refreshables.add(listPage);
        refreshables.add(reportPage);
        refreshables.add(historyPage);
        refreshables.add(validationPage);
        refreshables.add(ShadowDataFileManager.getInstance());
        refreshables.add(dataPage);
    }


    void addDisabledComponent(Component component) {

        // Duplicates are skipped. The component is disabled only by the next updateMenus or
        // rebuildButtons(false) pass, not at this call.
        if (!disabledComponents.contains(component)) {

            disabledComponents.add(component);
        }

    }


    public static ArrayList<Component> getDisabledComponents() { return disabledComponents; }

    public static boolean isModified() { return modified; }

    public static MenuManager getMenuManager() { return menuManager; }

    public static LookAndFeel getLookAndFeel() { return lookAndFeel; }

    public static ItemSet getDocument() { return document; }

    public static void setAlternateFormat(boolean flag) { alternateFormat = flag; }

    public void setBackForwardEnabled( boolean enable ) {

        menuManager.backItem.setEnabled(enable);
        menuManager.forwardItem.setEnabled(enable);
    }


	public static void main(String[] args)
	{
		boolean flag = Messages.loopFlag;

		// Environment and stored settings are set up before anything reads them. In launch mode 0
		// a startup argument may come from the configuration file.
		Environment.initialize();

        SettingsStore2.load();

        new StartupServices();

        if (Environment.getLaunchMode() == 0)
        {
            ConfigLoader cf = new ConfigLoader();
            startupArgument = cf.readArgument();
        }

        String readerPath = null;
        boolean commandLine = false;

        if ( !Environment.isWindows() )
        {
            StringBuffer buffer = new StringBuffer();
            boolean checkAuth = false;
            boolean checkFile = false;

        	// Walks the arguments in order. One switch takes the next argument as the startup
        	// argument unless one was already read, another takes it as the reader path unless one
        	// is set, and two more set batch mode or request conversion.
        	for( String arg:args )
    		{
        		if( flag ) break;
    			if( null != arg )
    			{
    				Logger2.log( strings[60] + arg + strings[64] );

    				if( checkAuth )
    				{
    					if( startupArgument.length() == 0 )
    					{
    						Logger2.log( strings[66] );
    						startupArgument = arg;
    					}

    					checkAuth = false;
    				}

                    else if( checkFile )
                    {
                        if( readerPath == null || readerPath.isEmpty() )
                        {
                            Logger2.log( strings[57] );
                            readerPath = arg;
                        }

                        checkFile = false;
                    }

    				else if( !arg.startsWith(""))
    					buffer.append( arg ).append( " " );

    				else if( arg.equals( strings[65] )) checkAuth = true;
                    else if( arg.equals( strings[58] )) checkFile = true;
    				else
                    {
                        if( arg.equals( strings[61] )) batchMode = true;
                        if( arg.equals( strings[67] )) commandLine = true;
                    }
    			}

    		}

            // A failed access check ends the process with exit code 0.
            if( !Environment.checkAccess( false, 0, true, readerPath ) )
                System.exit( 0 );

            /** run a command-line conversion and exit **/
            if( commandLine )
            {
                // A conversion request exits with the code returned by runCommandLine, provided
                // either access check succeeds; the alternate format is chosen by the mode-2
                // check.
                alternateFormat = Environment.checkAccess( false, 2, false, readerPath);

                if( alternateFormat || Environment.checkAccess( false, 0, true, readerPath) )
                    System.exit(runCommandLine(args));
            }

    		// The collected arguments, trimmed, become the startup path that the constructor
    		// validates and loads.
    		currentFilePath = buffer.toString().trim();
        }

        /** the desktop passes files itself: only the licence is checked here **/
        else if( !Environment.checkAccess( false, 0, true, readerPath ) )
            System.exit( 0 );

        // The look and feel is set before the frame is built, so its components are created with
        // it.
        if( Environment.getLaunchMode() == 0 ) setSystemLookAndFeel();

        SPVFrame frame = new SPVFrame();
		// Closing the window ends the process.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		frame.setVisible(true);
    }
}
