/*
 * Builds the ribbon's application menu from buttons that AbsoluteLayout places at fixed pixel
 * rectangles, each relaying its click to an item of the menu manager from
 * SPVFrame.getMenuManager(). Labels, font names, icon paths and message keys are read from STRINGS
 * by index, a table the static block fills once when the class loads. The constructor must call
 * initComponents before setLogoIcon and setButtonTexts, which write to buttons it creates. A click
 * passes from a listener object to a static dispatch method and then to a private handler, and
 * updateRecentFiles copies the manager's recent-file texts onto four buttons and widens the panel.
 */
package com.brabeza.preview;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Extends RibbonPanelBase, whose getFocusHandler the recent-file handlers call after opening a
 * file.
 */
public class ApplicationMenuPanel extends RibbonPanelBase {
    private JButton homeButton;
    /**
     * The save, open, close, help and settings buttons are public fields reachable from outside
     * the class; the other buttons are private.
     */
    public JButton saveButton;
    public JButton openButton;
    public JButton closeButton;
    private JButton logoButton;
    private JButton exitButton;
    public JButton helpButton;
    /**
     * recentFile1Button to recentFile4Button show recentFileItems[0] to [3] of the menu manager,
     * in that order; a button whose item is missing keeps the placeholder set by
     * updateRecentFiles.
     */
    private JButton recentFile1Button;
    private JButton recentFile2Button;
    private JButton recentFile3Button;
    private JButton recentFile4Button;
    public JButton settingsButton;
    private JSeparator separator1;
    private JSeparator separator2;
    private JSeparator separator3;
    private JSeparator separator4;
    private JSeparator separator5;
    private JSeparator separator6;

    /**
     * Decoded once and then only read. Each index names one fixed entry everywhere, e.g. 30 is the
     * font family of every button and 16 is the prefix of most button texts, so moving an entry
     * changes all its uses.
     */
    private static final String[] STRINGS;

    // The strings are stored XOR-encoded and decoded once when the class is loaded
    static {
        // The decoded table has exactly as many entries as this array, 32, so indexes 0 to 31 are
        // valid, and the class reads up to index 31.
        String[] encoded = {
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            // toCharArray returns a fresh array, so the in-place XOR below leaves the literal
            // untouched.
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key depends only on the character's position and cycles every five
                // positions: position 7 gives 7 % 5 = 2 and takes the same key as position 2.
                switch (pos % 5) {
                    case 0:
                        key = 25;
                        break;
                    case 1:
                        key = 56;
                        break;
                    case 2:
                        key = 97;
                        break;
                    case 3:
                        key = 19;
                        break;
                    default:
                        key = 60;
                        break;
                }
                // XOR with a fixed key is its own inverse, so running this same loop over a plain
                // string yields its stored form.
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // Interning makes equal entries share one String instance.
            decoded[index] = new String(chars).intern();
        }
        // The table is assigned only after every entry is decoded, so the class never reads a
        // partly filled table.
        STRINGS = decoded;
    }

    /**
     * Builds the logo path from the program's resource path plus the file name at index 17,
     * replacing the icon that initComponents loaded from the path at index 20.
     */
    private void setLogoIcon() {
        logoButton.setIcon(new ImageIcon(Environment.getResourcePath() + STRINGS[17]));
    }

    /**
     * Replaces the texts set in initComponents with localized ones. Each is the prefix at index
     * 16, then the message for a key from STRINGS, and for open and close a suffix. Open and close
     * share key 10 and differ only by suffix 14 versus 9, and the logo gets a leading blank
     * instead of the prefix.
     */
    private void setButtonTexts() {
        logoButton.setText(" " + Messages.getMessage(STRINGS[13]));
        openButton.setText(STRINGS[16] + Messages.getMessage(STRINGS[10]) + STRINGS[14]);
        closeButton.setLabel(STRINGS[16] + Messages.getMessage(STRINGS[10]) + STRINGS[9]);
        settingsButton.setText(STRINGS[16] + Messages.getMessage(STRINGS[15]));
        helpButton.setLabel(STRINGS[16] + Messages.getMessage(STRINGS[12]));
        saveButton.setLabel(STRINGS[16] + Messages.getMessage(STRINGS[11]));
        exitButton.setLabel(STRINGS[16] + Messages.getMessage(STRINGS[8]));
    }

    public ApplicationMenuPanel() {
        initComponents();
        setLogoIcon();
        setButtonTexts();
        // Font size is 12 on Windows; on other systems it is 12 in launch mode 1 and 16 in any
        // other mode, e.g. a non-Windows system in launch mode 2 gets 16.
        int defaultFontSize = 12;
        if (!Environment.isWindows()) {
            if (Environment.getLaunchMode() == 1) {
                defaultFontSize = 12;
            } else {
                defaultFontSize = 16;
            }
        }
        // Whenever the message for the key at index 6 differs from the text at index 7, the size
        // drops back to 12 on every platform, so 16 survives only when they match.
        if (!Messages.getMessage(STRINGS[6]).equals(STRINGS[7])) {
            defaultFontSize = 12;
        }
        // Applied after initComponents, which gave the buttons their own sizes of 14 and 16
        // points.
        JFrameRibbonTest.applyFontSize(this, defaultFontSize);
    }

    /**
     * Resets the four recent-file buttons to placeholder texts and refreshes the manager's
     * recent-file items. It then copies each present item's text onto its button and sets the
     * panel's preferred width to fit the widest text.
     */
    public void updateRecentFiles() {

        // The message key and suffix are shared by all four placeholders; only the prefix differs,
        // with indexes 3, 0, 2 and 5 for buttons 1 to 4.
        String messageKey = STRINGS[4];
        String suffix = STRINGS[1];

        // set initial values
        recentFile1Button.setText(STRINGS[3] + Messages.getMessage(messageKey) + suffix);
        recentFile2Button.setText(STRINGS[0] + Messages.getMessage(messageKey) + suffix);
        recentFile3Button.setText(STRINGS[2] + Messages.getMessage(messageKey) + suffix);
        recentFile4Button.setText(STRINGS[5] + Messages.getMessage(messageKey) + suffix);

        // Called before the loop reads recentFileItems, so the loop sees the items as refreshed.
        SPVFrame.getMenuManager().refreshRecentFiles();

        // All widths are measured with the first recent-file button's font.
        FontMetrics fm = this.getFontMetrics(recentFile1Button.getFont());
        // The floor is 250 pixels: the preferred width set at the end is never below it, even with
        // no items.
        int minButtonWidth = 250;
        int maxButtonWidth = minButtonWidth;

        // Any exception in the loop, such as an item array with fewer than four entries, is
        // swallowed. The buttons not yet reached keep their placeholders, and the width found so
        // far is still applied.
        try {
            for (int i = 0; i < 4; i++) {
                // The first null item ends the loop, so an item that follows a null one is never
                // shown.
                if (SPVFrame.getMenuManager().recentFileItems[i] == null) {
                    break;
                }
                int curButtonWidth = fm.stringWidth(SPVFrame.getMenuManager().recentFileItems[i].getText());
                // A text widens the panel only if it beats the current maximum, which then becomes
                // its width plus 50. For example, texts of 300 and 320 pixels give 350 after the
                // first; 320 does not exceed 350, so 350 stays.
                if (curButtonWidth > maxButtonWidth) {
                    maxButtonWidth = curButtonWidth + 50;
                }
                // Item i goes to button i + 1.
                switch (i) {
                    case 0:
                        recentFile1Button.setText(SPVFrame.getMenuManager().recentFileItems[i].getText());
                        break;
                    case 1:
                        recentFile2Button.setText(SPVFrame.getMenuManager().recentFileItems[i].getText());
                        break;
                    case 2:
                        recentFile3Button.setText(SPVFrame.getMenuManager().recentFileItems[i].getText());
                        break;
                    case 3:
                        recentFile4Button.setText(SPVFrame.getMenuManager().recentFileItems[i].getText());
                        break;
                }
            }
        } catch (Exception ignored) {
        }
        // Keeps the current preferred height, 330 from initComponents unless changed since, and
        // replaces only the width.
        Dimension rpSize = getPreferredSize();
        rpSize.setSize(maxButtonWidth, rpSize.height);
        setPreferredSize(rpSize);
    }

    /**
     * Creates every button and separator, then configures each one and adds it at an absolute
     * rectangle (x, y, width, height). setButtonTexts later replaces the texts of the logo, open,
     * close, settings, help, save and exit buttons, and updateRecentFiles replaces those of the
     * recent-file buttons.
     */
    private void initComponents() {

        homeButton = new JButton();
        logoButton = new ToolButton();
        separator1 = new JSeparator();
        openButton = new ToolButton();
        closeButton = new ToolButton();
        settingsButton = new ToolButton();
        helpButton = new ToolButton();
        separator4 = new JSeparator();
        separator2 = new JSeparator();
        separator3 = new JSeparator();
        separator5 = new JSeparator();
        recentFile1Button = new ToolButton();
        recentFile2Button = new ToolButton();
        recentFile3Button = new ToolButton();
        recentFile4Button = new ToolButton();
        saveButton = new ToolButton();
        exitButton = new ToolButton();
        separator6 = new JSeparator();

        homeButton.setFont(new Font(STRINGS[30], Font.PLAIN, 14)); // NOI18N
        homeButton.setText(STRINGS[29]);
        homeButton.setActionCommand("");
        homeButton.setContentAreaFilled(false);
        homeButton.setEnabled(false);
        homeButton.setFocusPainted(false);
        homeButton.setFocusable(false);
        homeButton.setHorizontalAlignment(SwingConstants.LEFT);
        homeButton.setMargin(new Insets(0, 0, 0, 0));
        homeButton.setMaximumSize(new Dimension(57, 26));
        homeButton.setMinimumSize(new Dimension(57, 26));
        homeButton.setPreferredSize(new Dimension(57, 26));
        // The home button is disabled, and its listener leads to onEmptyAction, which does
        // nothing.
        homeButton.addActionListener(new HomeButtonListener(this));

        // The panel's own minimum and maximum are 57 by 26, while its preferred size is 400 by
        // 330; updateRecentFiles later replaces the preferred width.
        setMaximumSize(new Dimension(57, 26));
        setMinimumSize(new Dimension(57, 26));
        setOpaque(false);
        setPreferredSize(new Dimension(400, 330));
        // In AbsoluteConstraints a width or height of -1 means the component's preferred size,
        // which the separators below use for their height.
        setLayout(new AbsoluteLayout());

        logoButton.setFont(new Font(STRINGS[30], Font.PLAIN, 16)); // NOI18N
        // This interim icon comes from the path at index 20; setLogoIcon replaces it right after
        // initComponents returns.
        logoButton.setIcon(new ImageIcon(STRINGS[20]));
        logoButton.setText(STRINGS[27]);
        logoButton.setBorderPainted(false);
        logoButton.setContentAreaFilled(false);
        logoButton.setFocusPainted(false);
        logoButton.setFocusable(false);
        logoButton.setHorizontalAlignment(SwingConstants.LEFT);
        logoButton.setMargin(new Insets(0, 0, 0, 0));
        // A click on the logo runs the print item's action, via LogoButtonListener,
        // dispatchPrintRequest and onPrintRequest.
        logoButton.addActionListener(new LogoButtonListener(this));
        // Rows are 30 pixels tall and ordered by y: logo at -2, open 30, close 60, settings 90,
        // recent files 120 to 210, help 240, exit 270 and save 300, which ends at the preferred
        // height of 330.
        add(logoButton, new AbsoluteConstraints(0, -2, 930, 30));
        add(separator1, new AbsoluteConstraints(0, 240, 930, -1));

        openButton.setFont(new Font(STRINGS[30], Font.PLAIN, 16));
        openButton.setText(STRINGS[26]);
        openButton.setBorderPainted(false);
        openButton.setContentAreaFilled(false);
        openButton.setFocusPainted(false);
        openButton.setFocusable(false);
        openButton.setHorizontalAlignment(SwingConstants.LEFT);
        openButton.setMargin(new Insets(1, 1, 0, 0));
        openButton.setMaximumSize(new Dimension(57, 26));
        openButton.setMinimumSize(new Dimension(57, 26));
        openButton.setPreferredSize(new Dimension(57, 26));
        // The open button reaches the first ActionListener of the manager's openItem through
        // onOpenRequest.
        openButton.addActionListener(new OpenButtonListener(this));
        add(openButton, new AbsoluteConstraints(0, 30, 930, 30));

        closeButton.setFont(new Font(STRINGS[30], Font.PLAIN, 16));
        closeButton.setBorderPainted(false);
        closeButton.setContentAreaFilled(false);
        closeButton.setFocusPainted(false);
        closeButton.setFocusable(false);
        closeButton.setHorizontalAlignment(SwingConstants.LEFT);
        closeButton.setLabel(STRINGS[22]);
        closeButton.setMargin(new Insets(1, 1, 0, 0));
        closeButton.setMaximumSize(new Dimension(57, 26));
        closeButton.setMinimumSize(new Dimension(57, 26));
        closeButton.setPreferredSize(new Dimension(57, 26));
        // The close button runs the Action of the manager's closeItem through onCloseRequest.
        closeButton.addActionListener(new CloseButtonListener(this));
        add(closeButton, new AbsoluteConstraints(0, 60, 930, 30));

        settingsButton.setFont(new Font(STRINGS[30], Font.PLAIN, 16));
        settingsButton.setText(STRINGS[23]);
        settingsButton.setActionCommand("");
        settingsButton.setBorderPainted(false);
        settingsButton.setContentAreaFilled(false);
        settingsButton.setFocusPainted(false);
        settingsButton.setFocusable(false);
        settingsButton.setHorizontalAlignment(SwingConstants.LEFT);
        settingsButton.setMargin(new Insets(1, 1, 0, 0));
        settingsButton.setMaximumSize(new Dimension(57, 26));
        settingsButton.setMinimumSize(new Dimension(57, 26));
        settingsButton.setPreferredSize(new Dimension(57, 26));
        // The settings button runs the Action of the manager's settingsItem through
        // onSettingsRequest.
        settingsButton.addActionListener(new SettingsButtonListener(this));
        add(settingsButton, new AbsoluteConstraints(0, 90, 930, 30));

        helpButton.setFont(new Font(STRINGS[30], Font.PLAIN, 16));
        helpButton.setBorderPainted(false);
        helpButton.setContentAreaFilled(false);
        helpButton.setFocusPainted(false);
        helpButton.setFocusable(false);
        helpButton.setHorizontalAlignment(SwingConstants.LEFT);
        helpButton.setLabel(STRINGS[31]);
        helpButton.setMargin(new Insets(1, 1, 0, 0));
        helpButton.setMaximumSize(new Dimension(57, 26));
        helpButton.setMinimumSize(new Dimension(57, 26));
        helpButton.setPreferredSize(new Dimension(57, 26));
        // The help button goes through dispatchNewRequest and onNewRequest, which run the Action
        // of the manager's helpItem.
        helpButton.addActionListener(new HelpButtonListener(this));
        add(helpButton, new AbsoluteConstraints(0, 240, 930, 30));
        // Separators lie on row boundaries: 28 below the logo, 120 above the recent files, 240
        // below them and 300 above save; the one at 270, above exit, is added last.
        add(separator4, new AbsoluteConstraints(0, 28, 930, -1));
        add(separator2, new AbsoluteConstraints(0, 120, 930, -1));
        add(separator3, new AbsoluteConstraints(0, 300, 930, -1));
        add(separator5, new AbsoluteConstraints(0, 240, 870, 10));

        recentFile1Button.setFont(new Font(STRINGS[30], Font.PLAIN, 16));
        recentFile1Button.setText(STRINGS[24]);
        recentFile1Button.setActionCommand("");
        recentFile1Button.setBorderPainted(false);
        recentFile1Button.setContentAreaFilled(false);
        recentFile1Button.setFocusPainted(false);
        recentFile1Button.setFocusable(false);
        recentFile1Button.setHorizontalAlignment(SwingConstants.LEFT);
        recentFile1Button.setMargin(new Insets(0, 0, 0, 0));
        recentFile1Button.setMaximumSize(new Dimension(57, 26));
        recentFile1Button.setMinimumSize(new Dimension(57, 26));
        recentFile1Button.setPreferredSize(new Dimension(57, 26));
        // Each recent-file listener N calls onRecentFileN, which uses recentFileItems[N - 1].
        recentFile1Button.addActionListener(new RecentFile1Listener(this));
        add(recentFile1Button, new AbsoluteConstraints(0, 120, 930, 30));

        recentFile2Button.setFont(new Font(STRINGS[30], Font.PLAIN, 16));
        recentFile2Button.setText(STRINGS[28]);
        recentFile2Button.setActionCommand("");
        recentFile2Button.setBorderPainted(false);
        recentFile2Button.setContentAreaFilled(false);
        recentFile2Button.setFocusPainted(false);
        recentFile2Button.setFocusable(false);
        recentFile2Button.setHorizontalAlignment(SwingConstants.LEFT);
        recentFile2Button.setMargin(new Insets(0, 0, 0, 0));
        recentFile2Button.setMaximumSize(new Dimension(57, 26));
        recentFile2Button.setMinimumSize(new Dimension(57, 26));
        recentFile2Button.setPreferredSize(new Dimension(57, 26));
        recentFile2Button.addActionListener(new RecentFile2Listener(this));
        add(recentFile2Button, new AbsoluteConstraints(0, 150, 930, 30));

        recentFile3Button.setFont(new Font(STRINGS[30], Font.PLAIN, 16));
        recentFile3Button.setText(STRINGS[18]);
        recentFile3Button.setActionCommand("");
        recentFile3Button.setBorderPainted(false);
        recentFile3Button.setContentAreaFilled(false);
        recentFile3Button.setFocusPainted(false);
        recentFile3Button.setFocusable(false);
        recentFile3Button.setHorizontalAlignment(SwingConstants.LEFT);
        recentFile3Button.setMargin(new Insets(0, 0, 0, 0));
        recentFile3Button.setMaximumSize(new Dimension(57, 26));
        recentFile3Button.setMinimumSize(new Dimension(57, 26));
        recentFile3Button.setPreferredSize(new Dimension(57, 26));
        recentFile3Button.addActionListener(new RecentFile3Listener(this));
        add(recentFile3Button, new AbsoluteConstraints(0, 180, 930, 30));

        recentFile4Button.setFont(new Font(STRINGS[30], Font.PLAIN, 16));
        recentFile4Button.setText(STRINGS[25]);
        recentFile4Button.setActionCommand("");
        recentFile4Button.setBorderPainted(false);
        recentFile4Button.setContentAreaFilled(false);
        recentFile4Button.setFocusPainted(false);
        recentFile4Button.setFocusable(false);
        recentFile4Button.setHorizontalAlignment(SwingConstants.LEFT);
        recentFile4Button.setMargin(new Insets(0, 0, 0, 0));
        recentFile4Button.setMaximumSize(new Dimension(57, 26));
        recentFile4Button.setMinimumSize(new Dimension(57, 26));
        recentFile4Button.setPreferredSize(new Dimension(57, 26));
        recentFile4Button.addActionListener(new RecentFile4Listener(this));
        add(recentFile4Button, new AbsoluteConstraints(0, 210, 930, 30));

        saveButton.setFont(new Font(STRINGS[30], Font.PLAIN, 16));
        saveButton.setBorderPainted(false);
        saveButton.setContentAreaFilled(false);
        saveButton.setFocusPainted(false);
        saveButton.setFocusable(false);
        saveButton.setHorizontalAlignment(SwingConstants.LEFT);
        saveButton.setLabel(STRINGS[19]);
        saveButton.setMargin(new Insets(1, 1, 0, 0));
        saveButton.setMaximumSize(new Dimension(57, 26));
        saveButton.setMinimumSize(new Dimension(57, 26));
        saveButton.setPreferredSize(new Dimension(57, 26));
        // The save button reaches the first ActionListener of the manager's saveItem through
        // onSaveRequest.
        saveButton.addActionListener(new SaveButtonListener(this));
        add(saveButton, new AbsoluteConstraints(0, 300, 930, 30));

        exitButton.setFont(new Font(STRINGS[30], Font.PLAIN, 16));
        exitButton.setBorderPainted(false);
        exitButton.setContentAreaFilled(false);
        exitButton.setFocusPainted(false);
        exitButton.setFocusable(false);
        exitButton.setHorizontalAlignment(SwingConstants.LEFT);
        exitButton.setLabel(STRINGS[21]);
        exitButton.setMargin(new Insets(1, 1, 0, 0));
        exitButton.setMaximumSize(new Dimension(57, 26));
        exitButton.setMinimumSize(new Dimension(57, 26));
        exitButton.setPreferredSize(new Dimension(57, 26));
        // The exit button ends the program through onExit.
        exitButton.addActionListener(new ExitButtonListener(this));
        add(exitButton, new AbsoluteConstraints(0, 270, 930, 30));
        add(separator6, new AbsoluteConstraints(0, 270, 930, -1));
    }

    /**
     * Only the first listener registered on openItem runs; with none registered, al[0] throws
     * ArrayIndexOutOfBoundsException.
     */
    private void onOpenRequest(ActionEvent evt) {
        ActionListener[] al = SPVFrame.getMenuManager().openItem.getActionListeners();
        al[0].actionPerformed(evt);
    }

    /**
     * Target of the home button, so clicks on it have no effect.
     */
    private void onEmptyAction(ActionEvent evt) { // empty
    }

    /**
     * Works like onOpenRequest, but for saveItem: only its first listener runs.
     */
    private void onSaveRequest(ActionEvent evt) {
        ActionListener[] al = SPVFrame.getMenuManager().saveItem.getActionListeners();
        al[0].actionPerformed(evt);
    }

    /**
     * Uses the helpItem's Action rather than its listeners; if getAction() returns null, this
     * throws NullPointerException.
     */
    private void onNewRequest(ActionEvent evt) {
        SPVFrame.getMenuManager().helpItem.getAction().actionPerformed(evt);
    }

    /**
     * Runs the printItem's Action and is reached from the logo button.
     */
    private void onPrintRequest(ActionEvent evt) {
        SPVFrame.getMenuManager().printItem.getAction().actionPerformed(evt);
    }

    private void onCloseRequest(ActionEvent evt) {
        SPVFrame.getMenuManager().closeItem.getAction().actionPerformed(evt);
    }

    /**
     * Does nothing when the fourth item is absent. Otherwise it runs the item's Action and then
     * calls focusLost(null) on the focus handler when one is set, so that handler must accept a
     * null event.
     */
    private void onRecentFile4(ActionEvent evt) {
        if (SPVFrame.getMenuManager().recentFileItems[3] != null) {
            SPVFrame.getMenuManager().recentFileItems[3].getAction().actionPerformed(evt);
            if (getFocusHandler() != null) {
                getFocusHandler().focusLost(null);
            }
        }
    }

    /**
     * Same steps as onRecentFile4, for recentFileItems[0].
     */
    private void onRecentFile1(ActionEvent evt) {
        if (SPVFrame.getMenuManager().recentFileItems[0] != null) {
            SPVFrame.getMenuManager().recentFileItems[0].getAction().actionPerformed(evt);
            if (getFocusHandler() != null) {
                getFocusHandler().focusLost(null);
            }
        }
    }

    /**
     * Same steps as onRecentFile4, for recentFileItems[1].
     */
    private void onRecentFile2(ActionEvent evt) {
        if (SPVFrame.getMenuManager().recentFileItems[1] != null) {
            SPVFrame.getMenuManager().recentFileItems[1].getAction().actionPerformed(evt);
            if (getFocusHandler() != null) {
                getFocusHandler().focusLost(null);
            }
        }
    }

    /**
     * Same steps as onRecentFile4, for recentFileItems[2].
     */
    private void onRecentFile3(ActionEvent evt) {
        if (SPVFrame.getMenuManager().recentFileItems[2] != null) {
            SPVFrame.getMenuManager().recentFileItems[2].getAction().actionPerformed(evt);
            if (getFocusHandler() != null) {
                getFocusHandler().focusLost(null);
            }
        }
    }

    /**
     * Order matters: prepareExit runs first, the window position is saved only when
     * SPVFrame.instance reports isLoaded, and System.exit(0) comes last because nothing after it
     * runs.
     */
    private void onExit(ActionEvent evt) {
        JFrameRibbonTest.prepareExit();
        if (SPVFrame.instance.isLoaded()) {
            SPVFrame.instance.saveWindowPosition();
        }
        System.exit(0);
    }

    /**
     * Runs the settingsItem's Action.
     */
    private void onSettingsRequest(ActionEvent evt) {
        SPVFrame.getMenuManager().settingsItem.getAction().actionPerformed(evt);
    }

    // Entry points used by the button listener classes
    static void dispatchEmptyAction(ApplicationMenuPanel panel, ActionEvent evt) {
        panel.onEmptyAction(evt);
    }

    /**
     * Each of these forwards to the private handler of the given panel. The listener classes
     * below, not these names, decide which button reaches which handler; e.g. the logo button
     * calls dispatchPrintRequest.
     */
    static void dispatchCloseRequest(ApplicationMenuPanel panel, ActionEvent evt) {
        panel.onCloseRequest(evt);
    }

    static void dispatchSaveRequest(ApplicationMenuPanel panel, ActionEvent evt) {
        panel.onSaveRequest(evt);
    }

    static void dispatchOpenRequest(ApplicationMenuPanel panel, ActionEvent evt) {
        panel.onOpenRequest(evt);
    }

    /**
     * Reached from the help button, and runs the helpItem's Action.
     */
    static void dispatchNewRequest(ApplicationMenuPanel panel, ActionEvent evt) {
        panel.onNewRequest(evt);
    }

    static void dispatchPrintRequest(ApplicationMenuPanel panel, ActionEvent evt) {
        panel.onPrintRequest(evt);
    }

    static void dispatchRecentFile1(ApplicationMenuPanel panel, ActionEvent evt) {
        panel.onRecentFile1(evt);
    }

    static void dispatchRecentFile2(ApplicationMenuPanel panel, ActionEvent evt) {
        panel.onRecentFile2(evt);
    }

    static void dispatchRecentFile3(ApplicationMenuPanel panel, ActionEvent evt) {
        panel.onRecentFile3(evt);
    }

    static void dispatchRecentFile4(ApplicationMenuPanel panel, ActionEvent evt) {
        panel.onRecentFile4(evt);
    }

    static void dispatchExit(ApplicationMenuPanel panel, ActionEvent evt) {
        panel.onExit(evt);
    }

    static void dispatchSettingsRequest(ApplicationMenuPanel panel, ActionEvent evt) {
        panel.onSettingsRequest(evt);
    }

    // The listeners of the items: each hands its event to one of the entry points above.
    private abstract static class MenuItemListener implements ActionListener {
        /**
         * The panel whose handler the listener calls, set once in the constructor.
         */
        final ApplicationMenuPanel panel;

        MenuItemListener(ApplicationMenuPanel panel) {
            this.panel = panel;
        }
    }

    private static class HomeButtonListener extends MenuItemListener {
        HomeButtonListener(ApplicationMenuPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchEmptyAction(panel, evt); }
    }

    /**
     * The logo button's listener leads to the print handler.
     */
    private static class LogoButtonListener extends MenuItemListener {
        LogoButtonListener(ApplicationMenuPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchPrintRequest(panel, evt); }
    }

    private static class OpenButtonListener extends MenuItemListener {
        OpenButtonListener(ApplicationMenuPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchOpenRequest(panel, evt); }
    }

    private static class CloseButtonListener extends MenuItemListener {
        CloseButtonListener(ApplicationMenuPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchCloseRequest(panel, evt); }
    }

    private static class SettingsButtonListener extends MenuItemListener {
        SettingsButtonListener(ApplicationMenuPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchSettingsRequest(panel, evt); }
    }

    /**
     * The help button's listener leads to onNewRequest.
     */
    private static class HelpButtonListener extends MenuItemListener {
        HelpButtonListener(ApplicationMenuPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchNewRequest(panel, evt); }
    }

    private static class RecentFile1Listener extends MenuItemListener {
        RecentFile1Listener(ApplicationMenuPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchRecentFile1(panel, evt); }
    }

    private static class RecentFile2Listener extends MenuItemListener {
        RecentFile2Listener(ApplicationMenuPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchRecentFile2(panel, evt); }
    }

    private static class RecentFile3Listener extends MenuItemListener {
        RecentFile3Listener(ApplicationMenuPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchRecentFile3(panel, evt); }
    }

    private static class RecentFile4Listener extends MenuItemListener {
        RecentFile4Listener(ApplicationMenuPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchRecentFile4(panel, evt); }
    }

    private static class SaveButtonListener extends MenuItemListener {
        SaveButtonListener(ApplicationMenuPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchSaveRequest(panel, evt); }
    }

    /**
     * Ends the program, since onExit calls System.exit.
     */
    private static class ExitButtonListener extends MenuItemListener {
        ExitButtonListener(ApplicationMenuPanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { dispatchExit(panel, evt); }
    }
}
