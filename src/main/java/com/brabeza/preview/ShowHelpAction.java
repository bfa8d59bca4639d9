/*
 * A Swing action that ignores its event, looks up the message keyed by ACTION_COMMAND through
 * Messages and passes that text to Environment.checkLicense.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowHelpAction extends AbstractAction {
  final ActionOwner owner;

  ShowHelpAction(final ActionOwner owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Environment.checkLicense(Messages.getMessage(ACTION_COMMAND));
  }

  private static final String ACTION_COMMAND = unmask("".toCharArray());

  /** Reverses the XOR masking of an embedded string. */
  private static String unmask(char[] cs) {
    // Each char is XORed in place with one of five key values, chosen by its index modulo 5, and
    // the result is interned.
    for (int i = 0; i < cs.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 87;
          break;
        case 1:
          mask = 92;
          break;
        case 2:
          mask = 125;
          break;
        case 3:
          mask = 10;
          break;
        default:
          mask = 63;
          break;
      }
      cs[i] ^= mask;
    }
    return new String(cs).intern();
  }
}
