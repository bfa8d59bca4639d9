/*
 * Builds and launches a Swing window whose content pane holds one ribbon panel, and keeps the
 * ribbon's controls in step with the page being shown. main prepares the environment and, outside
 * Windows, scans the command-line arguments for a startup option, a file, and batch or check
 * flags. It then fills UIManager defaults for the launch mode, and only after that constructs the
 * frame, so new components pick up those defaults. The constructor chooses a font, builds the
 * ribbon, and registers its document-dependent controls in the inherited disabledComponents
 * collection. It then sizes the window and either resumes a previous session or loads the given
 * file. The static fields ribbonFrame, ribbon and font are set by the constructor and read by the
 * static helpers, so those helpers need a frame to exist first.
 */
package com.brabeza.preview;

import com.brabeza.CellStyles;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Constructing a second instance replaces ribbonFrame and ribbon, so the static helpers then act
 * only on the newest frame.
 */
public class JFrameRibbonTest extends SPVFrame
{
    /**
     * Set at the very start of the constructor; updateRibbon, setPanelsEnabled and
     * refreshToggleStates dereference it, so calling them before any frame exists throws
     * NullPointerException.
     */
    public static JFrameRibbonTest ribbonFrame = null;

    /**
     * Chosen by the constructor from fontName or a fallback family, at the size it computes; it is
     * null until then, and applyFont and applyFontSize do nothing while it is null.
     */
    public static Font font = null;
    /** the user-interface font family read at start (registry), used by the ribbon and the cell renderers **/
    public static String fontName = null;
    static boolean frameFlag = false;
    /**
     * Table of 36 strings filled once by the static initializer at the end of the class; code
     * above reads entries by index as message keys, registry names, font families, UIManager keys,
     * log text and argument switches.
     */
    private static final String[] strings2;

    /**
     * Becomes the frame's content pane in initComponents and holds the ribbon in its centre.
     */
    private JPanel ribbonContentPanel;
    /**
     * Static so the static helpers can reach it; it is created in initComponents, so it stays null
     * until the first frame's constructor reaches that call.
     */
    public static RibbonFramePanel ribbon;
	private JPanel leftPanel;
	private JSplitPane leftSplitPane;

    /**
     * Applies the shared font to container and its descendants; this is a no-op until the
     * constructor has chosen that font.
     */
    public static void applyFont(Container container)
    {
        applyFontToTree(container, font);
    }

    /**
     * Like applyFont, but at the given point size: when that differs from the shared font's size,
     * a new Font with the same face name is made and only the tree receives it, while the shared
     * field is left unchanged. For example, a 10-point shared font and fontSize 12 give the tree a
     * 12-point copy.
     */
    public static void applyFontSize(Container container, int fontSize)
    {
        Font currentFont = font;
        if (font == null)
            return;

        if (font.getSize() != fontSize)
        {
            currentFont = new Font(font.getFontName(), Font.TRUETYPE_FONT, fontSize);
        }

        applyFontToTree(container, currentFont);
    }

	/**
	 * Sets font on container, then walks its children depth first; each child that is a Container
	 * gets the font and is walked in turn, so recursion depth equals the nesting depth of the
	 * component tree.
	 */
	public static void applyFontToTree(Container container, Font font)
	{
        if (font == null)
            return;

		container.setFont(font);

		Component[] components = container.getComponents();
		int i=0;
		while (i < components.length) {
			// Every Swing component extends Container, so this branch handles them, setting the
			// font and descending into their own children.
			if (components[i] instanceof Container)
			{
				Container childContainer = (Container)components[i];
				childContainer.setFont(font);
				applyFontToTree(childContainer, font);
			}
			else if (components[i] instanceof JRootPane)
			{
				Container childContainer = (Container)components[i];
				childContainer.setFont(font);
				applyFontToTree(childContainer, font);
			}
			else if (components[i] instanceof JButton ||
					components[i] instanceof JLabel ||
					components[i] instanceof JComboBox)
			{
				((JComponent)components[i]).setFont(font);
			}

			i++;
		}
	}

    /**
     * Registers itself before anything else, so the static field is already set while the ribbon
     * and the rest of the frame are built.
     */
    public JFrameRibbonTest()
    {
        ribbonFrame = this;

        CellStyles.init();

        // Base size is 12 outside Windows, lowered to 10 in launch mode 1, and 10 on Windows. For
        // example, a non-Windows start in launch mode 0 whose message check below matches ends at
        // 12.
        int fontSize;
        if (!Environment.isWindows())
        {
            fontSize = 12;
            if (Environment.getLaunchMode() == 1)
                fontSize = 10;
        }
        else
        {
            fontSize = 10;
        }

        // Any message text other than the expected one sets 11, overriding whichever platform size
        // was picked above.
        if (!Messages.getMessage(strings2[31]).equals(strings2[30]))
        {
            fontSize = 11;
        }

        // A failed registry read is ignored; fontName then stays null, and the next block falls
        // back to a fixed family.
        try
        {
            // 0x80000002 is HKEY_LOCAL_MACHINE
            fontName = RegistryPreferences.readValue(0x80000002, strings2[28],
                    strings2[29]);
        }
        catch(Exception ex)
        {
        }


        // Uses the registry family, or a fixed one when none was read; if that throws, two further
        // families are tried in turn, and an exception from the last one is not caught here.
        try
        {
            if (fontName != null)
            {
                font = new Font(fontName, Font.PLAIN, fontSize);
            }
            else
            {
                font = new Font(strings2[29], Font.PLAIN, fontSize);
            }
        }
        catch(Exception ex) {
            try
            {
                font = new Font(strings2[27], Font.PLAIN, fontSize);
            }
            catch (Exception ex2)
            {
                font = new Font(strings2[32], Font.PLAIN, fontSize);
            }
        }

        // The custom root pane is installed before initComponents so that the content pane set
        // there belongs to it; replacing the root pane afterwards would discard that content.
        setRootPane(new RootPane(this));


        // Creates ribbon; every use of ribbon below depends on this call coming first.
        initComponents();

        ribbon.addToToolbar(splitPane);

        // the options popup (shown by redo) and its items wait for a document; the application
        // menu's open, close, settings and help items never do, as the classic frame's
        addDisabledComponent(ribbon.redoButton);
        addDisabledComponent(ribbon.optionsPopup.menuButton);
        addDisabledComponent(ribbon.newButton);
        addDisabledComponent(ribbon.saveButton);

        // The remaining controls go straight into the inherited disabledComponents collection
        // instead of through addDisabledComponent; updateRibbon later adds many of the same
        // controls according to the page shown.
        disabledComponents.add(ribbon.optionsPopup.zoomButton);
        disabledComponents.add(ribbon.optionsPopup.fitButton);
        disabledComponents.add(ribbon.optionsPopup.closeButton);

        disabledComponents.add(ribbon.ribbonPanel.nextPageButton);
        disabledComponents.add(ribbon.ribbonPanel.previousPageButton);

        disabledComponents.add(ribbon.ribbonPanel.selectButton);
        disabledComponents.add(ribbon.ribbonPanel.clearSelectionButton);

        disabledComponents.add(ribbon.ribbonPanel.menuButton);
        disabledComponents.add(ribbon.ribbonPanel.pasteButton);

        disabledComponents.add(ribbon.ribbonPanel.copyButton);
        disabledComponents.add(ribbon.ribbonPanel.nextPageButton);

        disabledComponents.add(ribbon.ribbonPanel.previousPageButton);

        disabledComponents.add(ribbon.ribbonPanel.firstModeRadio);
        disabledComponents.add(ribbon.ribbonPanel.secondModeRadio);

        disabledComponents.add(ribbon.ribbonPanel.addButton);
        disabledComponents.add(ribbon.ribbonPanel.deleteButton);

        disabledComponents.add(ribbon.ribbonPanel.layoutCombo);
        disabledComponents.add(ribbon.ribbonPanel.speedCombo);

        disabledComponents.add(ribbon.ribbonPanel.secondaryCombo);
        disabledComponents.add(ribbon.ribbonPanel.predecessorCombo);
        disabledComponents.add(ribbon.ribbonPanel.linkCombo);

        disabledComponents.add(ribbon.ribbonPanel.enableCheckBox);

        disabledComponents.add(ribbon.ribbonPanel.typeLabel);
        disabledComponents.add(ribbon.ribbonPanel.intervalLabel);

        disabledComponents.add(ribbon.ribbonPanel.endLabel);
        disabledComponents.add(ribbon.ribbonPanel.startLabel);

        disabledComponents.add(ribbon.ribbonPanel.valueLabel);
        disabledComponents.add(ribbon.ribbonPanel.printButton);
        disabledComponents.add(ribbon.ribbonPanel.stylePageButton);
        disabledComponents.add(ribbon.ribbonPanel.networkButton);
        disabledComponents.add(ribbon.ribbonPanel.navigatorButton);
        disabledComponents.add(ribbon.ribbonPanel.listButton);
        disabledComponents.add(ribbon.ribbonPanel.reportButton);
        disabledComponents.add(ribbon.ribbonPanel.validationButton);
        disabledComponents.add(ribbon.ribbonPanel.printButton);
        disabledComponents.add(ribbon.ribbonPanel.historyButton);

        // Limits how far the window can be shrunk, to 525 by 50 pixels.
        setMinimumSize(new Dimension(525, 50));

        // Attached to the ribbon's top panel, which exists only once initComponents has run.
        new FrameMover(this).install(ribbon.getTopPanel());
        // Outside Windows, a border handler and a resize listener are attached, and
        // componentResized is called once by hand with a null event, so the listener's work is
        // applied to the initial size without waiting for a real resize.
        if (!Environment.isWindows())
        {
            new FrameBorderHandler(this);
            getSize();
            ComponentAdapter componentAdapter = new FrameResizeAdapter(this);
            addComponentListener(componentAdapter);
            componentAdapter.componentResized(null);
        }

        if (Environment.isWindows())
        {
            ribbon.zoomPanel.removeAll();
        }

        // pack runs before restoreWindowBounds, so any bounds that call sets are applied after the
        // packed size rather than being overwritten by it.
        pack();

        restoreWindowBounds();

        // A resumed session marks the file as loaded and skips the path handling below.
        if (checkPreviousSession())
        {
            fileLoaded = true;
            ready = true;
            setVisible(true);
        }
        else
        {
            if (Environment.isWindows() && null != macFileAssociation)
            {
                currentFilePath = macFileAssociation.getFileName();
            }

            // A non-empty path is passed through validatePath and loaded only when a path comes
            // back, but fileLoaded is set in both cases.
            if (currentFilePath!=null && currentFilePath.length()>0)
            {
                currentFilePath = validatePath(currentFilePath);
                if (currentFilePath!=null)
                {
                    loadFile();
                }
                fileLoaded = true;
            }
            else
            {
                // An empty path is normalised to null, and ShowTask is put on the inherited timer
                // to run 100 ms later instead of inline.
                currentFilePath = null;

                timer.schedule( new ShowTask(this), 100);
            }
            // ready is set before setVisible, in both branches.
            ready = true;
            setVisible(true);
            // A non-zero error count flips Messages.loopFlag, the same flag main reads into
            // localArgs to stop argument scanning.
            if (errorCount!=0)
            {
                Messages.loopFlag = !Messages.loopFlag;
            }
        }
    }

    @Override
	public void setExtendedState(int state)
	{
		// Both maximized bits must be present; a state with only horizontal or only vertical
		// maximizing leaves the maximized bounds untouched.
		boolean max = (state & MAXIMIZED_BOTH) == MAXIMIZED_BOTH;

		if (max)
		{
			Rectangle maximumBounds = null;

			GraphicsConfiguration cfg = getGraphicsConfiguration();
			Rectangle bounds = cfg.getBounds();

			// only the screen at the origin gets its insets subtracted
			if (bounds.x == 0 && bounds.y == 0)
			{
				Toolkit tk = getToolkit();
				Insets insets = tk.getScreenInsets(cfg);

				// For example, a 1920 by 1080 screen at the origin with a 40-pixel bottom inset
				// and no other insets gives bounds of (0, 0, 1920, 1040).
				maximumBounds = new Rectangle(
						insets.left,
						insets.top,
						bounds.width - insets.right - insets.left,
						bounds.height - insets.bottom - insets.top);
			}

			// On any other screen maximumBounds stays null, which tells the frame to accept the
			// system-supplied maximized bounds.
			super.setMaximizedBounds(maximumBounds);
		}

		// Called after setMaximizedBounds, so the bounds are in place when the state change is
		// applied.
		super.setExtendedState(state);
	}

    private void initComponents() {
        ribbonContentPanel = new JPanel();
        ribbon = new RibbonFramePanel();
        leftPanel = new JPanel();
        leftSplitPane = new JSplitPane();

        // Non-opaque, so the root pane behind it shows wherever the ribbon does not paint.
        ribbonContentPanel.setOpaque(false);
        setContentPane(ribbonContentPanel);
        ribbonContentPanel.setLayout(new BorderLayout());
        ribbon.setBackground(new Color(102, 255, 102));
        // In the centre of a BorderLayout, the ribbon takes all of the content pane's space.
        ribbonContentPanel.add(ribbon, BorderLayout.CENTER);
        leftPanel.setLayout(new BorderLayout());
        leftSplitPane.setBorder(null);
        leftPanel.add(leftSplitPane, BorderLayout.CENTER);
        // Closing the window ends the JVM.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle(strings2[33]);
        setFont(new Font(strings2[29], Font.PLAIN, 12));
        // The constructor packs again later, after the ribbon controls have been set up.
        pack();
    }

    public void setRibbonText(String title)
    {
        ribbon.setTitleText(title);
    }

    /**
     * Hands combo to the ribbon page's fillLinkCombo; the combo is not added to this frame here.
     */
    public void addComboBox(JComboBox combo)
    {
        ribbon.getRibbonPage().fillLinkCombo(combo);
    }

    /**
     * Forwards the event unchanged to the inherited networkAction.
     */
    public void onAction(ActionEvent e)
    {
        networkAction.actionPerformed(e);
    }

    public void setAllRowsMarked(boolean b)
    {
        menuManager.setAllRowsMarked(b);
    }

    @Override
    public void paint(java.awt.Graphics g)
	{
		super.paint(g);
	}

	/**
	 * Settings and UIManager defaults are set before the frame is built, because Swing components
	 * read those defaults when they are created.
	 */
	public static void main(String args[])
	{
        // Read before anything else runs; when it is set, the argument loop below stops at its
        // first argument.
        boolean localArgs = Messages.loopFlag;

        Environment.initialize();

        SettingsStore2.load();
        new StartupServices();

        // Only launch mode 0 reads startupArgument from the configuration loader here; in other
        // modes it keeps its earlier value.
        if (Environment.getLaunchMode() == 0)
        {
            ConfigLoader configLoader = new ConfigLoader();
            startupArgument = configLoader.readArgument();
        }

        String filePath = null;
        boolean runCheck = false;

        // On Windows the arguments are not scanned at all; a failed access check with an empty
        // path ends the process with code 0.
        if (Environment.isWindows())
        {
            boolean ok = Environment.checkAccess(false, 0, true, "");

            if (!ok)
            {
                System.exit(0);
            }
        }
        else
        {
            StringBuffer passedPath = new StringBuffer();
            boolean waitingForStartupOptions = false;
            boolean waitingForFile = false;
            String[] array = args;
            int length = array.length;
            int i = 0;
            // The loop walks args once and ends only through its breaks, when the index passes the
            // last argument or localArgs is set. A switch sets a waiting flag so that the
            // following argument is taken as its value: for the pair (startup switch, X), X
            // becomes startupArgument when it is empty.
            do
            {
				String arg;
				if (i < length)
				{
					arg = array[i];
				} else
				{
					break;
				}

				if (localArgs)
					break;

				// Null entries are skipped, but the index still advances.
				if (null != arg)
                {
                    Logger2.log(strings2[11]+ arg +strings2[20]);

                    if (waitingForStartupOptions)
                    {
                        // only use if not passed directly
                        if (startupArgument.length()==0)
                        {
                            Logger2.log(strings2[3]);
                            startupArgument = arg;
                        }

                        waitingForStartupOptions = false;
                    }
                    else if (waitingForFile)
                    {
                        // only use if not passed directly
                        if (filePath == null || filePath.isEmpty())
                        {
                            Logger2.log(strings2[16]);
                            filePath = arg;
                        }
                        waitingForFile = false;
                    }
                    else if (!arg.startsWith(""))
                    {
                        passedPath.append(arg);
                        passedPath.append(" ");
                    }
                    else if (arg.equals(strings2[24]))
                    {
                        waitingForStartupOptions = true;
                    }
                    else if (arg.equals(strings2[7]))
                    {
                        waitingForFile = true;
                    }
                    else if (arg.equals(strings2[1]))
                    {
                        batchMode = true;
                    }
                    else if (arg.equals(strings2[2]))
                    {
                        runCheck = true;
                    }
                }
                i++;
            }
            while (8<11);

            // filePath is null here unless the file switch was followed by a value.
            boolean ok = Environment.checkAccess(false, 0, true, filePath);

            if (!ok)
            {
                System.exit(0);
            }

            // With the check flag, access mode 2 is recorded in alternateFormat; if it or mode 0
            // passes, runCommandLine's result becomes the process exit code and no window is
            // built.
            if (runCheck)
            {
                alternateFormat = Environment.checkAccess(false, 2, false, filePath);

                if (alternateFormat || Environment.checkAccess(false, 0, true, filePath))
                {
                    System.exit(runCommandLine(args));
                }
            }

            // Pieces collected in passedPath each carry a trailing space; trim drops the last one
            // before the result becomes currentFilePath.
            String path = passedPath.toString();
            path = path.trim();
            currentFilePath = path;

            // When no startup argument came from the configuration or the arguments, a system
            // property supplies it, with an empty default.
            if (startupArgument == null || startupArgument.trim().isEmpty())
            {
                startupArgument = strings2[14].isEmpty() ? "" : System.getProperty(strings2[14], "");
            }

            startupArgument = startupArgument.trim();

            if (!startupArgument.endsWith("") && !startupArgument.endsWith(""))
                startupArgument += "";
        }

        // Both launch modes set the same colours and the 17 by 17 size; they differ only in using
        // MenuBarLook and ScrollBarLook here versus the Alt variants below.
        if (Environment.getLaunchMode() == 0)
        {
            setSystemLookAndFeel();

            UIManager.put(strings2[5], new Color(235, 237, 240));
            UIManager.put(strings2[12], Color.white);

            UIManager.put(strings2[13], new Color(235, 237, 240));
            UIManager.put(strings2[22], new Color(223, 227, 232));

            UIManager.put(strings2[15], new Color(235, 237, 240));
            UIManager.put(strings2[6], new Color(235, 237, 240));

            UIManager.put(strings2[26], new Color(235, 237, 240));
            UIManager.put(strings2[25], Color.white);

            // This second put on strings2[12] replaces the white stored a few lines earlier, since
            // UIManager keeps one value per key.
            UIManager.put(strings2[12], new Color(235, 237, 240));
            UIManager.put(strings2[17], new Color(235, 237, 240));

            UIManager.put(strings2[21], new Color(235, 237, 240));
            UIManager.put(strings2[18], new Color(235, 237, 240));

            MenuBarLook menuBarLook = new MenuBarLook(0,
                    new Color(223, 227, 232),
                    new Color(223, 227, 232),
                    new Color(177, 181, 186),
                    new Color(223, 227, 232));

            UIManager.put(strings2[23], menuBarLook);

            ScrollBarLook scrollbarLook = new ScrollBarLook(0,
                    new Color(223, 227, 232),
                    new Color(223, 227, 232),
                    new Color(177, 181, 186),
                    new Color(223, 227, 232));
            // The same look instance is stored under two keys, so both share one object.
            UIManager.put(strings2[4], scrollbarLook);
            UIManager.put(strings2[8], scrollbarLook);

            Dimension iconSize = UIManager.getDimension(strings2[9]);

            UIManager.put(strings2[0], new Dimension(17,
                    17));
        }
        else
        {
            setSystemLookAndFeel();

            UIManager.put(strings2[5], new Color(235, 237, 240));
            UIManager.put(strings2[12], Color.white);

            UIManager.put(strings2[13], new Color(235, 237, 240));
            UIManager.put(strings2[22], new Color(223, 227, 232));

            UIManager.put(strings2[15], new Color(235, 237, 240));
            UIManager.put(strings2[6], new Color(235, 237, 240));

            UIManager.put(strings2[26], new Color(235, 237, 240));
            UIManager.put(strings2[25], Color.white);

            UIManager.put(strings2[12], new Color(235, 237, 240));
            UIManager.put(strings2[17], new Color(235, 237, 240));

            UIManager.put(strings2[21], new Color(235, 237, 240));
            UIManager.put(strings2[18], new Color(235, 237, 240));

            AltMenuBarLook menuBarLook = new AltMenuBarLook(0,
                    new Color(223, 227, 232),
                    new Color(223, 227, 232),
                    new Color(177, 181, 186),
                    new Color(223, 227, 232));

            UIManager.put(strings2[23], menuBarLook);

            AltScrollBarLook scrollbarLook = new AltScrollBarLook(0,
                    new Color(223, 227, 232),
                    new Color(223, 227, 232),
                    new Color(177, 181, 186),
                    new Color(223, 227, 232));
            UIManager.put(strings2[4], scrollbarLook);
            UIManager.put(strings2[8], scrollbarLook);

            Dimension iconSize = UIManager.getDimension(strings2[9]);

            UIManager.put(strings2[0], new Dimension(17,
                    17));
        }


       // The constructor does all the window work, including setVisible, so main ends once it
       // returns.
       JFrameRibbonTest frame = new JFrameRibbonTest();
       frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

    }

    /**
     * Adds controls to disabledComponents according to what page supports, checking view type,
     * ScalablePage, Exportable, CanvasPage and FilterToolBarPage in turn. It only adds entries and
     * never removes any, and it needs ribbonFrame to be set already.
     */
    protected static void updateRibbon(ViewPage page)
    {
        if (7 == page.getViewType() ||
                9 == page.getViewType())
        {
            disabledComponents.add( ribbonFrame.ribbon.redoButton );
            disabledComponents.add( ribbonFrame.ribbon.optionsPopup.menuButton );
        }

        if (!(page instanceof ScalablePage)) {
            disabledComponents.add(ribbonFrame.ribbon.ribbonPanel.nextPageButton);
            disabledComponents.add(ribbonFrame.ribbon.ribbonPanel.previousPageButton);
        }

        if (!(page instanceof Exportable)) {
            disabledComponents.add(ribbonFrame.ribbon.optionsPopup.zoomButton);
            disabledComponents.add(ribbonFrame.ribbon.optionsPopup.fitButton);
            disabledComponents.add(ribbonFrame.ribbon.optionsPopup.closeButton);
        }

        // For pages that are not a CanvasPage, the condition short-circuits and no lookup happens.
        // Any exception from getStyles, getName or the message lookup is ignored, and the three
        // selection controls are then not added.
        try
        {
            if (!(page instanceof CanvasPage) || page.getStyles().getName().equals(Messages.getMessage(strings2[35])))
            {
                disabledComponents.add(ribbonFrame.ribbon.ribbonPanel.selectButton);
                disabledComponents.add(ribbonFrame.ribbon.ribbonPanel.clearSelectionButton);

                disabledComponents.add(ribbonFrame.ribbon.ribbonPanel.menuButton);
            }
        }
        catch (Exception ex)
        {
        }

        if (!(page instanceof FilterToolBarPage)) {
            disabledComponents.add(ribbonFrame.ribbon.ribbonPanel.pasteButton);
            disabledComponents.add(ribbonFrame.ribbon.ribbonPanel.copyButton);

            disabledComponents.add(ribbonFrame.ribbon.ribbonPanel.layoutCombo);
            disabledComponents.add(ribbonFrame.ribbon.ribbonPanel.speedCombo);

            disabledComponents.add(ribbonFrame.ribbon.ribbonPanel.secondaryCombo);
            disabledComponents.add(ribbonFrame.ribbon.ribbonPanel.predecessorCombo);

            disabledComponents.add(ribbonFrame.ribbon.ribbonPanel.linkCombo);
            disabledComponents.add(ribbonFrame.ribbon.ribbonPanel.enableCheckBox);

            disabledComponents.add(ribbonFrame.ribbon.ribbonPanel.typeLabel);
            disabledComponents.add(ribbonFrame.ribbon.ribbonPanel.intervalLabel);

            disabledComponents.add(ribbonFrame.ribbon.ribbonPanel.endLabel);
            disabledComponents.add(ribbonFrame.ribbon.ribbonPanel.startLabel);

            disabledComponents.add(ribbonFrame.ribbon.ribbonPanel.valueLabel);
        }
    }

    /**
     * Enables or disables redo and the options menu directly, on ribbonFrame rather than this,
     * without touching disabledComponents.
     */
    public void setPanelsEnabled(boolean enabled)
    {
        ribbonFrame.ribbon.redoButton.setEnabled(enabled);
        ribbonFrame.ribbon.optionsPopup.menuButton.setEnabled(enabled);
    }

    /** tidy up before the ribbon's exit items end the program: close an open ribbon popup **/
    public static void prepareExit()
    {
        // The active button is cleared together with the popup so the static popup state is fully
        // reset; a later call finds null and does nothing.
        if (RibbonButton.popupWindow != null)
        {
            RibbonButton.popupWindow.dispose();
            RibbonButton.popupWindow = null;
            RibbonButton.activeButton = null;
        }
    }

    /**
     * newButton follows ToggleState.hasPrevious and saveButton follows hasNext, so call this after
     * each change to that state.
     */
    public static void refreshToggleStates()
    {
        ribbonFrame.ribbon.newButton.setEnabled(ToggleState.hasPrevious());
        ribbonFrame.ribbon.saveButton.setEnabled(ToggleState.hasNext());

    }

    /**
     * Runs once when the class is loaded, before main, so strings2 is ready for every use above.
     */
    static
	{
		String[] sa = new String[36];
		// each entry is XOR-decoded with a rotating five-value key
		for (int i = 0; i < sa.length; i++)
		{
			String s = "";
			char[] cs = s.toCharArray();
			for (int k = 0; k < cs.length; k++)
			{
				int m2 = (k % 5);
				int q = (m2 != 0) ? (m2 != 1) ? (m2 != 2) ? (m2 != 3) ? 39 : 95 : 7 : 79 : 28;

				cs[k] = (char) (cs[k] ^ q);
			}
			// Interning makes equal entries share one String instance.
			sa[i] = (new String(cs)).intern();
		}
		// The final field is assigned only here, after every entry has been built.
		strings2 = sa;
	}
}
