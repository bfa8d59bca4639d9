/*
 * Lets the user pick a file to open and leaves the result in SPVFrame.pendingFilePath: either a
 * validated path, or an empty string when the dialog is dismissed or the file is rejected. With
 * the system look and feel it shows a native FileDialog. Otherwise, or after that dialog when the
 * flag read at entry is set, it shows a JFileChooser, and ChooseFileAction handles the selection.
 * Both dialogs start in the saved directory setting when one exists.
 */
package com.brabeza.preview;

import java.awt.FileDialog;
import java.io.File;

import javax.swing.JFileChooser;

class FileOpenTask implements Runnable {
  final SPVFrame frame;

  private static final String dialogTitle;
  static{
    char[] e = "".toCharArray();
    
    for(int i=0,j=e.length;i<j;i++) e[i]^=(char)(i%5==0?127:i%5==1?56:i%5==2?78:i%5==3?38:31);
      
    dialogTitle=new String(e).intern();
  }

  

  FileOpenTask(SPVFrame spvFrame) {
    frame = spvFrame;
  }

  public void run() {
    // Read once on entry. When it is false, the method returns right after the native dialog and
    // the chooser below is not shown.
    boolean t=Messages.loopFlag;
    if (Environment.isSystemLookAndFeel()) {
      FileDialog dialog = new FileDialog(SPVFrame.instance);
      dialog.setFilenameFilter(new OpenFileNameFilter(this));
      dialog.setTitle(Messages.getMessage(dialogTitle));
      String initialDirectory = SettingsStore2.getDirectorySetting().getValue();
      // Get initial dir based on options settings
      if (null != initialDirectory && initialDirectory.length() > 0) {
        dialog.setDirectory(initialDirectory);
      }
      // Modal
      dialog.setVisible(true);
      // getFile is null when the dialog closes without a choice.
      if (null != dialog.getFile()) {
        SPVFrame.pendingFilePath = dialog.getDirectory() + dialog.getFile();
        // validatePath returns null for a file it does not accept; in that case ShowTask is
        // scheduled 100 ms later and the path is reset to empty.
        SPVFrame.pendingFilePath = frame.validatePath(SPVFrame.pendingFilePath);
        // The chosen file was not accepted
        if (null == SPVFrame.pendingFilePath) {
          SPVFrame.timer.schedule(new ShowTask(frame), 100L);
          SPVFrame.pendingFilePath="";
        }
      } else {
        SPVFrame.pendingFilePath = "";
      }
      if(!t)return;
    }
    JFileChooser fileChooser = new JFileChooser();
    fileChooser.setFileFilter(SPVFrame.alternateFormat ? new AlternateFormatFileFilter()
      : new DefaultFileFilter());
    fileChooser.setDialogTitle(Messages.getMessage(dialogTitle));
    String savedDirectoryPath = SettingsStore2.getDirectorySetting().getValue();
    if (savedDirectoryPath != null && savedDirectoryPath.length() > 0) {
      try {
        // If validating or resolving the saved directory throws, the chooser falls back to its
        // default directory.
        FileRegistry.validateEntries(new File(savedDirectoryPath).getCanonicalPath());
        fileChooser.setCurrentDirectory(new File(savedDirectoryPath));
      } catch (Exception e) {
        fileChooser.setCurrentDirectory(null);
      }
    }
    // A path set by this action is kept, because the empty-string fallback below applies only when
    // the path is still null.
    fileChooser.addActionListener(new ChooseFileAction(this));
    fileChooser.showOpenDialog(SPVFrame.instance);
    // closed without a choice: the loader stops waiting
    if (SPVFrame.pendingFilePath == null) SPVFrame.pendingFilePath = "";
  }
}
