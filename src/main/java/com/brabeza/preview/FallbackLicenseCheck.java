package com.brabeza.preview;

/**
 * Opens an address or a file in the system's browser or opener on other systems (Linux, Unix):
 * through the desktop where the JDK supports it, else with the first opener command that starts.
 */
public class FallbackLicenseCheck {

    private static final String[] openers = { "xdg-open", "sensible-browser", "firefox" };

    public boolean check(String target) {
        if (LicenseCheck.browse(target)) {
            return true;
        }
        for (String opener : openers) {
            if (LicenseCheck.launch(null, opener, target)) {
                return true;
            }
        }
        return false;
    }
}
