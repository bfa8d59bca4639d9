package com.brabeza.preview;

/**
 * STAND-IN for the maker's licence-key rules, which are not part of this repository.
 * It validates NO key: every rule answers "no key" or "not valid", so nothing passes the
 * licence check through it and no key is made or written. Callers: Environment.checkAccess,
 * RegistrationPrompt, CopySystemInfoAction.
 */
public class KeyValidator {

    /** @return false: no key file is recognised */
    public static boolean containsKey(String dataFile) {
        return false;
    }

    /** @return "": no key is read */
    public static String readKey(String dataFile) {
        return "";
    }

    /** @return "": no key information */
    public static String readKeyInfo(String dataFile) {
        return "";
    }

    /** @return false: no key is valid */
    public static boolean isValid(String key, int edition) {
        return false;
    }

    /** @return true: no key is in force */
    public static boolean isExpired(String key) {
        return true;
    }

    /** @return true: no key is in force */
    public static boolean isLocked(String key) {
        return true;
    }

    /** @return false */
    public static boolean isSystemKey(String key) {
        return false;
    }

    /** @return false: no key file is recognised */
    public static boolean hasSystemKey(String dataFile) {
        return false;
    }

    /** @return false: no confirmation is valid */
    public static boolean verifySystemKey(String confirmation) {
        return false;
    }

    /** @return false: no key is valid */
    public static boolean isCompatible(String key) {
        return false;
    }

    /** writes nothing: no key is stored */
    public static void saveKey(String key) {
    }
}
