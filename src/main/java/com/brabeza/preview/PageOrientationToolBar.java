/*
 * A horizontal, non-floatable toolbar holding an action button, landscape and portrait toggle
 * buttons, and a show-today check box. It registers itself with ConfigManager as an orientation
 * listener. Incoming setOrientation and setShowToday calls update the toolbar and, in ribbon mode,
 * the matching controls on the ribbon. The selected orientation button gets a lowered bevel border
 * and the other a 3-pixel empty border. Static helpers give package code access to the private
 * orientation field and the check box.
 */
package com.brabeza.preview;

import java.awt.Insets;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ColorUIResource;

public class PageOrientationToolBar extends JToolBar implements TimelineOrientationListener {

    public static int                    initialized;
    /**
     * These button fields are static, so each newly built toolbar replaces the buttons that
     * updateBorders of every instance changes.
     */
    private static       JToggleButton   landscapeButton;
    private static       JToggleButton   portraitButton;
    /**
     * Read by createOrientationButtons during construction to decide which toggle starts selected
     * and bevelled.
     */
    private              Orientation     orientation    = Orientation.getDefaultOrientation();
    private final        BevelBorder     selectedBorder = new BevelBorder(BevelBorder.LOWERED);
    private final        EmptyBorder     unselectedBorder;
    private              JCheckBox       showTodayCheckBox;

    private static final String[] strings;

    static {
        strings = decode(new String[] {"", "", "", "", "", ""}, new int[] {42, 45, 54, 87, 15});
        initialized = 1;
    }

    // XOR-decodes each string with the repeating five-value key
    private static String[] decode(String[] encoded, int[] key) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ key[k % 5]);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    public PageOrientationToolBar() {
        super(HORIZONTAL);
        Insets     insets     = new Insets(3, 3, 3, 3);
        EmptyBorder emptyArea = new EmptyBorder(insets);
        unselectedBorder = emptyArea;
        setFloatable(false);
        // Components are built before the toolbar registers with ConfigManager, so any listener
        // callback finds the check box and buttons already in place.
        initComponents();
        ConfigManager.getInstance().addListener(this);
    }

    private void initComponents() {
        addActionButton();
        addSeparator();
        createOrientationButtons();
        addSeparator();
        showTodayCheckBox = new JCheckBox(Messages.getMessage(strings[5]));
        // The check box starts checked; later changes arrive through setShowToday or through
        // CheckBoxListener.
        showTodayCheckBox.setSelected(true);

        showTodayCheckBox.addItemListener(new CheckBoxListener(this));
        add(showTodayCheckBox);
    }

    private void addActionButton() {
        JButton button = new JButton(Messages.getMessage(strings[4]));
        button.addActionListener(new ButtonListener(this));

        add(Box.createHorizontalStrut(30));
        add(button);
    }

    private void createOrientationButtons() {
        final ButtonGroup bGroup = new ButtonGroup();
        // The UIManager value is copied to the second key only when it is a ColorUIResource; any
        // other value, or none, leaves that key unchanged.
        Object            value  = UIManager.get(strings[2]);

        if(value instanceof ColorUIResource) {
            final ColorUIResource color = (ColorUIResource) value;
            UIManager.put(strings[3], color);
        }

        final ImageIcon                landscapeIcon  = new ImageIcon(Environment.getDataPath() + strings[0]);
        final LandscapeAction landscapeAction = new LandscapeAction(this, Orientation.LANDSCAPE.toString(), landscapeIcon);

        landscapeButton = new JToggleButton(landscapeAction);
        landscapeButton.setBorder(isLandscape() ? selectedBorder : unselectedBorder);
        landscapeButton.setSelected(isLandscape());
        add(landscapeButton);
        // Putting both toggles in one ButtonGroup means selecting one deselects the other; the
        // group survives the method because the buttons' models keep a reference to it.
        bGroup.add(landscapeButton);

        final ImageIcon                portraitIcon   = new ImageIcon(Environment.getDataPath() + strings[1]);
        final PortraitAction portraitAction = new PortraitAction(this, Orientation.PORTRAIT.toString(), portraitIcon);

        portraitButton = new JToggleButton(portraitAction);
        portraitButton.setBorder(isLandscape() ? unselectedBorder : selectedBorder);
        // Any orientation other than LANDSCAPE, null included, starts the portrait button
        // selected.
        portraitButton.setSelected(isLandscape() ? false : true);
        add(portraitButton);
        bGroup.add(portraitButton);
    }

    /**
     * Only borders and the ribbon radios change here; the toggle buttons' selected state is left
     * as it is. Any orientation other than LANDSCAPE, including null, is drawn as portrait.
     */
    private void updateBorders() {
        if(orientation == Orientation.LANDSCAPE) {
            landscapeButton.setBorder(selectedBorder);
            portraitButton.setBorder(unselectedBorder);

            // Outside ribbon mode the ribbon controls are not touched, since
            // JFrameRibbonTest.ribbon is used only in ribbon mode.
            if(!SPVFrame.isRibbonMode()) {
                return;
            }
            JFrameRibbonTest.ribbon.landscapeRadio.setSelected(true);
            JFrameRibbonTest.ribbon.portraitRadio.setSelected(false);
            if(SPVFrame.errorCount == 0) return;
        }

        portraitButton.setBorder(selectedBorder);
        landscapeButton.setBorder(unselectedBorder);
        if(SPVFrame.isRibbonMode()) {
            JFrameRibbonTest.ribbon.landscapeRadio.setSelected(false);
            JFrameRibbonTest.ribbon.portraitRadio.setSelected(true);
        }
    }

    public boolean isLandscape() {
        return orientation == Orientation.LANDSCAPE;
    }

    @Override
    public void setOrientation(final Orientation orientation) {
        this.orientation = orientation;
        updateBorders();
    }

    @Override
    public void setShowToday(final boolean showToday) {
        // Setting the check box state here can fire its item listener in the same way a user click
        // does.
        showTodayCheckBox.setSelected(showToday);

        if(SPVFrame.isRibbonMode()) {
            JFrameRibbonTest.ribbon.showTodayCheck.setSelected(showToday);
        }
    }

    static JCheckBox getCheckBox(final PageOrientationToolBar pageOrientationToolBar) {
        return pageOrientationToolBar.showTodayCheckBox;
    }

         /**
          * Stores the orientation without redrawing; callers that need the display to match must
          * follow with refreshBorders.
          */
         static Orientation assignOrientation(PageOrientationToolBar outer, Orientation pending) {
            outer.orientation = pending;
            return pending;
         }


    static void refreshBorders(final PageOrientationToolBar pageOrientationToolBar) {
        pageOrientationToolBar.updateBorders();
    }

    static Orientation getOrientation(final PageOrientationToolBar pageOrientationToolBar) {
        return pageOrientationToolBar.orientation;
    }
}
