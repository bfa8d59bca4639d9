/*
 * Resolves named settings through getSetting, which rejects names outside a fixed set, loads a
 * properties file on first use, and fills any key the file lacks with a built-in default. The file
 * location is built from the user's home directory, a system property and fixed name parts, and a
 * fallback file is checked when the primary one is absent. Key names, messages, defaults and path
 * parts are all read from stringTable. The static initializer fills that table by passing each
 * literal through xorToChars and then decodeString, so it is complete before any method can run.
 * Values read from the file and defaults added later are kept together in one shared Properties
 * object.
 */
package com.brabeza.preview;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * Looks up settings from a properties file, falling back to built-in defaults for known keys.
 */
public class SettingsStore {

    /**
     * Null until the first lookup creates it. Once created it stays non-null even if loading the
     * file failed, so later lookups never retry the load and rely on defaults for every key.
     */
    private static Properties properties = null;
    private static boolean ready = false;

    /**
     * Name part of the fallback file that getFilePath tries when the primary file is missing; it
     * is decoded in the static initializer.
     */
    private static String backupName;
    /**
     * Appended to both the primary and fallback file names in getFilePath.
     */
    private static String fileSuffix;

    /**
     * Set to File.separator, so paths use the host platform's separator.
     */
    public static final String separator;
    public static final String[] lookupKeys;
    public static final String defaultPath;
    public static final String defaultHost;
    public static final String defaultUser;
    /**
     * Holds Integer.toString(0), which is "0", and is the default that defaultFor returns for
     * stringTable[25].
     */
    public static final String zeroText;
    private static final Vector<SettingEntry> entries;
    private static final Map<String, Vector<SettingEntry>> entryMap;
    public static int counter;
    /**
     * Has 82 entries. Indices 0 through 54 are exactly the names isKnownKey accepts; higher
     * indices hold message ids, default values and file name parts.
     */
    private static final String[] stringTable;

    /**
     * Never throws: an unknown name, a null name or any other failure inside lookupSetting is
     * logged together with the key, and the empty string is returned instead.
     */
    public static String getSetting(String key) {
        String updated;
        try {
            updated = lookupSetting(key);
        } catch (Exception e) {
            // Builds the log line from a message looked up through stringTable[57], a fixed
            // separator from stringTable[58], and the key that failed.
            Logger2.log(Messages.getMessage(stringTable[57]) + stringTable[58] + key);
            // The same empty result is also what defaultFor gives many keys, so callers cannot
            // tell a failure from an empty default by the value alone.
            updated = "";
        }
        return updated;
    }

    /**
     * Synchronized on the class, so the lazy creation and loading of properties and the adding of
     * defaults happen for one caller at a time.
     */
    private static synchronized String lookupSetting(String target) throws Exception {
        StringBuffer builder;
        // Runs before any file access, so an unknown name never triggers loading the file. A null
        // target throws NullPointerException in isKnownKey, and getSetting catches it.
        if (!isKnownKey(target)) {
            builder = new StringBuffer(Messages.getMessage(stringTable[55]));
            builder.append(target);
            throw new Exception(builder.toString());
        }
        // Creation happens before loading so that a failed load still leaves an empty Properties
        // object, and the lookups below then fall through to defaults.
        if (SettingsStore.properties == null) {
            SettingsStore.properties = new Properties();
            try {
                // A failed read is ignored here; any keys that properties.load had already read
                // before the failure stay available.
                loadFile();
            } catch (IOException e) {
            }
        }
        // A missing key gets its default stored in properties, so the next lookup of the same key
        // finds it there without calling defaultFor again.
        if (!properties.containsKey(target)) {
            SettingsStore.putDefault(target);
        }
        // Returns the file value if present, otherwise the default just stored. defaultFor never
        // returns null, so a known key gives a non-null result here.
        return SettingsStore.properties.getProperty(target);
    }

    /**
     * Exact, case-sensitive match against each of stringTable[0] through stringTable[54], tested
     * one at a time until one matches. A new key must be added both here and, if it needs a
     * non-empty default, in defaultFor.
     */
    private static boolean isKnownKey(String target) {
        boolean answer = target.equals(stringTable[5]);
        if (!answer) {
            answer = target.equals(stringTable[54]);
        }
        if (!answer) {
            answer = target.equals(stringTable[8]);
        }
        if (!answer) {
            answer = target.equals(stringTable[25]);
        }
        if (!answer) {
            answer = target.equals(stringTable[30]);
        }
        if (!answer) {
            answer = target.equals(stringTable[37]);
        }
        if (!answer) {
            answer = target.equals(stringTable[34]);
        }
        if (!answer) {
            answer = target.equals(stringTable[52]);
        }
        if (!answer) {
            answer = target.equals(stringTable[48]);
        }
        if (!answer) {
            answer = target.equals(stringTable[18]);
        }
        if (!answer) {
            answer = target.equals(stringTable[26]);
        }
        if (!answer) {
            answer = target.equals(stringTable[19]);
        }
        if (!answer) {
            answer = target.equals(stringTable[11]);
        }
        if (!answer) {
            answer = target.equals(stringTable[1]);
        }
        if (!answer) {
            answer = target.equals(stringTable[4]);
        }
        if (!answer) {
            answer = target.equals(stringTable[40]);
        }
        if (!answer) {
            answer = target.equals(stringTable[21]);
        }
        if (!answer) {
            answer = target.equals(stringTable[38]);
        }
        if (!answer) {
            answer = target.equals(stringTable[46]);
        }
        if (!answer) {
            answer = target.equals(stringTable[13]);
        }
        if (!answer) {
            answer = target.equals(stringTable[22]);
        }
        if (!answer) {
            answer = target.equals(stringTable[45]);
        }
        if (!answer) {
            answer = target.equals(stringTable[14]);
        }
        if (!answer) {
            answer = target.equals(stringTable[16]);
        }
        if (!answer) {
            answer = target.equals(stringTable[27]);
        }
        if (!answer) {
            answer = target.equals(stringTable[7]);
        }
        if (!answer) {
            answer = target.equals(stringTable[39]);
        }
        if (!answer) {
            answer = target.equals(stringTable[43]);
        }
        if (!answer) {
            answer = target.equals(stringTable[12]);
        }
        if (!answer) {
            answer = target.equals(stringTable[20]);
        }
        if (!answer) {
            answer = target.equals(stringTable[28]);
        }
        if (!answer) {
            answer = target.equals(stringTable[47]);
        }
        if (!answer) {
            answer = target.equals(stringTable[24]);
        }
        if (!answer) {
            answer = target.equals(stringTable[51]);
        }
        if (!answer) {
            answer = target.equals(stringTable[32]);
        }
        if (!answer) {
            answer = target.equals(stringTable[33]);
        }
        if (!answer) {
            answer = target.equals(stringTable[17]);
        }
        if (!answer) {
            answer = target.equals(stringTable[35]);
        }
        if (!answer) {
            answer = target.equals(stringTable[44]);
        }
        if (!answer) {
            answer = target.equals(stringTable[23]);
        }
        if (!answer) {
            answer = target.equals(stringTable[31]);
        }
        if (!answer) {
            answer = target.equals(stringTable[53]);
        }
        if (!answer) {
            answer = target.equals(stringTable[36]);
        }
        if (!answer) {
            answer = target.equals(stringTable[29]);
        }
        if (!answer) {
            answer = target.equals(stringTable[50]);
        }
        if (!answer) {
            answer = target.equals(stringTable[10]);
        }
        if (!answer) {
            answer = target.equals(stringTable[2]);
        }
        if (!answer) {
            answer = target.equals(stringTable[0]);
        }
        if (!answer) {
            answer = target.equals(stringTable[49]);
        }
        if (!answer) {
            answer = target.equals(stringTable[42]);
        }
        if (!answer) {
            answer = target.equals(stringTable[6]);
        }
        if (!answer) {
            answer = target.equals(stringTable[9]);
        }
        if (!answer) {
            answer = target.equals(stringTable[15]);
        }
        if (!answer) {
            answer = target.equals(stringTable[3]);
        }
        if (!answer) {
            answer = target.equals(stringTable[41]);
        }
        // False only when none of the 55 comparisons matched.
        return answer;
    }


    /**
     * Returns the built-in value for a key from an if-else chain. Any key without a branch, known
     * or not, gets the empty string, because frag starts as "". A null key throws
     * NullPointerException on the first equals call.
     */
    public static String defaultFor(String key) {
        String frag = "";

        // Branches test keys in a fixed order, and the first match wins.
        if (key.equals(stringTable[30]) || key.equals(stringTable[11])) {
            frag = "";
        } else if (key.equals(stringTable[2])) {
            frag = stringTable[77];
        } else if (key.equals(stringTable[9])) {
            frag = "";
        } else if (key.equals(stringTable[25])) {
            // For this key the default is "0", taken from zeroText.
            frag = zeroText;
        } else if (key.equals(stringTable[34])) {
            frag = stringTable[71];
        } else if (key.equals(stringTable[37])) {
            // Passes the raw value that stringTable[34] uses as its default through
            // DateFormatTable.format, so these two keys start from the same source value.
            frag = DateFormatTable.format(stringTable[71]);
        } else if (key.equals(stringTable[1]) || key.equals(stringTable[46]) || key.equals(stringTable[15]) || key.equals(stringTable[3])) {
            frag = "";
        } else if (key.equals(stringTable[4])) {
            frag = stringTable[75];
        } else if (key.equals(stringTable[38])) {
            frag = defaultHost;
        } else if (key.equals(stringTable[22])) {
            frag = defaultUser;
        } else if (key.equals(stringTable[40])) {
            frag = "";
        } else if (key.equals(stringTable[21])) {
            frag = "";
        } else if (key.equals(stringTable[45])) {
            frag = defaultPath;
        } else if (key.equals(stringTable[51])) {
            // Several keys share the same default entries: stringTable[51], [33] and [35] get
            // stringTable[64], while [32], [17] and [44] get stringTable[76].
            frag = stringTable[64];
        } else if (key.equals(stringTable[32])) {
            frag = stringTable[76];
        } else if (key.equals(stringTable[33])) {
            frag = stringTable[64];
        } else if (key.equals(stringTable[17])) {
            frag = stringTable[76];
        } else if (key.equals(stringTable[35])) {
            frag = stringTable[64];
        } else if (key.equals(stringTable[44])) {
            frag = stringTable[76];
        } else if (key.equals(stringTable[39])) {
            frag = stringTable[74];
        } else if (key.equals(stringTable[43])) {
            frag = stringTable[81];
        } else if (key.equals(stringTable[12])) {
            frag = stringTable[70];
        } else if (key.equals(stringTable[20])) {
            frag = stringTable[70];
        } else if (key.equals(stringTable[28])) {
            frag = stringTable[79];
        } else if (key.equals(stringTable[47])) {
            frag = stringTable[67];
        } else if (key.equals(stringTable[24])) {
            frag = "";
        } else if (key.equals(stringTable[23])) {
            frag = stringTable[66];
        } else if (key.equals(stringTable[31])) {
            frag = stringTable[78];
        } else if (key.equals(stringTable[53])) {
            frag = stringTable[69];
        } else if (key.equals(stringTable[36])) {
            frag = stringTable[72];
        } else if (key.equals(stringTable[29])) {
            frag = stringTable[68];
        } else if (key.equals(stringTable[50])) {
            frag = stringTable[80];
        } else if (key.equals(stringTable[13])) {
            frag = "";
        } else if (key.equals(stringTable[10])) {
            frag = "";
        } else if (key.equals(stringTable[49])) {
            frag = stringTable[65];
        } else if (key.equals(stringTable[41])) {
            frag = stringTable[73];
        }

        // Never null: every branch assigns either a table entry, a derived string or the empty
        // string.
        return frag;
    }

    /**
     * Store the built-in default for the given key.
     */
    static void putDefault(String name) {
        // Replaces whatever value the key had. It is called from lookupSetting while that method
        // holds the class lock, and properties must already exist before the call.
        properties.setProperty(name, defaultFor(name));
    }

    /**
     * Read the contents of our file
     */
    private static void loadFile() throws IOException {
        // Asks for the path with create set to true, so a missing primary file is replaced by the
        // fallback path, or by the empty string if the fallback is missing too.
        String filename = getFilePath(true);
        File file;
        try {
            // The path is passed to FileRegistry.validateEntries in canonical form. Any exception
            // from that check or from resolving the path makes this method use new File("")
            // instead.
            FileRegistry.validateEntries(new File(filename).getCanonicalPath());
            file = new File(filename);
        } catch (Exception e) {
            file = new File("");
        }
        // When the chosen file is absent, the file named by stringTable[56] is renamed onto the
        // chosen location. The boolean result of renameTo is not checked.
        if (!file.exists()) {
            File oldFile = new File(stringTable[56]); // try other file
            if (oldFile.exists()) {
                oldFile.renameTo(file);
            }
        }
        try {
            // Validates again and opens the file again from filename rather than through the file
            // variable, so the path chosen above is checked a second time just before reading.
            FileRegistry.validateEntries(new File(filename).getCanonicalPath());
            // The try-with-resources block closes the stream whether load succeeds or throws.
            try (FileInputStream in = new FileInputStream(new File(filename))) {
                properties.load(in);
            }
        } catch (Exception e) {
            // Every failure, including a failed validation, becomes an IOException that carries
            // only the original message. lookupSetting then ignores it.
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Removes only U+0020 spaces and keeps tabs and other whitespace; for example, "a b  c"
     * becomes "abc".
     */
    private static String stripSpaces(String text) {
        StringBuffer result = new StringBuffer();
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char ch = text.charAt(i);
            if (ch != ' ') result.append(ch);
        }
        return result.toString();
    }

    /**
     * Return the combined filename for our storage.
     */
    public static String getFilePath(boolean create) {
        String name;
        try {
            // Reads the name from the system property stringTable[60]. If the read throws, for
            // example with a SecurityException, the fixed name in stringTable[59] is used instead.
            name = System.getProperty(stringTable[60]);
        } catch (Exception e) {
            name = stringTable[59];
        }
        String baseDir = getBaseDir();
        // Built as stringTable[61] followed by the separator. It is used when the base directory
        // is empty, and it is also where the fallback file is looked for.
        String fallbackDir = stringTable[61];
        fallbackDir += separator;
        // The file name is the property value with its spaces removed, followed by fileSuffix.
        name = stripSpaces(name) + fileSuffix;
        String directory = baseDir.equals("") ? fallbackDir : baseDir;
        String filename = directory + name;
        File file = null;
        try {
            // If validation or canonical path resolution throws, file stays null.
            FileRegistry.validateEntries(new File(filename).getCanonicalPath());
            file = new File(filename);
        } catch (Exception e) {
        }
        // With create false, the primary path is returned whether or not the file exists; only the
        // create case falls back.
        if (create && !file.exists()) {
            try {
                // The fallback is fallbackDir + backupName + fileSuffix, and it is validated the
                // same way as the primary path.
                File fallback = new File(fallbackDir + backupName + fileSuffix);
                FileRegistry.validateEntries(fallback.getCanonicalPath());
                if (fallback.exists()) {
                    return fallback.getPath();
                }
                // An empty return tells loadFile that neither the primary file nor the fallback
                // file was found.
                return "";
            } catch (Exception e) {
                return "";
            }
        }
        return filename;
    }

    public static String getBaseDir() {
        // Example: with user.home set to /home/u and "/" as separator, the result is "/home/u/"
        // followed by stringTable[63] and a final "/". It always ends with the separator, so a
        // file name can be appended directly.
        return System.getProperty("user.home") + separator + stringTable[63] + separator;
    }

    //string decoding step 1: flips the first char of a one-char string
	private static char[] xorToChars(String s) {		
		char[] a = s.toCharArray();
		// Arrays of two or more chars are returned unchanged; only a one-char array is altered.
		if (a.length >= 2) return a;
		// An empty array is returned as it is. A single char is XORed with 0x44 here, and
		// decodeString later XORs it with 0x1C at index 0, so its net change is XOR 0x58.
		if (a.length != 0) a[0] ^= 0x44;
		return a;
	}
	
	//string decoding step 2: XORs every char with a repeating five-value key
	private static String decodeString(char[] a) {
		// The input array is changed in place, and the returned string is built from that changed
		// array.
		int key;
		char mask = 0;
		while (mask < a.length) {
			// The key depends on the index modulo 5. For example, index 7 gives 7 % 5 = 2, so key
			// 0x01; index 10 gives 0, so key 0x1C again.
			switch (mask % 5) {
				case 0: key = 0x1C; break;
				case 1: key = 0x42; break;
				case 2: key = 0x01; break;
				case 3: key = 0x4D; break;
				default: key = 0x44;
			}
			a[mask] = (char)(a[mask] ^ key);
			// The index is a char, so it counts up with a cast back to char on each step.
			mask = (char)(mask + 1);
		}
		// The result is interned, so equal decoded strings share one instance. The comparisons in
		// this class still use equals rather than reference identity.
		return new String(a).intern();
	}

    static {
        // This block runs once, when the class is initialized and before any static method can
        // run. Every method that indexes stringTable depends on this table being filled first.
        stringTable = new String[82];

        // Each table entry is produced the same way: the literal goes through xorToChars and then
        // decodeString, and the result is stored at its index.
        String sr = "";  //first string
        char[] ab = xorToChars(sr);
        String sa = decodeString(ab);
        stringTable[0] = sa;

        sr = "";
        stringTable[1] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[2] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[3] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[4] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[5] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[6] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[7] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[8] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[9] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[10] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[11] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[12] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[13] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[14] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[15] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[16] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[17] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[18] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[19] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[20] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[21] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[22] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[23] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[24] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[25] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[26] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[27] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[28] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[29] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[30] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[31] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[32] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[33] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[34] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[35] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[36] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[37] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[38] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[39] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[40] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[41] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[42] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[43] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[44] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[45] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[46] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[47] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[48] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[49] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[50] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[51] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[52] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[53] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[54] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[55] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[56] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[57] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[58] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[59] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[60] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[61] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[62] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[63] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[64] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[65] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[66] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[67] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[68] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[69] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[70] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[71] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[72] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[73] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[74] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[75] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[76] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[77] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[78] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[79] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[80] = decodeString(xorToChars(sr));
        sr = "";
        stringTable[81] = decodeString(xorToChars(sr));

        // Values that are not part of the table are decoded the same way and assigned to their own
        // fields.
        String stored = "";
        String target = decodeString(xorToChars(stored));
        backupName = target;

        stored = "";
        target = decodeString(xorToChars(stored));
        fileSuffix = target;

        stored = "";
        target = decodeString(xorToChars(stored));
        separator = File.separator;
        // Picks four of the accepted key names, stringTable[14], [16], [27] and [7], all of which
        // isKnownKey also accepts.
        lookupKeys = new String[]{stringTable[14], stringTable[16], stringTable[27], stringTable[7]};

        stored = "";
        target = decodeString(xorToChars(stored));
        // The three default strings are resolved through Messages.getMessage during class
        // initialization, so Messages must be usable by the time this class is loaded.
        defaultPath = Messages.getMessage(target);

        stored = "";
        target = decodeString(xorToChars(stored));
        defaultHost = Messages.getMessage(target);

        stored = "";
        target = decodeString(xorToChars(stored));
        defaultUser = Messages.getMessage(target);
        zeroText = Integer.toString(0);
        // Both collections start empty.
        entries = new Vector<>();
        entryMap = new HashMap<>();
    }
}
