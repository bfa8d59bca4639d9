package com.brabeza.preview;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.Timer;

import com.brabeza.DetailRecord;
import com.brabeza.ItemSet;

/**
 * The canvas of the network view: a box per item (StatusPanel) in a grid of cells, the column of a
 * box being the length of its item's longest chain of predecessors, and an arrow from each item to
 * each of its successors; drawn at a zoom in percent. A flagged box's flag blinks. A click on a box shows
 * its item's details below the view.
 */
public class NetworkCanvas extends JPanel {

    public static final int CELL_WIDTH = 350;
    public static final int CELL_HEIGHT = 124;

    /** the nodes by their items, in the document's order */
    public final Map<DetailRecord, NetworkNode> nodes = new LinkedHashMap<>();

    private final LinkedList<NetworkNode[]> links = new LinkedList<>();
    private final StatusPanel box;
    private final Timer blink;
    private int columns = 0;
    private int rows = 0;
    private int zoom = 100;

    public NetworkCanvas(NetworkPage view) {
        box = new StatusPanel(this, view);
        setBackground(Color.WHITE);
        blink = new Timer(500, e -> {
            PreviewBox.toggle = !PreviewBox.toggle;
            for (NetworkNode node : nodes.values()) {
                if (node.isFlagged()) {
                    repaint();
                    return;
                }
            }
        });
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                choose(e.getPoint());
            }
        });
    }

    /** a click on a box marks it and shows its item's details below the view (view 5), as a row click does */
    private void choose(Point point) {
        int left = (CELL_WIDTH - box.getBoxWidth()) / 2;
        int top = (CELL_HEIGHT - box.getBoxHeight()) / 2;
        for (Map.Entry<DetailRecord, NetworkNode> entry : nodes.entrySet()) {
            NetworkNode node = entry.getValue();
            if (new Rectangle(node.getX() + scale(left), node.getY() + scale(top), scale(box.getBoxWidth()),
                    scale(box.getBoxHeight())).contains(point)) {
                node.highlighted = true;
                NetworkNode.selected = node;
                repaint();
                DataController rows = new DataController(null);
                rows.select(entry.getKey());
                SPVFrame.switchView(5, new DetailPane(rows, rows.getSelection()));
                return;
            }
        }
    }

    /** places the items of the document: those with an id above 0 that are not empty rows */
    public void load(ItemSet document) {
        nodes.clear();
        links.clear();
        NetworkNode.selected = null;
        LinkedList<DetailRecord> items = new LinkedList<>();
        for (DetailRecord record : document.getItems()) {
            Integer id = (Integer) record.getValue(0);
            if (!record.isPlaceholder() && id != null && id > 0) {
                items.add(record);
            }
        }
        HashMap<DetailRecord, Integer> depth = new HashMap<>();
        for (DetailRecord record : items) {
            depth.put(record, 0);
        }
        /* a chain is at most as long as the items are many; a loop of links stops there */
        boolean changed = true;
        for (int pass = 0; changed && pass < items.size(); pass++) {
            changed = false;
            for (DetailRecord record : items) {
                for (Integer id : record.getLinkedIds()) {
                    DetailRecord successor = document.getRecord(id);
                    if (depth.containsKey(successor) && depth.get(successor) <= depth.get(record)) {
                        depth.put(successor, depth.get(record) + 1);
                        changed = true;
                    }
                }
            }
        }
        HashMap<Integer, Integer> filled = new HashMap<>();
        columns = 0;
        rows = 0;
        for (DetailRecord record : items) {
            int column = depth.get(record);
            int row = filled.getOrDefault(column, 0);
            filled.put(column, row + 1);
            nodes.put(record, new NetworkNode(this, record, column, row));
            columns = Math.max(columns, column + 1);
            rows = Math.max(rows, row + 1);
        }
        for (DetailRecord record : items) {
            for (Integer id : record.getLinkedIds()) {
                NetworkNode successor = nodes.get(document.getRecord(id));
                if (successor != null) {
                    links.add(new NetworkNode[] { nodes.get(record), successor });
                }
            }
        }
        refresh();
    }

    /** @return the length at the canvas' zoom */
    public int scale(int value) {
        return value * zoom / 100;
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
        refresh();
    }

    /** back to 100 % and no chosen node */
    public void reset() {
        zoom = 100;
        for (NetworkNode node : nodes.values()) {
            node.highlighted = false;
        }
        NetworkNode.selected = null;
    }

    public void refresh() {
        revalidate();
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(scale(columns * CELL_WIDTH), scale(rows * CELL_HEIGHT));
    }

    @Override
    public void addNotify() {
        super.addNotify();
        blink.start();
    }

    @Override
    public void removeNotify() {
        blink.stop();
        super.removeNotify();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.scale(zoom / 100.0, zoom / 100.0);
        int left = (CELL_WIDTH - box.getBoxWidth()) / 2;
        int top = (CELL_HEIGHT - box.getBoxHeight()) / 2;

        g2.setColor(Color.GRAY);
        g2.setStroke(new BasicStroke(1.5f));
        for (NetworkNode[] link : links) {
            int x1 = link[0].column * CELL_WIDTH + left + box.getBoxWidth();
            int y1 = link[0].row * CELL_HEIGHT + CELL_HEIGHT / 2;
            int x2 = link[1].column * CELL_WIDTH + left;
            int y2 = link[1].row * CELL_HEIGHT + CELL_HEIGHT / 2;
            int middle = x2 - left / 2;
            g2.drawPolyline(new int[] { x1, middle, middle, x2 - 6 }, new int[] { y1, y1, y2, y2 }, 4);
            g2.fillPolygon(new Polygon(new int[] { x2, x2 - 7, x2 - 7 }, new int[] { y2, y2 - 4, y2 + 4 }, 3));
        }
        g2.setStroke(new BasicStroke(1f));
        for (NetworkNode node : nodes.values()) {
            Graphics2D cell = (Graphics2D) g2.create();
            cell.translate(node.column * CELL_WIDTH + left, node.row * CELL_HEIGHT + top);
            box.render(cell, node);
            cell.dispose();
        }
        g2.dispose();
    }
}
