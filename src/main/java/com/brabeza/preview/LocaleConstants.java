package com.brabeza.preview;

import java.util.Locale;

/**
 * The locales the program treats specially: those with their own help folder, those whose
 * script needs its own fonts, the one the language file can choose at start-up, the one whose
 * messages are recoded, and the locale of the default messages.
 */
public class LocaleConstants {

    public static final Locale FIRST_HELP_MAIN = Locale.GERMANY;
    public static final Locale FIRST_HELP_BASE = Locale.GERMAN;
    public static final Locale FIRST_HELP_REGION = new Locale("de", "AT");
    public static final Locale SECOND_HELP_MAIN = Locale.FRANCE;
    public static final Locale SECOND_HELP_REGION = Locale.CANADA_FRENCH;
    public static final Locale THIRD_HELP_MAIN = new Locale("es", "ES");
    public static final Locale ALTERNATE_STARTUP = Locale.ITALY;

    public static final Locale FIRST_SCRIPT_MAIN = Locale.JAPAN;
    public static final Locale FIRST_SCRIPT_REGION = Locale.JAPANESE;
    public static final Locale SECOND_SCRIPT_MAIN = Locale.SIMPLIFIED_CHINESE;
    public static final Locale SECOND_SCRIPT_REGION = Locale.CHINESE;
    public static final Locale SECOND_SCRIPT_OTHER = new Locale("zh", "SG");
    public static final Locale THIRD_SCRIPT_MAIN = Locale.TRADITIONAL_CHINESE;
    public static final Locale THIRD_SCRIPT_REGION = new Locale("zh", "HK");
    public static final Locale FOURTH_SCRIPT_MAIN = Locale.KOREA;
    public static final Locale FOURTH_SCRIPT_REGION = Locale.KOREAN;

    public static final Locale recodeLocale = new Locale("ru", "RU");
    public static final Locale defaultLocale = Locale.ROOT;
}
