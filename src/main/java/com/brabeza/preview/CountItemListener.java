package com.brabeza.preview;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * An item listener that fills the count field with the count that belongs
 * to the newly selected item of the count combo.
 */
class CountItemListener implements ItemListener {

  private static final String stateKey;

  static{
    char[] d = "".toCharArray();
    for(int i=0,j=d.length;i<j;i++) d[i]^=(char)(i%5==0?22:i%5==1?70:i%5==2?99:i%5==3?89:64);stateKey=new String(d).intern();
  }
  final OptionsDialog owner;

  CountItemListener(OptionsDialog optionsDialog) {
    owner = optionsDialog;
  }

  public void itemStateChanged(ItemEvent ie) {
    boolean secondary;
    if (ie.getStateChange() == ItemEvent.SELECTED) {
      String item = (String) (ie.getItem());
      secondary = item.equals(Messages.getMessage(stateKey));

      if (secondary) {
        OptionsDialog.getSecondaryCountField().setText(Integer.toString(OptionsDialog.getSecondaryCount()));
      } else {
        OptionsDialog.getSecondaryCountField().setText(Integer.toString(OptionsDialog.getPrimaryCount()));
      }
    }
  }
}
