/*
 * Builds the ribbon-style body of the main window. It has a top strip with quick-access buttons,
 * title labels, a search box and window buttons, and a page holder with a RibbonPanel, a side
 * title bar and a toolbar area whose page toolbar can be added or removed. initComponents creates
 * and lays out every component. The constructor then swaps some of them (the header title, the
 * ribbon panel), loads icons and localized texts and sets tooltips, so its steps must keep this
 * order. Control events reach private handlers through small static listener classes and static
 * bridge methods; most handlers forward to SPVFrame's menu manager, the frame held by
 * JFrameRibbonTest, or ConfigManager.
 */
package com.brabeza.preview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Line2D;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RibbonFramePanel extends JPanel implements Serializable {
    Component headerLeftComponent = null;
    Component headerRightComponent = null;
    JLabel headerLeftLabel = null;
    JLabel headerRightLabel = null;
    int leftIndex = -1;
    int rightIndex = -1;
    int topIndex = -1;
    int bottomIndex = -1;
    /**
     * Created by a field initializer, so it exists before the constructor runs initComponents,
     * which installs it as titlePanel's layout.
     */
    public GridBagLayout titleLayout = new TitleGridBagLayout(this);
    /**
     * Replaces the headerTitle from initComponents once the constructor has copied that label's
     * text into it.
     */
    public JLabel headerLabel = new HeaderTitleLabel(this);

    /**
     * Sets the header title's text rather than the component name; after construction headerTitle
     * refers to headerLabel.
     */
    @Override
    public void setName(String a) {
        headerTitle.setText(a);
    }

    private JPanel searchFieldPanel;
    public ApplicationMenuPanel actionPopup;
    public PreviewToolbar optionsPopup;
    private ButtonGroup orientationGroup;
    private JButton undoButton;
    public JButton redoButton;
    public JButton newButton;
    public JButton saveButton;
    private JButton searchButton;
    private JPanel bodyPanel;
    private JPanel contentPanel;
    private JPanel contentWrapPanel;
    private JPanel footerPanel;
    private JPanel buttonRowPanel;
    private JPanel pageToolbar;
    private JPanel topPanel;
    private JPanel toolbarHolder;
    private JPanel titleBarPanel;
    private JPanel titlePanel;
    private JButton openButton;
    private JButton printButton;
    /**
     * Static: each new panel's initComponents assigns a new button here, so loadLabels and outside
     * code reach the most recently built one.
     */
    public static JButton pageButton;
    public JCheckBox showTodayCheck;
    private JLabel titleLabel;
    private JLabel logoLabel;
    private JLabel headerTitle;
    private JLabel productLabel;
    private JPanel pagePanelHolder;
    public RibbonPanel ribbonPanel;
    private JPanel searchPanel;
    public JRadioButton landscapeRadio;
    public JRadioButton portraitRadio;
    private JTextField searchField;
    private JButton closeButton;
    private JButton maximizeButton;
    public JPanel zoomPanel;
    /**
     * Filled once by the static initializer. Entries serve as icon file names, message keys for
     * Messages.getMessage, a font family name (index 1) and some literal tooltip texts.
     */
    private static final String[] STRINGS = new String[48];

    static {
        // Each entry passes through decode into the same index of STRINGS. More than 48 entries
        // would overflow STRINGS while the class initializes; fewer would leave the trailing
        // entries null.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "" };
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    // XORs each character with a five-byte repeating key
    private static String decode(String text) {
        // The key depends on the character's position modulo 5; for example, the character at
        // index 7 uses 7 % 5 = 2, so key 109. Because XOR is its own inverse, decoding a result
        // again gives back the input.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Runs after initComponents, because every button and label must already exist. It replaces
     * the icons set there with files found under Environment.getResourcePath().
     */
    private void loadIcons() {
        openButton.setIcon(new ImageIcon(Environment.getResourcePath()+STRINGS[40]));
        redoButton.setIcon(new ImageIcon(Environment.getResourcePath()+STRINGS[46]));
        printButton.setIcon(new ImageIcon(Environment.getResourcePath()+STRINGS[39]));
        newButton.setIcon(new ImageIcon(Environment.getResourcePath()+STRINGS[43]));
        saveButton.setIcon(new ImageIcon(Environment.getResourcePath()+STRINGS[45]));
        searchButton.setIcon(new ImageIcon(Environment.getResourcePath()+STRINGS[38]));
        undoButton.setIcon(new ImageIcon(Environment.getResourcePath()+STRINGS[47]));
        maximizeButton.setIcon(new ImageIcon(Environment.getResourcePath()+STRINGS[37]));
        closeButton.setIcon(new ImageIcon(Environment.getResourcePath()+STRINGS[42]));
        logoLabel.setIcon(new ImageIcon(Environment.getResourcePath()+STRINGS[44]));
        productLabel.setIcon(new ImageIcon(Environment.getResourcePath()+STRINGS[41]));

    }

    /**
     * Replaces the placeholder texts of the page toolbar's button, radios and check box with
     * messages looked up by key.
     */
    private void loadLabels() {
        String txt;
        txt = Messages.getMessage(STRINGS[32]);
        pageButton.setText(txt);
        txt = Messages.getMessage(STRINGS[33]);
        landscapeRadio.setText(txt);
        txt = Messages.getMessage(STRINGS[34]);
        portraitRadio.setText(txt);
        txt = Messages.getMessage(STRINGS[35]);
        showTodayCheck.setText(txt);
    }


    public RibbonFramePanel() {
        super();
        // The counter is read before any component is built and is tested again when the title
        // font is chosen.
        int flag = SPVFrame.errorCount;
        initComponents();
        loadIcons();
        loadLabels();
        // Grouping makes the two radios exclusive. setSelected fires no ActionEvent, so
        // setLandscape does not run here and ConfigManager is not changed.
        orientationGroup.add(landscapeRadio);
        orientationGroup.add(portraitRadio);
        landscapeRadio.setSelected(true);
        showTodayCheck.setSelected(true);

        // The header label from initComponents is removed, and headerLabel takes over its text,
        // colours and alignment in the centre of the title bar; the text is copied before
        // headerTitle is reassigned.
        titleBarPanel.remove(headerTitle);
        headerLabel.setText(headerTitle.getText());
        headerTitle = headerLabel;
        headerTitle.setForeground(new Color(255, 255, 255));
        headerTitle.setHorizontalAlignment(SwingConstants.CENTER);
        headerTitle.setAlignmentY(0.0F);
        headerTitle.setHorizontalTextPosition(SwingConstants.CENTER);
        titleBarPanel.add(headerTitle, BorderLayout.CENTER);


        // Frees the centre of toolbarHolder for addToToolbar.
        toolbarHolder.remove(bodyPanel);

        // Runs while pageToolbar is still inside toolbarHolder, just before hidePageToolbar
        // removes it.
        JFrameRibbonTest.applyFont(toolbarHolder);

        hidePageToolbar();

        // Each popup gets its own RibbonButton; showActionPopup and showOptionsPopup later cast
        // menuButton to RibbonButton, and that cast holds because of these assignments.
        actionPopup = new ApplicationMenuPanel();
        RibbonButton rb = new RibbonButton();
        actionPopup.setMenuButton(rb);

        optionsPopup = new PreviewToolbar();
        rb = new RibbonButton();
        optionsPopup.setMenuButton(rb);

        // A gap of 0 makes RibbonBorder skip its background-filling loop and draw only the
        // inherited coloured lines.
        RibbonBorder rBorder = new RibbonBorder(this, 0, new Color(223, 227, 232), new Color(223, 227, 232),
                new Color(177, 181, 186), new Color(223, 227, 232));
        pagePanelHolder.setBorder(rBorder);

        // A new RibbonPanel takes the NORTH slot of the one built in initComponents; getRibbonPage
        // returns this new instance.
        pagePanelHolder.remove(ribbonPanel);
        ribbonPanel = new RibbonPanel();
        pagePanelHolder.add(ribbonPanel, BorderLayout.NORTH);

        JFrameRibbonTest.applyFont(this);

        // Uses JFrameRibbonTest.fontName at 14 points when it is set, otherwise the STRINGS[1]
        // family; if the counter read at the start was non-zero, it increments the counter and
        // uses the STRINGS[1] family.
        if (JFrameRibbonTest.fontName!=null) {
            titleLabel.setFont(new Font(JFrameRibbonTest.fontName, Font.PLAIN, 14));
            if (flag!=0) {
                SPVFrame.errorCount++;
                titleLabel.setFont(new Font(STRINGS[1], Font.PLAIN, 14));
            }
        } else
            titleLabel.setFont(new Font(STRINGS[1], Font.PLAIN, 14));

        // Rebuilds the title label with empty text; createTitleLabel sets the font again, and the
        // empty text gives the label a preferred width of 0.
        setTitleText("");

        // Most tooltips are message lookups by key; the undo and maximize tooltips use the STRINGS
        // entries directly.
        newButton.setToolTipText(Messages.getMessage(STRINGS[31]));
        saveButton.setToolTipText(Messages.getMessage(STRINGS[28]));
        redoButton.setToolTipText(Messages.getMessage(STRINGS[26]));
        openButton.setToolTipText(Messages.getMessage(STRINGS[30]));
        redoButton.setToolTipText(Messages.getMessage(STRINGS[23]));
        printButton.setToolTipText(Messages.getMessage(STRINGS[27]));
        closeButton.setToolTipText(Messages.getMessage(STRINGS[22]));
        undoButton.setToolTipText(STRINGS[25]);
        maximizeButton.setToolTipText(STRINGS[29]);
        searchButton.setToolTipText(Messages.getMessage(STRINGS[24]));
        searchField.setToolTipText(Messages.getMessage(STRINGS[24]));
        // Recomputes the layout after the components swapped above.
        revalidate();
    }

    public RibbonPanel getRibbonPage() {
        return ribbonPanel;
    }

    /**
     * BorderLayout keeps one component per region, so a later call takes over the centre slot from
     * the earlier component.
     */
    public void addToToolbar(Component c) {
        toolbarHolder.add(c, BorderLayout.CENTER);
    }

    /**
     * Container.add first removes a component from its current parent, so calling this twice does
     * not add the toolbar twice.
     */
    public void showPageToolbar() {
        toolbarHolder.add(pageToolbar, BorderLayout.NORTH);

        JFrameRibbonTest.applyFont(pageToolbar);
    }

    public void hidePageToolbar() {
        toolbarHolder.remove(pageToolbar);
    }

    public JComponent getTopPanel() {
        return topPanel;
    }

    /**
     * Inserts at index 2, after productLabel and logoLabel; titlePanel must already hold at least
     * two components, or Container.add throws IllegalArgumentException.
     */
    public void createTitleLabel(String title) {
        titleLabel = new JLabel();
        if (JFrameRibbonTest.fontName!=null) {
            titleLabel.setFont(new Font(JFrameRibbonTest.fontName, Font.PLAIN, 14));
            if (SPVFrame.errorCount!=0)
                titleLabel.setFont(new Font(STRINGS[1], Font.PLAIN, 14));
        } else
            titleLabel.setFont(new Font(STRINGS[1], Font.PLAIN, 14));
        titleLabel.setForeground(new Color(50, 112, 154));
        titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        titleLabel.setText(title);
        titleLabel.setMaximumSize(new Dimension(239, 44));
        titleLabel.setMinimumSize(new Dimension(0, 44));
        titleLabel.setPreferredSize(new Dimension(100, 44));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        titlePanel.add(titleLabel, 2);
    }

    /**
     * Null becomes empty and the text is trimmed. The old label's preferred size is kept for its
     * height, then the old label is removed from its parent, which must exist, and replaced by a
     * new one. The width is the text's measured width, rounded, plus 10 pixels of padding: bounds
     * of 123.4 give (int) 123.9 = 123, plus 10, so 133. Empty text gets a width of 0.
     */
    public void setTitleText(String text) {
         if (text == null) text = "";

         Dimension dim = titleLabel.getPreferredSize();
         text = text.trim();

         Container parent = titleLabel.getParent();
         parent.remove(titleLabel);

         createTitleLabel(text);

         if (!text.isEmpty()) {
             // Measured with the new label's font, using an identity transform with antialiasing
             // and fractional metrics on.
             TextLayout layout = new TextLayout(text, titleLabel.getFont(), new FontRenderContext(null, true, true));
             dim.width = (int)(layout.getBounds().getWidth()+0.5) + 10;
             titleLabel.setPreferredSize(dim);
             if (SPVFrame.errorCount!=0) dim.width = 0;
         } else
             dim.width = 0;

         titleLabel.setPreferredSize(dim);
         titlePanel.repaint();
     }

     /**
      * Only topPanel's size is used, and painting starts at 0,0, so the Graphics passed in must
      * already be translated to topPanel's origin. Fills a vertical gradient from light at the top
      * to slightly darker at the bottom, then draws a light gray line two pixels above the bottom,
      * at y 43 for a height of 45.
      */
     public void paintHeader(Graphics g) {

         g.getClipBounds();

         Rectangle r = this.topPanel.getBounds();
         int width = r.width;
         int height = r.height;

         // Paint Panels
         Color c1 = new Color(235, 237, 240);
         Color c2 = new Color(227, 230, 232);
         GradientPaint gradientPaint = new GradientPaint(0, 0, c1, 0,
                    height, c2);

         Graphics2D g2D = (Graphics2D) g;

         g2D.setPaint(gradientPaint);
         g2D.fillRect(0, 0, width, height);

         int margin = 0;
         g2D.setPaint(Color.LIGHT_GRAY);
         g2D.draw(new Line2D.Double(margin, height-2, width-1-margin, height-2));

     }

     /**
      * Same coordinate rule as paintHeader, using footerPanel's size: a gradient ending one pixel
      * above the bottom, then a dark line along the top edge.
      */
     public void paintFooter(Graphics g) {
         g.getClipBounds();

         Rectangle r = this.footerPanel.getBounds();
         int width = r.width;
         int height = r.height;

         Color c1 = new Color(234,237,241);
         Color c2 = new Color(223,227,232);
         GradientPaint gradientPaint = new GradientPaint(0, 0, c1,
                    0, height-1, c2);

        Graphics2D g2D = (Graphics2D) g;

        g2D.setPaint(gradientPaint);
        g2D.fillRect(0, 0, width, height);

        c1 = new Color(139,144,151);
        g2D.setPaint(c1);;
        g2D.draw(new Line2D.Double(0, 0, width, 0));

     }

     public void handleDoubleClick(MouseEvent evt) {
         // getClickCount keeps rising on quick repeated clicks, so a triple click toggles as well.
         if(evt.getClickCount() >= 2) {
             toggleMaximize(null);
         }
     }

    private void initComponents() {//GEN-BEGIN:initComponents

        // Every component is created before any is configured; the constructor later replaces
        // headerTitle, ribbonPanel and titleLabel and sets new icons.
        orientationGroup = new ButtonGroup();
        topPanel = new HeaderPanel(this);
        buttonRowPanel = new JPanel();
        openButton = new ToolButton();
        redoButton = new ToolButton();
        printButton = new ToolButton();
        newButton = new ToolButton();
        saveButton = new ToolButton();
        titlePanel = new JPanel();
        productLabel = new JLabel();
        logoLabel = new JLabel();
        titleLabel = new JLabel();
        searchPanel = new JPanel();
        searchFieldPanel = new JPanel();
        searchButton = new ToolButton();
        searchField = new javax.swing.JTextField();
        zoomPanel = new javax.swing.JPanel();
        undoButton = new ToolButton();
        maximizeButton = new ToolButton();
        closeButton = new ToolButton();
        pagePanelHolder = new javax.swing.JPanel();
        ribbonPanel = new RibbonPanel();
        bodyPanel = new JPanel();
        footerPanel = new FooterPanel(this);
        titleBarPanel = new JPanel();
        headerTitle = new javax.swing.JLabel();
        contentWrapPanel = new javax.swing.JPanel();
        toolbarHolder = new javax.swing.JPanel();
        contentPanel = new javax.swing.JPanel();
        pageToolbar = new javax.swing.JPanel();
        pageButton = new ToolButton();
        landscapeRadio = new javax.swing.JRadioButton();
        portraitRadio = new javax.swing.JRadioButton();
        showTodayCheck = new javax.swing.JCheckBox();

        // White rounded one-pixel outer line around a light gray rounded inner line.
        setBorder(
            javax.swing.BorderFactory.createCompoundBorder(
                new javax.swing.border.LineBorder(
                    new java.awt.Color(255, 255, 255), 1, true),
                    new javax.swing.border.LineBorder(
                        new java.awt.Color(235, 237, 240), 1, true)));

        setDoubleBuffered(false);
        setLayout(new java.awt.BorderLayout());

        topPanel.setDoubleBuffered(false);
        topPanel.setPreferredSize(new java.awt.Dimension(889, 45));
        topPanel.setLayout(new java.awt.BorderLayout());

        buttonRowPanel.setDoubleBuffered(false);
        buttonRowPanel.setMinimumSize(new java.awt.Dimension(200, 33));
        buttonRowPanel.setOpaque(false);
        buttonRowPanel.setPreferredSize(new java.awt.Dimension(200, 35));
        buttonRowPanel.setLayout(new java.awt.GridLayout(1, 0));

        // These icons load from the bare STRINGS paths; loadIcons replaces them with the same kind
        // of entries joined to the resource path.
        openButton.setIcon(new javax.swing.ImageIcon(STRINGS[14]));
        openButton.setBorder(null);
        openButton.setBorderPainted(false);
        openButton.setContentAreaFilled(false);
        openButton.setFocusable(false);
        openButton.setIconTextGap(0);
        openButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        openButton.setPreferredSize(new java.awt.Dimension(33, 33));
        openButton.setRolloverEnabled(false);
        openButton.addActionListener(new OpenButtonListener(this));

        buttonRowPanel.add(openButton);

        redoButton.setIcon(new javax.swing.ImageIcon(STRINGS[6]));
        redoButton.setBorder(null);
        redoButton.setBorderPainted(false);
        redoButton.setContentAreaFilled(false);
        redoButton.setEnabled(false);
        redoButton.setFocusable(false);
        redoButton.setIconTextGap(0);
        redoButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        redoButton.setRolloverEnabled(false);
        redoButton.addActionListener(new RedoButtonListener(this));

        buttonRowPanel.add(redoButton);

        printButton.setIcon(new javax.swing.ImageIcon(STRINGS[8]));
        printButton.setBorder(null);
        printButton.setBorderPainted(false);
        printButton.setContentAreaFilled(false);
        printButton.setFocusable(false);
        printButton.setIconTextGap(0);
        printButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        printButton.setRolloverEnabled(false);
        printButton.addActionListener(new PrintButtonListener(this));

        buttonRowPanel.add(printButton);

        newButton.setIcon(new javax.swing.ImageIcon(STRINGS[2]));
        newButton.setBorder(null);
        newButton.setBorderPainted(false);
        newButton.setContentAreaFilled(false);
        newButton.setEnabled(false);
        newButton.setFocusable(false);
        newButton.setIconTextGap(0);
        newButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        newButton.setRolloverEnabled(false);
        newButton.addActionListener(new NewButtonListener(this));

        buttonRowPanel.add(newButton);

        saveButton.setIcon(new javax.swing.ImageIcon(STRINGS[11]));
        saveButton.setBorder(null);
        saveButton.setBorderPainted(false);
        saveButton.setContentAreaFilled(false);
        saveButton.setEnabled(false);
        saveButton.setFocusable(false);
        saveButton.setIconTextGap(0);
        saveButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        saveButton.setRolloverEnabled(false);
        saveButton.addActionListener(new SaveButtonListener(this));

        buttonRowPanel.add(saveButton);

        topPanel.add(buttonRowPanel, BorderLayout.WEST);

        titlePanel.setMaximumSize(new java.awt.Dimension(2000, 2000));
        titlePanel.setMinimumSize(new java.awt.Dimension(400, 36));
        titlePanel.setOpaque(false);
        titlePanel.setPreferredSize(new java.awt.Dimension(400, 44));

        // The plain GridBagLayout is replaced at once by titleLayout, which is the layout the
        // panel actually uses.
        titlePanel.setLayout(new GridBagLayout());
        titlePanel.setLayout(titleLayout);

        productLabel.setFont(new java.awt.Font(STRINGS[1], 0, 14));
        productLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        productLabel.setIcon(new javax.swing.ImageIcon(STRINGS[5]));
        productLabel.setMaximumSize(new Dimension(1000, 44));
        productLabel.setMinimumSize(new Dimension(0, 44));
        productLabel.setPreferredSize(new Dimension(275, 44));

        // The order of adds gives productLabel index 0, logoLabel index 1 and titleLabel index 2;
        // createTitleLabel relies on index 2.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        titlePanel.add(productLabel, gridBagConstraints);

        logoLabel.setFont(new java.awt.Font(STRINGS[1], 0, 14));
        logoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        logoLabel.setIcon(new javax.swing.ImageIcon(STRINGS[16]));
        logoLabel.setMaximumSize(new java.awt.Dimension(50, 44));
        logoLabel.setMinimumSize(new java.awt.Dimension(0, 44));
        logoLabel.setPreferredSize(new java.awt.Dimension(50, 44));

        titlePanel.add(logoLabel, new GridBagConstraints());

        titleLabel.setFont(new java.awt.Font(STRINGS[1], 0, 14));
        titleLabel.setForeground(new java.awt.Color(50, 112, 154));
        titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        titleLabel.setText(STRINGS[19]);
        titleLabel.setMaximumSize(new java.awt.Dimension(239, 44));
        titleLabel.setMinimumSize(new java.awt.Dimension(0, 44));
        titleLabel.setPreferredSize(new java.awt.Dimension(100, 44));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        titlePanel.add(titleLabel, gridBagConstraints);

        topPanel.add(titlePanel, BorderLayout.CENTER);

        searchPanel.setOpaque(false);
        searchPanel.setPreferredSize(new java.awt.Dimension(250, 100));
        searchPanel.setLayout(new java.awt.BorderLayout());

        searchFieldPanel.setOpaque(false);
        // AbsoluteLayout places each child by the x, y, width and height in its
        // AbsoluteConstraints: the button at 0,0 with size 40 by 45, and the field at 40,13 with
        // size 130 by 20.
        searchFieldPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        searchButton.setForeground(new java.awt.Color(59, 59, 59));
        searchButton.setIcon(new javax.swing.ImageIcon(STRINGS[12]));
        searchButton.setBorder(null);
        searchButton.setBorderPainted(false);
        searchButton.setContentAreaFilled(false);
        searchButton.setFocusable(false);
        searchButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        searchButton.addActionListener(new SearchButtonListener(this));

        searchFieldPanel.add(searchButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 40, 45));

        searchField.addActionListener(new SearchFieldListener(this));

        searchFieldPanel.add(searchField, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 13, 130, 20));

        searchPanel.add(searchFieldPanel, BorderLayout.CENTER);

        zoomPanel.setDoubleBuffered(false);
        zoomPanel.setOpaque(false);
        zoomPanel.setPreferredSize(new java.awt.Dimension(75, 32));
        // GridLayout(1, 0) splits the 75-pixel width equally and ignores each child's 10 by 10
        // preferred size, so the three buttons get about 25 pixels each.
        zoomPanel.setLayout(new java.awt.GridLayout(1, 0));

        undoButton.setIcon(new javax.swing.ImageIcon(STRINGS[3]));
        undoButton.setBorder(null);
        undoButton.setBorderPainted(false);
        undoButton.setContentAreaFilled(false);
        undoButton.setFocusable(false);
        undoButton.setIconTextGap(0);
        undoButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        undoButton.setPreferredSize(new java.awt.Dimension(10, 10));
        undoButton.setRolloverEnabled(false);
        undoButton.addActionListener(new UndoButtonListener(this));

        zoomPanel.add(undoButton);

        maximizeButton.setIcon(new javax.swing.ImageIcon(STRINGS[20]));
        maximizeButton.setBorder(null);
        maximizeButton.setBorderPainted(false);
        maximizeButton.setContentAreaFilled(false);
        maximizeButton.setFocusable(false);
        maximizeButton.setIconTextGap(0);
        maximizeButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        maximizeButton.setPreferredSize(new java.awt.Dimension(10, 10));
        maximizeButton.setRolloverEnabled(false);
        maximizeButton.addActionListener(new MaximizeButtonListener(this));

        zoomPanel.add(maximizeButton);

        closeButton.setIcon(new javax.swing.ImageIcon(STRINGS[13]));
        closeButton.setBorder(null);
        closeButton.setBorderPainted(false);
        closeButton.setContentAreaFilled(false);
        closeButton.setFocusable(false);
        closeButton.setIconTextGap(0);
        closeButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        closeButton.setPreferredSize(new java.awt.Dimension(10, 10));
        closeButton.setRolloverEnabled(false);
        closeButton.addActionListener(new CloseButtonListener(this));

        zoomPanel.add(closeButton);

        searchPanel.add(zoomPanel, BorderLayout.EAST);

        topPanel.add(searchPanel, BorderLayout.EAST);

        add(topPanel, BorderLayout.NORTH);

        pagePanelHolder.setBackground(new java.awt.Color(255, 255, 255));
        pagePanelHolder.setDoubleBuffered(false);
        pagePanelHolder.setLayout(new java.awt.BorderLayout());

        ribbonPanel.setLayout(new RibbonLayout());

        pagePanelHolder.add(ribbonPanel, BorderLayout.NORTH);

        contentPanel.setAlignmentX(0.0F);
        contentPanel.setAlignmentY(0.0F);
        contentPanel.setLayout(new BorderLayout());

        footerPanel.setOpaque(false);
        // An 8-pixel strip without a layout manager, placed above the content.
        footerPanel.setPreferredSize(new java.awt.Dimension(774, 8));
        footerPanel.setLayout(null);
        contentPanel.add(footerPanel, BorderLayout.NORTH);

        titleBarPanel.setBackground(new java.awt.Color(102, 102, 102));
        titleBarPanel.setAlignmentX(0.0F);
        titleBarPanel.setAlignmentY(0.0F);
        // A 24-pixel-wide strip on the west side of contentPanel that holds the rotated-style
        // header title.
        titleBarPanel.setPreferredSize(new java.awt.Dimension(24, 298));
        titleBarPanel.setLayout(new java.awt.BorderLayout());

        headerTitle.setForeground(new java.awt.Color(255, 255, 255));
        headerTitle.setHorizontalAlignment(SwingConstants.CENTER);
        headerTitle.setText(STRINGS[10]);
        headerTitle.setAlignmentY(0.0F);
        headerTitle.setHorizontalTextPosition(SwingConstants.CENTER);

        titleBarPanel.add(headerTitle, BorderLayout.CENTER);

        contentPanel.add(titleBarPanel, BorderLayout.WEST);

        contentWrapPanel.setLayout(new java.awt.BorderLayout());

        toolbarHolder.setLayout(new java.awt.BorderLayout());

        // bodyPanel only fills space, preferring 1536 by 237 and able to grow without limit; the
        // constructor removes it.
        javax.swing.GroupLayout bodyPanelLayout = new javax.swing.GroupLayout(bodyPanel);
        bodyPanel.setLayout(bodyPanelLayout);
        bodyPanelLayout.setHorizontalGroup(
            bodyPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 1536, Short.MAX_VALUE)
        );
        bodyPanelLayout.setVerticalGroup(
            bodyPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 237, Short.MAX_VALUE)
        );

        toolbarHolder.add(bodyPanel, BorderLayout.CENTER);

        pageToolbar.setPreferredSize(new java.awt.Dimension(1536, 40));
        pageToolbar.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        pageButton.setFont(new java.awt.Font(STRINGS[1], 0, 12));
        pageButton.setText(STRINGS[7]);
        pageButton.setFocusPainted(false);
        pageButton.setPreferredSize(new java.awt.Dimension(73, 22));
        pageButton.addActionListener(new PageButtonListener(this));

        // In AbsoluteConstraints, -1 for width or height means the component's preferred size.
        pageToolbar.add(pageButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 110, -1));

        landscapeRadio.setFont(new java.awt.Font(STRINGS[1], 0, 12));
        landscapeRadio.setText(STRINGS[21]);
        landscapeRadio.addActionListener(new LandscapeRadioListener(this));

        pageToolbar.add(landscapeRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(126, 8, -1, -1));

        portraitRadio.setFont(new java.awt.Font(STRINGS[1], 0, 12));
        portraitRadio.setText(STRINGS[17]);
        portraitRadio.addActionListener(new PortraitRadioListener(this));

        pageToolbar.add(portraitRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(211, 8, 70, -1));

        showTodayCheck.setFont(new java.awt.Font(STRINGS[1], 0, 12));
        showTodayCheck.setText(STRINGS[18]);
        showTodayCheck.addActionListener(new ShowTodayListener(this));

        pageToolbar.add(showTodayCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 8, -1, -1));

        // The constructor removes this again through hidePageToolbar; showPageToolbar puts it
        // back.
        toolbarHolder.add(pageToolbar, BorderLayout.NORTH);

        contentWrapPanel.add(toolbarHolder, BorderLayout.CENTER);

        contentPanel.add(contentWrapPanel, BorderLayout.CENTER);

        pagePanelHolder.add(contentPanel, BorderLayout.CENTER);

        add(pagePanelHolder, BorderLayout.CENTER);

    }//GEN-END:initComponents

    private void exitApplication(java.awt.event.ActionEvent evt) {
        JFrameRibbonTest.prepareExit();
        // The window position is saved only when SPVFrame reports a loaded instance; System.exit
        // then ends the JVM, so nothing after it runs.
        if (SPVFrame.instance.isLoaded()) SPVFrame.instance.saveWindowPosition();
        System.exit(0);
    }

    private void showActionPopup(java.awt.event.ActionEvent evt) {
        // Refreshes the recent-file list before the menu opens.
        actionPopup.updateRecentFiles();

        Point a = ((JButton)evt.getSource()).getLocationOnScreen();
        // Places the menu below the button, overlapping its last 3 pixels: a button at screen y
        // 100 with height 33 opens the menu at y 130. getLocationOnScreen throws if the button is
        // not showing.
        a.y+=((JButton)evt.getSource()).getHeight()-3;
        ((RibbonButton)actionPopup.menuButton).showMenu(a);
    }

    private void triggerOpenAction(ActionEvent evt) {
        // Runs the action of the menu manager's openItem with the same event.
        SPVFrame.getMenuManager().openItem.getAction().actionPerformed(evt);
    }

    private void showOptionsPopup(java.awt.event.ActionEvent evt) {
        // onReady runs before the menu is shown; the placement matches showActionPopup.
        optionsPopup.onReady();
        Point a = ((JButton)evt.getSource()).getLocationOnScreen();
        a.y+=((JButton)evt.getSource()).getHeight()-3;
        ((RibbonButton)optionsPopup.menuButton).showMenu(a);
    }

    private void triggerSaveAction(ActionEvent evt) {
        // Runs the action of the menu manager's backItem.
        SPVFrame.getMenuManager().backItem.getAction().actionPerformed(evt);
    }

    private void triggerPrintAction(ActionEvent evt) {
        // Runs the action of the menu manager's forwardItem.
        SPVFrame.getMenuManager().forwardItem.getAction().actionPerformed(evt);
    }

    private void runSearch(ActionEvent evt) {
        runSearchAction(evt);
    }

    private void toggleMaximize(ActionEvent evt) {
        int state = JFrameRibbonTest.ribbonFrame.getExtendedState();
        // Counts as maximized only when both bits are set: MAXIMIZED_BOTH is 2 | 4 = 6, so state &
        // 2 and state & 4 are both non-zero. A frame maximized only vertically is therefore
        // maximized fully instead of restored. After a restore it stops when SPVFrame.errorCount
        // is 0.
        if (((state&Frame.MAXIMIZED_VERT)!=0) && ((state&Frame.MAXIMIZED_HORIZ)!=0)) {
            JFrameRibbonTest.ribbonFrame.setExtendedState(Frame.NORMAL);
            maximizeButton.setToolTipText(STRINGS[29]);
            if (SPVFrame.errorCount==0) return;
        }
        JFrameRibbonTest.ribbonFrame.setExtendedState(Frame.MAXIMIZED_HORIZ+Frame.MAXIMIZED_VERT);
        maximizeButton.setToolTipText(STRINGS[36]);
    }

    private void runSearchAction(ActionEvent evt) {
        // The text is copied first, so the menu manager's search field holds this field's text
        // when its search action fires.
        SPVFrame.getMenuManager().searchField.setText(searchField.getText());
        SPVFrame.getMenuManager().searchItem.getAction().actionPerformed(evt);
    }

    private void minimizeWindow(java.awt.event.ActionEvent evt) {
        // Replaces the whole extended state with ICONIFIED, which clears any maximize bits.
        JFrameRibbonTest.ribbonFrame.setExtendedState(Frame.ICONIFIED);
    }

    private void setLandscape(ActionEvent evt) {
        ConfigManager.getInstance().setOrientation(Orientation.LANDSCAPE, true);
    }

    private void setPortrait(ActionEvent evt) {
        ConfigManager.getInstance().setOrientation(Orientation.PORTRAIT, true);
    }

    private void setShowToday(ActionEvent evt) {
        // A check box fires its ActionEvent after toggling, so isSelected gives the new state.
        ConfigManager.getInstance().setShowToday(showTodayCheck.isSelected());
    }

    private void showSelection(ActionEvent e) {
        // A new dialog is built on each press and opened on the current page list from
        // ConfigManager.
        Vector pages = ConfigManager.getInstance().getPages();
        PageSelectDialog dialog = new PageSelectDialog();
        dialog.open(pages);
    }

    /**
     * Static bridges that take the panel as an argument; each calls one private handler on that
     * panel, and the listener classes below call only these.
     */
    static void accessShowActionPopup(RibbonFramePanel panel, ActionEvent evt) {
        panel.showActionPopup(evt);
    }

    static void accessTriggerOpenAction(RibbonFramePanel panel, ActionEvent evt) {
        panel.triggerOpenAction(evt);
    }

    static void accessShowOptionsPopup(RibbonFramePanel panel, ActionEvent evt) {
        panel.showOptionsPopup(evt);
    }

    static void accessTriggerSaveAction(RibbonFramePanel panel, ActionEvent evt) {
        panel.triggerSaveAction(evt);
    }

    static void accessTriggerPrintAction(RibbonFramePanel panel, ActionEvent evt) {
        panel.triggerPrintAction(evt);
    }

    static void accessRunSearch(RibbonFramePanel panel, ActionEvent evt) {
        panel.runSearch(evt);
    }

    static void accessRunSearchAction(RibbonFramePanel panel, ActionEvent evt) {
        panel.runSearchAction(evt);
    }

    static void accessMinimizeWindow(RibbonFramePanel panel, ActionEvent evt) {
        panel.minimizeWindow(evt);
    }

    static void accessToggleMaximize(RibbonFramePanel panel, ActionEvent evt) {
        panel.toggleMaximize(evt);
    }

    static void accessExitApplication(RibbonFramePanel panel, ActionEvent evt) {
        panel.exitApplication(evt);
    }

    static void accessShowSelection(RibbonFramePanel panel, ActionEvent evt) {
        panel.showSelection(evt);
    }

    static void accessSetLandscape(RibbonFramePanel panel, ActionEvent evt) {
        panel.setLandscape(evt);
    }

    static void accessSetPortrait(RibbonFramePanel panel, ActionEvent evt) {
        panel.setPortrait(evt);
    }

    static void accessSetShowToday(RibbonFramePanel panel, ActionEvent evt) {
        panel.setShowToday(evt);
    }

    // The listeners of the controls: each hands its event to one of the entry points above. The
    // quick-access buttons that start enabled show the application menu and open a file (neither
    // waits for a document); redo, which waits for one and is off on views 7 and 9, shows the
    // options popup of the page items; new and save, which wait for one too, save and print it.
    private abstract static class ControlListener implements ActionListener {
        /**
         * The panel whose handler the listener calls; set once by the constructor.
         */
        final RibbonFramePanel panel;

        ControlListener(RibbonFramePanel panel) {
            this.panel = panel;
        }
    }

    private static class OpenButtonListener extends ControlListener {
        OpenButtonListener(RibbonFramePanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { accessShowActionPopup(panel, evt); }
    }

    private static class RedoButtonListener extends ControlListener {
        RedoButtonListener(RibbonFramePanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { accessShowOptionsPopup(panel, evt); }
    }

    private static class PrintButtonListener extends ControlListener {
        PrintButtonListener(RibbonFramePanel panel) { super(panel); }
        /**
         * The print button runs the menu manager's openItem action through triggerOpenAction.
         */
        public void actionPerformed(ActionEvent evt) { accessTriggerOpenAction(panel, evt); }
    }

    private static class NewButtonListener extends ControlListener {
        NewButtonListener(RibbonFramePanel panel) { super(panel); }
        /**
         * The new button runs the backItem action.
         */
        public void actionPerformed(ActionEvent evt) { accessTriggerSaveAction(panel, evt); }
    }

    private static class SaveButtonListener extends ControlListener {
        SaveButtonListener(RibbonFramePanel panel) { super(panel); }
        /**
         * The save button runs the forwardItem action.
         */
        public void actionPerformed(ActionEvent evt) { accessTriggerPrintAction(panel, evt); }
    }

    private static class SearchButtonListener extends ControlListener {
        SearchButtonListener(RibbonFramePanel panel) { super(panel); }
        /**
         * The search button goes through runSearch, while Enter in the search field calls
         * runSearchAction directly; both end in the same copy-then-search steps.
         */
        public void actionPerformed(ActionEvent evt) { accessRunSearch(panel, evt); }
    }

    private static class SearchFieldListener extends ControlListener {
        SearchFieldListener(RibbonFramePanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { accessRunSearchAction(panel, evt); }
    }

    private static class UndoButtonListener extends ControlListener {
        UndoButtonListener(RibbonFramePanel panel) { super(panel); }
        /**
         * The undo button iconifies the window.
         */
        public void actionPerformed(ActionEvent evt) { accessMinimizeWindow(panel, evt); }
    }

    private static class MaximizeButtonListener extends ControlListener {
        MaximizeButtonListener(RibbonFramePanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { accessToggleMaximize(panel, evt); }
    }

    private static class CloseButtonListener extends ControlListener {
        CloseButtonListener(RibbonFramePanel panel) { super(panel); }
        /**
         * The close button exits the application through exitApplication.
         */
        public void actionPerformed(ActionEvent evt) { accessExitApplication(panel, evt); }
    }

    private static class PageButtonListener extends ControlListener {
        PageButtonListener(RibbonFramePanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { accessShowSelection(panel, evt); }
    }

    private static class LandscapeRadioListener extends ControlListener {
        LandscapeRadioListener(RibbonFramePanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { accessSetLandscape(panel, evt); }
    }

    private static class PortraitRadioListener extends ControlListener {
        PortraitRadioListener(RibbonFramePanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { accessSetPortrait(panel, evt); }
    }

    private static class ShowTodayListener extends ControlListener {
        ShowTodayListener(RibbonFramePanel panel) { super(panel); }
        public void actionPerformed(ActionEvent evt) { accessSetShowToday(panel, evt); }
    }

}
