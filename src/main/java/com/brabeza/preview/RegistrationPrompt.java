/*
 * Runs a loop of yes/no dialogs and a key input dialog until an entered activation key passes the
 * KeyValidator checks, then saves it. The loopfix argument picks which question is asked before
 * the input dialog appears. Each rejected key (invalid, expired, locked, or an unconfirmed system
 * key) sets loopfix to another case, and the loop goes round again when the copied
 * Messages.loopFlag is false. After the loop, a key that is incompatible with one already in the
 * data file is refused; otherwise it is saved and true is returned.
 */
package com.brabeza.preview;

import javax.swing.JOptionPane;

/**
 * Used to check and prompt for activation keys.
 */
public class RegistrationPrompt
{
  /**
   * Message keys for Messages.getMessage and one log text; entry 2 is the title of every dialog.
   */
  private static final String[] labels = { decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode("") };

  public RegistrationPrompt()
  {
  }



  public static boolean checkActivation(int loopfix)
  {
    // Read once per call. When it is true, a rejected key falls through to the later checks
    // instead of restarting the loop, and cases 1, 3 and 4 only ask their question then.
    boolean flowFlag = Messages.loopFlag;
    String inputText = "";

    while (true)
    {
      // Reset on every pass; only case 3 sets it, and it is passed on to InputDialog.show.
      boolean minuteLapsed = false;

      // Answering No to any of these confirmations returns false. Any loopfix outside 1 to 7 also
      // returns false, before a dialog is shown.
      switch(loopfix)
      {
        case 1 :
        case 4 :
          if(flowFlag && JOptionPane.showConfirmDialog(SPVFrame.instance, Messages.getMessage(labels[4]), Messages.getMessage(labels[2]), JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
            return false;
          break;

        case 2 :
          if(JOptionPane.showConfirmDialog(SPVFrame.instance, Messages.getMessage(labels[4]), Messages.getMessage(labels[2]), JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
            return false;
          break;

        case 3 :
          minuteLapsed = true;
          Logger2.log(labels[7]);
          if(flowFlag && JOptionPane.showConfirmDialog(SPVFrame.instance, Messages.getMessage(labels[1]), Messages.getMessage(labels[2]), JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
            return false;
          break;

        case 5 :
          if(JOptionPane.showConfirmDialog(SPVFrame.instance, Messages.getMessage(labels[3]), Messages.getMessage(labels[2]), JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
            return false;
          break;

        case 6 :
          if(JOptionPane.showConfirmDialog(SPVFrame.instance, Messages.getMessage(labels[1]), Messages.getMessage(labels[2]), JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
            return false;
          break;

        case 7 :
          // Case 7 is the only case that acts on Yes rather than No. Yes calls
          // Environment.checkLicense, then returns false if flowFlag is set; otherwise the input
          // dialog follows.
          if(JOptionPane.showConfirmDialog(SPVFrame.instance, Messages.getMessage(labels[5]), Messages.getMessage(labels[2]), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
          {
            Environment.checkLicense(Messages.getMessage(labels[6]));
            if(flowFlag)
              return false;
          }
          break;

        default :
          return false;
      }

      // The last argument is true only for case 4, which is also the only case where cancelling
      // can fall back to a stored key.
      InputDialog.show(SPVFrame.instance, minuteLapsed, loopfix == 4);

      if(InputDialog.result == 2)
      {
        /** On cancel, accept only a stored key that is still valid */
        if(loopfix == 4 && KeyValidator.containsKey(Environment.findDataFile()))
        {
          String activationKey = KeyValidator.readKey(Environment.findDataFile());

          if(KeyValidator.isValid(activationKey, 0) && !KeyValidator.isExpired(activationKey))
          {
            return true;
          }
        }

        return false;
      }

      inputText = InputDialog.getInputText();

      if(!KeyValidator.isValid(inputText, 0))
      {
        // For example, an invalid key sets loopfix to 2, so the next pass asks the case 2 question
        // before showing the input dialog again.
        loopfix = 2;
        if(!flowFlag)
          continue;
      }
      if(KeyValidator.isExpired(inputText))
      {
        loopfix = 3;
        if(!flowFlag)
          continue;
      }
      if(KeyValidator.isLocked(inputText))
      {
        loopfix = 7;
        if(!flowFlag)
          continue;
      }
      /** System keys need a further confirmation unless the data file already has one */
      if(!KeyValidator.isSystemKey(inputText) || KeyValidator.hasSystemKey(Environment.findDataFile())
          || KeyValidator.verifySystemKey(askForKey()))
      {
        // Leaving here keeps the accepted text in inputText for the checks after the loop.
        break;
      }
      loopfix = 6;
      if(flowFlag)
        break;
    }

    // A key already in the data file blocks saving an incompatible new one, whatever the user
    // answers.
    if(KeyValidator.containsKey(Environment.findDataFile()) && !KeyValidator.isCompatible(inputText))
    {
      if(JOptionPane.showConfirmDialog(SPVFrame.instance, Messages.getMessage(labels[0]), Messages.getMessage(labels[2]), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
        Environment.checkLicense(Messages.getMessage(labels[6]));
      return false;
    }

    KeyValidator.saveKey(inputText);
    return true;
  }


  /**
   * JOptionPane returns null when this dialog is cancelled, and that null is what verifySystemKey
   * receives.
   */
  private static String askForKey()
  {
    return JOptionPane.showInputDialog(SPVFrame.instance, Messages.getMessage(labels[8]), Messages.getMessage(labels[2]),
                                       JOptionPane.QUESTION_MESSAGE);
  }


  /**
   * Reverses the XOR obfuscation of a string constant.
   */
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    for(int i = 0; i < chars.length; i++)
    {
      // Each char is XORed with a key that repeats every five positions; applying the same XOR
      // again restores the text.
      chars[i] ^= keyAt(i);
    }
    // Interning makes equal decoded strings share one instance.
    return new String(chars).intern();
  }

  private static char keyAt(int i)
  {
    switch(i % 5)
    {
      case 0 : return 86;
      case 1 : return 30;
      case 2 : return 12;
      case 3 : return 64;
      default : return 109;
    }
  }

}
