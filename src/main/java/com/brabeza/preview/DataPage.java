package com.brabeza.preview;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import com.brabeza.CellStyles;
import com.brabeza.ItemSet;

/**
 * View 11, the timeline page: the chosen items of the document on a date axis (ParentView), with
 * its tool bar in the classic frame (PageOrientationToolBar; the ribbon shows its own controls).
 */
public class DataPage implements ViewPage, Refreshable, ToolBarProvider {

    private ParentView sheet = null;
    private JScrollPane scrollPane = null;
    private PageOrientationToolBar toolBar = null;

    public void initialize() {
        sheet = new ParentView();
        scrollPane = new JScrollPane(sheet);
        toolBar = new PageOrientationToolBar();
    }

    @Override
    public int getViewType() {
        return 11;
    }

    @Override
    public JComponent getComponent() {
        return scrollPane;
    }

    @Override
    public CellStyles getStyles() {
        return null;
    }

    @Override
    public JToolBar[] getToolBars() {
        return new JToolBar[] { toolBar };
    }

    /** shows the default items of the new document between its first and last dates, titled with its name */
    @Override
    public void refresh(ItemSet document) {
        sheet.getHeader().setLabel(document.getProject().getName());
        ConfigManager.getInstance().load(document);
    }
}
