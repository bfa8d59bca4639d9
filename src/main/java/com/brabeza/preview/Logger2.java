/*
 * Static front over a java.util.logging logger named after this package: every method logs, and
 * some also reach the user. Numeric levels pass through levelOf. log(int, ...) and error(int, ...)
 * can open a message box, status(...) writes the main window's status label on the event thread,
 * and showMessage opens an information box.
 */
package com.brabeza.preview;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The program's log: every message goes to the java.util.logging log; errors and
 * messages meant for the user are also shown in a message box, status texts in the
 * status line of the main window.
 * Levels are given as 10 (detail), 20 (warning) and 30 (error).
 */
public class Logger2 {

    private static final Logger logger = Logger.getLogger(Logger2.class.getPackage().getName());

    /**
     * Maps numeric levels: 30 and above give SEVERE, 20 to 29 give WARNING, and anything lower,
     * including 10 or a negative value, gives FINE; for example 25 gives WARNING.
     */
    private static Level levelOf(int level) {
        if (level >= 30) {
            return Level.SEVERE;
        }
        return level >= 20 ? Level.WARNING : Level.FINE;
    }

    public static void log(String message) {
        logger.info(message);
    }

    public static void log(String message, Level level) {
        logger.log(level, message);
    }

    public static void log(int level, String message) {
        logger.log(levelOf(level), message);
        // Only levels 30 and up reach the user here; showError logs once more at SEVERE through
        // error(30, ...), so such a message appears twice in the log.
        if (level >= 30) {
            showError(message);
        }
    }

    public static void logCode(int level, String message) {
        logger.log(levelOf(level), message);
    }

    public static void logDetail(int level, String message) {
        logger.log(levelOf(level), message);
    }

    public static void logError(String message) {
        logger.severe(message);
    }

    public static void logElapsed(long startMillis, String label) {
        // The elapsed milliseconds are appended straight after the label: a label "load " and a
        // start 250 ms ago give "load 250".
        logger.fine(label + (System.currentTimeMillis() - startMillis));
    }

    public static void debug(String message) {
        logger.fine(message);
    }

    public static void info(String message) {
        logger.info(message);
    }

    public static void warn(String message) {
        logger.warning(message);
    }

    public static void warn(int level, String message) {
        logger.log(levelOf(level), message);
    }

    public static void error(String message) {
        logger.severe(message);
    }

    /** an error the user must see: logged and shown in a message box */
    public static void error(int level, String message) {
        logger.log(levelOf(level), message);
        // Any level below 30, even 10, shows a warning box; the dialog is modal and blocks the
        // caller until it is closed.
        show(message, level >= 30 ? JOptionPane.ERROR_MESSAGE : JOptionPane.WARNING_MESSAGE);
    }

    public static void showError(String message) {
        error(30, message);
    }

    public static void showWarning(String message) {
        error(20, message);
    }

    public static void showMessage(String message) {
        logger.info(message);
        show(message, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void status(String message) {
        status(10, message);
    }

    public static void status(int level, String message) {
        logger.log(levelOf(level), message);
        // The label is set later on the event dispatch thread, so status can be called from any
        // thread; while the frame has no status label, the text is only logged.
        SwingUtilities.invokeLater(() -> {
            if (SPVFrame.statusLabel != null) {
                SPVFrame.statusLabel.setText(message);
            }
        });
    }

    public static void showStatus(int level, String message) {
        status(level, message);
    }

    private static void show(String message, int type) {
        // The box is placed over SPVFrame.instance; if that is still null, JOptionPane uses its
        // default frame.
        JOptionPane.showMessageDialog(SPVFrame.instance, message, null, type);
    }
}
