/*
 * Keeps every setting in one Properties object that load fills from a file under the user's data
 * directory. The typed entries are static fields, and each read of an entry's value goes through
 * getInstance, so the file is loaded lazily by the first read or write of any entry. Each write
 * saves the whole property set back to the file at once. If no data directory was found, values
 * live only in memory for this run. The nested classes convert between a setting's stored text and
 * an int, boolean, double, number list or file list.
 */
package com.brabeza.preview;

import java.awt.print.PageFormat;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;

/**
 * The program's typed settings, kept between runs in a properties file in the user's data directory.
 */
public class SettingsStore2 {

    /**
     * Set by load; getInstance loads it on first use, and later calls reuse it until load runs
     * again and replaces it with a fresh store.
     */
    private static SettingsStore2 instance = null;

    private final Properties properties = new Properties();
    /**
     * Stays empty when the user data directory does not exist, which write takes as the signal to
     * keep values in memory only.
     */
    private String path = "";
    /**
     * True until a file has been read or written successfully, so a first run with no settings
     * file reports itself unconfigured.
     */
    private boolean unconfigured = true;

    /**
     * Constructing these entries only records key and default; no file is touched until a value is
     * read or set.
     */
    private static final StringSetting dateOrder = new StringSetting("date.order", "");
    private static final StringSetting dateSeparator = new StringSetting("date.separator", "");
    /**
     * The default follows the platform's short date format for the default locale; the cast
     * requires DateFormat to hand back a SimpleDateFormat, or class initialization fails.
     */
    private static final StringSetting datePattern = new StringSetting("date.pattern",
            ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT)).toPattern());
    private static final StringSetting directory = new StringSetting("directory", "");
    private static final StringSetting language = new StringSetting("language", Locale.getDefault().getLanguage());
    private static final StringSetting mode = new StringSetting("mode", "");
    private static final StringSetting list = new StringSetting("list", "");
    private static final StringSetting formatChoice = new StringSetting("format.choice", "");
    private static final StringSetting userName = new StringSetting("user.name", "");
    private static final StringSetting key = new StringSetting("key", "");
    private static final StringSetting password = new StringSetting("password", "");
    private static final IntSetting duration = new IntSetting("duration", 1);
    private static final IntSetting primaryCount = new IntSetting("count.primary", 1);
    private static final IntSetting secondaryCount = new IntSetting("count.secondary", 1);
    private static final IntSetting seatCount = new IntSetting("count.seats", 1);
    private static final IntSetting lastPageType = new IntSetting("page.type", 0);
    private static final IntSetting dividerLocation = new IntSetting("window.divider", 300);
    private static final BooleanSetting listEnabled = new BooleanSetting("list.enabled", false);
    private static final BooleanSetting optionEnabled = new BooleanSetting("option.enabled", false);
    private static final BooleanSetting lockEnabled = new BooleanSetting("lock.enabled", false);
    private static final BooleanSetting flagEnabled = new BooleanSetting("flag.enabled", false);
    private static final BooleanSetting syncEnabled = new BooleanSetting("sync.enabled", false);
    private static final BooleanSetting optimizedView = new BooleanSetting("view.optimized", false);
    private static final BooleanSetting contentSearch = new BooleanSetting("search.content", false);
    private static final DoubleSetting windowX = new DoubleSetting("window.x", 50);
    private static final DoubleSetting windowY = new DoubleSetting("window.y", 50);
    private static final DoubleSetting windowWidth = new DoubleSetting("window.width", 1024);
    private static final DoubleSetting windowHeight = new DoubleSetting("window.height", 768);
    /**
     * Ten column indexes in order, matched by the ten default widths of the next entry.
     */
    private static final ListSetting columnOrder = new ListSetting("columns.order", "0,1,2,3,4,5,6,7,8,9");
    private static final ListSetting columnWidths = new ListSetting("columns.widths", "40,160,90,90,70,80,80,80,80,60");
    private static final ListSetting visibleColumns = new ListSetting("columns.visible", "0,190,1,4,2,3,9,6");
    /**
     * Keeps at most four recent files.
     */
    private static final RecentFileList recentFiles = new RecentFileList("recent.files", 4);
    /**
     * Print defaults are in PageFormat's units of 1/72 inch: a 612 by 792 page with a 72 margin on
     * each side leaves 612 - 2*72 = 468 by 792 - 2*72 = 648 to print on.
     */
    private static final IntSetting printOrientation = new IntSetting("print.orientation", PageFormat.PORTRAIT);
    private static final DoubleSetting paperWidth = new DoubleSetting("print.paper.width", 612);
    private static final DoubleSetting paperHeight = new DoubleSetting("print.paper.height", 792);
    private static final DoubleSetting imageableX = new DoubleSetting("print.imageable.x", 72);
    private static final DoubleSetting imageableY = new DoubleSetting("print.imageable.y", 72);
    private static final DoubleSetting imageableWidth = new DoubleSetting("print.imageable.width", 468);
    private static final DoubleSetting imageableHeight = new DoubleSetting("print.imageable.height", 648);
    private static final StringSetting scaleMode = new StringSetting("print.scale.mode", "");
    private static final IntSetting scalePercent = new IntSetting("print.scale.percent", 100);
    private static final IntSetting fitPagesWide = new IntSetting("print.fit.wide", 1);
    private static final IntSetting fitPagesTall = new IntSetting("print.fit.tall", 1);
    private static final StringSetting paperTray = new StringSetting("print.tray", "");
    private static final BooleanSetting printRemember = new BooleanSetting("print.remember", false);
    private static final BooleanSetting printSecondary = new BooleanSetting("print.secondary", false);

    /**
     * Names the user data directory together with getSecondaryKey; the secondary key also names
     * the settings file, giving preview.properties.
     */
    public static String getPrimaryKey() {
        return "brabeza";
    }

    public static String getSecondaryKey() {
        return "preview";
    }

    /** reads the settings file of this user */
    public static void load() {
        // A new store is built on every call, so loading again drops any values set in memory but
        // not saved.
        SettingsStore2 store = new SettingsStore2();
        UserDataDirectory dir = new UserDataDirectory(getPrimaryKey(), getSecondaryKey());
        // Without the directory, path stays empty and the store keeps only the defaults.
        if (dir.getExists()) {
            store.path = dir.getPath() + File.separator + getSecondaryKey() + ".properties";
            try {
                // Called with the canonical path before reading. Any exception from it, from
                // resolving the path or from reading is logged at level 10. The store then keeps
                // any properties read so far, and unconfigured stays true.
                FileRegistry.validateEntries(new File(store.path).getCanonicalPath());
                try (InputStream in = new FileInputStream(store.path)) {
                    store.properties.load(in);
                    store.unconfigured = false;
                }
            } catch (Exception e) {
                Logger2.log(10, e.toString());
            }
        }
        // Assigned even when loading failed, so getInstance does not try again on every call.
        instance = store;
    }

    public static SettingsStore2 getInstance() {
        if (instance == null) {
            load();
        }
        return instance;
    }

    public String getPath() {
        return path;
    }

    public boolean isUnconfigured() {
        return unconfigured;
    }

    /**
     * getProperty falls back to the entry's default when the key is missing from the file.
     */
    synchronized String read(String name, String defaultText) {
        return properties.getProperty(name, defaultText);
    }

    /**
     * The value is set in memory first, so read sees it even if saving fails. Synchronizing on the
     * store keeps two saves from writing the file at the same time.
     */
    synchronized void write(String name, String text) {
        properties.setProperty(name, text);
        if (path.isEmpty()) {
            return;
        }
        // Saves every property, not just this one, replacing the file's contents. A failure is
        // logged at level 20, and the in-memory value stays.
        try (OutputStream out = new FileOutputStream(path)) {
            properties.store(out, null);
            unconfigured = false;
        } catch (Exception e) {
            Logger2.log(20, e.toString());
        }
    }

    /**
     * Each accessor hands out the same shared entry; callers read and write through it rather than
     * through the store.
     */
    public static StringSetting getDateOrderSetting() { return dateOrder; }
    public static StringSetting getDateSeparatorSetting() { return dateSeparator; }
    public static StringSetting getDatePattern() { return datePattern; }
    public static StringSetting getDirectorySetting() { return directory; }
    public static StringSetting getLanguageSettings() { return language; }
    public static StringSetting modeSetting() { return mode; }
    public static StringSetting listSetting() { return list; }
    public static StringSetting formatChoiceSetting() { return formatChoice; }
    public static StringSetting userNameSetting() { return userName; }
    public static StringSetting keySetting() { return key; }
    public static StringSetting passwordSetting() { return password; }
    public static IntSetting durationSetting() { return duration; }
    public static IntSetting primaryCountSetting() { return primaryCount; }
    public static IntSetting secondaryCountSetting() { return secondaryCount; }
    public static IntSetting seatCountSetting() { return seatCount; }
    public static IntSetting lastPageType() { return lastPageType; }
    public static IntSetting dividerLocation() { return dividerLocation; }
    public static BooleanSetting listEnabledSetting() { return listEnabled; }
    public static BooleanSetting optionEnabledSetting() { return optionEnabled; }
    public static BooleanSetting lockEnabledSetting() { return lockEnabled; }
    public static BooleanSetting flagEnabledSetting() { return flagEnabled; }
    public static BooleanSetting syncEnabledSetting() { return syncEnabled; }
    public static BooleanSetting optimizedView() { return optimizedView; }
    public static BooleanSetting getSearchSettings() { return contentSearch; }
    public static DoubleSetting windowX() { return windowX; }
    public static DoubleSetting windowY() { return windowY; }
    public static DoubleSetting windowWidth() { return windowWidth; }
    public static DoubleSetting windowHeight() { return windowHeight; }
    public static ListSetting getColumnOrder() { return columnOrder; }
    public static ListSetting getColumnWidths() { return columnWidths; }
    public static ListSetting getColumnSettings() { return visibleColumns; }
    public static RecentFileList recentFiles() { return recentFiles; }
    public static IntSetting printOrientation() { return printOrientation; }
    public static DoubleSetting paperWidth() { return paperWidth; }
    public static DoubleSetting paperHeight() { return paperHeight; }
    public static DoubleSetting imageableX() { return imageableX; }
    public static DoubleSetting imageableY() { return imageableY; }
    public static DoubleSetting imageableWidth() { return imageableWidth; }
    public static DoubleSetting imageableHeight() { return imageableHeight; }
    public static StringSetting scaleMode() { return scaleMode; }
    public static IntSetting scalePercent() { return scalePercent; }
    public static IntSetting fitPagesWide() { return fitPagesWide; }
    public static IntSetting fitPagesTall() { return fitPagesTall; }
    public static StringSetting paperTray() { return paperTray; }
    public static BooleanSetting printRemember() { return printRemember; }
    public static BooleanSetting printSecondary() { return printSecondary; }

    public static class StringSetting extends SettingEntry {
        StringSetting(String name, String defaultText) { super(name, defaultText); }
        public String getValue() { return getText(); }
        public void setValue(String value) { setText(value); }
        public String getDefault() { return getDefaultText(); }
        /**
         * Blank means empty or whitespace only, whether the text is stored or the default.
         */
        public boolean isBlank() { return getText().trim().isEmpty(); }
    }

    public static class IntSetting extends SettingEntry {
        IntSetting(String name, int defaultValue) { super(name, Integer.toString(defaultValue)); }
        /**
         * Integer.parseInt throws NumberFormatException if the stored text is not a whole number,
         * for example "1.0".
         */
        public int getValue() { return Integer.parseInt(getText()); }
        public void setValue(int value) { setText(Integer.toString(value)); }
    }

    public static class BooleanSetting extends SettingEntry {
        BooleanSetting(String name, boolean defaultValue) { super(name, Boolean.toString(defaultValue)); }
        /**
         * Boolean.parseBoolean gives true only for "true" in any letter case; any other text reads
         * as false.
         */
        public boolean getValue() { return Boolean.parseBoolean(getText()); }
        public void setValue(boolean value) { setText(Boolean.toString(value)); }
    }

    public static class DoubleSetting extends SettingEntry {
        DoubleSetting(String name, double defaultValue) { super(name, Double.toString(defaultValue)); }
        public double getValue() { return Double.parseDouble(getText()); }
        /**
         * Double.toString(50) stores "50.0", which getValue parses back to 50.
         */
        public void setValue(double value) { setText(Double.toString(value)); }
    }

    /** a list of numbers, kept comma separated */
    public static class ListSetting extends SettingEntry {
        ListSetting(String name, String defaultText) { super(name, defaultText); }

        /**
         * Splitting "0, 1,,2" on commas gives "0", " 1", "", "2"; blanks are skipped and the rest
         * trimmed, giving [0, 1, 2]. Empty text yields an empty list, and a part that is not an
         * integer throws NumberFormatException.
         */
        public ArrayList<Integer> getList() {
            ArrayList<Integer> values = new ArrayList<>();
            for (String part : getText().split(",")) {
                if (!part.trim().isEmpty()) {
                    values.add(Integer.valueOf(part.trim()));
                }
            }
            return values;
        }

        public void setList(ArrayList<Integer> values) {
            StringBuilder text = new StringBuilder();
            for (Integer value : values) {
                // The comma goes before every value but the first: [3, 1] becomes "3,1", and an
                // empty list becomes "".
                text.append(text.length() > 0 ? "," : "").append(value);
            }
            setText(text.toString());
        }
    }

    /** the last opened files, newest first */
    public static class RecentFileList extends SettingEntry {
        /**
         * The most entries add keeps.
         */
        private final int size;

        RecentFileList(String name, int size) {
            super(name, "");
            this.size = size;
        }

        public ArrayList<String> getFiles() {
            ArrayList<String> files = new ArrayList<>();
            // Entries are separated by the platform's path separator; empty pieces, such as the
            // one from empty text, are dropped.
            for (String file : getText().split(File.pathSeparator)) {
                if (!file.isEmpty()) {
                    files.add(file);
                }
            }
            return files;
        }

        /**
         * Moves the file to the front without duplicating it and drops the oldest entries beyond
         * size. With size 4, adding e to [a, b, c, d] gives [e, a, b, c, d] and then [e, a, b, c];
         * adding c instead gives [c, a, b, d].
         */
        public void add(String file) {
            ArrayList<String> files = getFiles();
            files.remove(file);
            files.add(0, file);
            while (files.size() > size) {
                files.remove(size);
            }
            setText(String.join(File.pathSeparator, files));
        }
    }
}
