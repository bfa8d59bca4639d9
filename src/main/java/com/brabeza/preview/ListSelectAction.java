/*
 * Handles a choice in the filter-type combo by building the matching list of filter values. That
 * list goes to FilterToolBar.setFilterValueOf together with the combo's selected index. Most types
 * take their list from a factory class. The fourth type also resets the status, date, level and
 * resource combos to their first entry and drops the pending filter. The custom item builds
 * equality conditions from SPVFrame's pending files. The default type, and any item that matches
 * no branch, passes null.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

/**
 * Rebuilds the filter values when a filter type is chosen in the combo box.
 */
class ListSelectAction extends AbstractAction {

  /**
   * Compared with the selected combo text to recognise the custom choice.
   */
  private static final String customItem;
  final FilterToolBar owner;

  static{
    char[] c = "".toCharArray();
    
    for(int i=0,j=c.length;i<j;i++) c[i]^=(char)(i%5==0?42:i%5==1?49:i%5==2?50:i%5==3?61:1);
    
    customItem=new String(c).intern();
  }

  ListSelectAction(FilterToolBar filterToolBar, String name) {
    super(name);
    owner = filterToolBar;
  }

  public void actionPerformed(ActionEvent event) {
    // Nothing to update while the tool bar has no owner.
    if (null == FilterToolBar.getOwner(owner)) {
      return;
    }

    JComboBox filterTypeCombo = (JComboBox) event.getSource();
    String selected = (String) filterTypeCombo.getSelectedItem();
    LinkedList filterValues = null;
    if (selected.equals(FilterToolBar.TYPE_DEFAULT)) {
      filterValues = null;
    } else if (selected.equals(FilterToolBar.TYPE_FIRST)) {
      filterValues = com.brabeza.OptionOneFilters.createFilters();
    } else if (selected.equals(FilterToolBar.TYPE_SECOND)) {
      filterValues = com.brabeza.OptionTwoFilters.createFilters();
    } else if (selected.equals(FilterToolBar.TYPE_THIRD)) {
      filterValues = com.brabeza.OptionThreeFilters.createFilters();
    } else if (selected.equals(FilterToolBar.TYPE_FOURTH)) {
      // Resets the other filter combos and clears the pending filter before the fourth type's list
      // is built.
      owner.getStatusCombo(false).setSelectedIndex(0);
      owner.getDateCombo(false).setSelectedIndex(0);
      owner.getLevelCombo(false).setSelectedIndex(0);
      owner.getResourceCombo(false).setSelectedIndex(0);
      owner.pendingFilter = null;
      filterValues = com.brabeza.OptionFourFilters.createFilters();
    } else if (selected.equals(customItem)) {
      LinkedList list = new LinkedList();
      String[] pendingFiles = SPVFrame.getPendingFiles();
      int count = 0;
      // Each pending entry is parsed as an integer; non-numeric entries are skipped and do not
      // advance count. For example, with {"x", "1", "7"} while saving, "x" is skipped, "1" is the
      // first counted value and sets read-only, and "7" becomes a condition.
      if (pendingFiles != null && pendingFiles.length > 0) {
        for (String pendingFile : pendingFiles) {
          Integer value;
          try {
            value = Integer.valueOf(pendingFile);
          } catch (Exception e) {
            continue;
          }
          count++;
          // A leading 0 or 1 sets the read-only state instead of naming a record.
          if (count == 1 && SPVFrame.isSaving() && (value.intValue() == 0 || value.intValue() == 1)) {
            if (value.intValue() == 0) {
              owner.setReadOnly(false);
              SPVFrame.setLocked(false);
            } else {
              owner.setReadOnly(true);
              SPVFrame.setLocked(true);
            }
          } else {
            // Each remaining value adds an EQUALS condition comparing field 181 with that value.
            list.add(new com.brabeza.FilterCondition(181, com.brabeza.FilterOperator.EQUALS, value, null, false));
          }
        }
      }
      filterValues = list;
    } else if (selected.equals(FilterToolBar.EXTRA_FIRST)) {
      filterValues = com.brabeza.OptionFiveFilters.createFilters(0, -1);
    }

    // The selected index is passed along with the list, so a null list still reports which entry
    // was chosen.
    FilterToolBar.setFilterValueOf(owner, FilterType.TYPE, filterValues, filterTypeCombo.getSelectedIndex());
  }
}
