/*
 * Listens to the open dialog's file chooser. On an approved choice, it stores the chosen file's
 * absolute path in the frame's shared path and lets the frame validate it. It then either loads
 * the file or schedules a ShowTask.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class OpenChosenFileAction extends AbstractAction
{
    final OpenFileDialog owner;

    private static final String actionCommand;

    static
    {
        // decode the command string
        char[] chars = "".toCharArray();
        for (int k = 0; k < chars.length; k++)
        {
            int key;
            switch (k % 5)
            {
                case 0:
                    key = 120;
                    break;

                case 1:
                    key = 54;
                    break;

                case 2:
                    key = 11;
                    break;

                case 3:
                    key = 110;
                    break;

                default:
                    key = 7;
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        actionCommand = new String(chars).intern();
    }

    OpenChosenFileAction(OpenFileDialog _owner)
    {
        owner = _owner;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // Other chooser commands, such as a cancel, are ignored here.
        if (event.getActionCommand().equals(JFileChooser.APPROVE_SELECTION))
        {
            // get the approved file you choose
            SPVFrame.currentFilePath = ((JFileChooser) event.getSource()).getSelectedFile().getAbsolutePath();
            // The validated path replaces the shared one before loadFile runs.
            SPVFrame.currentFilePath = owner.target.validatePath(SPVFrame.currentFilePath);

            // When validation gives null, nothing is loaded; instead a ShowTask for the frame runs
            // on the frame's timer 100 ms later.
            if (SPVFrame.currentFilePath == null)
            {
                // 0.1 sec
                SPVFrame.timer.schedule(new ShowTask(owner.target), 100);
                return;
            }

            owner.target.loadFile();
        }
    }


}
