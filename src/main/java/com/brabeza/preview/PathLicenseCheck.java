package com.brabeza.preview;

/**
 * Opens an address or a file in the system's browser or opener on Windows: through the
 * desktop where the JDK supports it, else with the system's URL handler, started in the
 * given directory.
 */
public class PathLicenseCheck {

    public boolean check(String target, String directory) {
        return LicenseCheck.browse(target)
                || LicenseCheck.launch(directory, "rundll32", "url.dll,FileProtocolHandler", target);
    }
}
