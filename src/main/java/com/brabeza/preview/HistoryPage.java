package com.brabeza.preview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import com.brabeza.CellStyles;
import com.brabeza.ItemSet;

/**
 * View 9, the history chart: the document's resources in a list; for the chosen one its value
 * scale, name and legend (ChartPanel) beside its bars per period (GraphPanel). Hovering a bar
 * shows its value.
 */
public class HistoryPage implements ViewPage, Refreshable {

    private HistoryStore store = null;
    private GraphPanel graph = null;
    private ChartPanel chart = null;
    private JList<String> list = null;
    private final DefaultListModel<String> names = new DefaultListModel<>();
    private JPanel panel = null;

    public void initialize() {
        store = new HistoryStore();
        graph = new GraphPanel(store);
        graph.initialize();
        chart = new ChartPanel(store);
        chart.initialize();

        list = new JList<>(names);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && list.getSelectedIndex() >= 0) {
                store.setSelectedIndex(list.getSelectedIndex());
                refresh();
            }
        });
        graph.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                graph.setToolTipText(valueAt(e.getX()));
            }
        });

        /* the scale spans the height; the bars sit 30 pixels lower and end 15 above its foot, where
           the scale draws its 0 and its steps */
        JPanel scale = new JPanel(new BorderLayout());
        scale.setPreferredSize(new Dimension(store.getScaleX(), 0));
        scale.add(chart, BorderLayout.CENTER);
        JScrollPane bars = new JScrollPane(graph, JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        JPanel top = new JPanel();
        top.setBackground(Color.WHITE);
        top.setPreferredSize(new Dimension(0, 30));
        bars.setColumnHeaderView(top);
        bars.getHorizontalScrollBar().setPreferredSize(new Dimension(0, 15));
        bars.setBorder(null);
        JPanel chartArea = new JPanel(new BorderLayout());
        chartArea.add(scale, BorderLayout.WEST);
        chartArea.add(bars, BorderLayout.CENTER);
        JScrollPane listPane = new JScrollPane(list);
        listPane.setPreferredSize(new Dimension(180, 0));
        panel = new JPanel(new BorderLayout());
        panel.add(listPane, BorderLayout.WEST);
        panel.add(chartArea, BorderLayout.CENTER);
    }

    /** @return the value of the bar at x of the chart, as GraphPanel places it, or null */
    private String valueAt(int x) {
        TimeAxis axis = store.getChartModel().getTimeAxis();
        if (store.getHistoryType() == 0 || axis == null) {
            return null;
        }
        TimeShift shift = new TimeShift();
        HashMap history = store.getHistory(store.getSelectedIndex());
        for (Object item : history.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            Date date = (Date) entry.getKey();
            date.setHours(shift.getHours());
            date.setMinutes(shift.getMinutes());
            date.setSeconds(shift.getSeconds());
            float left = Math.round(axis.positionOf(date) / ChartModel.UNIT) * ChartModel.UNIT + 2f;
            if (x >= left && x < left + ChartModel.UNIT - 3) {
                return entry.getValue().toString();
            }
        }
        return null;
    }

    /** @return the resource list, focused when the view is shown */
    public JComponent getFocusTarget() {
        return list;
    }

    @Override
    public int getViewType() {
        return 9;
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

    @Override
    public CellStyles getStyles() {
        return null;
    }

    /** draws the chart again */
    public void refresh() {
        graph.setRefreshPending(true);
        chart.setDirty(true);
        graph.refresh();
        chart.refresh();
    }

    /** reads the resources of the new document and shows the first */
    @Override
    public void refresh(ItemSet document) {
        store.load(document);
        names.clear();
        for (int i = 0; i < store.getEntryCount(); i++) {
            names.addElement(store.getLabel(i));
        }
        if (!names.isEmpty()) {
            list.setSelectedIndex(0);
        }
        refresh();
    }
}
