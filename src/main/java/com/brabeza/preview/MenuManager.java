/*
 * Builds and drives the classic frame's menu bar. createMenuBar must run first, because it stores
 * the frame and creates every item the other methods touch. Each item wraps an inner Action that
 * reads the shown page through SPVFrame's static state and acts only when that page offers the
 * feature: ScalablePage, Exportable, Selectable, CanvasPage or FilterToolBarPage. The Back/Forward
 * history lives in ToggleState, and show and refreshState keep the menu in step with it. The
 * public forwarding methods fire items' actions directly, whatever the items' enabled state.
 */
package com.brabeza.preview;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * The menu bar of the classic frame: File (open, recent files, save as, print, settings, close),
 * View (the pages), Go (back, forward), Page (outline, zoom, export, row marks, filter bar,
 * selection mode), the search field and Help. The ribbon frame keeps it for its key bindings and
 * fires its items. Its texts come from the hidden message keys and stay blank.
 */
public class MenuManager implements ActionOwner {

    /**
     * Set by createMenuBar; RecentFileAction and the dialog actions use it, so the bar must be
     * built before any of them fires.
     */
    SPVFrame frame = null;

    public JMenuItem openItem, saveItem, printItem, helpItem, closeItem, settingsItem, searchItem;
    public JMenuItem shortcutItem, localHelpItem, aboutItem;
    /**
     * Four slots; refreshRecentFiles fills them in order and leaves unused ones null.
     */
    public JMenuItem[] recentFileItems = new JMenuItem[4];
    public JTextField searchField = null;
    public JComboBox searchScopeBox = null;

    public JMenuItem backItem, forwardItem, hideDetailsItem;
    public JMenuItem outlineItem, outlineLevelItem, zoomInItem, zoomOutItem, exportItem;
    public JMenuItem markAllItem, clearMarksItem, invertMarksItem;
    public JMenuItem filterShowItem, filterClearItem, filterApplyItem, filterSaveItem;
    public JRadioButtonMenuItem standardModeButton, simplifiedModeButton;

    /** the selection mode of the pages; inverted while Alt is held (SPVFrame.isInvertedSelection) */
    public boolean simplifiedMode = false;

    /**
     * Kept so that refreshRecentFiles can edit the File menu and setViewMenusEnabled can switch
     * the Page menu.
     */
    JMenu fileMenu, viewMenu, goMenu, pageMenu, searchMenu, helpMenu;

    /** the view items by the number MenuAction reports (0-4, 9-13) */
    JRadioButtonMenuItem[] viewItems = new JRadioButtonMenuItem[14];
    /**
     * Holds only the view items, so marking one unmarks the others; clearSelection leaves none
     * marked, which updateForView uses for view type 7 and prepareAction before each action.
     */
    ButtonGroup viewGroup = new ButtonGroup();

    /** position of the first recent-file item in the File menu */
    int recentPosition = 1;

    /**
     * Builds the menus, search field and scope box in bar order, then disables the items that need
     * a document and syncs the recent files and check marks.
     */
    public JMenuBar createMenuBar(SPVFrame frame) {
        this.frame = frame;
        JMenuBar bar = new JMenuBar();

        fileMenu = new JMenu();
        openItem = item(fileMenu, new OpenAction(), KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK);
        // Read just after Open is added, so it is 1: recent files go below Open and above the
        // first separator, and with four files that separator moves from index 1 to 5.
        recentPosition = fileMenu.getItemCount();
        fileMenu.addSeparator();
        saveItem = item(fileMenu, new SaveAction(), KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK);
        printItem = item(fileMenu, new PrintAction(), KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK);
        fileMenu.addSeparator();
        settingsItem = item(fileMenu, new SettingsAction(), 0, 0);
        fileMenu.addSeparator();
        closeItem = item(fileMenu, new CloseAction(), KeyEvent.VK_Q, InputEvent.CTRL_DOWN_MASK);
        bar.add(fileMenu);

        viewMenu = new JMenu();
        MenuAction viewAction = new MenuAction(this);
        // The array order is the menu order, but each item is stored at its view number, so
        // viewItems stays sparse: indices 5 to 8 remain null, which is why updateForView and
        // onViewChanged check for null.
        for (int view : new int[] {0, 12, 13, 1, 2, 3, 4, 9, 10, 11}) {
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(Messages.getMessage(""));
            item.addActionListener(viewAction);
            viewGroup.add(item);
            viewItems[view] = item;
            viewMenu.add(item);
            // Every view item is handed to the frame as a disabled component and starts disabled.
            frame.addDisabledComponent(item);
            item.setEnabled(false);
        }
        viewMenu.addSeparator();
        hideDetailsItem = item(viewMenu, new HideDetailsAction(), KeyEvent.VK_ESCAPE, InputEvent.SHIFT_DOWN_MASK);
        // Starts disabled; nothing in this class enables it, while hideDetails below fires its
        // action regardless.
        hideDetailsItem.setEnabled(false);
        bar.add(viewMenu);

        goMenu = new JMenu();
        backItem = item(goMenu, new BackAction(), KeyEvent.VK_LEFT, InputEvent.ALT_DOWN_MASK);
        forwardItem = item(goMenu, new ForwardAction(), KeyEvent.VK_RIGHT, InputEvent.ALT_DOWN_MASK);
        backItem.setEnabled(false);
        // Both start disabled; refreshState at the end of this method sets them from the history.
        forwardItem.setEnabled(false);
        bar.add(goMenu);

        pageMenu = new JMenu();
        // A check box bound to OutlineAction; refreshState sets its mark from the stored outline
        // setting.
        outlineItem = new JCheckBoxMenuItem(new OutlineAction());
        pageMenu.add(outlineItem);
        outlineLevelItem = item(pageMenu, new OutlineLevelAction(), 0, 0);
        pageMenu.addSeparator();
        // VK_ADD and VK_SUBTRACT are the numeric keypad's plus and minus keys, so Ctrl with the
        // main-row keys does not zoom.
        zoomInItem = item(pageMenu, new ZoomAction(true), KeyEvent.VK_ADD, InputEvent.CTRL_DOWN_MASK);
        zoomOutItem = item(pageMenu, new ZoomAction(false), KeyEvent.VK_SUBTRACT, InputEvent.CTRL_DOWN_MASK);
        pageMenu.addSeparator();
        exportItem = item(pageMenu, new ExportAction(0), KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK);
        item(pageMenu, new ExportAction(1), 0, 0);
        item(pageMenu, new CopyAction(), 0, 0);
        pageMenu.addSeparator();
        // Ctrl+Shift+A marks every row: MarkAction kind 0 clears and then inverts.
        markAllItem = item(pageMenu, new MarkAction(0), KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
        clearMarksItem = item(pageMenu, new MarkAction(1), 0, 0);
        invertMarksItem = item(pageMenu, new MarkAction(2), 0, 0);
        pageMenu.addSeparator();
        filterShowItem = item(pageMenu, new FilterAction(0), 0, 0);
        filterClearItem = item(pageMenu, new FilterAction(1), 0, 0);
        filterApplyItem = item(pageMenu, new FilterAction(2), 0, 0);
        filterSaveItem = item(pageMenu, new FilterAction(3), 0, 0);
        pageMenu.addSeparator();
        ButtonGroup modeGroup = new ButtonGroup();
        standardModeButton = new JRadioButtonMenuItem(new ModeAction(false));
        simplifiedModeButton = new JRadioButtonMenuItem(new ModeAction(true));
        modeGroup.add(standardModeButton);
        modeGroup.add(simplifiedModeButton);
        // Standard mode is chosen at start to match simplifiedMode being false; refreshState later
        // copies the field to both buttons again.
        standardModeButton.setSelected(true);
        pageMenu.add(standardModeButton);
        pageMenu.add(simplifiedModeButton);
        bar.add(pageMenu);

        searchMenu = new JMenu();
        // The action comes from the frame, and SearchFieldListener fires this same item, so Ctrl+F
        // and Enter in the field run the same search.
        searchItem = new JMenuItem(frame.createSearchAction());
        searchItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK));
        searchMenu.add(searchItem);
        bar.add(searchMenu);
        searchField = new JTextField(12);
        searchField.addActionListener(new SearchFieldListener());
        bar.add(searchField);
        // Three scope entries, all showing the same text; only their position in the box tells
        // them apart.
        searchScopeBox = new JComboBox(new Object[] {new SearchScope(), new SearchScope(), new SearchScope()});
        bar.add(searchScopeBox);

        helpMenu = new JMenu();
        helpItem = item(helpMenu, new ShowHelpAction(this), KeyEvent.VK_F1, 0);
        shortcutItem = item(helpMenu, new ShortcutAction(this), 0, 0);
        localHelpItem = item(helpMenu, new ExecuteAction(this), 0, 0);
        helpMenu.addSeparator();
        aboutItem = item(helpMenu, new AboutAction(), 0, 0);
        bar.add(helpMenu);

        /** the items that wait for a document */
        for (Component c : new Component[] {saveItem, printItem, searchItem, outlineItem, outlineLevelItem,
                zoomInItem, zoomOutItem, exportItem, markAllItem, clearMarksItem, invertMarksItem,
                filterShowItem, filterClearItem, filterApplyItem, filterSaveItem}) {
            // These fifteen items are handed to the frame as disabled components and disabled at
            // once; Open, Settings, Close, the help items, the second export item, Copy and the
            // recent files stay usable without a document.
            frame.addDisabledComponent(c);
            c.setEnabled(false);
        }

        // Order matters: refreshRecentFiles needs fileMenu and recentPosition, and refreshState
        // needs outlineItem, the mode buttons and Back/Forward, all created above.
        refreshRecentFiles();
        refreshState();
        return bar;
    }

    /**
     * A key of 0 means no accelerator, which is why Settings and others pass 0, 0; Help passes
     * VK_F1 with no modifiers, so plain F1 is bound.
     */
    private static JMenuItem item(JMenu menu, Action action, int key, int modifiers) {
        JMenuItem item = new JMenuItem(action);
        if (key != 0) {
            item.setAccelerator(KeyStroke.getKeyStroke(key, modifiers));
        }
        menu.add(item);
        return item;
    }

    /** the page shown at the top of the frame */
    static ViewPage currentPage() {
        // Null when no page state is shown; otherwise the page held by that state, which may
        // itself be null.
        return SPVFrame.currentPage == null ? null : SPVFrame.currentPage.getPage();
    }

    /** rebuild the recent-file items of the File menu from the settings */
    public void refreshRecentFiles() {
        // The previous recent-file items are removed first, so calling this again never leaves
        // duplicates in the File menu.
        for (int i = 0; i < recentFileItems.length; i++) {
            if (recentFileItems[i] != null) {
                fileMenu.remove(recentFileItems[i]);
            }
            recentFileItems[i] = null;
        }
        ArrayList<String> files = SettingsStore2.recentFiles().getFiles();
        // At most four files are taken: with six stored, files 0 to 3 are inserted at positions 1
        // to 4 in list order.
        for (int i = 0; i < recentFileItems.length && i < files.size(); i++) {
            recentFileItems[i] = new JMenuItem(new RecentFileAction(files.get(i)));
            fileMenu.insert(recentFileItems[i], recentPosition + i);
        }
    }

    /** bring the check marks and Back/Forward in line with the settings and the history */
    public void refreshState() {
        // The outline mark follows the stored setting, not the item's own state, so a change made
        // elsewhere shows up here.
        outlineItem.setSelected(SettingsStore2.optimizedView().getValue());
        standardModeButton.setSelected(!simplifiedMode);
        simplifiedModeButton.setSelected(simplifiedMode);
        // Back and Forward are enabled only while the history has a step in that direction.
        backItem.setEnabled(ToggleState.hasPrevious());
        forwardItem.setEnabled(ToggleState.hasNext());
    }

    /** the Page menu is of no use on the search results */
    public void setViewMenusEnabled(boolean enabled) {
        // Only the Page menu itself is switched; its items keep their own enabled state.
        pageMenu.setEnabled(enabled);
    }

    /** ribbon select / clear selection: mark all rows of the page, or clear the marks */
    public void setAllRowsMarked(boolean marked) {
        (marked ? markAllItem : clearMarksItem).getAction().actionPerformed(null);
    }

    /** mark the view item of the shown view type */
    public void updateForView(int viewType) {
        // View type 0 keeps item 12 or 13 marked if one of them is, else marks item 0, so three
        // entries can stand for type 0. Type 7 has no item and clears the group. Any other type
        // without an item leaves the marks as they are.
        if (viewType == 0) {
            if (!viewItems[12].isSelected() && !viewItems[13].isSelected()) {
                viewItems[0].setSelected(true);
            }
        } else if (viewType == 7) {
            viewGroup.clearSelection();
        } else if (viewType < viewItems.length && viewItems[viewType] != null) {
            viewItems[viewType].setSelected(true);
        }
    }

    @Override
    public void prepareAction() {
        viewGroup.clearSelection();
    }

    @Override
    public void resetState() {
        prepareAction();
        // Unlike prepareAction, a reset also closes the pane below the page.
        SPVFrame.hideBottomComponent();
    }

    @Override
    public void onViewChanged(int view) {
        // A view without an item, or one of 14 and above, changes nothing.
        if (view < viewItems.length && viewItems[view] != null) {
            viewItems[view].setSelected(true);
        }
    }

    /**
     * ribbon: apply the filter of the page. The ribbon shows no filter bar to show or hide: its own
     * filter group stands in for it (FilterToolBar hands out the ribbon's combos).
     */
    public void applyPageFilter(ActionEvent e) {
        // Fires the Apply item's action directly, so it runs even while that item is disabled; it
        // still does nothing unless the shown page is a FilterToolBarPage.
        filterApplyItem.getAction().actionPerformed(e);
    }

    /** ribbon: clear the filter of the page */
    public void clearPageFilter(ActionEvent e) {
        // Same pattern as applyPageFilter, with the Clear item's action.
        filterClearItem.getAction().actionPerformed(e);
    }

    /** ribbon: hide the pane below the page */
    public void hideDetails(ActionEvent e) {
        // Fires the hide action directly, even though hideDetailsItem is never enabled here.
        hideDetailsItem.getAction().actionPerformed(e);
    }

    class OpenAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            new OpenFileDialog(frame).run();
        }
    }

    class RecentFileAction extends AbstractAction {
        final String path;

        RecentFileAction(String path) {
            super(path);
            this.path = path;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // A null result from validatePath, or a path that no longer exists, shows a warning
            // with the stored path and loads nothing.
            String validPath = frame.validatePath(path);
            if (validPath == null || !new File(validPath).exists()) {
                Logger2.showWarning(path);
                return;
            }
            // The path is stored on SPVFrame first because loadFile takes no argument.
            SPVFrame.setCurrentFilePath(validPath);
            frame.loadFile();
        }
    }

    class SaveAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            Environment.chooseSaveFile();
        }
    }

    class PrintAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            frame.showPrintPreview();
        }
    }

    class SettingsAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            OptionsDialog.openDialog(frame);
        }
    }

    class CloseAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Posts a closing event instead of disposing, so the frame's own window listeners
            // decide what closing does.
            frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
        }
    }

    class AboutAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            new AboutDialog(frame).setVisible(true);
        }
    }

    class HideDetailsAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            SPVFrame.hideBottomComponent();
        }
    }

    class BackAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            // The state from ToggleState.previous goes to show, which copes with a null result.
            show(ToggleState.previous());
        }
    }

    class ForwardAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            show(ToggleState.next());
        }
    }

    /** show a state of the history */
    void show(ViewState state) {
        // With no state or no page, only Back/Forward and the marks are refreshed; the shown page
        // stays as it is.
        if (state == null || state.getPage() == null) {
            refreshState();
            return;
        }
        // beginWait and endBusy bracket the switch, and the view item is marked from the shown
        // page's type before the wait ends.
        SPVFrame.beginWait();
        SPVFrame.showView(state);
        updateForView(state.getPage().getViewType());
        SPVFrame.endBusy(true);
    }

    class OutlineAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Stores the check mark as the setting, then shows the current state again so the page
            // is rebuilt with it; with no page shown, only the setting changes.
            SettingsStore2.optimizedView().setValue(outlineItem.isSelected());
            if (SPVFrame.currentPage != null && currentPage() != null) {
                show(SPVFrame.currentPage);
            }
        }
    }

    class OutlineLevelAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            SPVFrame.getCurrentPage().updateOptimizedView();
        }
    }

    class ZoomAction extends AbstractAction {
        /** true in, false out */
        final boolean in;

        ZoomAction(boolean in) {
            this.in = in;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            ViewPage page = currentPage();
            // Pages that cannot scale ignore zooming; the repaint shows the new scale at once.
            if (page instanceof ScalablePage) {
                if (in) {
                    ((ScalablePage) page).zoomIn();
                } else {
                    ((ScalablePage) page).zoomOut();
                }
                page.getComponent().repaint();
            }
        }
    }

    /** exports the page in a format of its own: 0 and 1 */
    class ExportAction extends AbstractAction {
        private final int format;

        ExportAction(int format) {
            this.format = format;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            ViewPage page = currentPage();
            // Format 0 is the Ctrl+E item and format 1 the second export item; pages that are not
            // Exportable ignore both.
            if (page instanceof Exportable) {
                ((Exportable) page).export(format);
            }
        }
    }

    /** copies the chosen rows of the page to the clipboard */
    class CopyAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            ViewPage page = currentPage();
            if (page instanceof Selectable) {
                ((Selectable) page).copySelection();
            }
        }
    }

    /** the row marks of the page: 0 mark all, 1 clear, 2 invert */
    class MarkAction extends AbstractAction {
        final int kind;

        MarkAction(int kind) {
            this.kind = kind;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            ViewPage page = currentPage();
            // Needs a canvas page with a loaded table model; otherwise nothing happens.
            if (!(page instanceof CanvasPage) || ((CanvasPage) page).getTableModel() == null) {
                return;
            }
            ItemTableModel model = ((CanvasPage) page).getTableModel();
            // Two steps combine: kind 0 clears and then inverts, which marks every row; kind 1
            // only clears; kind 2 only inverts the current marks.
            if (kind != 2) {
                model.clearSelection();
            }
            if (kind != 1) {
                model.invertSelection();
            }
            // The model reports all its data changed so its tables redraw the marks, and the page
            // component is repainted as well.
            model.fireTableDataChanged();
            page.getComponent().repaint();
        }
    }

    /** the filter bar of the page: 0 show/hide, 1 clear, 2 apply, 3 keep in the history */
    class FilterAction extends AbstractAction {
        final int kind;

        FilterAction(int kind) {
            this.kind = kind;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            ViewPage page = currentPage();
            if (!(page instanceof FilterToolBarPage)) {
                return;
            }
            FilterToolBarPage filterPage = (FilterToolBarPage) page;
            FilterToolBar bar = filterPage.getFilterToolBar();
            switch (kind) {
                case 0:
                    // Show/hide toggles by parent: a bar already in the tool bar panel is removed,
                    // any other bar is added, and revalidate and repaint then lay out the panel
                    // again.
                    if (bar.getParent() == SPVFrame.toolBarPanel) {
                        SPVFrame.toolBarPanel.remove(bar);
                    } else {
                        SPVFrame.toolBarPanel.add(bar);
                    }
                    SPVFrame.toolBarPanel.revalidate();
                    SPVFrame.toolBarPanel.repaint();
                    break;
                case 1:
                    // Clear first resets the bar's fields and then applies the emptied filter,
                    // just as Apply does.
                    bar.reset();
                    filterPage.applyFilter(true, bar);
                    break;
                case 2:
                    filterPage.applyFilter(true, bar);
                    break;
                default:
                    // Kind 3, and any other number, records the page with the bar's current filter
                    // and the page name as a history state.
                    SPVFrame.updateToggleState(new ViewState(page, bar.getFilter(), SPVFrame.currentPage.getName()));
                    break;
            }
        }
    }

    class ModeAction extends AbstractAction {
        final boolean simplified;

        ModeAction(boolean simplified) {
            this.simplified = simplified;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Only the field changes; the radio buttons mark themselves when clicked, and
            // refreshState copies the field back to them.
            simplifiedMode = simplified;
        }
    }

    class SearchFieldListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Enter in the field runs the search item's action with the field's event, but only
            // while that item is enabled.
            if (searchItem.isEnabled()) {
                searchItem.getAction().actionPerformed(e);
            }
        }
    }

    /** an entry of the search scope box (0 all, 1 tasks, 2 resources); its label is hidden */
    static class SearchScope {
        @Override
        public String toString() {
            // Every scope entry shows the same message text.
            return Messages.getMessage("");
        }
    }
}
