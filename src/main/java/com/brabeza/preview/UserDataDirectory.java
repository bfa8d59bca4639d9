/*
 * Resolves and creates a per-user data folder for an application and data type, with the parent
 * chosen from the detected OS. It records whether the folder is usable and keeps any error
 * message. On Vista and Windows 7, an environment variable named in strings takes precedence over
 * a path built under the user home. All work happens in the constructor, and callers read getPath,
 * getExists and getError afterwards.
 */
package com.brabeza.preview;

import java.io.File;

public class UserDataDirectory {
	private String path;
	private Boolean exists;
	private String error;
	
	public UserDataDirectory(String _appName, String _dataType) {
		OsType osType = new SystemInfo().getOsType();
		String userHome = System.getProperty("user.home");
		String fs = File.separator;
		if(osType == OsType.WindowsVista || osType == OsType.Windows7) {
            /* Vista and Windows 7 */
			String userDir = System.getenv(strings[3]);
			// When the variable is unset, the path falls back to two folders from strings under
			// the user home.
			if(userDir != null) {
				/* Save in the directory named by the environment */
				path = userDir + fs + _appName + fs + _dataType;
			} else {
				/* Save under the user home */
				path = userHome + fs + strings[0] + fs + strings[4] + fs + _appName + fs + _dataType;
			}
            exists = ensureDirectory();
            return;
		} 
		
		if(osType == OsType.Windows) {
            /* Save in user home under different folder */
			path = userHome + fs + strings[2] + fs + _appName + fs + _dataType;
            exists = ensureDirectory();
            return;
		}
		
		// Mac puts the app folder directly under the user home, while other systems first add one
		// folder from strings.
		if(osType == OsType.Mac) {
            /* Save in user home */
			path = userHome + fs + _appName + fs + _dataType;
            exists = ensureDirectory();
            return;
		} 
		/* Other OS */
		path = userHome + fs + strings[1] + fs + _appName + fs + _dataType;
		exists = ensureDirectory();
	}

	
	/**
	 * exists becomes true if the folder is already there or mkdirs creates it. If validateEntries
	 * or canonical path resolution throws, exists is set to false and the exception message goes
	 * into error. On success error stays null.
	 */
	private boolean ensureDirectory() {
		boolean hasCreated = false;
		
		try {
			FileRegistry.validateEntries(new File(path).getCanonicalPath());
			
			File dir = new File(path);
			if(dir.exists()) {
				hasCreated = true;
			} else {
				hasCreated = dir.mkdirs();
			}
		} catch(Exception e) {
			hasCreated = false;
			error = e.getMessage();
		}
		
		return hasCreated;
	}
	
	public String getPath() { return path; }
	public Boolean getExists() { return exists; }
	public String getError() { return error; }
	
	
	private static final String[] strings = new String[] {
		"", "", "", "", "", ""
	};


}
