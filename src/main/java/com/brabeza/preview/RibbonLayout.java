package com.brabeza.preview;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Layout of the ribbon page (RibbonPanel): its groups (getGroup) side by side at their preferred
 * widths and the full height. When the page is too narrow, groups are collapsed to their group
 * buttons from the last one backwards until the rest fits; a collapsed group is taken out of the
 * page so that its button can show it in a popup, and it comes back once there is room again and
 * the popup is closed (until then the button stays).
 */
public class RibbonLayout implements LayoutManager {

    public RibbonLayout() {
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        RibbonPanel ribbon = (RibbonPanel) parent;
        Insets insets = parent.getInsets();
        int width = 0;
        int height = 0;
        for (int i = 0; i < ribbon.getGroupCount(); i++) {
            Dimension size = ribbon.getGroup(i).getPreferredSize();
            width += size.width;
            height = Math.max(height, size.height);
        }
        return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        RibbonPanel ribbon = (RibbonPanel) parent;
        Insets insets = parent.getInsets();
        int width = 0;
        int height = 0;
        for (int i = 0; i < ribbon.getGroupCount(); i++) {
            RibbonPanelBase group = (RibbonPanelBase) ribbon.getGroup(i);
            Dimension size = collapsible(group) ? group.getGroupButton().getPreferredSize() : group.getPreferredSize();
            width += size.width;
            height = Math.max(height, size.height);
        }
        return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    @Override
    public void layoutContainer(Container parent) {
        RibbonPanel ribbon = (RibbonPanel) parent;
        Insets insets = parent.getInsets();
        int count = ribbon.getGroupCount();
        int available = parent.getWidth() - insets.left - insets.right;
        int height = parent.getHeight() - insets.top - insets.bottom;

        boolean[] collapsed = new boolean[count];
        int total = 0;
        for (int i = 0; i < count; i++) {
            total += ribbon.getGroup(i).getPreferredSize().width;
        }
        for (int i = count - 1; i >= 0 && total > available; i--) {
            RibbonPanelBase group = (RibbonPanelBase) ribbon.getGroup(i);
            if (collapsible(group)) {
                collapsed[i] = true;
                total -= group.getPreferredSize().width - group.getGroupButton().getPreferredSize().width;
            }
        }

        int x = insets.left;
        for (int i = 0; i < count; i++) {
            RibbonPanelBase group = (RibbonPanelBase) ribbon.getGroup(i);
            RibbonButton button = group.getGroupButton();
            if (collapsed[i] || group.getParent() != parent && isOpenInPopup(group)) {
                if (group.getParent() == parent) {
                    parent.remove(group);
                }
                if (button.getParent() != parent) {
                    parent.add(button);
                }
                int width = button.getPreferredSize().width;
                button.setBounds(x, insets.top, width, height);
                x += width;
                continue;
            }
            if (button != null && button.getParent() == parent) {
                parent.remove(button);
            }
            if (group.getParent() != parent) {
                parent.add(group);
            }
            int width = group.getPreferredSize().width;
            group.setBounds(x, insets.top, width, height);
            x += width;
        }
        parent.repaint();
    }

    private static boolean collapsible(RibbonPanelBase group) {
        return group.isExpandable() && group.getGroupButton() != null;
    }

    /** a collapsed group shown in the popup of its button stays there until the popup closes **/
    private static boolean isOpenInPopup(RibbonPanelBase group) {
        Window window = SwingUtilities.getWindowAncestor(group);
        return group.isActive() && window != null && window.isVisible();
    }
}
