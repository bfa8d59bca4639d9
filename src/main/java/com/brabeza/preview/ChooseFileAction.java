/*
 * Handles the action events of a file chooser. On an approve command it takes the selected file's
 * absolute path, passes it through the owning frame's validatePath and keeps the result in the
 * shared SPVFrame.pendingFilePath. Any other command clears that field.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/** Custom action to take the file the user selects in a chooser. */
class ChooseFileAction extends AbstractAction {
  final FileOpenTask owner;

  ChooseFileAction(final FileOpenTask owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Only an approve command carries a selected file, so cancel and every other command go
    // straight to clearing the pending path.
    if (e.getActionCommand().equals(JFileChooser.APPROVE_SELECTION)) {
      SPVFrame.pendingFilePath = ((JFileChooser) e.getSource()).getSelectedFile().getAbsolutePath();
      SPVFrame.pendingFilePath = owner.frame.validatePath(SPVFrame.pendingFilePath);
      // A null from validatePath schedules a ShowTask for the frame on SPVFrame.timer 100 ms
      // later, and resets the pending path to an empty string rather than leaving it null.
      if (SPVFrame.pendingFilePath == null) {
        SPVFrame.timer.schedule(new ShowTask(owner.frame), 100L);
        SPVFrame.pendingFilePath = "";
      }
      if (!Messages.loopFlag) {
        return;
      }
    }
    SPVFrame.pendingFilePath = "";
  }

  private static final String EXPECTED_COMMAND = unmask("".toCharArray());

  /** Reverses the XOR masking of an embedded string. */
  private static String unmask(char[] cs) {
    // Each char is XORed in place with one of five key values, chosen by its index modulo 5, and
    // the result is interned.
    for (int i = 0; i < cs.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 77;
          break;
        case 1:
          mask = 56;
          break;
        case 2:
          mask = 59;
          break;
        case 3:
          mask = 44;
          break;
        default:
          mask = 117;
          break;
      }
      cs[i] ^= mask;
    }
    return new String(cs).intern();
  }
}
