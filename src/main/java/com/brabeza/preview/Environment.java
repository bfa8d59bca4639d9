/*
 * Gathers static application environment support: file paths built from the startup argument plus
 * entries of a string table, readability probes for the app's config, log, cache and data files,
 * lookup of the user data file, license and activation checks, startup choice of look-and-feel,
 * locale and UI fonts, and small Swing layout helpers. All state is static and set in the static
 * initializer, which fills the 98-entry string table before any method can index it. initialize()
 * chooses the default locale and fills supportedLocales, and applyFonts() reads that default
 * locale, so initialize() should run first. An instance serves only as a LoadListener whose
 * documentLoaded() refreshes the excluded-id list and enabled flag that isIdAllowed() and
 * isEnabled() report.
 */
package com.brabeza.preview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.ItemSet;

/**
 * The instance exists only to receive document-load callbacks; every other member is static and
 * works without an instance.
 */
public class Environment implements LoadListener {
    public static final Color defaultBackground;
    public static final Color accentColor;
    /**
     * Stays null until applyFonts() runs, so getFont() returns null before then.
     */
    private static Font appFont;
    /**
     * Multiplier used by scaleValue(); starts at 1.0, and initialize() raises it to 1.2 on the
     * path that reaches setScale.
     */
    private static float scale;
    private static final String configDir;
    /**
     * Filled by initialize(); each call appends the six locales again, which leaves duplicates but
     * does not change what contains() reports.
     */
    private static Vector<Locale> supportedLocales;
    /**
     * Replaced by documentLoaded() with the id list of the loaded item set; isIdAllowed() checks
     * membership here.
     */
    private static ArrayList<Integer> excludedIds;
    private static boolean enabled;
    private static boolean debugMode;
    /**
     * Text table indexed by fixed positions throughout the class; built once in the static
     * initializer.
     */
    private static final String[] strings;

    public static float getScale() {
        return scale;
    }

    protected static void setScale(float scaleVal) {
        scale = scaleVal;
    }

    /**
     * Example: with scale 1.2, scaleValue(10) gives 12.0; callers that need pixels truncate the
     * result to int.
     */
    public static float scaleValue(float val) {
        return val * scale;
    }

    /**
     * Cuts the path at its last separator, so x<sep>y<sep>z gives x<sep>y, plus a trailing
     * separator when requested. With no separator, lastIndexOf gives -1 and substring throws; that
     * exception, or a null path, is caught and yields "".
     */
    public static String trimLastSegment(String path, boolean includeTrailingSeparator) {
        try {
            int lastSeparator = path.lastIndexOf(Messages.systemProperty);
            return path.substring(0, lastSeparator) + (includeTrailingSeparator ? Messages.systemProperty : "");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Returns only the text after the last separator, so a bare name with no separator yields ""
     * rather than the name itself; a null path is not caught and throws.
     */
    public static String getFileName(String path) {
        boolean trim = Messages.loopFlag;
        String result = path;
        int lastSeparator = result.lastIndexOf(Messages.systemProperty);
        if (lastSeparator > -1) {
            result = result.substring(lastSeparator + 1, result.length());
            return result;
        } else {
            return "";
        }
    }

    /**
     * The action command equals the label, so one shared listener can tell buttons apart through
     * getActionCommand().
     */
    public static JButton createButton(String label, ActionListener listener) {
        JButton button = new JButton(label);
        button.setActionCommand(label);
        button.addActionListener(listener);
        return button;
    }

    public static Component horizontalGap() {
        // Fixed at 5 pixels; unlike verticalGap() it is not multiplied by the scale.
        return horizontalStrut(5);
    }

    public static Component horizontalStrut(int width) {
        return Box.createRigidArea(new Dimension(width, 0));
    }

    public static Component verticalGap() {
        // 10 scaled and truncated: 10 pixels at scale 1.0, 12 at scale 1.2.
        return verticalStrut((int) scaleValue(10));
    }

    public static Component verticalStrut(int height) {
        return Box.createRigidArea(new Dimension(0, height));
    }

    /**
     * Data, resource and app paths all start from the startup argument; getImagePath() and the
     * per-file getters below build on these roots.
     */
    public static String getDataPath() {
        return SPVFrame.getStartupArgument() + strings[91];
    }

    public static String getResourcePath() {
        return SPVFrame.getStartupArgument() + strings[1];
    }

    public static String getImagePath() {
        return getDataPath() + strings[58];
    }

    public static String getAppPath() {
        return SPVFrame.getStartupArgument() + strings[4];
    }

    /**
     * Builds a path from the system property named by entry 62, a directory name, a
     * locale-specific label and entry 67, each joined by the separator, with entry 65 in front.
     * The property must be set, because a null value would fail at endsWith.
     */
    public static String buildSystemInfo() {
        boolean trim = Messages.loopFlag;
        String result = strings[62].isEmpty() ? "" : System.getProperty(strings[62]);
        String label = strings[64];
        Locale locale = Locale.getDefault();
        // With Messages.loopFlag false, the first matching locale group sets the label and leaves
        // the block; otherwise later groups may overwrite it. A locale matching none keeps entry
        // 64.
        select: {
            if (locale.equals(LocaleConstants.FIRST_HELP_MAIN) || locale.equals(LocaleConstants.FIRST_HELP_BASE) || locale.equals(LocaleConstants.FIRST_HELP_REGION)) {
                label = strings[61];
                if (!trim) {
                    break select;
                }
            }
            if (locale.equals(LocaleConstants.SECOND_HELP_MAIN) || locale.equals(LocaleConstants.SECOND_HELP_REGION)) {
                label = strings[66];
                if (!trim) {
                    break select;
                }
            }
            if (locale.equals(LocaleConstants.THIRD_HELP_MAIN)) {
                label = strings[63];
            }
        }
        String separator = "";
        // Adds a separator only when the property value lacks a trailing one, so the joined path
        // never has a doubled separator at that point.
        if (!result.endsWith(Messages.systemProperty)) {
            separator = Messages.systemProperty;
        }
        result = strings[65] + result + separator + configDir + label + Messages.systemProperty + strings[67] + Messages.systemProperty;

        return result;
    }

    /**
     * Looks for the same file name (entry 85) first in the per-user directory given by the two
     * settings keys, then under user.home in the folder named by entry 90. Returns the first path
     * that validates and exists, or "" when neither does, logging each outcome.
     */
    public static String findDataFile() {
        UserDataDirectory settings = new UserDataDirectory(SettingsStore2.getPrimaryKey(), SettingsStore2.getSecondaryKey());
        String filename = settings.getPath() + File.separator + strings[85];
        try {
            // Any exception here, from canonicalization or validation, is only logged and control
            // moves on to the fallback location.
            FileRegistry.validateEntries(new File(filename).getCanonicalPath());
            File file = new File(filename);
            if (file.exists()) {
                Logger2.info(strings[82]);
                return file.getPath();
            } else {
                Logger2.info(strings[83] + filename);
            }
        } catch (Exception ex) {
            Logger2.info(strings[86]);
        }

        String fallback = System.getProperty("user.home") + File.separator + strings[90] + File.separator + strings[85];

        try {
            FileRegistry.validateEntries(new File(fallback).getCanonicalPath());
            if (!new File(fallback).exists()) {
                Logger2.error(strings[84] + fallback + strings[89] + filename);
                return "";
            }

            Logger2.info(strings[87]);
            return fallback;
        } catch (Exception ex) {
            Logger2.error(strings[84] + fallback + strings[89] + filename);
            return "";
        }
    }

    public static String getConfigFilePath() {
        return getAppPath() + strings[92];
    }

    public static String getLogFilePath() {
        return getAppPath() + strings[0];
    }

    public static String getCacheFilePath() {
        return getAppPath() + strings[60];
    }

    public static String getDataFilePath() {
        return getAppPath() + strings[79];
    }

    /**
     * Each canRead method is true only if validation passes and the file can be opened; the reader
     * is closed at once and any exception gives false.
     */
    public static boolean canReadConfigFile() {
        try {
            String filename = getConfigFilePath();
            FileRegistry.validateEntries(new File(filename).getCanonicalPath());
            new FileReader(filename).close();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static boolean canReadDataFile() {
        try {
            String filename = getDataFilePath();
            FileRegistry.validateEntries(new File(filename).getCanonicalPath());
            new FileReader(filename).close();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static boolean canReadLogFile() {
        try {
            String filename = getLogFilePath();
            // Unlike the other probes, this one validates the path as built and canonicalizes it
            // only for opening.
            FileRegistry.validateEntries(filename);
            new FileReader(new File(filename).getCanonicalPath()).close();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static boolean canReadCacheFile() {
        try {
            String filename = getCacheFilePath();
            FileRegistry.validateEntries(new File(filename).getCanonicalPath());
            new FileReader(filename).close();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static boolean isIdAllowed(int id) {
        // The int is boxed, so contains() compares by Integer value, not by list index.
        return !excludedIds.contains(id);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    @Override
    public void documentLoaded(ItemSet itemSet) {
        excludedIds.clear();
        enabled = false;
        if (itemSet != null) {
            excludedIds = itemSet.getIds();
            enabled = itemSet.isEnabled();
        }
    }

    /**
     * Opens the save dialog in the last stored directory when that path validates, otherwise in
     * the chooser's default directory, then saves the current document to the chosen file.
     */
    public static void chooseSaveFile() {
        JFileChooser chooser = new JFileChooser();
        FileTypeFilter filter = new SaveFileFilter();
        String path = SettingsStore2.getDirectorySetting().getValue();
        if (path != null && path.length() > 0) {
            try {
                FileRegistry.validateEntries(new File(path).getCanonicalPath());
                chooser.setCurrentDirectory(new File(path));
            } catch (Exception ex) {
                chooser.setCurrentDirectory(null);
            }
        }

        chooser.setFileFilter(filter);
        if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
            String file;
            try {
                file = chooser.getSelectedFile().getPath();
                FileRegistry.validateEntries(new File(file).getCanonicalPath());
            } catch (Exception ex) {
                // A chosen path that fails validation is logged at level 20 and nothing is stored
                // or saved.
                Logger2.log(20, Messages.getMessage(strings[77]));
                return;
            }

            // The stored setting receives the full selected path as typed, before any extension is
            // appended below.
            SettingsStore2.getDirectorySetting().setValue(file);
            if (!Messages.loopFlag) {
                // Appends the filter's extension only when the name lacks it, so a name such as
                // report becomes report plus that extension.
                if (!filter.hasExtension(file)) {
                    file += filter.getExtension();
                }

                if (SPVFrame.getDocument() != null) {
                    SPVFrame.beginWait();

                    try {
                        SPVFrame.beginWait();
                        SPVFrame.getDocument().save(new File(file).getCanonicalPath());
                        Logger2.status(Messages.getMessage(strings[76]) + file);
                    } catch (Exception ex) {
                        Logger2.log(30, Messages.getMessage(strings[77]));
                    }

                    // Runs after the catch, so the busy state ends whether or not the save threw.
                    SPVFrame.endBusy(true);
                }

            }
        }
    }

    /**
     * Replaces every space (char 32) with entry 78 and copies other characters, so a b becomes a,
     * entry 78, b. When Messages.loopFlag is true and the path is not empty, the path returns
     * unchanged.
     */
    public static String encodeSpaces(String path) {
        boolean trim = Messages.loopFlag;
        StringBuffer result = new StringBuffer();
        int length = path.length();
        for (int i = 0; i < length; ++i) {
            if (trim) {
                return path;
            }
            char ch = path.charAt(i);
            if (ch == 32) {
                result.append(strings[78]);
                if (trim) {
                    result.append(ch);
                }
            } else {
                result.append(ch);
            }

            if (trim) {
                break;
            }
        }

        return result.toString();
    }

    /**
     * Picks the check by operating system: the Windows types use the path-aware check, Mac a
     * key-only check, Linux and Other the fallback check. With Messages.loopFlag false each case
     * returns its own result; otherwise cases fall through and later checks overwrite it.
     */
    public static boolean isValidLicense(String key, String path) {
        boolean trim = Messages.loopFlag;
        boolean result = false;
        SystemInfo modeProbe = new SystemInfo();
        switch (modeProbe.getOsType()) {
            case Windows:
            case WindowsVista: case Windows7:
                PathLicenseCheck pathCheck = new PathLicenseCheck();
                result = pathCheck.check(key, path);
                if (!trim) {
                    return result;
                }
            case Mac:
                LicenseCheck keyCheck = new LicenseCheck();
                result = keyCheck.check(key);
                if (!trim) {
                    return result;
                }
            case Linux:
            case Other:
                FallbackLicenseCheck fallbackCheck = new FallbackLicenseCheck();
                result = fallbackCheck.check(key);
            // Any OS type outside the listed cases lands here with result still false.
            default:
                return result;
        }
    }

    public static boolean checkLicense(String key) {
        // Same as verifyLicense() with an empty path.
        return verifyLicense(key, "");
    }

    /**
     * Tries the key as given, then once more with entry 97 in front; a failed validation or a
     * thrown check counts as invalid, and only the final failure is logged.
     */
    public static boolean verifyLicense(String key, String path) {
        boolean valid;

        try {
            FileRegistry.validateEntries(new File(path).getCanonicalPath());
            valid = isValidLicense(key, path);
        } catch (Exception ex) {
            valid = false;
        }

        if (!valid) {
            key = strings[97] + key;

            try {
                // On the retry the prefixed key itself is validated as a file path before the
                // check runs.
                FileRegistry.validateEntries(new File(key).getCanonicalPath());
                valid = isValidLicense(key, path);
            } catch (Exception ex) {
                valid = false;
            }
        }

        if (!valid) {
            Logger2.logDetail(20, strings[96]);
        }

        return valid;
    }

    /**
     * Returns true when access is granted without a prompt. Otherwise it sets a mode (4 trial, 1
     * no stored key, 3 expired, 7 locked, 2 invalid) and returns showPrompt &&
     * checkActivation(mode), so with showPrompt false no prompt appears and the result is false.
     */
    static boolean checkAccess(boolean isTrial, int requiredEdition, boolean showPrompt, String existingKey) {
        boolean singleLicense = Messages.loopFlag;
        int mode;
        if (isTrial) {
            mode = 4;
            if (!singleLicense) {
                return showPrompt && RegistrationPrompt.checkActivation(mode);
            }
        }

        // findDataFile() returns "" when no data file exists, and containsKey() receives that
        // value.
        if ((existingKey == null || existingKey.isEmpty()) && !KeyValidator.containsKey(findDataFile())) {
            mode = 1;
            if (!singleLicense) {
                return showPrompt && RegistrationPrompt.checkActivation(mode);
            }
        }

        String key = existingKey;
        try {
            // The data file is read only when no key was passed in; a read failure leaves an empty
            // key, which the validity check below then receives.
            if (existingKey == null || existingKey.isEmpty()) {
                key = KeyValidator.readKey(findDataFile());
            }
        } catch (Exception ex) {
            key = "";
        }

        // Example: a valid, unexpired, unlocked key returns true; with Messages.loopFlag false an
        // expired key returns the prompt result for mode 3 before the lock test.
        if (KeyValidator.isValid(key, requiredEdition)) {
            if (KeyValidator.isExpired(key)) {
                mode = 3;
                if (!singleLicense) {
                    return showPrompt && RegistrationPrompt.checkActivation(mode);
                }
            }

            if (!KeyValidator.isLocked(key)) {
                return true;
            }

            // A locked but valid key falls through to the prompt with mode 7 unless
            // Messages.loopFlag is true, in which case access is granted.
            mode = 7;
            if (singleLicense) {
                return true;
            }
        } else {
            mode = 2;
        }

        return showPrompt && RegistrationPrompt.checkActivation(mode);
    }

    public static int getLaunchMode() {
        // 0 when entry 59 is empty or the property it names is empty, 1 otherwise; initialize()
        // chooses look-and-feel and locale only in mode 0.
        return strings[59].isEmpty() || System.getProperty(strings[59]).equals("") ? 0 : 1;
    }

    public static boolean isWindows() {
        // Matches entry 95 against the lower-cased os.name, so the test ignores case in the
        // property value.
        return System.getProperty("os.name").toLowerCase().contains(strings[95]);
    }

    public static boolean isSystemLookAndFeel() {
        // Always false off Windows; on Windows, true only when the installed look-and-feel class
        // is the platform's system one.
        return !isWindows() ? false : UIManager.getSystemLookAndFeelClassName().equals(UIManager.getLookAndFeel().getClass().getName());
    }

    /**
     * Reads at most 80 characters in a single read from the file named by entry 93 and trims both
     * ends. Text after a line break within those 80 characters is kept. Returns "" if the file
     * cannot be opened or read, or is at end of file (read gives -1).
     */
    static String readFirstLine() {
        int count;
        char[] buffer = new char[80];

        try (FileReader fileReader = new FileReader(strings[93])) {
            count = fileReader.read(buffer);
        } catch (Exception ex) {
            return "";
        }

        return count < 0 ? "" : new String(buffer, 0, count).trim();
    }

    /**
     * In launch mode 0 it installs the frame's look-and-feel and sets the default locale from the
     * code read by readFirstLine(), then always fills supportedLocales. If setLookAndFeel throws,
     * the exception is logged and no locale is chosen.
     */
    public static void initialize() {
        boolean reset = Messages.loopFlag;
        configure: {
            if (getLaunchMode() == 0) {
                try {
                    UIManager.setLookAndFeel(SPVFrame.getLookAndFeel());
                    String code = readFirstLine();
                    // compareTo() == 0 is an exact, case-sensitive match against the table entry.
                    if (code.compareTo(strings[69]) == 0) {
                        Locale.setDefault(LocaleConstants.ALTERNATE_STARTUP);
                        if (!reset) {
                            break configure;
                        }
                    }

                    if (code.compareTo(strings[74]) == 0) {
                        Locale.setDefault(LocaleConstants.FIRST_HELP_MAIN);
                        if (!reset) {
                            break configure;
                        }
                    }

                    if (code.compareTo(strings[72]) == 0) {
                        Locale.setDefault(LocaleConstants.SECOND_HELP_MAIN);
                        if (!reset) {
                            break configure;
                        }
                    }

                    if (code.compareTo(strings[71]) == 0) {
                        Locale.setDefault(LocaleConstants.THIRD_HELP_MAIN);
                        if (!reset) {
                            break configure;
                        }
                    }

                    // No code matched, so the existing default locale is kept.
                    Locale.setDefault(Locale.getDefault());
                    break configure;
                } catch (Exception ex) {
                    Logger2.error(ex.getMessage());
                    if (!reset) {
                        break configure;
                    }
                }
            }
            // With Messages.loopFlag false every branch above leaves the block, so only launch
            // mode 1 reaches this scale-up.
            setScale(1.2F);
        }

        // Runs on every path, including after a failed look-and-feel setup.
        supportedLocales.add(LocaleConstants.FIRST_HELP_BASE);
        supportedLocales.add(LocaleConstants.FIRST_HELP_MAIN);
        supportedLocales.add(LocaleConstants.FIRST_HELP_REGION);
        supportedLocales.add(LocaleConstants.SECOND_HELP_MAIN);
        supportedLocales.add(LocaleConstants.SECOND_HELP_REGION);
        supportedLocales.add(LocaleConstants.THIRD_HELP_MAIN);

    }

    public static boolean isSupportedLocale() {
        return supportedLocales.contains(Locale.getDefault());
    }

    /**
     * Picks one font for the default locale and installs it as the default for many Swing
     * component types, then on the given container and as ItemSet's font name. The font size
     * always follows the look-and-feel label font.
     */
    static void applyFonts(Container container) {
        boolean reset = Messages.loopFlag;
        String[] fontNames;
        Locale loc = Locale.getDefault();
        Font stdFont = (Font) UIManager.get("Label.font");

        try {
            // Starts from entry 16, falling back to entry 24 if construction throws; this stays in
            // effect when none of the candidates below is installed.
            appFont = new Font(strings[16], Font.PLAIN, stdFont.getSize());
        } catch (Exception ex) {
            appFont = new Font(strings[24], Font.PLAIN, stdFont.getSize());
        }

        // Family names are requested in Locale.US so candidates are compared against English
        // family names whatever the default locale.
        String[] val = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(Locale.US);
        select: {
            if (loc.equals(LocaleConstants.FIRST_SCRIPT_MAIN) || loc.equals(LocaleConstants.FIRST_SCRIPT_REGION)) {
                // Each candidate list begins with entry 16 and is tried in order; locales outside
                // the four script groups get entry 16 then entry 24.
                fontNames = new String[]{strings[16], strings[50], strings[41], strings[23]};
                if (!reset) {
                    break select;
                }
            }
            if (loc.equals(LocaleConstants.SECOND_SCRIPT_MAIN) || loc.equals(LocaleConstants.SECOND_SCRIPT_REGION) || loc.equals(LocaleConstants.SECOND_SCRIPT_OTHER)) {
                fontNames = new String[]{strings[16], strings[33], strings[21], strings[45]};
                if (!reset) {
                    break select;
                }
            }
            if (loc.equals(LocaleConstants.THIRD_SCRIPT_MAIN) || loc.equals(LocaleConstants.THIRD_SCRIPT_REGION)) {
                fontNames = new String[]{strings[16], strings[17], strings[56], strings[28]};
                if (!reset) {
                    break select;
                }
            }
            if (loc.equals(LocaleConstants.FOURTH_SCRIPT_MAIN) || loc.equals(LocaleConstants.FOURTH_SCRIPT_REGION)) {
                fontNames = new String[]{strings[16], strings[37], strings[27], strings[15]};
                if (reset) {
                    fontNames = new String[]{strings[16], strings[24]};
                }
            } else {
                fontNames = new String[]{strings[16], strings[24]};
            }
        }

        apply: {
            // the first available font family wins
            for (int x = 0; x < fontNames.length; ++x) {
                String fontName = fontNames[x];
                if (reset) {
                    break apply;
                }

                // A result other than -1 means the family is installed; with Messages.loopFlag
                // false the loop stops at the first hit.
                if (Messages.indexOf(val, fontName) > -1) {
                    appFont = new Font(fontName, Font.PLAIN, stdFont.getSize());
                    if (!reset) {
                        break;
                    }
                }
            }

            // The same Font object is stored under each key; UIManager defaults are read when
            // components are created or update their UI, so components built earlier keep their
            // old font.
            UIManager.put(strings[53], appFont);
            UIManager.put(strings[11], appFont);
            UIManager.put(strings[5], appFont);
            UIManager.put(strings[25], appFont);
            UIManager.put(strings[51], appFont);
            UIManager.put(strings[39], appFont);
            UIManager.put(strings[54], appFont);
            UIManager.put(strings[46], appFont);
            UIManager.put(strings[57], appFont);
            UIManager.put(strings[49], appFont);
            UIManager.put(strings[32], appFont);
            UIManager.put(strings[42], appFont);
            UIManager.put(strings[10], appFont);
            UIManager.put(strings[43], appFont);
            UIManager.put(strings[36], appFont);
            UIManager.put(strings[35], appFont);
            UIManager.put(strings[19], appFont);
            UIManager.put(strings[47], appFont);
            UIManager.put(strings[22], appFont);
            UIManager.put(strings[13], appFont);
            UIManager.put(strings[48], appFont);
            UIManager.put(strings[44], appFont);
            UIManager.put(strings[26], appFont);
            UIManager.put(strings[30], appFont);
            UIManager.put(strings[31], appFont);
            UIManager.put(strings[38], appFont);
            UIManager.put(strings[20], appFont);
            UIManager.put(strings[40], appFont);
            UIManager.put(strings[29], appFont);
            UIManager.put(strings[12], appFont);
            UIManager.put(strings[34], appFont);
            UIManager.put(strings[14], appFont);
            UIManager.put(strings[9], appFont);
            UIManager.put(strings[7], appFont);
            UIManager.put(strings[52], appFont);
            UIManager.put(strings[18], appFont);
            UIManager.put(strings[55], appFont);
            UIManager.put(strings[8], appFont);
            UIManager.put(strings[6], appFont);
        }
        // Sets only this container's font; children without their own font inherit it.
        container.setFont(appFont);
        ItemSet.setFontName(appFont.getName());
    }

    public static Font getFont() {
        return appFont;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean setMode) {
        // Records the change at log level 10 with entry 81 when enabling and entry 80 when
        // disabling.
        debugMode = setMode;
        Logger2.log(10, setMode ? strings[81] : strings[80]);
    }

    public static boolean confirm(String message, String title) {
        // True only for YES; NO or closing the dialog returns false. The dialog is centered on the
        // main frame.
        return JOptionPane.showOptionDialog(SPVFrame.instance, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null) == JOptionPane.YES_OPTION;
    }

    public static Image getIcon() {
        // Loads one of two icon files under the data path depending on whether the frame is in
        // ribbon mode.
        return SPVFrame.isRibbonMode() ? (new ImageIcon(getDataPath() + strings[2])).getImage() : (new ImageIcon(getDataPath() + strings[3])).getImage();
    }

    static {
        // Every table entry passes through unmask() and then decode() before anything reads the
        // table, and configDir is built the same way with the separator appended.
        String[] buffer = new String[98];
        for (int index = 0; index < buffer.length; index++) {
            buffer[index] = decode(unmask(""));
        }
        strings = buffer;
        defaultBackground = Color.lightGray;
        accentColor = Color.blue;
        appFont = null;
        scale = 1.0F;
        configDir = decode(unmask("")) + Messages.systemProperty;
        supportedLocales = new Vector<>();
        excludedIds = new ArrayList<>();
        enabled = false;
        debugMode = false;
    }

    /**
     * XORs the character with 42 only when the input is one character long; longer input comes
     * back as its char array unchanged.
     */
    private static char[] unmask(String key) {
        char[] chars = key.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 42;
        }

        return chars;
    }

    /**
     * XORs each character in place with a key that cycles every five positions, then interns the
     * result so equal entries share one String instance.
     */
    private static String decode(char[] key) {
        int index = 0;
        int length = key.length;
        boolean checkEnd;
        // A one-character input skips the first end check, so its single character is transformed
        // before the loop returns.
        if (length == 1) {
            checkEnd = false;
        } else {
            checkEnd = true;
        }

        char[] chars = key;

        while (true) {
            if (checkEnd) {
                if (length <= index) {
                    return (new String(chars)).intern();
                }

                checkEnd = false;
            }

            int mask;

            // Position decides the key: index 0 uses 57, 1 uses 104, 2 uses 110, 3 uses 86, 4 uses
            // 42, then it repeats, so index 7 uses 110.
            switch (index % 5) {
                case 0:
                    mask = 57;
                    break;
                case 1:
                    mask = 104;
                    break;
                case 2:
                    mask = 110;
                    break;
                case 3:
                    mask = 86;
                    break;
                default:
                    mask = 42;
            }

            char value = (char) (chars[index] ^ mask);
            chars[index] = value;
            ++index;
            // Re-arms the end check so the next pass returns once every character has been
            // processed.
            if (length != 0) {
                checkEnd = true;
            }
        }
    }
}
