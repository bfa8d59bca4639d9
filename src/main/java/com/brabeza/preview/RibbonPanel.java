/*
 * Builds a ribbon-style toolbar of six titled groups of buttons, combo boxes, radio buttons and a
 * check box, and routes their events to the application frame, its menu manager and the filter
 * toolbar of the current view. The constructor runs initComponents to create and nest every
 * control, then applyIcons and applyTexts to replace the placeholder texts and combo models, then
 * widens groups for the platform and locale and installs RibbonLayout. Each control's listener is
 * a small nested class that forwards its event through a static dispatch method to one private
 * handler. The handlers read the shared static SPVFrame.errorCount, and while it is zero each
 * returns after its first matching branch.
 */
package com.brabeza.preview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class RibbonPanel extends JPanel {
    /**
     * Group panels in the order the constructor adds them. getGroup and getGroupCount read this
     * list, so index 0 is firstGroup and index 5 is secondGroup.
     */
    private ArrayList<Component> groups = null;
    /**
     * Menu opened by stylePageMenuButton through showPopupMenu, which refreshes it before each
     * showing; addMenuItem and resetToolbar also work on this menu, never on popupMenu.
     */
    public ButtonListPanel ribbonMenu;
    /**
     * Menu opened by menuButton in handleToolbarClick. Unlike ribbonMenu it is shown without a
     * refresh call first.
     */
    public MenuListPanel popupMenu;
    /**
     * Created in initComponents but given its two radios only in the constructor; from then on it
     * keeps at most one of them selected.
     */
    private ButtonGroup modeButtonGroup;
    public JButton addButton;
    /**
     * The six arrow buttons from here to expandButton are each passed to one ArrowComboBox
     * constructor in initComponents, and each has a listener that toggles the popup of that same
     * combo. The constructor takes all six off their parent panels again.
     */
    private JButton spinUpButton;
    private JButton spinDownButton;
    private JButton resetButton;
    private JButton spinUpButton2;
    private JButton spinDownButton2;
    private JButton expandButton;
    public JButton historyButton;
    /**
     * Static field, so each RibbonPanel that is built replaces it, and code in every instance then
     * reads and changes the newest button.
     */
    public static JButton previewButton;
    public JButton copyButton;
    public JButton nextPageButton;
    public JButton pasteButton;
    public JButton stylePageButton;
    public JButton stylePageMenuButton;
    public JButton networkButton;
    public JButton validationButton;
    public JButton navigatorButton;
    public JButton listButton;
    public JButton previousPageButton;
    public JButton deleteButton;
    public JButton reportButton;
    public JButton printButton;
    public JButton menuButton;
    public JButton selectButton;
    public JButton clearSelectionButton;
    public JCheckBox enableCheckBox;
    /**
     * Mirrored by handleComboChange onto the date combo of the current StylePage's filter toolbar,
     * index for index.
     */
    public JComboBox predecessorCombo;
    /**
     * The only combo whose listener goes to handlePredecessorChange; its selected index picks the
     * TaskDetailsPanel view type instead of being mirrored.
     */
    private JComboBox filterCombo;
    /**
     * Mirrored onto the level combo of the current StylePage's filter toolbar.
     */
    public JComboBox secondaryCombo;
    /**
     * Mirrored onto the resource combo; its items are rebuilt by fillLinkCombo.
     */
    public JComboBox linkCombo;
    /**
     * Mirrored onto the status combo of the current StylePage's filter toolbar.
     */
    public JComboBox layoutCombo;
    /**
     * Mirrored onto the type combo; refreshSpeedOptions rebuilds its model and picks its
     * selection.
     */
    public JComboBox speedCombo;
    private JLabel filterTitle;
    public JLabel startLabel;
    private JLabel widthLabel;
    private JLabel secondTitle;
    private JLabel timingTitle;
    public JLabel endLabel;
    private JLabel modeTitle;
    public JLabel valueLabel;
    public JLabel typeLabel;
    public JLabel intervalLabel;
    private JLabel firstTitle;
    private JLabel thirdTitle;
    private JPanel secondModePanel;
    private JPanel firstGroupBody;
    private JPanel modeRowPanel;
    private JPanel thirdGroupBody;
    private JPanel firstButtonPanel;
    private JPanel firstMiddlePanel;
    private JPanel firstRightPanel;
    private JPanel thirdButtonPanel;
    private JPanel thirdButtonGrid;
    private JPanel filterGroupBody;
    private JPanel modeGroupBody;
    private JPanel timingGroupBody;
    private JPanel timingControlPanel;
    private JPanel filterControlPanel;
    private JPanel modeGridPanel;
    private JPanel secondGroupBody;
    private JPanel secondButtonPanel;
    private JPanel secondButtonGrid;
    private JPanel firstModePanel;
    private JPanel secondModeWrap;
    private JPanel firstGridPanel;
    private JPanel filterGroup;
    private JPanel secondGroup;
    private JPanel timingGroup;
    private JPanel modeGroup;
    private JPanel firstGroup;
    private JPanel thirdGroup;
    public JRadioButton firstModeRadio;
    public JRadioButton secondModeRadio;
    private JSeparator secondSeparator;
    private JSeparator firstSeparator;
    private JSeparator timingSeparator;
    private JSeparator thirdSeparator;
    private JSeparator filterSeparator;
    private JSeparator modeSeparator;

    /**
     * Table of 127 entries filled once by the static block at class load. Texts, the font name,
     * icon file names and message keys are all read from it by index, so shifting entries would
     * change what every control shows.
     */
    private static final String[] strings;

    /**
     * Gives each tool button its icon from a file name in the table, appended directly to
     * Environment.getResourcePath() with no separator added in between. stylePageButton and
     * stylePageMenuButton share entry 16. Must run after initComponents, because the buttons are
     * null before it.
     */
    private void applyIcons() {
        stylePageButton.setIcon(new ImageIcon(Environment.getResourcePath() + strings[16]));
        printButton.setIcon(new ImageIcon(Environment.getResourcePath() + strings[26]));
        networkButton.setIcon(new ImageIcon(Environment.getResourcePath() + strings[15]));
        navigatorButton.setIcon(new ImageIcon(Environment.getResourcePath() + strings[14]));
        listButton.setIcon(new ImageIcon(Environment.getResourcePath() + strings[17]));
        validationButton.setIcon(new ImageIcon(Environment.getResourcePath() + strings[22]));
        reportButton.setIcon(new ImageIcon(Environment.getResourcePath() + strings[24]));
        historyButton.setIcon(new ImageIcon(Environment.getResourcePath() + strings[23]));
        stylePageMenuButton.setIcon(new ImageIcon(Environment.getResourcePath() + (strings[16])));
        nextPageButton.setIcon(new ImageIcon(Environment.getResourcePath() + strings[20]));
        previousPageButton.setIcon(new ImageIcon(Environment.getResourcePath() + strings[19]));
        selectButton.setIcon(new ImageIcon(Environment.getResourcePath() + strings[21]));
        clearSelectionButton.setIcon(new ImageIcon(Environment.getResourcePath() + strings[25]));
        menuButton.setIcon(new ImageIcon(Environment.getResourcePath() + strings[29]));
        pasteButton.setIcon(new ImageIcon(Environment.getResourcePath() + strings[28]));
        copyButton.setIcon(new ImageIcon(Environment.getResourcePath() + strings[27]));
        addButton.setIcon(new ImageIcon(Environment.getResourcePath() + strings[18]));
        deleteButton.setIcon(new ImageIcon(Environment.getResourcePath() + strings[13]));
    }

    /**
     * Replaces the placeholder texts and combo models set in initComponents with
     * Messages.getMessage text keyed by table entries and with FilterToolBar constants. Item order
     * in each combo model matters, because handleComboChange copies a selected index, not an item,
     * onto the matching filter-toolbar combo.
     */
    private void applyTexts() {
        // This one text is item 0 of each timing combo model built below, filterCombo's model
        // being the only one without it.
        String defaultText = Messages.getMessage(strings[95]);
        // Three items, each two messages joined by table entry 100. handlePredecessorChange maps
        // their indexes 0, 1 and 2 to three view types, so adding a fourth item here would select
        // nothing.
        String [] comboHelpStrings = new String[]{
                Messages.getMessage(strings[109]) + strings[100] + Messages.getMessage(strings[110]),
                Messages.getMessage(strings[109]) + strings[100] + Messages.getMessage(strings[101]),
                Messages.getMessage(strings[110]) + strings[100] + Messages.getMessage(strings[106])
        };

        filterCombo.setModel(new DefaultComboBoxModel(comboHelpStrings));

        // Thirteen items: the default text followed by twelve FilterToolBar constants. Picking
        // index 3 here selects index 3 of the date combo when mirrored.
        String[] predecessorItems = {defaultText, FilterToolBar.PROGRESS_DAY, FilterToolBar.CHOSEN_PERIOD,
                FilterToolBar.START_WEEK, FilterToolBar.END_WEEK, FilterToolBar.START_MONTH,
                FilterToolBar.END_MONTH, FilterToolBar.CHOSEN_DATE, FilterToolBar.PRESET_FIRST,
                FilterToolBar.PRESET_SECOND, FilterToolBar.PRESET_THIRD, FilterToolBar.PRESET_FOURTH,
                FilterToolBar.PRESET_FIFTH};

        predecessorCombo.setModel(new DefaultComboBoxModel(predecessorItems));
        // Starts with only the default item; fillLinkCombo appends the rest later from another
        // combo.
        linkCombo.setModel(new DefaultComboBoxModel(new String[]{defaultText}));

        // Four items, mirrored position by position onto the level combo.
        String[] secondaryItems = {defaultText, FilterToolBar.LEVEL_FIRST, "", ""};
        secondaryCombo.setModel(new DefaultComboBoxModel(secondaryItems));

        // Eight items, the default text and seven status constants, mirrored onto the status
        // combo.
        String[] layoutItems = {defaultText, FilterToolBar.STATUS_FIRST, FilterToolBar.STATUS_SECOND, FilterToolBar.STATUS_THIRD,
                FilterToolBar.STATUS_FOURTH, FilterToolBar.STATUS_FIFTH, FilterToolBar.STATUS_SIXTH, FilterToolBar.STATUS_SEVENTH};
        layoutCombo.setModel(new DefaultComboBoxModel(layoutItems));

        // Six items, the last from table entry 96, only when SPVFrame.hasTypePreset() is true and
        // errorCount is zero; in every other case five. refreshSpeedOptions builds the same model
        // and relies on index 5 being that sixth item.
        String [] speedItems;
        if (SPVFrame.hasTypePreset()) {
            speedItems = new String[]{defaultText, FilterToolBar.TYPE_FIRST, FilterToolBar.TYPE_SECOND,
                    FilterToolBar.TYPE_THIRD, FilterToolBar.TYPE_FOURTH, strings[96]};
            if (SPVFrame.errorCount != 0) {
                speedItems = new String[]{defaultText, FilterToolBar.TYPE_FIRST, FilterToolBar.TYPE_SECOND,
                        FilterToolBar.TYPE_THIRD, FilterToolBar.TYPE_FOURTH};
            }
        }
        else {
            speedItems = new String[]{defaultText, FilterToolBar.TYPE_FIRST, FilterToolBar.TYPE_SECOND,
                    FilterToolBar.TYPE_THIRD, FilterToolBar.TYPE_FOURTH};
        }
        speedCombo.setModel(new DefaultComboBoxModel(speedItems));

        String stylePageMenuText = Messages.getMessage(strings[113]);
        // The suffix from entry 123 is also added to menuButton, the other button that opens a
        // popup menu.
        stylePageMenuButton.setText(stylePageMenuText + strings[123]);

        String filterTitleText = Messages.getMessage(strings[10]);
        filterTitle.setText(filterTitleText);

        String addText = Messages.getMessage(strings[105]);
        addButton.setText(addText);

        String deleteText = Messages.getMessage(strings[114]);
        deleteButton.setText(" " + deleteText);

        String modeTitleText = Messages.getMessage(strings[0]);
        modeTitle.setText(modeTitleText);

        String timingTitleText = Messages.getMessage(strings[7]);
        timingTitle.setText(timingTitleText);

        String stylePageText = Messages.getMessage(strings[122]);
        stylePageButton.setText(stylePageText);

        String printText = Messages.getMessage(strings[103]);
        printButton.setText(printText);

        String networkText = Messages.getMessage(strings[98]);
        networkButton.setText(networkText);

        String navigatorText = Messages.getMessage(strings[115]);
        navigatorButton.setText(navigatorText);

        String listText = Messages.getMessage(strings[108]);
        listButton.setText(listText);

        String validationText = Messages.getMessage(strings[99]);
        validationButton.setText(validationText);

        String reportText = Messages.getMessage(strings[126]);
        reportButton.setText(reportText);

        String historyText = Messages.getMessage(strings[104]);
        historyButton.setText(historyText);

        String firstTitleText = Messages.getMessage(strings[5]);
        firstTitle.setText(firstTitleText);

        String nextPageText = Messages.getMessage(strings[125]);
        nextPageButton.setText(nextPageText);

        String previousPageText = Messages.getMessage(strings[116]);
        previousPageButton.setText(previousPageText);

        String secondTitleText = Messages.getMessage(strings[3]);
        secondTitle.setText(secondTitleText);

        String selectText = Messages.getMessage(strings[121]);
        selectButton.setText(selectText);

        String clearSelectionText = Messages.getMessage(strings[102]);
        clearSelectionButton.setText(clearSelectionText);

        // menuButton and thirdTitle read the same message key, entry 4, which the constructor also
        // uses as the label of thirdGroup's group button.
        String menuText = Messages.getMessage(strings[4]);
        menuButton.setText(menuText + strings[123]);

        String thirdTitleText = Messages.getMessage(strings[4]);
        thirdTitle.setText(thirdTitleText);

        String pasteText = Messages.getMessage(strings[120]);
        pasteButton.setText(pasteText);

        String copyText = Messages.getMessage(strings[118]);
        copyButton.setText(copyText);

        String previewText = Messages.getMessage(strings[97]);
        // Being static, previewButton here is the one made by the latest initComponents run.
        previewButton.setText(previewText);

        String widthText = Messages.getMessage(strings[119]);
        widthLabel.setText(widthText + "");

        String startText = Messages.getMessage(strings[117]);
        startLabel.setText(startText + "");

        String valueText = Messages.getMessage(strings[112]);
        valueLabel.setText(valueText + "");

        String endText = Messages.getMessage(strings[107]);
        endLabel.setText(endText + "");

        String typeText = Messages.getMessage(strings[111]);
        typeLabel.setText(typeText + "");

        String intervalText = Messages.getMessage(strings[124]);
        intervalLabel.setText(intervalText + "");
    }

    /**
     * Order of steps matters: initComponents must create the controls before applyIcons and
     * applyTexts touch them, and the preferred widths are changed before RibbonLayout is installed
     * at the end.
     */
    public RibbonPanel() {
        super();

        // Copy of the shared error count taken before anything else runs; it decides whether the
        // Windows branch skips the locale step, and it is the base from which errorCount is raised
        // at the end.
        int flag = SPVFrame.errorCount;
        groups = new ArrayList<Component>();

        initComponents();

        applyIcons();
        applyTexts();

        // The labeled block lets break resize leave early: on Windows with errorCount zero the
        // groups get only the Windows margins and the locale branch is skipped. On other
        // platforms, or with a nonzero count, the locale branch still runs.
        resize:
        {
            // Windows widens each group by 10 pixels and thirdGroup by 15, keeping heights.
            // Example: firstGroup's 353-pixel preferred width from initComponents becomes 363.
            if (Environment.isWindows()) {
                Dimension firstGroupSize = firstGroup.getPreferredSize();
                firstGroup.setPreferredSize(new Dimension(firstGroupSize.width + 10, firstGroupSize.height));
                Dimension thirdGroupSize = thirdGroup.getPreferredSize();
                thirdGroup.setPreferredSize(new Dimension(thirdGroupSize.width + 15, thirdGroupSize.height));
                Dimension timingGroupSize = timingGroup.getPreferredSize();
                timingGroup.setPreferredSize(new Dimension(timingGroupSize.width + 10, timingGroupSize.height));
                Dimension filterGroupSize = filterGroup.getPreferredSize();
                filterGroup.setPreferredSize(new Dimension(filterGroupSize.width + 10, filterGroupSize.height));
                Dimension modeGroupSize = modeGroup.getPreferredSize();
                modeGroup.setPreferredSize(new Dimension(modeGroupSize.width + 10, modeGroupSize.height));
                Dimension secondGroupSize = secondGroup.getPreferredSize();
                secondGroup.setPreferredSize(new Dimension(secondGroupSize.width + 10, secondGroupSize.height));

                if (flag == 0) {
                    break resize;
                }
            }
            // Non-default locales get wider columns: the middle and right button columns move from
            // x 124 to 150 and from x 248 to 275, and previewButton is added again with width 80
            // instead of 65. Each is removed first and then added with its new
            // AbsoluteConstraints.
            if (!Messages.isDefaultLocale()) {
                firstButtonPanel.remove(firstMiddlePanel);
                firstButtonPanel.remove(firstRightPanel);
                filterControlPanel.remove(previewButton);

                firstButtonPanel.add(firstMiddlePanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 0, 124, 68));
                firstButtonPanel.add(firstRightPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(275, 0, 124, 68));
                filterControlPanel.add(previewButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(216, 0, 80, -1));

                // The groups then grow by 20, 20, 30 and 15 pixels. These add to any Windows
                // increase, so on Windows with a nonzero errorCount firstGroup goes 353, then 363,
                // then 383.
                Dimension firstGroupSize = firstGroup.getPreferredSize();
                firstGroup.setPreferredSize(new Dimension(firstGroupSize.width + 20, firstGroupSize.height));
                Dimension secondPanelSize = secondGroup.getPreferredSize();
                secondGroup.setPreferredSize(new Dimension(secondPanelSize.width + 20, secondPanelSize.height));
                Dimension modePanelSize = modeGroup.getPreferredSize();
                modeGroup.setPreferredSize(new Dimension(modePanelSize.width + 30, modePanelSize.height));
                Dimension filterPanelSize = filterGroup.getPreferredSize();
                filterGroup.setPreferredSize(new Dimension(filterPanelSize.width + 15, filterPanelSize.height));
            }
        }

        // getParent() is non-null here only because initComponents added each button to a panel;
        // running this again, or before initComponents, throws NullPointerException. After removal
        // the buttons remain in their fields, keep their listeners and were already handed to the
        // ArrowComboBox constructors.
        spinUpButton.getParent().remove(spinUpButton);
        spinDownButton.getParent().remove(spinDownButton);
        resetButton.getParent().remove(resetButton);
        spinUpButton2.getParent().remove(spinUpButton2);
        spinDownButton2.getParent().remove(spinDownButton2);
        expandButton.getParent().remove(expandButton);

        // The radios join the group only now; the first starts selected, which matches the
        // standard mode branch that handleModeChange ties to firstModeRadio.
        modeButtonGroup.add(firstModeRadio);
        modeButtonGroup.add(secondModeRadio);
        firstModeRadio.setSelected(true);

        ((RibbonPanelBase) firstGroup).setGroupButton(new RibbonButton(new ImageIcon(Environment.getResourcePath() + strings[9]), Messages.getMessage(strings[5])));
        ((RibbonPanelBase) thirdGroup).setGroupButton(new RibbonButton(new ImageIcon(Environment.getResourcePath() + strings[8]), Messages.getMessage(strings[4])));
        ((RibbonPanelBase) timingGroup).setGroupButton(new RibbonButton(new ImageIcon(Environment.getResourcePath() + strings[11]), Messages.getMessage(strings[7])));
        ((RibbonPanelBase) filterGroup).setGroupButton(new RibbonButton(new ImageIcon(Environment.getResourcePath() + strings[2]), Messages.getMessage(strings[10])));
        ((RibbonPanelBase) modeGroup).setGroupButton(new RibbonButton(new ImageIcon(Environment.getResourcePath() + strings[6]), Messages.getMessage(strings[0])));
        ((RibbonPanelBase) secondGroup).setGroupButton(new RibbonButton(new ImageIcon(Environment.getResourcePath() + strings[1]), Messages.getMessage(strings[3])));

        // The six groups were just given their group buttons through casts that hold because
        // initComponents creates each as RibbonPanelBase while the fields are typed JPanel. They
        // are listed here in the order getGroup exposes.
        groups.add(firstGroup);
        groups.add(thirdGroup);
        groups.add(timingGroup);
        groups.add(filterGroup);
        groups.add(modeGroup);
        groups.add(secondGroup);

        // Each menu gets a new RibbonButton as its menuButton; showPopupMenu and
        // handleToolbarClick later cast that field back to RibbonButton to call showMenu, so it
        // must stay a RibbonButton.
        ribbonMenu = new ButtonListPanel();
        ribbonMenu.setMenuButton(new RibbonButton());
        popupMenu = new MenuListPanel();
        popupMenu.setMenuButton(new RibbonButton());

        JFrameRibbonTest.applyFont(this);

        // Replaces the AbsoluteLayout installed in initComponents, so from here on RibbonLayout
        // decides where the six groups go.
        setLayout(new RibbonLayout());

        // Set after applyTexts, so this tooltip text is not replaced by the text step.
        previewButton.setToolTipText(Messages.getMessage(strings[12]));

        // When the shared count is already nonzero it is set to the copy taken at the start plus
        // one, for example from 2 to 3; a zero count stays zero.
        if (SPVFrame.errorCount != 0) {
            ++flag;
            SPVFrame.errorCount = flag;
        }
    }

    /**
     * Rebuilds speedCombo's model as applyTexts does, then chooses a selection. With a type preset
     * and errorCount zero it selects index 5, the preset entry, and copies SPVFrame.isLocked()
     * into enableCheckBox; otherwise it selects the default item 0 and clears the check box.
     * setSelectedIndex fires speedCombo's listener, so a current StylePage gets the same index on
     * its type combo.
     */
    public void refreshSpeedOptions() {
        int flag = SPVFrame.errorCount;
        String defaultText = Messages.getMessage(strings[95]);
        String[] speedItems;
        if (SPVFrame.hasTypePreset()) {
            speedItems = new String[]{defaultText, FilterToolBar.TYPE_FIRST, FilterToolBar.TYPE_SECOND,
                    FilterToolBar.TYPE_THIRD, FilterToolBar.TYPE_FOURTH, strings[96]};
            if (flag != 0) {
                speedItems = new String[]{defaultText, FilterToolBar.TYPE_FIRST, FilterToolBar.TYPE_SECOND,
                        FilterToolBar.TYPE_THIRD, FilterToolBar.TYPE_FOURTH};
            }
        }
        else {
            speedItems = new String[]{defaultText, FilterToolBar.TYPE_FIRST, FilterToolBar.TYPE_SECOND,
                    FilterToolBar.TYPE_THIRD, FilterToolBar.TYPE_FOURTH};
        }
        speedCombo.setModel(new DefaultComboBoxModel(speedItems));

        if (SPVFrame.hasTypePreset()) {
            speedCombo.setSelectedIndex(5);
            // setSelected on a check box fires no action event, so this does not reach
            // applyOptionChange and leaves the filter toolbar's read-only state as it was.
            enableCheckBox.setSelected(SPVFrame.isLocked());
            if (flag == 0) {
                return;
            }
        }
        // Reached without a preset, and also with a preset when errorCount is nonzero, in which
        // case index 5 was selected first and is replaced here.
        speedCombo.setSelectedIndex(0);
        enableCheckBox.setSelected(false);
    }

    public void resetToolbar() {
        // Works on ribbonMenu, the menu that stylePageMenuButton opens.
        ribbonMenu.refreshItems();
    }

    public void addMenuItem(String name, AbstractAction action) {
        // The item goes to ribbonMenu, not to popupMenu, so it belongs to the stylePageMenuButton
        // menu.
        ribbonMenu.addButton(name, action);
    }

    public Component getGroup(int index) {
        // Index follows the constructor's order: 0 firstGroup, 1 thirdGroup, 2 timingGroup, 3
        // filterGroup, 4 modeGroup, 5 secondGroup. Any other index makes ArrayList throw
        // IndexOutOfBoundsException.
        return groups.get(index);
    }

    public int getGroupCount() {
        // Always six once the constructor has finished, as groups is private and only filled
        // there.
        return groups.size();
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
    }

    @Override
    public void paintComponent(Graphics g) {
        // Painting fills the whole panel whatever this clip is.
        Rectangle clip = g.getClipBounds();
        // Only width and height of the bounds are used, because painting is in the panel's own
        // coordinates starting at 0, 0.
        Rectangle bounds = this.getBounds();
        int w = bounds.width;
        int h = bounds.height;
        // Vertical gradient from white at y 0 to a light grey at the last row, h - 1; for an
        // 87-pixel-high panel the grey is reached at y 86. The groups and their bodies are
        // non-opaque, so the gradient shows through them.
        GradientPaint gp = new GradientPaint(0, 0, Color.white, 0, h - 1, new Color(234, 237, 241));
        Graphics2D g2d = (Graphics2D) g;
        g2d.setPaint(gp);
        g2d.fillRect(0, 0, w, h);
    }

    /**
     * Creates every control, sets its font, looks and listener, and nests it. Each group is a
     * RibbonPanelBase with BorderLayout holding a body in the center and a vertical separator on
     * the east, and each body holds its controls in the center or north and a bold grey title at
     * the south. Texts and models here come from table entries, and most are replaced by
     * applyTexts afterwards. Every ToolButton made here starts disabled, as do the mode radios and
     * the timing controls.
     */
    private void initComponents() {
        modeButtonGroup = new ButtonGroup();
        firstGroup = new RibbonPanelBase();
        firstGroupBody = new JPanel();
        firstButtonPanel = new JPanel();
        firstGridPanel = new JPanel();
        stylePageButton = new ToolButton();
        printButton = new ToolButton();
        networkButton = new ToolButton();
        firstMiddlePanel = new JPanel();
        navigatorButton = new ToolButton();
        listButton = new ToolButton();
        validationButton = new ToolButton();
        firstRightPanel = new JPanel();
        reportButton = new ToolButton();
        historyButton = new ToolButton();
        stylePageMenuButton = new ToolButton();
        firstTitle = new JLabel();
        firstSeparator = new JSeparator();
        secondGroup = new RibbonPanelBase();
        secondGroupBody = new JPanel();
        secondButtonPanel = new JPanel();
        secondButtonGrid = new JPanel();
        nextPageButton = new ToolButton();
        previousPageButton = new ToolButton();
        secondTitle = new JLabel();
        secondSeparator = new JSeparator();
        thirdGroup = new RibbonPanelBase();
        thirdGroupBody = new JPanel();
        thirdButtonPanel = new JPanel();
        thirdButtonGrid = new JPanel();
        selectButton = new ToolButton();
        clearSelectionButton = new ToolButton();
        menuButton = new ToolButton();
        thirdTitle = new JLabel();
        thirdSeparator = new JSeparator();
        filterGroup = new RibbonPanelBase();
        filterGroupBody = new JPanel();
        filterControlPanel = new JPanel();
        expandButton = new JButton();
        pasteButton = new ToolButton();
        copyButton = new ToolButton();
        // Each ArrowComboBox receives this panel and one arrow button; that same button's listener
        // later toggles this combo's popup.
        filterCombo = new ArrowComboBox(this, expandButton);
        previewButton = new ToolButton();
        widthLabel = new JLabel();
        filterTitle = new JLabel();
        filterSeparator = new JSeparator();
        modeGroup = new RibbonPanelBase();
        modeGroupBody = new JPanel();
        modeGridPanel = new JPanel();
        modeRowPanel = new JPanel();
        firstModePanel = new JPanel();
        firstModeRadio = new JRadioButton();
        addButton = new ToolButton();
        secondModeWrap = new JPanel();
        secondModePanel = new JPanel();
        secondModeRadio = new JRadioButton();
        deleteButton = new ToolButton();
        modeTitle = new JLabel();
        modeSeparator = new JSeparator();
        timingGroup = new RibbonPanelBase();
        timingGroupBody = new JPanel();
        timingTitle = new JLabel();
        timingControlPanel = new JPanel();
        spinUpButton = new JButton();
        spinDownButton = new JButton();
        resetButton = new JButton();
        spinUpButton2 = new JButton();
        spinDownButton2 = new JButton();
        predecessorCombo = new ArrowComboBox(this, resetButton);
        startLabel = new JLabel();
        valueLabel = new JLabel();
        linkCombo = new ArrowComboBox(this, spinDownButton2);
        endLabel = new JLabel();
        secondaryCombo = new ArrowComboBox(this, spinUpButton2);
        layoutCombo = new ArrowComboBox(this, spinUpButton);
        typeLabel = new JLabel();
        speedCombo = new ArrowComboBox(this, spinDownButton);
        intervalLabel = new JLabel();
        enableCheckBox = new JCheckBox();
        timingSeparator = new JSeparator();
        // AbsoluteLayout places the groups by the constraints passed to add below until the
        // constructor replaces it with RibbonLayout.
        setPreferredSize(new Dimension(889, 87));
        // The groups are added to this panel with AbsoluteConstraints, which only AbsoluteLayout
        // reads.
        setLayout(new AbsoluteLayout());
        firstGroup.setMinimumSize(new Dimension(350, 95));
        firstGroup.setOpaque(false);
        firstGroup.setPreferredSize(new Dimension(353, 84));
        firstGroup.setLayout(new BorderLayout());
        firstGroupBody.setOpaque(false);
        firstGroupBody.setPreferredSize(new Dimension(300, 84));
        firstGroupBody.setLayout(new BorderLayout());
        firstButtonPanel.setOpaque(false);
        firstButtonPanel.setPreferredSize(new Dimension(200, 100));
        firstButtonPanel.setLayout(new AbsoluteLayout());
        firstGridPanel.setOpaque(false);
        // GridLayout(3, 0) fixes three rows and adds columns as needed, so the three buttons below
        // form one column.
        firstGridPanel.setLayout(new GridLayout(3, 0));
        stylePageButton.setFont(new Font(strings[89], Font.PLAIN, 12));
        stylePageButton.setText(strings[93]);
        stylePageButton.setBorder(null);
        stylePageButton.setBorderPainted(false);
        stylePageButton.setContentAreaFilled(false);
        stylePageButton.setEnabled(false);
        stylePageButton.setFocusPainted(false);
        stylePageButton.setHorizontalAlignment(SwingConstants.LEFT);
        stylePageButton.setMargin(new Insets(0, 0, 0, 0));
        stylePageButton.addActionListener(new StylePageButtonListener(this));
        firstGridPanel.add(stylePageButton);
        printButton.setFont(new Font(strings[89], Font.PLAIN, 12));
        printButton.setText(strings[66]);
        printButton.setBorder(null);
        printButton.setBorderPainted(false);
        printButton.setContentAreaFilled(false);
        printButton.setEnabled(false);
        printButton.setFocusPainted(false);
        printButton.setHorizontalAlignment(SwingConstants.LEFT);
        printButton.setMargin(new Insets(0, 0, 0, 0));
        printButton.addActionListener(new PrintButtonListener(this));
        firstGridPanel.add(printButton);
        networkButton.setFont(new Font(strings[89], Font.PLAIN, 12));
        networkButton.setText(strings[82]);
        networkButton.setBorder(null);
        networkButton.setBorderPainted(false);
        networkButton.setContentAreaFilled(false);
        networkButton.setEnabled(false);
        networkButton.setFocusPainted(false);
        networkButton.setHorizontalAlignment(SwingConstants.LEFT);
        networkButton.setMargin(new Insets(0, 0, 0, 0));
        networkButton.addActionListener(new NetworkButtonListener(this));
        firstGridPanel.add(networkButton);
        // AbsoluteConstraints take x, y, width and height, with -1 meaning the component's
        // preferred size. The three button columns sit at x 0, 124 and 248, the last two 124 wide
        // and all 68 high.
        firstButtonPanel.add(firstGridPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, 68));
        firstMiddlePanel.setOpaque(false);
        firstMiddlePanel.setLayout(new GridLayout(3, 0));
        navigatorButton.setFont(new Font(strings[89], Font.PLAIN, 12));
        navigatorButton.setText(strings[74]);
        navigatorButton.setActionCommand("");
        navigatorButton.setBorder(null);
        navigatorButton.setBorderPainted(false);
        navigatorButton.setContentAreaFilled(false);
        navigatorButton.setEnabled(false);
        navigatorButton.setFocusPainted(false);
        navigatorButton.setHorizontalAlignment(SwingConstants.LEFT);
        navigatorButton.setMargin(new Insets(0, 0, 0, 0));
        navigatorButton.addActionListener(new NavigatorButtonListener(this));
        firstMiddlePanel.add(navigatorButton);
        listButton.setFont(new Font(strings[89], Font.PLAIN, 12));
        listButton.setText(strings[43]);
        listButton.setActionCommand("");
        listButton.setBorder(null);
        listButton.setBorderPainted(false);
        listButton.setContentAreaFilled(false);
        listButton.setEnabled(false);
        listButton.setFocusPainted(false);
        listButton.setHorizontalAlignment(SwingConstants.LEFT);
        listButton.setMargin(new Insets(0, 0, 0, 0));
        listButton.addActionListener(new ListButtonListener(this));
        firstMiddlePanel.add(listButton);
        validationButton.setFont(new Font(strings[89], Font.PLAIN, 12));
        validationButton.setText(strings[57]);
        validationButton.setActionCommand("");
        validationButton.setBorder(null);
        validationButton.setBorderPainted(false);
        validationButton.setContentAreaFilled(false);
        validationButton.setEnabled(false);
        validationButton.setFocusPainted(false);
        validationButton.setHorizontalAlignment(SwingConstants.LEFT);
        validationButton.setMargin(new Insets(0, 0, 0, 0));
        validationButton.addActionListener(new ValidationButtonListener(this));
        firstMiddlePanel.add(validationButton);
        // The constructor moves this column to x 150 for non-default locales.
        firstButtonPanel.add(firstMiddlePanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(124, 0, 124, 68));
        firstRightPanel.setOpaque(false);
        firstRightPanel.setPreferredSize(new Dimension(100, 78));
        firstRightPanel.setLayout(new GridLayout(3, 0));
        reportButton.setFont(new Font(strings[89], Font.PLAIN, 12));
        reportButton.setText(strings[54]);
        reportButton.setActionCommand("");
        reportButton.setBorder(null);
        reportButton.setBorderPainted(false);
        reportButton.setContentAreaFilled(false);
        reportButton.setEnabled(false);
        reportButton.setFocusPainted(false);
        reportButton.setHorizontalAlignment(SwingConstants.LEFT);
        reportButton.setMargin(new Insets(0, 0, 0, 0));
        reportButton.addActionListener(new ReportButtonListener(this));
        firstRightPanel.add(reportButton);
        historyButton.setFont(new Font(strings[89], Font.PLAIN, 12));
        historyButton.setText(strings[47]);
        historyButton.setActionCommand("");
        historyButton.setBorder(null);
        historyButton.setBorderPainted(false);
        historyButton.setContentAreaFilled(false);
        historyButton.setEnabled(false);
        historyButton.setFocusPainted(false);
        historyButton.setHorizontalAlignment(SwingConstants.LEFT);
        historyButton.setMargin(new Insets(0, 0, 0, 0));
        historyButton.addActionListener(new HistoryButtonListener(this));
        firstRightPanel.add(historyButton);
        stylePageMenuButton.setFont(new Font(strings[89], Font.PLAIN, 12));
        stylePageMenuButton.setText(strings[31]);
        stylePageMenuButton.setBorder(null);
        stylePageMenuButton.setBorderPainted(false);
        stylePageMenuButton.setContentAreaFilled(false);
        stylePageMenuButton.setEnabled(false);
        stylePageMenuButton.setFocusPainted(false);
        stylePageMenuButton.setHorizontalAlignment(SwingConstants.LEFT);
        stylePageMenuButton.setMargin(new Insets(0, 0, 0, 0));
        stylePageMenuButton.addActionListener(new StylePageMenuButtonListener(this));
        firstRightPanel.add(stylePageMenuButton);
        // The constructor moves this column to x 275 for non-default locales.
        firstButtonPanel.add(firstRightPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(248, 0, 124, 68));
        firstGroupBody.add(firstButtonPanel, BorderLayout.CENTER);
        firstTitle.setFont(new Font(strings[89], Font.BOLD, 12));
        firstTitle.setForeground(new Color(102, 109, 124));
        firstTitle.setHorizontalAlignment(SwingConstants.CENTER);
        firstTitle.setText(strings[41]);
        firstTitle.setFocusable(false);
        firstTitle.setHorizontalTextPosition(SwingConstants.CENTER);
        firstGroupBody.add(firstTitle, BorderLayout.SOUTH);
        firstGroup.add(firstGroupBody, BorderLayout.CENTER);
        firstSeparator.setOrientation(SwingConstants.VERTICAL);
        firstGroup.add(firstSeparator, BorderLayout.EAST);
        // firstGroup starts at x 0 with width 353, the same width as its preferred size above.
        add(firstGroup, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 353, -1));
        secondGroup.setOpaque(false);
        secondGroup.setPreferredSize(new Dimension(90, 84));
        secondGroup.setLayout(new BorderLayout());
        secondGroupBody.setOpaque(false);
        secondGroupBody.setPreferredSize(new Dimension(300, 84));
        secondGroupBody.setLayout(new BorderLayout());
        secondButtonPanel.setOpaque(false);
        secondButtonPanel.setPreferredSize(new Dimension(200, 100));
        // GridLayout(1, 0) is one row, so the three-row button grid fills the whole panel.
        secondButtonPanel.setLayout(new GridLayout(1, 0));
        secondButtonGrid.setOpaque(false);
        secondButtonGrid.setLayout(new GridLayout(3, 0));
        nextPageButton.setFont(new Font(strings[89], Font.PLAIN, 12));
        nextPageButton.setText(strings[81]);
        nextPageButton.setBorder(null);
        nextPageButton.setBorderPainted(false);
        nextPageButton.setContentAreaFilled(false);
        nextPageButton.setEnabled(false);
        nextPageButton.setFocusPainted(false);
        nextPageButton.setHorizontalAlignment(SwingConstants.LEFT);
        nextPageButton.setMargin(new Insets(0, 0, 0, 0));
        nextPageButton.addActionListener(new NextPageButtonListener(this));
        secondButtonGrid.add(nextPageButton);
        previousPageButton.setFont(new Font(strings[89], Font.PLAIN, 12));
        previousPageButton.setText(strings[88]);
        previousPageButton.setBorder(null);
        previousPageButton.setBorderPainted(false);
        previousPageButton.setContentAreaFilled(false);
        previousPageButton.setEnabled(false);
        previousPageButton.setFocusPainted(false);
        previousPageButton.setHorizontalAlignment(SwingConstants.LEFT);
        previousPageButton.setMargin(new Insets(0, 0, 0, 0));
        previousPageButton.addActionListener(new PreviousPageButtonListener(this));
        secondButtonGrid.add(previousPageButton);
        secondButtonPanel.add(secondButtonGrid);
        secondGroupBody.add(secondButtonPanel, BorderLayout.CENTER);
        secondTitle.setFont(new Font(strings[89], Font.BOLD, 12));
        secondTitle.setForeground(new Color(102, 109, 124));
        secondTitle.setHorizontalAlignment(SwingConstants.CENTER);
        secondTitle.setText(strings[73]);
        secondTitle.setFocusable(false);
        secondTitle.setHorizontalTextPosition(SwingConstants.CENTER);
        secondGroupBody.add(secondTitle, BorderLayout.SOUTH);
        secondGroup.add(secondGroupBody, BorderLayout.CENTER);
        secondSeparator.setOrientation(SwingConstants.VERTICAL);
        secondGroup.add(secondSeparator, BorderLayout.EAST);
        // Placed at x 720, 90 wide, matching the preferred width set above.
        add(secondGroup, new org.netbeans.lib.awtextra.AbsoluteConstraints(720, 0, 90, -1));
        thirdGroup.setOpaque(false);
        thirdGroup.setPreferredSize(new Dimension(85, 84));
        thirdGroup.setLayout(new BorderLayout());
        thirdGroupBody.setOpaque(false);
        thirdGroupBody.setPreferredSize(new Dimension(300, 84));
        thirdGroupBody.setLayout(new BorderLayout());
        thirdButtonPanel.setOpaque(false);
        thirdButtonPanel.setPreferredSize(new Dimension(200, 100));
        thirdButtonPanel.setLayout(new GridLayout(1, 0));
        thirdButtonGrid.setOpaque(false);
        thirdButtonGrid.setLayout(new GridLayout(3, 0));
        selectButton.setFont(new Font(strings[89], Font.PLAIN, 12));
        selectButton.setText(strings[39]);
        selectButton.setBorder(null);
        selectButton.setBorderPainted(false);
        selectButton.setContentAreaFilled(false);
        selectButton.setEnabled(false);
        selectButton.setFocusPainted(false);
        selectButton.setHorizontalAlignment(SwingConstants.LEFT);
        selectButton.setMargin(new Insets(0, 0, 0, 0));
        selectButton.addActionListener(new SelectButtonListener(this));
        thirdButtonGrid.add(selectButton);
        clearSelectionButton.setFont(new Font(strings[89], Font.PLAIN, 12));
        clearSelectionButton.setText(strings[90]);
        clearSelectionButton.setBorder(null);
        clearSelectionButton.setBorderPainted(false);
        clearSelectionButton.setContentAreaFilled(false);
        clearSelectionButton.setEnabled(false);
        clearSelectionButton.setFocusPainted(false);
        clearSelectionButton.setHorizontalAlignment(SwingConstants.LEFT);
        clearSelectionButton.setMargin(new Insets(0, 0, 0, 0));
        clearSelectionButton.addActionListener(new ClearSelectionButtonListener(this));
        thirdButtonGrid.add(clearSelectionButton);
        menuButton.setFont(new Font(strings[89], Font.PLAIN, 12));
        menuButton.setText(strings[84]);
        menuButton.setBorder(null);
        menuButton.setBorderPainted(false);
        menuButton.setContentAreaFilled(false);
        menuButton.setEnabled(false);
        menuButton.setFocusPainted(false);
        menuButton.setHorizontalAlignment(SwingConstants.LEFT);
        menuButton.setMargin(new Insets(0, 0, 0, 0));
        menuButton.addActionListener(new MenuButtonListener(this));
        thirdButtonGrid.add(menuButton);
        thirdButtonPanel.add(thirdButtonGrid);
        thirdGroupBody.add(thirdButtonPanel, BorderLayout.CENTER);
        thirdTitle.setFont(new Font(strings[89], Font.BOLD, 12));
        thirdTitle.setForeground(new Color(102, 109, 124));
        thirdTitle.setHorizontalAlignment(SwingConstants.CENTER);
        thirdTitle.setText(strings[65]);
        thirdTitle.setFocusable(false);
        thirdTitle.setHorizontalTextPosition(SwingConstants.CENTER);
        thirdGroupBody.add(thirdTitle, BorderLayout.SOUTH);
        thirdGroup.add(thirdGroupBody, BorderLayout.CENTER);
        thirdSeparator.setOrientation(SwingConstants.VERTICAL);
        thirdGroup.add(thirdSeparator, BorderLayout.EAST);
        // Placed at x 390 with width 85.
        add(thirdGroup, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 0, 85, -1));
        filterGroup.setOpaque(false);
        filterGroup.setPreferredSize(new Dimension(285, 84));
        filterGroup.setLayout(new BorderLayout());
        filterGroupBody.setOpaque(false);
        filterGroupBody.setPreferredSize(new Dimension(300, 84));
        filterGroupBody.setLayout(new BorderLayout());
        filterControlPanel.setMinimumSize(new Dimension(200, 100));
        filterControlPanel.setOpaque(false);
        filterControlPanel.setPreferredSize(new Dimension(200, 100));
        filterControlPanel.setLayout(new AbsoluteLayout());
        expandButton.setBorder(null);
        expandButton.setBorderPainted(false);
        expandButton.setContentAreaFilled(false);
        expandButton.setFocusable(false);
        expandButton.setRequestFocusEnabled(false);
        expandButton.addActionListener(new ExpandButtonListener(this));
        // expandButton sits at x 193, over the right end of filterCombo, which spans x 40 to 210,
        // until the constructor takes it off the panel.
        filterControlPanel.add(expandButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(193, 2, 15, 16));
        pasteButton.setFont(new Font(strings[89], Font.PLAIN, 12));
        pasteButton.setText(strings[44]);
        pasteButton.setBorder(null);
        pasteButton.setBorderPainted(false);
        pasteButton.setContentAreaFilled(false);
        pasteButton.setEnabled(false);
        pasteButton.setFocusPainted(false);
        pasteButton.setHorizontalAlignment(SwingConstants.LEFT);
        pasteButton.setMargin(new Insets(0, 0, 0, 0));
        pasteButton.setPreferredSize(new Dimension(110, 20));
        pasteButton.addActionListener(new PasteButtonListener(this));
        // Paste and copy buttons stack at y 25 and 46 under the combo row, each 200 wide.
        filterControlPanel.add(pasteButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 25, 200, -1));
        copyButton.setFont(new Font(strings[89], Font.PLAIN, 12));
        copyButton.setText(strings[55]);
        copyButton.setBorder(null);
        copyButton.setBorderPainted(false);
        copyButton.setContentAreaFilled(false);
        copyButton.setEnabled(false);
        copyButton.setFocusPainted(false);
        copyButton.setHorizontalAlignment(SwingConstants.LEFT);
        copyButton.setMargin(new Insets(0, 0, 0, 0));
        copyButton.setPreferredSize(new Dimension(110, 20));
        copyButton.addActionListener(new CopyButtonListener(this));
        filterControlPanel.add(copyButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 46, 200, -1));
        filterCombo.setFont(new Font(strings[89], Font.PLAIN, 12));
        // Placeholder model of three entries; applyTexts replaces it with three message-based
        // items.
        filterCombo.setModel(new DefaultComboBoxModel(new String[]{strings[71], strings[87], strings[94]}));
        filterCombo.setFocusable(false);
        // This listener goes to handlePredecessorChange, not handleComboChange, so the combo
        // changes the TaskDetailsPanel view type rather than a filter-toolbar combo.
        filterCombo.addActionListener(new FilterComboListener(this));
        filterControlPanel.add(filterCombo, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 0, 170, 22));
        previewButton.setFont(new Font(strings[89], Font.PLAIN, 12));
        previewButton.setText(strings[49]);
        previewButton.setEnabled(false);
        previewButton.setFocusPainted(false);
        previewButton.setPreferredSize(new Dimension(73, 22));
        previewButton.addActionListener(new PreviewButtonListener(this));
        // Width 65 here; for non-default locales the constructor adds it again with width 80.
        filterControlPanel.add(previewButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(216, 0, 65, -1));
        widthLabel.setFont(new Font(strings[89], Font.PLAIN, 12));
        widthLabel.setText(strings[40]);
        widthLabel.setMaximumSize(new Dimension(36, 15));
        widthLabel.setPreferredSize(new Dimension(40, 15));
        filterControlPanel.add(widthLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 2, 40, 20));
        filterGroupBody.add(filterControlPanel, BorderLayout.CENTER);
        filterTitle.setFont(new Font(strings[89], Font.BOLD, 12));
        filterTitle.setForeground(new Color(102, 109, 124));
        filterTitle.setHorizontalAlignment(SwingConstants.CENTER);
        filterTitle.setText(strings[36]);
        filterTitle.setFocusable(false);
        filterTitle.setHorizontalTextPosition(SwingConstants.CENTER);
        filterGroupBody.add(filterTitle, BorderLayout.SOUTH);
        filterGroup.add(filterGroupBody, BorderLayout.CENTER);
        filterSeparator.setOrientation(SwingConstants.VERTICAL);
        filterGroup.add(filterSeparator, BorderLayout.EAST);
        // filterGroup is placed at x 490, y 210 with width 285.
        add(filterGroup, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 210, 285, -1));
        modeGroup.setOpaque(false);
        modeGroup.setPreferredSize(new Dimension(140, 84));
        modeGroup.setLayout(new BorderLayout());
        modeGroupBody.setOpaque(false);
        modeGroupBody.setPreferredSize(new Dimension(300, 84));
        modeGroupBody.setLayout(new BorderLayout());
        modeGridPanel.setOpaque(false);
        modeGridPanel.setLayout(new GridLayout(3, 0));
        modeRowPanel.setOpaque(false);
        modeRowPanel.setLayout(new GridLayout(1, 0));
        firstModePanel.setMinimumSize(new Dimension(107, 71));
        firstModePanel.setOpaque(false);
        firstModePanel.setPreferredSize(new Dimension(100, 27));
        // FlowLayout with zero gaps keeps the radio and its button side by side from the left
        // edge.
        firstModePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        firstModeRadio.setEnabled(false);
        firstModeRadio.setOpaque(false);
        // firstModeRadio and addButton both go to handleModeChange, which treats them as one
        // choice.
        firstModeRadio.addActionListener(new FirstModeRadioListener(this));
        firstModePanel.add(firstModeRadio);
        addButton.setFont(new Font(strings[89], Font.PLAIN, 12));
        addButton.setText(strings[59]);
        addButton.setBorder(null);
        addButton.setBorderPainted(false);
        addButton.setContentAreaFilled(false);
        addButton.setEnabled(false);
        addButton.setFocusPainted(false);
        addButton.setHorizontalAlignment(SwingConstants.LEFT);
        addButton.setMargin(new Insets(0, 0, 0, 0));
        addButton.addActionListener(new AddButtonListener(this));
        firstModePanel.add(addButton);
        modeRowPanel.add(firstModePanel);
        modeGridPanel.add(modeRowPanel);
        secondModeWrap.setOpaque(false);
        secondModeWrap.setLayout(new GridLayout(1, 0));
        secondModePanel.setMinimumSize(new Dimension(107, 71));
        secondModePanel.setOpaque(false);
        secondModePanel.setPreferredSize(new Dimension(100, 27));
        secondModePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        secondModeRadio.setEnabled(false);
        secondModeRadio.setOpaque(false);
        // secondModeRadio and deleteButton both go to handleModeChange, where any source other
        // than the first pair selects the second mode.
        secondModeRadio.addActionListener(new SecondModeRadioListener(this));
        secondModePanel.add(secondModeRadio);
        deleteButton.setFont(new Font(strings[89], Font.PLAIN, 12));
        deleteButton.setText(strings[92]);
        deleteButton.setBorder(null);
        deleteButton.setBorderPainted(false);
        deleteButton.setContentAreaFilled(false);
        deleteButton.setEnabled(false);
        deleteButton.setFocusPainted(false);
        deleteButton.setHorizontalAlignment(SwingConstants.LEFT);
        deleteButton.setMargin(new Insets(0, 0, 0, 0));
        deleteButton.addActionListener(new DeleteButtonListener(this));
        secondModePanel.add(deleteButton);
        secondModeWrap.add(secondModePanel);
        modeGridPanel.add(secondModeWrap);
        // The grid has three rows but only two are filled, and it sits at the north of the body
        // above the title.
        modeGroupBody.add(modeGridPanel, BorderLayout.NORTH);
        modeTitle.setFont(new Font(strings[89], Font.BOLD, 12));
        modeTitle.setForeground(new Color(102, 109, 124));
        modeTitle.setHorizontalAlignment(SwingConstants.CENTER);
        modeTitle.setText(strings[33]);
        modeTitle.setFocusable(false);
        modeTitle.setHorizontalTextPosition(SwingConstants.CENTER);
        modeGroupBody.add(modeTitle, BorderLayout.SOUTH);
        modeGroup.add(modeGroupBody, BorderLayout.CENTER);
        modeSeparator.setOrientation(SwingConstants.VERTICAL);
        modeGroup.add(modeSeparator, BorderLayout.EAST);
        // modeGroup is placed at x 840 with width 140.
        add(modeGroup, new org.netbeans.lib.awtextra.AbsoluteConstraints(840, 0, 140, -1));
        timingGroup.setMinimumSize(new Dimension(350, 95));
        timingGroup.setOpaque(false);
        timingGroup.setPreferredSize(new Dimension(400, 84));
        timingGroup.setLayout(new BorderLayout());
        timingGroupBody.setOpaque(false);
        timingGroupBody.setPreferredSize(new Dimension(300, 84));
        timingGroupBody.setLayout(new BorderLayout());
        timingTitle.setFont(new Font(strings[89], Font.BOLD, 12));
        timingTitle.setForeground(new Color(102, 109, 124));
        timingTitle.setHorizontalAlignment(SwingConstants.CENTER);
        timingTitle.setText(strings[64]);
        timingTitle.setFocusable(false);
        timingTitle.setHorizontalTextPosition(SwingConstants.CENTER);
        timingGroupBody.add(timingTitle, BorderLayout.SOUTH);
        timingControlPanel.setOpaque(false);
        timingControlPanel.setLayout(new AbsoluteLayout());
        spinUpButton.setBorder(null);
        spinUpButton.setBorderPainted(false);
        spinUpButton.setContentAreaFilled(false);
        spinUpButton.setFocusable(false);
        spinUpButton.setRequestFocusEnabled(false);
        spinUpButton.addActionListener(new SpinUpButtonListener(this));
        // Each arrow button is placed over the right end of its combo: spinUpButton at x 168 lies
        // inside layoutCombo's span from x 45 to 185 on row y 0, and resetButton at x 227 inside
        // predecessorCombo's span from x 45 to 245 on row y 48.
        timingControlPanel.add(spinUpButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(168, 2, 15, 16));
        spinDownButton.setBorder(null);
        spinDownButton.setBorderPainted(false);
        spinDownButton.setContentAreaFilled(false);
        spinDownButton.setFocusable(false);
        spinDownButton.setRequestFocusEnabled(false);
        spinDownButton.addActionListener(new SpinDownButtonListener(this));
        timingControlPanel.add(spinDownButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(168, 26, 15, 16));
        resetButton.setBorder(null);
        resetButton.setBorderPainted(false);
        resetButton.setContentAreaFilled(false);
        resetButton.setFocusable(false);
        resetButton.setRequestFocusEnabled(false);
        resetButton.addActionListener(new ResetButtonListener(this));
        timingControlPanel.add(resetButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(227, 50, 15, 16));
        spinUpButton2.setBorder(null);
        spinUpButton2.setBorderPainted(false);
        spinUpButton2.setContentAreaFilled(false);
        spinUpButton2.setFocusable(false);
        spinUpButton2.setRequestFocusEnabled(false);
        spinUpButton2.addActionListener(new SpinUpButton2Listener(this));
        timingControlPanel.add(spinUpButton2, new org.netbeans.lib.awtextra.AbsoluteConstraints(375, 2, 15, 16));
        spinDownButton2.setBorder(null);
        spinDownButton2.setBorderPainted(false);
        spinDownButton2.setContentAreaFilled(false);
        spinDownButton2.setFocusable(false);
        spinDownButton2.setRequestFocusEnabled(false);
        spinDownButton2.addActionListener(new SpinDownButton2Listener(this));
        timingControlPanel.add(spinDownButton2, new org.netbeans.lib.awtextra.AbsoluteConstraints(375, 26, 15, 16));
        predecessorCombo.setFont(new Font(strings[89], Font.PLAIN, 12));
        // Placeholder model of fifteen items; applyTexts replaces it with thirteen.
        predecessorCombo.setModel(new DefaultComboBoxModel(new String[]{strings[58], strings[45], strings[67], strings[37], strings[68], strings[77], strings[32],
                strings[48], strings[38], strings[42], strings[80], strings[50], strings[53], "", ""}));
        predecessorCombo.setEnabled(false);
        predecessorCombo.setFocusable(false);
        predecessorCombo.setMinimumSize(new Dimension(126, 20));
        // A null preferred size lets the combo compute its own size again from its items.
        predecessorCombo.setPreferredSize(null);
        predecessorCombo.addActionListener(new PredecessorComboListener(this));
        timingControlPanel.add(predecessorCombo, new org.netbeans.lib.awtextra.AbsoluteConstraints(45, 48, 200, 22));
        startLabel.setFont(new Font(strings[89], Font.PLAIN, 12));
        startLabel.setText(strings[91]);
        startLabel.setEnabled(false);
        startLabel.setPreferredSize(new Dimension(40, 15));
        timingControlPanel.add(startLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 48, -1, 20));
        valueLabel.setFont(new Font(strings[89], Font.PLAIN, 12));
        valueLabel.setText(strings[72]);
        valueLabel.setEnabled(false);
        valueLabel.setMaximumSize(new Dimension(36, 15));
        valueLabel.setPreferredSize(new Dimension(60, 15));
        timingControlPanel.add(valueLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(195, 24, 53, 20));
        linkCombo.setFont(new Font(strings[89], Font.PLAIN, 12));
        // Only the default entry 58; fillLinkCombo later appends items after it.
        linkCombo.setModel(new DefaultComboBoxModel(new String[]{strings[58]}));
        linkCombo.setEnabled(false);
        linkCombo.setFocusable(false);
        linkCombo.setMinimumSize(new Dimension(126, 20));
        linkCombo.addActionListener(new LinkComboListener(this));
        timingControlPanel.add(linkCombo, new org.netbeans.lib.awtextra.AbsoluteConstraints(252, 24, 140, 22));
        endLabel.setFont(new Font(strings[89], Font.PLAIN, 12));
        endLabel.setText(strings[63]);
        endLabel.setEnabled(false);
        endLabel.setMaximumSize(new Dimension(36, 15));
        endLabel.setPreferredSize(new Dimension(40, 15));
        timingControlPanel.add(endLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(195, 0, -1, 20));
        secondaryCombo.setFont(new Font(strings[89], Font.PLAIN, 12));
        secondaryCombo.setModel(new DefaultComboBoxModel(new String[]{strings[58], strings[46], "", ""}));
        secondaryCombo.setEnabled(false);
        secondaryCombo.setFocusable(false);
        secondaryCombo.setMinimumSize(new Dimension(126, 20));
        secondaryCombo.setPreferredSize(null);
        secondaryCombo.addActionListener(new SecondaryComboListener(this));
        timingControlPanel.add(secondaryCombo, new org.netbeans.lib.awtextra.AbsoluteConstraints(252, 0, 140, 22));
        layoutCombo.setFont(new Font(strings[89], Font.PLAIN, 12));
        layoutCombo.setModel(new DefaultComboBoxModel(new String[]{strings[58], strings[62], strings[86], strings[83], strings[69], strings[70], strings[35],
                strings[78]}));
        layoutCombo.setEnabled(false);
        layoutCombo.setFocusable(false);
        layoutCombo.setMinimumSize(new Dimension(126, 20));
        layoutCombo.setPreferredSize(null);
        layoutCombo.addActionListener(new LayoutComboListener(this));
        timingControlPanel.add(layoutCombo, new org.netbeans.lib.awtextra.AbsoluteConstraints(45, 0, 140, 22));
        typeLabel.setFont(new Font(strings[89], Font.PLAIN, 12));
        typeLabel.setText(strings[56]);
        typeLabel.setEnabled(false);
        typeLabel.setMaximumSize(new Dimension(36, 15));
        typeLabel.setPreferredSize(new Dimension(40, 15));
        timingControlPanel.add(typeLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 0, -1, 20));
        speedCombo.setFont(new Font(strings[89], Font.PLAIN, 12));
        // Placeholder model of five items; applyTexts and refreshSpeedOptions replace it with five
        // or six.
        speedCombo.setModel(new DefaultComboBoxModel(new String[]{strings[58], strings[76], strings[79], strings[60], strings[34]}));
        speedCombo.setEnabled(false);
        speedCombo.setFocusable(false);
        speedCombo.setMinimumSize(new Dimension(126, 20));
        speedCombo.setPreferredSize(null);
        speedCombo.addActionListener(new SpeedComboListener(this));
        timingControlPanel.add(speedCombo, new org.netbeans.lib.awtextra.AbsoluteConstraints(45, 24, 140, 22));
        intervalLabel.setFont(new Font(strings[89], Font.PLAIN, 12));
        intervalLabel.setText(strings[30]);
        intervalLabel.setEnabled(false);
        intervalLabel.setPreferredSize(new Dimension(40, 15));
        timingControlPanel.add(intervalLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 24, -1, 20));
        enableCheckBox.setText(strings[52]);
        enableCheckBox.setEnabled(false);
        enableCheckBox.setFocusPainted(false);
        enableCheckBox.setOpaque(false);
        // The check box goes to applyOptionChange, which sets the filter toolbar's read-only flag
        // from it.
        enableCheckBox.addActionListener(new EnableCheckBoxListener(this));
        timingControlPanel.add(enableCheckBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 50, 90, -1));
        timingGroupBody.add(timingControlPanel, BorderLayout.CENTER);
        timingGroup.add(timingGroupBody, BorderLayout.CENTER);
        timingSeparator.setOrientation(SwingConstants.VERTICAL);
        timingGroup.add(timingSeparator, BorderLayout.EAST);
        // timingGroup is placed at x 990, y 170 with a fixed 400 by 90 size.
        add(timingGroup, new org.netbeans.lib.awtextra.AbsoluteConstraints(990, 170, 400, 90));
    }

    /**
     * Reached from copyButton; passes the event on to the menu manager's clearPageFilter.
     */
    private void handleFrameCommand(ActionEvent evt) {
        SPVFrame.getMenuManager().clearPageFilter(evt);
    }

    /**
     * Compares the event source with the buttons in a fixed order and runs the action of the one
     * that matches. Most call SPVFrame.switchView with a view number, networkButton goes to the
     * ribbon frame's onAction, menuButton opens popupMenu, and the last two mark or unmark all
     * rows. With errorCount zero it returns after the first match; otherwise it keeps testing, but
     * later buttons are other objects and cannot match the same source.
     */
    private void handleToolbarClick(ActionEvent evt) {
        int flag = SPVFrame.errorCount;
        if (evt.getSource().equals(stylePageButton)) {
            SPVFrame.switchView(0, null);
            if (flag == 0) {
                return;
            }
        }
        if (evt.getSource().equals(printButton)) {
            SPVFrame.switchView(11, null);
            if (flag == 0) {
                return;
            }
        }
        if (evt.getSource().equals(networkButton)) {
            JFrameRibbonTest.ribbonFrame.onAction(evt);
            if (flag == 0) {
                return;
            }
        }
        if (evt.getSource().equals(navigatorButton)) {
            SPVFrame.switchView(1, null);
            if (flag == 0) {
                return;
            }
        }
        if (evt.getSource().equals(listButton)) {
            SPVFrame.switchView(2, null);
            if (flag == 0) {
                return;
            }
        }
        if (evt.getSource().equals(reportButton)) {
            SPVFrame.switchView(3, null);
            if (flag == 0) {
                return;
            }
        }
        if (evt.getSource().equals(historyButton)) {
            SPVFrame.switchView(4, null);
            if (flag == 0) {
                return;
            }
        }
        if (evt.getSource().equals(validationButton)) {
            SPVFrame.switchView(9, null);
            if (flag == 0) {
                return;
            }
        }
        if (evt.getSource().equals(menuButton)) {
            // Position the popup under the button: a button whose top is at screen y 100 and that
            // is 22 high gives y 121, so the menu's top lies on the button's last pixel row.
            Point point = ((JButton) evt.getSource()).getLocationOnScreen();
            point.y += ((JButton) evt.getSource()).getHeight() - 1;
            ((RibbonButton) popupMenu.menuButton).showMenu(point);
            if (flag == 0) {
                return;
            }
        }
        if (evt.getSource().equals(selectButton)) {
            JFrameRibbonTest.ribbonFrame.setAllRowsMarked(true);
            if (flag == 0) {
                return;
            }
        }
        if (evt.getSource().equals(clearSelectionButton)) {
            JFrameRibbonTest.ribbonFrame.setAllRowsMarked(false);
        }
    }

    /**
     * Reached from pasteButton; passes the event on to the menu manager's applyPageFilter.
     */
    private void handleViewCommand(ActionEvent evt) {
        SPVFrame.getMenuManager().applyPageFilter(evt);
    }

    /**
     * Keeps this panel's radios and the menu manager's two mode buttons in step. firstModeRadio or
     * addButton selects the first radio and the standard mode button and runs its action; any
     * other source, here secondModeRadio or deleteButton, selects the second radio and the
     * simplified mode button. The radio is selected in code because a click on addButton or
     * deleteButton does not change it. With errorCount nonzero the first branch falls through into
     * the second.
     */
    private void handleModeChange(ActionEvent evt) {
        if (evt.getSource().equals(firstModeRadio) || evt.getSource().equals(addButton)) {
            if (!firstModeRadio.isSelected()) {
                firstModeRadio.setSelected(true);
            }
            // The other mode button is cleared before the chosen one is set, and the chosen
            // button's action then runs directly with this panel's event.
            SPVFrame.getMenuManager().simplifiedModeButton.setSelected(false);
            SPVFrame.getMenuManager().standardModeButton.setSelected(true);
            SPVFrame.getMenuManager().standardModeButton.getAction().actionPerformed(evt);
            if (SPVFrame.errorCount == 0) {
                return;
            }
        }
        if (!secondModeRadio.isSelected()) {
            secondModeRadio.setSelected(true);
        }
        SPVFrame.getMenuManager().standardModeButton.setSelected(false);
        SPVFrame.getMenuManager().simplifiedModeButton.setSelected(true);
        SPVFrame.getMenuManager().simplifiedModeButton.getAction().actionPerformed(evt);
    }

    /**
     * Reached from filterCombo. Index 0, 1 and 2 choose RESOURCE_PREDECESSOR, PREDECESSOR_CRITICAL
     * and PREDECESSOR_SUCCESSOR; index -1, which JComboBox reports for no selection, and any
     * higher index match no branch and change nothing.
     */
    private void handlePredecessorChange(ActionEvent evt) {
        int flag = SPVFrame.errorCount;
        int index = ((JComboBox) evt.getSource()).getSelectedIndex();
        if (index == 0) {
            TaskDetailsPanel.setViewType(ViewType.RESOURCE_PREDECESSOR);
            if (flag == 0) {
                return;
            }
        }
        if (index == 1) {
            TaskDetailsPanel.setViewType(ViewType.PREDECESSOR_CRITICAL);
            if (flag == 0) {
                return;
            }
        }
        if (index == 2) {
            TaskDetailsPanel.setViewType(ViewType.PREDECESSOR_SUCCESSOR);
        }
    }

    /**
     * Reached from previewButton; passes the event on to the menu manager's hideDetails.
     */
    private void handleSelectionCommand(ActionEvent evt) {
        SPVFrame.getMenuManager().hideDetails(evt);
    }

    /**
     * Resets linkCombo to the default entry 58 and appends the items of the given combo from index
     * 1 on, skipping its first item. Example: a combo with four items leaves linkCombo with the
     * default and that combo's items 1, 2 and 3, with index 0 selected. A combo with zero or one
     * item leaves only the default. With errorCount nonzero the loop returns after copying one
     * item, before the final selection.
     */
    public void fillLinkCombo(JComboBox combo) {
        int flag = SPVFrame.errorCount;
        linkCombo.removeAllItems();
        linkCombo.addItem(strings[58]);
        int total = combo.getItemCount();
        for (int i = 1; i < total; i++) {
            linkCombo.addItem(combo.getItemAt(i));
            if (flag != 0) {
                return;
            }
            if (flag != 0) {
                break;
            }
        }
        // setSelectedIndex fires an action event that LinkComboListener passes to
        // handleComboChange, so a current StylePage gets index 0 on its resource combo too.
        linkCombo.setSelectedIndex(0);
    }

    /* Mirrors a combo change in the panel onto the matching combo of the current view */
    private void handleComboChange(ActionEvent evt) {
        // Only a StylePage has the filter toolbar these combos mirror into; any other page, or
        // none, ends the call with nothing changed.
        ViewPage currentPage = SPVFrame.currentPage.getPage();
        if (currentPage == null || !(currentPage instanceof StylePage)) {
            return;
        }

        StylePage info = (StylePage) currentPage;
        JComboBox sourceCombo = null;
        int index = 0;
        // A source that is not a combo, such as enableCheckBox arriving through applyOptionChange,
        // leaves sourceCombo null and index 0.
        if (evt.getSource() instanceof JComboBox) {
            sourceCombo = (JComboBox) evt.getSource();
            index = sourceCombo.getSelectedIndex();
        }

        JComboBox targetCombo = null;
        // With no source combo, the type combo is set to its own current index, so its present
        // selection is applied again and its listeners run.
        if (sourceCombo == null) {
            targetCombo = info.getFilterToolBar().getTypeCombo(true);
            index = targetCombo.getSelectedIndex();
        }
        else if (sourceCombo.equals(layoutCombo)) {
            targetCombo = info.getFilterToolBar().getStatusCombo(true);
        }
        else if (sourceCombo.equals(speedCombo)) {
            targetCombo = info.getFilterToolBar().getTypeCombo(true);
        }
        else if (sourceCombo.equals(predecessorCombo)) {
            targetCombo = info.getFilterToolBar().getDateCombo(true);
        }
        else if (sourceCombo.equals(linkCombo)) {
            targetCombo = info.getFilterToolBar().getResourceCombo(true);
        }
        else if (sourceCombo.equals(secondaryCombo)) {
            targetCombo = info.getFilterToolBar().getLevelCombo(true);
        }
        else {
            // Any other combo source ends the call without change.
            return;
        }
        // An index of -1 clears the target's selection; an index at or past its item count makes
        // JComboBox throw IllegalArgumentException.
        targetCombo.setSelectedIndex(index);
    }

    /**
     * nextPageButton runs the menu manager's zoom-in action and previousPageButton its zoom-out
     * action, both called directly with this panel's event. With errorCount nonzero the second
     * test still runs after the first match but cannot match the same source.
     */
    private void handleNavigation(ActionEvent evt) {
        if (evt.getSource().equals(nextPageButton)) {
            SPVFrame.getMenuManager().zoomInItem.getAction().actionPerformed(evt);
            if (SPVFrame.errorCount == 0) {
                return;
            }
        }

        if (evt.getSource().equals(previousPageButton)) {
            SPVFrame.getMenuManager().zoomOutItem.getAction().actionPerformed(evt);
        }
    }

    /**
     * Reached from stylePageMenuButton. The menu is refreshed before it is positioned, and it
     * opens one pixel above the button's bottom edge, as in handleToolbarClick.
     */
    private void showPopupMenu(ActionEvent evt) {
        ribbonMenu.refresh();
        Point point = ((JButton) evt.getSource()).getLocationOnScreen();
        point.y += ((JButton) evt.getSource()).getHeight() - 1;
        ((RibbonButton) ribbonMenu.menuButton).showMenu(point);
    }

    /**
     * Closes layoutCombo's popup if it is open and opens it otherwise; with errorCount nonzero a
     * popup just closed is opened again at once.
     */
    private void toggleLayoutCombo(ActionEvent evt) {
        if (layoutCombo.isPopupVisible()) {
            layoutCombo.setPopupVisible(false);
            if (SPVFrame.errorCount == 0) {
                return;
            }
        }
        layoutCombo.setPopupVisible(true);
    }

    /**
     * Same toggle as above for speedCombo, reached from spinDownButton.
     */
    private void toggleSpeedCombo(ActionEvent evt) {
        if (speedCombo.isPopupVisible()) {
            speedCombo.setPopupVisible(false);
            if (SPVFrame.errorCount == 0) {
                return;
            }
        }
        speedCombo.setPopupVisible(true);
    }

    /**
     * Same toggle for predecessorCombo, reached from resetButton.
     */
    private void togglePredecessorCombo(ActionEvent evt) {
        if (predecessorCombo.isPopupVisible()) {
            predecessorCombo.setPopupVisible(false);
            if (SPVFrame.errorCount == 0) {
                return;
            }
        }
        predecessorCombo.setPopupVisible(true);
    }

    /**
     * Same toggle for secondaryCombo, reached from spinUpButton2.
     */
    private void toggleSecondaryCombo(ActionEvent evt) {
        if (secondaryCombo.isPopupVisible()) {
            secondaryCombo.setPopupVisible(false);
            if (SPVFrame.errorCount == 0) {
                return;
            }
        }
        secondaryCombo.setPopupVisible(true);
    }

    /**
     * Same toggle for linkCombo, reached from spinDownButton2.
     */
    private void toggleLinkCombo(ActionEvent evt) {
        if (linkCombo.isPopupVisible()) {
            linkCombo.setPopupVisible(false);
            if (SPVFrame.errorCount == 0) {
                return;
            }
        }
        linkCombo.setPopupVisible(true);
    }

    /**
     * Same toggle for filterCombo, reached from expandButton.
     */
    private void toggleFilterCombo(ActionEvent evt) {
        if (filterCombo.isPopupVisible()) {
            filterCombo.setPopupVisible(false);
            if (SPVFrame.errorCount == 0) {
                return;
            }
        }
        filterCombo.setPopupVisible(true);
    }

    /**
     * Reached from enableCheckBox. Copies the check box state into the filter toolbar's read-only
     * flag, then calls handleComboChange with the check box event, which sets the type combo to
     * its own index again.
     */
    private void applyOptionChange(ActionEvent evt) {
        ViewPage currentPage = SPVFrame.currentPage.getPage();
        // The page check is needed here too, since the read-only call uses the StylePage before
        // handleComboChange repeats the check.
        if (currentPage == null || !(currentPage instanceof StylePage)) {
            return;
        }
        StylePage info = (StylePage) currentPage;
        info.getFilterToolBar().setReadOnly(enableCheckBox.isSelected());

        handleComboChange(evt);
    }

    // Entry points used by the listener classes.
    static void dispatchToolbarClick(RibbonPanel panel, ActionEvent evt) {
        // Used by the first-group buttons other than stylePageMenuButton, and by selectButton,
        // clearSelectionButton and menuButton.
        panel.handleToolbarClick(evt);
    }

    static void dispatchShowPopupMenu(RibbonPanel panel, ActionEvent evt) {
        // Used only by stylePageMenuButton.
        panel.showPopupMenu(evt);
    }

    static void dispatchNavigation(RibbonPanel panel, ActionEvent evt) {
        // Used by nextPageButton and previousPageButton.
        panel.handleNavigation(evt);
    }

    static void dispatchToggleFilterCombo(RibbonPanel panel, ActionEvent evt) {
        // Used by expandButton.
        panel.toggleFilterCombo(evt);
    }

    static void dispatchViewCommand(RibbonPanel panel, ActionEvent evt) {
        // Used by pasteButton.
        panel.handleViewCommand(evt);
    }

    static void dispatchFrameCommand(RibbonPanel panel, ActionEvent evt) {
        // Used by copyButton.
        panel.handleFrameCommand(evt);
    }

    static void dispatchPredecessorChange(RibbonPanel panel, ActionEvent evt) {
        // Used by filterCombo.
        panel.handlePredecessorChange(evt);
    }

    static void dispatchSelectionCommand(RibbonPanel panel, ActionEvent evt) {
        // Used by previewButton.
        panel.handleSelectionCommand(evt);
    }

    static void dispatchModeChange(RibbonPanel panel, ActionEvent evt) {
        // Used by both mode radios and by addButton and deleteButton.
        panel.handleModeChange(evt);
    }

    static void dispatchToggleLayoutCombo(RibbonPanel panel, ActionEvent evt) {
        panel.toggleLayoutCombo(evt);
    }

    static void dispatchToggleSpeedCombo(RibbonPanel panel, ActionEvent evt) {
        panel.toggleSpeedCombo(evt);
    }

    static void dispatchTogglePredecessorCombo(RibbonPanel panel, ActionEvent evt) {
        panel.togglePredecessorCombo(evt);
    }

    static void dispatchToggleSecondaryCombo(RibbonPanel panel, ActionEvent evt) {
        panel.toggleSecondaryCombo(evt);
    }

    static void dispatchToggleLinkCombo(RibbonPanel panel, ActionEvent evt) {
        panel.toggleLinkCombo(evt);
    }

    static void dispatchComboChange(RibbonPanel panel, ActionEvent evt) {
        // Used by all five timing combos, whose listeners share this one handler.
        panel.handleComboChange(evt);
    }

    static void dispatchOptionChange(RibbonPanel panel, ActionEvent evt) {
        // Used by enableCheckBox.
        panel.applyOptionChange(evt);
    }

    // The listeners of the controls, in the order initComponents adds them: each hands its
    // event to one of the entry points above.
    private abstract static class ControlListener implements ActionListener {
        /**
         * Set once in the constructor; each subclass hands its events to this panel through a
         * dispatch method.
         */
        final RibbonPanel panel;

        ControlListener(RibbonPanel panel) {
            this.panel = panel;
        }
    }

    private static class StylePageButtonListener extends ControlListener {
        StylePageButtonListener(RibbonPanel panel) { super(panel); }
        /**
         * Like the next seven button listeners, this one goes through the shared toolbar click
         * handler, which tells the buttons apart by the event source.
         */
        public void actionPerformed(ActionEvent evt) { dispatchToolbarClick(panel, evt); }
    }

    private static class PrintButtonListener extends ControlListener {
        PrintButtonListener(RibbonPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchToolbarClick(panel, evt); }
    }

    private static class NetworkButtonListener extends ControlListener {
        NetworkButtonListener(RibbonPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchToolbarClick(panel, evt); }
    }

    private static class NavigatorButtonListener extends ControlListener {
        NavigatorButtonListener(RibbonPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchToolbarClick(panel, evt); }
    }

    private static class ListButtonListener extends ControlListener {
        ListButtonListener(RibbonPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchToolbarClick(panel, evt); }
    }

    private static class ValidationButtonListener extends ControlListener {
        ValidationButtonListener(RibbonPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchToolbarClick(panel, evt); }
    }

    private static class ReportButtonListener extends ControlListener {
        ReportButtonListener(RibbonPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchToolbarClick(panel, evt); }
    }

    private static class HistoryButtonListener extends ControlListener {
        HistoryButtonListener(RibbonPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchToolbarClick(panel, evt); }
    }

    private static class StylePageMenuButtonListener extends ControlListener {
        StylePageMenuButtonListener(RibbonPanel panel) { super(panel); }
        /**
         * The only listener that opens ribbonMenu.
         */
        public void actionPerformed(ActionEvent evt) { dispatchShowPopupMenu(panel, evt); }
    }

    private static class NextPageButtonListener extends ControlListener {
        NextPageButtonListener(RibbonPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchNavigation(panel, evt); }
    }

    private static class PreviousPageButtonListener extends ControlListener {
        PreviousPageButtonListener(RibbonPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchNavigation(panel, evt); }
    }

    private static class SelectButtonListener extends ControlListener {
        SelectButtonListener(RibbonPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchToolbarClick(panel, evt); }
    }

    private static class ClearSelectionButtonListener extends ControlListener {
        ClearSelectionButtonListener(RibbonPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchToolbarClick(panel, evt); }
    }

    private static class MenuButtonListener extends ControlListener {
        MenuButtonListener(RibbonPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchToolbarClick(panel, evt); }
    }

    private static class ExpandButtonListener extends ControlListener {
        ExpandButtonListener(RibbonPanel panel) { super(panel); }
        /**
         * Toggles filterCombo's popup, the combo this button was passed to.
         */
        public void actionPerformed(ActionEvent evt) { dispatchToggleFilterCombo(panel, evt); }
    }

    private static class PasteButtonListener extends ControlListener {
        PasteButtonListener(RibbonPanel panel) { super(panel); }
        /**
         * Paste goes to handleViewCommand and so to applyPageFilter.
         */
        public void actionPerformed(ActionEvent evt) { dispatchViewCommand(panel, evt); }
    }

    private static class CopyButtonListener extends ControlListener {
        CopyButtonListener(RibbonPanel panel) { super(panel); }
        /**
         * Copy goes to handleFrameCommand and so to clearPageFilter.
         */
        public void actionPerformed(ActionEvent evt) { dispatchFrameCommand(panel, evt); }
    }

    private static class FilterComboListener extends ControlListener {
        FilterComboListener(RibbonPanel panel) { super(panel); }
        /**
         * Routes filterCombo changes to the handler that sets the TaskDetailsPanel view type.
         */
        public void actionPerformed(ActionEvent evt) { dispatchPredecessorChange(panel, evt); }
    }

    private static class PreviewButtonListener extends ControlListener {
        PreviewButtonListener(RibbonPanel panel) { super(panel); }
        /**
         * Goes to handleSelectionCommand and so to the menu manager's hideDetails.
         */
        public void actionPerformed(ActionEvent evt) { dispatchSelectionCommand(panel, evt); }
    }

    private static class FirstModeRadioListener extends ControlListener {
        FirstModeRadioListener(RibbonPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchModeChange(panel, evt); }
    }

    private static class AddButtonListener extends ControlListener {
        AddButtonListener(RibbonPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchModeChange(panel, evt); }
    }

    private static class SecondModeRadioListener extends ControlListener {
        SecondModeRadioListener(RibbonPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchModeChange(panel, evt); }
    }

    private static class DeleteButtonListener extends ControlListener {
        DeleteButtonListener(RibbonPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchModeChange(panel, evt); }
    }

    private static class SpinUpButtonListener extends ControlListener {
        SpinUpButtonListener(RibbonPanel panel) { super(panel); }
        /**
         * Toggles layoutCombo, the combo this button was passed to in initComponents.
         */
        public void actionPerformed(ActionEvent evt) { dispatchToggleLayoutCombo(panel, evt); }
    }

    private static class SpinDownButtonListener extends ControlListener {
        SpinDownButtonListener(RibbonPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchToggleSpeedCombo(panel, evt); }
    }

    private static class ResetButtonListener extends ControlListener {
        ResetButtonListener(RibbonPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchTogglePredecessorCombo(panel, evt); }
    }

    private static class SpinUpButton2Listener extends ControlListener {
        SpinUpButton2Listener(RibbonPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchToggleSecondaryCombo(panel, evt); }
    }

    private static class SpinDownButton2Listener extends ControlListener {
        SpinDownButton2Listener(RibbonPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchToggleLinkCombo(panel, evt); }
    }

    private static class PredecessorComboListener extends ControlListener {
        PredecessorComboListener(RibbonPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchComboChange(panel, evt); }
    }

    private static class LinkComboListener extends ControlListener {
        LinkComboListener(RibbonPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchComboChange(panel, evt); }
    }

    private static class SecondaryComboListener extends ControlListener {
        SecondaryComboListener(RibbonPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchComboChange(panel, evt); }
    }

    private static class LayoutComboListener extends ControlListener {
        LayoutComboListener(RibbonPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchComboChange(panel, evt); }
    }

    private static class SpeedComboListener extends ControlListener {
        SpeedComboListener(RibbonPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchComboChange(panel, evt); }
    }

    private static class EnableCheckBoxListener extends ControlListener {
        EnableCheckBoxListener(RibbonPanel panel) { super(panel); }
        /**
         * The check box's only route is applyOptionChange, which also mirrors the type combo
         * again.
         */
        public void actionPerformed(ActionEvent evt) { dispatchOptionChange(panel, evt); }
    }

    // Decodes the XOR-masked string table entry by entry.
    static {
        // Fills decoded with 127 entries, one per pass of the outer loop, and publishes it as
        // strings only after the last. The pass with current -1 stores index 0; after each pass
        // index becomes current + 2 and next current + 1, so the pass with current k stores index
        // k + 1, and the pass with current 125 stores index 126 and ends the loop.
        String[] decoded = new String[127];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        decode:
        while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int stage;
            // A one-character string starts in the masking stage; any other length starts at the
            // length check.
            if (length == 1) {
                stage = 0;
            } else {
                stage = 1;
            }
            // The two stages alternate: stage 0 masks the character at position and advances it,
            // stage 1 stores the string once position reaches limit, so each character is masked
            // exactly once before the string is built.
            while (true) {
                if (stage == 0) {
                    char[] work = buffer;
                    int at = position;
                    while (true) {
                        char c = work[at];
                        int key;
                        // The key depends on position % 5, so it repeats every five characters;
                        // for example the characters at positions 0 and 5 use the same key.
                        switch (position % 5) {
                            case 0:
                                key = 3;
                                break;
                            case 1:
                                key = 3;
                                break;
                            case 2:
                                key = 89;
                                break;
                            case 3:
                                key = 63;
                                break;
                            default:
                                key = 25;
                                break;
                        }
                        // The result replaces the character in the array, which new String copies
                        // once all characters are done.
                        work[at] = (char) (c ^ key);
                        position++;
                        // limit != 0 holds for any non-empty string, so each entry into stage 0
                        // masks a single character and returns to stage 1.
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    stage = 1;
                    continue;
                }
                if (limit <= position) {
                    // Interning makes equal table entries share one String instance.
                    String value = new String(buffer).intern();
                    target[index] = value;
                    if (current == 125) {
                        // strings is final, so this single assignment happens only on the last
                        // pass, after all 127 slots are filled.
                        strings = decoded;
                        break decode;
                    }
                    target = decoded;
                    index = current + 2;
                    encoded = "";
                    next = current + 1;
                    continue decode;
                }
                stage = 0;
            }
        }
    }
}
