package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.FilterCondition;
import com.brabeza.FilterOperator;

/**
 * Sets the level filter of a FilterToolBar when an entry of its level combo is chosen: the second
 * entry keeps the detail tasks (no summary task), the entries 1..n the tasks down to that outline
 * level (field 8).
 */
class LevelAction extends AbstractAction {

  final FilterToolBar owner;

  LevelAction(FilterToolBar filterToolBar) {
    owner = filterToolBar;
  }

  public void actionPerformed(ActionEvent event) {
    if (null == FilterToolBar.getOwner(owner) || FilterToolBar.isRefreshing(owner) || FilterToolBar.checkPermission(owner)) {
      return;
    }
    int index = ((JComboBox) event.getSource()).getSelectedIndex();
    LinkedList<FilterCondition> filters = null;
    if (index == 1) {
      filters = new LinkedList<FilterCondition>();
      filters.add(new FilterCondition(7, FilterOperator.EQUALS, Boolean.FALSE, null, true));
    } else if (index > 1) {
      filters = new LinkedList<FilterCondition>();
      filters.add(new FilterCondition(8, FilterOperator.LESS_OR_EQUAL, Integer.valueOf(index - 1), null, true));
    }
    FilterToolBar.setFilterValueOf(owner, FilterType.LEVEL, filters, index);
  }
}
