package com.brabeza.preview;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import com.brabeza.CellStyles;

/**
 * The search results page (view 7): a RecordListPane in a scroll pane. New results get a new
 * pane; another page or category of the same results is loaded into the pane shown.
 */
public class ReviewPage implements ViewPage {
    private JScrollPane scrollPane = null;
    private RecordListPane listPane = null;

    public void initialize() {
        scrollPane = new JScrollPane();
    }

    public void showReview(PageState state) {
        if (null == listPane || listPane.getResults() != state.getResults()) {
            listPane = new RecordListPane(state);
            scrollPane.setViewportView(listPane);
        } else {
            listPane.load(state);
        }
        listPane.requestFocusInWindow();
    }

    @Override
    public int getViewType() {
        return 7;
    }

    @Override
    public JComponent getComponent() {
        return scrollPane;
    }

    @Override
    public CellStyles getStyles() {
        return null;
    }
}
