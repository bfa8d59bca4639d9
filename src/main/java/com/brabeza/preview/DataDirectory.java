/*
 * Builds a per-application data folder path under the user's home directory, with the layout
 * chosen from the detected OS type. It then validates the canonical path with FileRegistry and
 * creates the folder if it is missing. The constructor does all the work, and the getters expose
 * the result.
 */
package com.brabeza.preview;

import java.io.File;

public class DataDirectory {
	private String path;
	private Boolean exists;
	private String error;
	private OsType osType;
	
	public DataDirectory(String _appName, String _dataType) {
		osType = new SystemInfo().getOsType(); 
		String userHome = System.getProperty("user.home");
		String fs = File.separator;
		// Vista and Windows 7 put two folder names from strings before the app and data-type
		// folders, plain Windows puts one, and other systems put none.
		if(osType == OsType.WindowsVista || osType == OsType.Windows7) {
            /* Save in user home */
			path = userHome + fs + strings[0] + fs + strings[1] + fs + _appName + fs + _dataType;
            exists = ensureDirectory();
            return;
		} 
		
		if(osType == OsType.Windows) {
            /* Save in user home under different folder */
			path = userHome + fs + strings[3] + fs + _appName + fs + _dataType;
            exists = ensureDirectory();
            return;
		} 
		
		/* Other systems */
		path = userHome + fs + _appName + fs + _dataType;
		exists = ensureDirectory();
	}

	
	/**
	 * Returns true when the folder already exists or mkdirs creates it. Any exception from
	 * getCanonicalPath or validateEntries gives false and keeps its message in error.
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
	
	public OsType getOsType() { return osType; }
	public String getPath() { return path; }
	
	private static final String[] strings = new String[] {
		"", "", "", ""
	};	
}
