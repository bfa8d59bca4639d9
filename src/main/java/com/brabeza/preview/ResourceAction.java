package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

/**
 * Sets the resource filter of a FilterToolBar when an entry of its resource combo is chosen: the
 * tasks of a resource, or of the resources of a named group.
 */
class ResourceAction extends AbstractAction {

  final FilterToolBar owner;

  ResourceAction(FilterToolBar filterToolBar) {
    owner = filterToolBar;
  }

  public void actionPerformed(ActionEvent event) {
    if (null == FilterToolBar.getOwner(owner) || FilterToolBar.isRefreshing(owner) || FilterToolBar.checkPermission(owner)) {
      return;
    }
    JComboBox combo = (JComboBox) event.getSource();
    int index = combo.getSelectedIndex();
    LinkedList filters = null;
    if (index > 0) {
      filters = FilterToolBar.parseFilterOf(owner, (String) combo.getSelectedItem());
    }
    FilterToolBar.setFilterValueOf(owner, FilterType.RESOURCE, filters, index);
  }
}
