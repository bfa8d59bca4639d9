package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.FilterCondition;
import com.brabeza.FilterOperator;
import com.brabeza.SecondPresetFilter;
import com.brabeza.HiddenPresetFilter;

/**
 * Sets the status filter of a FilterToolBar when an entry of its status combo is chosen. The entries
 * after the default one keep the tasks by their progress (% complete, field 5): not started, started,
 * in progress, not complete, complete, overdue (finish before today and not complete) and future
 * (starting from today, not started).
 */
class StatusAction extends AbstractAction {

  final FilterToolBar owner;

  StatusAction(FilterToolBar filterToolBar, String name) {
    super(name);
    owner = filterToolBar;
  }

  public void actionPerformed(ActionEvent event) {
    if (null == FilterToolBar.getOwner(owner) || FilterToolBar.isRefreshing(owner) || FilterToolBar.checkPermission(owner)) {
      return;
    }
    int index = ((JComboBox) event.getSource()).getSelectedIndex();
    LinkedList<FilterCondition> filters = new LinkedList<FilterCondition>();
    switch (index) {
      case 1:
        filters.add(new FilterCondition(5, FilterOperator.EQUALS, Integer.valueOf(0), null, true));
        break;
      case 2:
        filters.add(new FilterCondition(5, FilterOperator.GREATER_THAN, Integer.valueOf(0), null, true));
        break;
      case 3:
        filters.add(new FilterCondition(5, FilterOperator.GREATER_THAN, Integer.valueOf(0), null, true));
        filters.add(new FilterCondition(5, FilterOperator.LESS_THAN, Integer.valueOf(100), null, true));
        break;
      case 4:
        filters.add(new FilterCondition(5, FilterOperator.LESS_THAN, Integer.valueOf(100), null, true));
        break;
      case 5:
        filters.add(new FilterCondition(5, FilterOperator.EQUALS, Integer.valueOf(100), null, true));
        break;
      case 6:
        filters = SecondPresetFilter.create();
        break;
      case 7:
        filters = HiddenPresetFilter.create();
        break;
      default:
        filters = null;
    }
    FilterToolBar.setFilterValueOf(owner, FilterType.STATUS, filters, index);
  }
}
