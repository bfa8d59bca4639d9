package com.brabeza.preview;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

/**
 * Opens an address or a file in the system's browser or opener on a Mac: through the
 * desktop where the JDK supports it, else with the system's "open" command.
 */
public class LicenseCheck {

    public boolean check(String target) {
        return browse(target) || launch(null, "open", target);
    }

    /** opens the target through java.awt.Desktop; false where that is not supported or fails */
    static boolean browse(String target) {
        try {
            if (!Desktop.isDesktopSupported()) {
                return false;
            }
            Desktop desktop = Desktop.getDesktop();
            URI uri = new URI(target.trim());
            String scheme = uri.getScheme();
            if (scheme != null && scheme.length() > 1) {
                if (scheme.equalsIgnoreCase("mailto") && desktop.isSupported(Desktop.Action.MAIL)) {
                    desktop.mail(uri);
                    return true;
                }
                if (desktop.isSupported(Desktop.Action.BROWSE)) {
                    desktop.browse(uri);
                    return true;
                }
                return false;
            }
            File file = new File(target);
            if (file.exists() && desktop.isSupported(Desktop.Action.OPEN)) {
                desktop.open(file);
                return true;
            }
        } catch (Exception ex) {
            Logger2.debug(ex.toString());
        }
        return false;
    }

    /** starts the command in the directory (null or "": the current one); false if it cannot be started */
    static boolean launch(String directory, String... command) {
        try {
            ProcessBuilder builder = new ProcessBuilder(command);
            if (directory != null && !directory.isEmpty() && new File(directory).isDirectory()) {
                builder.directory(new File(directory));
            }
            builder.start();
            return true;
        } catch (Exception ex) {
            Logger2.debug(ex.toString());
            return false;
        }
    }
}
