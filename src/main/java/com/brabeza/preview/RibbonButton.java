/*
 * Implements a ribbon toolbar button whose face shows a titled icon and paints a gradient while
 * hovered. On click it opens a popup JWindow holding a menu panel framed by up to four border
 * panels. Mouse events arrive through RibbonMouseHandler, which reaches the private hover and
 * click handlers through static forwarders; those set the hover state or call showMenu. The open
 * popup and the button that opened it are kept in static fields shared by every instance, so
 * opening any menu fades out whichever popup was visible before. Two nested panels hand their
 * painting back to paintBackground and paintMenu.
 */
package com.brabeza.preview;


import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.Timer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

public class RibbonButton extends RibbonPanelBase {
    /**
     * Read by paintBackground to choose between the hover gradient and ordinary painting; the
     * hover handlers set and clear it.
     */
    boolean hovered;

    /**
     * Shared by all buttons: the currently open popup, together with the button that opened it.
     * Each constructor resets all three static fields to null, so building a new button discards
     * any record of an open popup.
     */
    static JWindow popupWindow;
    static RibbonButton activeButton;
    static RibbonButton hoveredButton;
    private JLabel iconLabel;
    private JPanel contentPanel;
    private JPanel middlePanel;
    private JPanel topPanel;
    private JPanel bottomPanel;
    private JPanel extraPanel;
    private JPanel innerPanel;
    private JPanel menuPanel;
    private JSeparator separator;
    private JLabel titleLabel;

    /**
     * Filled by the static block below. Index 0 names the icon file appended to the resource path,
     * 1 the title font, 2 the default title text, and 4 and 9 the default image files.
     */
    private static final String[] labels;

    static {
        // XOR-decode the obfuscated label strings
        String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
        String[] tempLabels = new String[encoded.length];
        // Every entry uses the same scheme: each character is XORed with a key chosen by its
        // position modulo 5, and the result is interned.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 97;
                        break;
                    case 1:
                        key = 73;
                        break;
                    case 2:
                        key = 87;
                        break;
                    case 3:
                        key = 100;
                        break;
                    default:
                        key = 81;
                        break;
                }
                chars[i] = (char)(chars[i] ^ key);
            }
            tempLabels[index] = new String(chars).intern();
        }
        labels = tempLabels;
    }

    /**
     * Loads the icon from Environment.getResourcePath() joined with labels[0], replacing the icon
     * initComponents set. It needs titleLabel, so it must run after initComponents.
     */
    private void updateIcon() {
        titleLabel.setIcon(new ImageIcon(Environment.getResourcePath()+labels[0]));
    }

    /**
     * initComponents must come first, because every later step touches its components or the
     * preferred size it sets.
     */
    public RibbonButton() {
        initComponents();
        updateIcon();
        hovered = false;
        popupWindow = null;
        activeButton = null;
        hoveredButton = null;
        JFrameRibbonTest.applyFont(this);

        // Each step widens the current preferred size by 10 pixels, so 51 becomes 61, or 71 when
        // both steps apply. On Windows the second step is skipped while SPVFrame.errorCount is
        // zero.
        if (Environment.isWindows()) {
            Dimension size = getPreferredSize();
            setPreferredSize(new Dimension(size.width + 10, size.height));

            if (SPVFrame.errorCount == 0) {
                return;
            }
        }

        if (!Messages.isDefaultLocale()) {
            Dimension size = getPreferredSize();
            setPreferredSize(new Dimension(size.width + 10, size.height));
        }
    }

    /**
     * Same setup as the no-argument constructor, except that the caller's icon and title replace
     * the defaults from initComponents and no resource icon is loaded.
     */
    public RibbonButton(Icon icon, String title) {
        initComponents();
        titleLabel.setIcon(icon);
        titleLabel.setText(title);
        hovered = false;
        popupWindow = null;
        activeButton = null;
        hoveredButton = null;
        JFrameRibbonTest.applyFont(this);

        if (Environment.isWindows()) {
            Dimension size = getPreferredSize();
            setPreferredSize(new Dimension(size.width + 10, size.height));

            if (SPVFrame.errorCount == 0) {
                return;
            }
        }

        if (!Messages.isDefaultLocale()) {
            Dimension size = getPreferredSize();
            setPreferredSize(new Dimension(size.width + 10, size.height));
        }
    }

    /**
     * Only stores the panels. showMenu places them around the menu the next time it builds a
     * popup, and any argument left null leaves that side empty.
     */
    public void setPanels(JPanel top, JPanel middle, JPanel extras, JPanel bottom) {
        this.topPanel = top;
        this.middlePanel = middle;
        this.bottomPanel = bottom;
        this.extraPanel = extras;
    }

    public void showMenu(Point location) {
        // A visible popup is faded out by a java.util.Timer task that runs every 5 ms from now on
        // the timer's own thread. If the click is on the button that owns that popup, the method
        // stops here, so a second click closes the menu; any other button goes on to open its own.
        if ((popupWindow != null) && (popupWindow.isVisible()) ) {
            Timer timer = new Timer();
            timer.schedule(new WindowFadeTask(popupWindow), 0,5);

            if (this == activeButton) {
                    return;
            }
        }

        // The old window reference is dropped here; the fade task keeps its own.
        popupWindow = null;
        RibbonPanelBase menu = createMenuPanel();
        menu.setActive(true);
        JWindow window = new JWindow(JFrameRibbonTest.ribbonFrame);
        window.setFocusable(true);
        // Clears whatever the previous popup left in the shared menuPanel. The fresh menu then
        // goes in the centre, and each non-null panel goes on its own side.
        menuPanel.removeAll();
        menuPanel.add(menu, BorderLayout.CENTER);
        if (topPanel != null) {
            menuPanel.add(topPanel, BorderLayout.NORTH);
        }

        if (middlePanel != null) {
            menuPanel.add(middlePanel,BorderLayout.WEST);
        }
        if (bottomPanel != null) {
            menuPanel.add(bottomPanel, BorderLayout.SOUTH);
        }
        if (extraPanel != null) {
            menuPanel.add(extraPanel, BorderLayout.EAST);
        }

        window.setContentPane(menuPanel);
        window.pack();
        // Places the window's top edge one pixel below the button. location is the button's screen
        // position and the bounds height is its height, so a button at y 100 with height 84 opens
        // the menu at y 185.
        window.setLocation(location.x, location.y + getBounds().height + 1);
        // One listener, given this button and the window, watches both the menu and the window's
        // focus.
        PopupFocusListener mouseAdapter = new PopupFocusListener(this, window);
        menu.addListener(mouseAdapter);
        window.addFocusListener(mouseAdapter);
        // Recorded before the window is shown, so the next showMenu call can find it and fade it.
        popupWindow = window;
        activeButton = this;

        // setOpacity throws when the platform cannot make the window translucent. The exception is
        // swallowed so the window is still shown at its default opacity.
        try {
            window.setOpacity(0.999F);
        } catch (Exception ex) {
        }
        window.setVisible(true);
    }

    /**
     * Called from ButtonPanel with that panel's Graphics. When the button is not hovered it falls
     * back to the superclass painting; otherwise it fills the content panel's area with a vertical
     * gradient.
     */
    public void paintBackground(Graphics g) {
        if (!hovered) {
            super.paintComponent(g);
            return;
        }
        Rectangle bounds = g.getClipBounds();
        bounds = contentPanel.getBounds();
        int w = bounds.width;
        int h = bounds.height;
        Graphics2D g2d = (Graphics2D)g;
        Paint oldPaint = g2d.getPaint();
        Color c1 = Color.WHITE;
        Color c2 = new Color(226, 229, 233);
        // The gradient runs from white at the top to light grey halfway down. GradientPaint is
        // acyclic by default, so the lower half stays grey; with h 80 the colour is solid from y
        // 40 on.
        g2d.setPaint(new GradientPaint(0, 0, c1, 0, h / 2, c2));
        g2d.fillRect(0, 0, w, h);
        g2d.setPaint(oldPaint);
    }

    /**
     * Called from MenuPanel to paint the popup's frame: a stroked rectangle outline, then a
     * gradient fill inside it.
     */
    public void paintMenu(Graphics g) {
        super.paintComponent(g);
        Rectangle bounds;

        bounds = g.getClipBounds();
        bounds = this.menuPanel.getBounds();
        int w = bounds.width;
        int h = bounds.height;
        Graphics2D g2d = (Graphics2D)g;

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        g2d.setPaint(Color.BLACK);
        float inset = 2.0F;
        Stroke bs = g2d.getStroke();
        // The stroke is 4 pixels wide with square caps (2) and round joins (1). The previous
        // stroke is restored at the end, but the paint and antialiasing stay changed.
        g2d.setStroke(new BasicStroke(4.0F, 2, 1));

        Path2D.Float path = new Path2D.Float();
        // Outline corners sit at x inset+1 and w-inset-2 and at y inset and h-3; for a 100 by 50
        // panel that is x 3 to 96 and y 2 to 47.
        path.moveTo(inset + 1.0F, h - 3.0F);
        path.lineTo(inset + 1.0F, inset);
        path.lineTo(w - inset - 2.0F, inset);
        path.lineTo(w - inset - 2.0F, h - 3.0F);
        path.closePath();
        g2d.draw(path);

        g2d.setPaint(Color.WHITE);
        path.reset();
        path.moveTo(inset + 1.0F, h - 3.0F);
        path.lineTo(inset + 1.0F, inset);
        path.lineTo(w - inset - 2.0F, inset);
        path.lineTo(w - inset - 2.0F, h - 3.0F);
        path.closePath();
        g2d.draw(path);

        Color c1 = Color.WHITE;
        Color c2 = new Color(234, 237, 241);

        g2d.setPaint(new GradientPaint(0, 0, c1, 0, h - 1, c2));
        // The fill starts 2.5 to the right of the inset and 2 below it, and is w-9 wide and h-7
        // tall. On a 100 by 50 panel it covers x 4.5 to 95.5 and y 4 to 47, inside the outline.
        g2d.fill(new Rectangle2D.Double(inset + 2.5, inset + 2.0, w - inset * 2 - 5, h - 3.0F - 4.0));
        g2d.setStroke(bs);
    }

    /**
     * Creates every child component. menuPanel is assembled here with the four border panels
     * around an empty centre, and showMenu later empties and refills it. The button itself gets a
     * content panel in the centre and a vertical separator on its east side.
     */
    private void initComponents() {
        menuPanel = new MenuPanel(this);
        topPanel = new JPanel();
        middlePanel = new JPanel();
        bottomPanel = new JPanel();
        extraPanel = new JPanel();
        innerPanel = new JPanel();
        contentPanel = new ButtonPanel(this);
        titleLabel = new JLabel();
        iconLabel = new JLabel();
        separator = new JSeparator();
        menuPanel.setBackground(new Color(255, 255, 255));
        menuPanel.setLayout(new BorderLayout());

        topPanel.setMinimumSize(new Dimension(10, 20));
        topPanel.setOpaque(false);
        menuPanel.add(topPanel, BorderLayout.NORTH);

        middlePanel.setMinimumSize(new Dimension(10, 20));
        middlePanel.setOpaque(false);
        menuPanel.add(middlePanel, BorderLayout.WEST);
        bottomPanel.setMinimumSize(new Dimension(10, 20));
        bottomPanel.setOpaque(false);
        bottomPanel.setRequestFocusEnabled(false);
        menuPanel.add(bottomPanel, BorderLayout.SOUTH);
        extraPanel.setMinimumSize(new Dimension(10, 20));
        extraPanel.setOpaque(false);
        innerPanel.setMinimumSize(new Dimension(10, 20));
        innerPanel.setOpaque(false);
        // innerPanel sits inside extraPanel, so the east border keeps it unless setPanels replaces
        // extraPanel.
        extraPanel.add(innerPanel);
        menuPanel.add(extraPanel, BorderLayout.EAST);

        setBorder(BorderFactory.createEmptyBorder(2, 1, 1, 1));
        setOpaque(false);
        // Starting size of 51 by 84, which the constructors may widen.
        setPreferredSize(new Dimension(51, 84));

        // Mouse events on the button itself drive the hover state and the opening of the menu.
        addMouseListener(new RibbonMouseHandler(this));

        setLayout(new BorderLayout());

        contentPanel.setOpaque(false);
        contentPanel.setLayout(new BorderLayout());

        titleLabel.setFont(new Font(labels[1], Font.BOLD, 14));
        titleLabel.setForeground(new Color(102, 109, 124));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // Default icon and text. The no-argument constructor then swaps in the resource icon, and
        // the two-argument constructor replaces both icon and text.
        titleLabel.setIcon(new ImageIcon(labels[4]));
        titleLabel.setText(labels[2]);
        titleLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        titleLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
        contentPanel.add(titleLabel, BorderLayout.NORTH);

        iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        iconLabel.setIcon(new ImageIcon(labels[9]));
        iconLabel.setVerticalAlignment(SwingConstants.TOP);
        contentPanel.add(iconLabel, BorderLayout.CENTER);
        add(contentPanel, BorderLayout.CENTER);

        separator.setOrientation(SwingConstants.VERTICAL);
        add(separator, BorderLayout.EAST);
    }

    private void onHoverStart(MouseEvent e) {
        hovered = true;
        hoveredButton = this;
        repaint();
    }

    /**
     * The hover flag is cleared before the repaint, so paintBackground draws the plain face; the
     * repaint is requested on the parent container.
     */
    private void onHoverEnd(MouseEvent e) {
        hovered = false;
        hoveredButton = null;
        getParent().repaint();
    }

    private void onClick(MouseEvent e) {
        // Passes the button's on-screen position, which showMenu moves down by the button's
        // height.
        showMenu(getLocationOnScreen());
    }

    // package-private forwarders for inner listeners
    static void forwardHoverStart(RibbonButton b, MouseEvent e) {
        b.onHoverStart(e);
    }

    static void forwardHoverEnd(RibbonButton b, MouseEvent e) {
        b.onHoverEnd(e);
    }

    static void forwardClick(RibbonButton b, MouseEvent e) {
        b.onClick(e);
    }

    /** content pane of the popup window: the rounded frame painted by paintMenu **/
    static class MenuPanel extends JPanel {
        private final RibbonButton owner;

        MenuPanel(RibbonButton owner) {
            this.owner = owner;
        }

        @Override
        protected void paintComponent(Graphics g) {
            owner.paintMenu(g);
        }
    }

    /** the button's face: the hover gradient painted by paintBackground **/
    static class ButtonPanel extends JPanel {
        private final RibbonButton owner;

        ButtonPanel(RibbonButton owner) {
            this.owner = owner;
        }

        @Override
        protected void paintComponent(Graphics g) {
            owner.paintBackground(g);
        }
    }

    static class RibbonMouseHandler extends MouseAdapter {
        private final RibbonButton button;

        RibbonMouseHandler(RibbonButton button) {
            this.button = button;
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            forwardHoverStart(button, e);
        }

        @Override
        public void mouseExited(MouseEvent e) {
            forwardHoverEnd(button, e);
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // mouseClicked fires only after a press and release with no movement in between, so a
            // drag does not open the menu.
            forwardClick(button, e);
        }
    }

}
