/*
 * Builds the print preview window. It places a scroll pane holding a PreviewPanel in the centre, a
 * PageNavigationBar on top and a PageSetupPanel on the right, and all three share one
 * PrintSettings. The constructor registers the window as SPVFrame.session and positions it
 * relative to SPVFrame.instance. setPrintSettings passes new settings to each child.
 * refreshPreview first re-applies the current settings and then refreshes each child.
 */
package com.brabeza.preview;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.ScrollPane;

import javax.swing.JFrame;

/**
 * MainWindow represents preview window
 */

public class MainWindow extends JFrame {

    private PageSetupPanel setupPanel = null;
    private PreviewPanel previewPanel = null;
    private PageNavigationBar navigationBar = null;
    private ScrollPane scrollPane = null;
    private PrintSettings printSettings = null;

    /**
     * The preview panel is created before the navigation bar because the bar is given it. Closing
     * the window disposes it without exiting the application.
     */
    public MainWindow(String frameTitle, PrintSettings jobSettings)
            throws HeadlessException {
        super(frameTitle);
        printSettings = jobSettings;
        SPVFrame.session = this;
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setIconImage(Environment.getIcon());
        scrollPane = new ScrollPane();
        previewPanel = new PreviewPanel(jobSettings, scrollPane);
        scrollPane.add(previewPanel);
        navigationBar = new PageNavigationBar(this, previewPanel, jobSettings);
        setupPanel = new PageSetupPanel(jobSettings);
        Container c = getContentPane();
        c.add(scrollPane, BorderLayout.CENTER);
        c.add(navigationBar, BorderLayout.NORTH);
        c.add(setupPanel, BorderLayout.EAST);
        placeWindow();
        // The shared message dialog is disposed once the window is built, and again in showWindow.
        SPVFrame.messageDialog.dispose();
        if (previewPanel != null) {
            previewPanel.refreshIfRendering();
        }
        // The listener is added after placeWindow, so it is attached only once the initial
        // location and size are set.
        addComponentListener(new WindowGeometryListener(this));
    }

    /**
     * Returns whatever the setup panel's commit reports.
     */
    public boolean commitSetup() {
        return setupPanel.commit();
    }

    public void showWindow() {
        validate();
        SPVFrame.messageDialog.dispose();
        setVisible(true);
        previewPanel.repaint();
    }

    /**
     * Places the window 25 px right of and below SPVFrame.instance at a fixed 980 x 700 size. A
     * main frame at (100, 50) gives (125, 75).
     */
    private void placeWindow() {
        double offset = 25.0;
        Point location = SPVFrame.instance.getLocation();
        setLocation((int) (location.getX() + offset), (int) (location.getY() + offset));
        setSize(980, 700);
    }

    public void refreshPreview() {

        // Settings are re-applied first, so the bar, setup panel and preview refresh against them.
        reapplySettings();
        if (navigationBar != null) {
            navigationBar.refreshButtons();
        }
        if (setupPanel != null) {
            setupPanel.refresh();
        }
        if (previewPanel != null) {
            previewPanel.reset();
        }
    }

    @Override
    public void validate() {
        super.validate();
    }

    public void setPage(int pageNumber) {
        if (navigationBar != null) {
            navigationBar.setPage(pageNumber);
        }
    }

    /**
     * Feeds the settings object's own current settings back into applySettings. Nothing happens
     * when no settings are held.
     */
    public void reapplySettings() {
        if (printSettings != null) {
            printSettings.applySettings(printSettings.getSettings());
        }
    }

    /**
     * Swaps the stored reference, then passes the new settings to each child that exists.
     */
    public void setPrintSettings(PrintSettings newJs) {
        printSettings = newJs;
        if (setupPanel != null) {
            setupPanel.setJobSettings(newJs);
        }
        if (previewPanel != null) {
            previewPanel.setPageable(newJs);
        }
        if (navigationBar != null) {
            navigationBar.setPageModel(newJs);
        }
    }

    public PageSetupPanel getSetupPanel() {
        return setupPanel;
    }

    private static final String[] STRINGS;

    // strings are stored XOR-encoded with a five-value key
    static {
        String[] encoded = {"", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key is chosen by character position modulo 5, and each decoded string is
                // interned.
                switch (pos % 5) {
                    case 0:
                        key = 73;
                        break;
                    case 1:
                        key = 16;
                        break;
                    case 2:
                        key = 14;
                        break;
                    case 3:
                        key = 64;
                        break;
                    default:
                        key = 75;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

    /**
     * Package-level accessor that reads the preview panel of the given window.
     */
    static PreviewPanel getPreviewPanel(MainWindow window) {
        return window.previewPanel;
    }
}
