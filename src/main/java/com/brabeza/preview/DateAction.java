package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

/** Sets the date filter of a FilterToolBar when an entry of its date combo is chosen. */
class DateAction extends AbstractAction {

  final FilterToolBar owner;

  DateAction(FilterToolBar filterToolBar, String name) {
    super(name);
    owner = filterToolBar;
  }

  public void actionPerformed(ActionEvent event) {
    if (null == FilterToolBar.getOwner(owner) || FilterToolBar.isRefreshing(owner) || FilterToolBar.checkPermission(owner)) {
      return;
    }
    Object item = ((JComboBox) event.getSource()).getSelectedItem();
    if (item != null) {
      owner.applyDateFilter((String) item, null);
    }
  }
}
