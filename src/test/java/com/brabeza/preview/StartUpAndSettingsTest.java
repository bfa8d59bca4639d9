/*
 * Checks that the shared start-up calls return, and that settings survive a restart. For the
 * restart, this class's main runs in two separate JVMs on the same temporary user.home: the first
 * stores a window width and six recent-file adds, the second only reads, and both must print the
 * same text. A third test points user.home at a temporary folder and checks that two
 * UserDataDirectory instances of different kinds get distinct, existing paths, restoring the
 * property afterwards.
 */
package com.brabeza.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** The start-up steps both programs share, and the settings kept between runs. */
class StartUpAndSettingsTest {

    /** a run of the program's settings in a JVM of its own: "write" stores, "read" prints them */
    public static void main(String[] args) {
        // Loaded before any use, so a "read" run prints what the earlier "write" run stored.
        SettingsStore2.load();
        if (args[0].equals("write")) {
            SettingsStore2.windowWidth().setValue(777);
            // Six adds with "a" twice give [e, d, c, a]: newest first, the repeated "a" listed
            // once, four kept, and "b" dropped.
            for (String file : new String[] {"a", "b", "a", "c", "d", "e"}) {
                SettingsStore2.recentFiles().add(file);
            }
        }
        // The width is printed as a double, e.g. "777.0".
        System.out.print(SettingsStore2.windowWidth().getValue() + " " + SettingsStore2.recentFiles().getFiles());
    }

    /**
     * Runs this class with the same java binary and class path, headless and with user.home set,
     * discarding stderr.
     */
    private static String runJvm(File home, String mode) throws Exception {
        Process process = new ProcessBuilder(Arrays.asList(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Duser.home=" + home, "-Djava.awt.headless=true",
                "-cp", System.getProperty("java.class.path"), StartUpAndSettingsTest.class.getName(), mode))
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Stdout is read to its end before waitFor, so the child cannot stall on a full pipe.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A non-zero exit, such as an exception in main, fails the test.
        assertEquals(0, process.waitFor());
        return out;
    }

    @Test
    @Timeout(60)
    void startUpStepsAnswerWithoutHangingOrEndingTheProgram() {
        Environment.initialize();
        SettingsStore2.load();
        // An empty key gives an empty message.
        assertEquals("", Messages.getMessage(""));
    }

    @Test
    void aSettingIsReadBackAfterARestartAndTheRecentFilesKeepTheNewestFourOnce(@TempDir Path home)
            throws Exception {
        assertEquals("777.0 [e, d, c, a]", runJvm(home.toFile(), "write"));
        assertEquals("777.0 [e, d, c, a]", runJvm(home.toFile(), "read"));
    }

    @Test
    void eachKindOfDataHasAFolderOfItsOwn(@TempDir Path home) {
        String userHome = System.getProperty("user.home");
        // user.home is swapped only for this test and restored in finally, since other code in the
        // JVM reads the property.
        System.setProperty("user.home", home.toString());
        try {
            UserDataDirectory settings = new UserDataDirectory(SettingsStore2.getPrimaryKey(), "settings");
            UserDataDirectory other = new UserDataDirectory(SettingsStore2.getPrimaryKey(), "other");
            assertNotEquals(new File(settings.getPath()), new File(other.getPath()));
            assertTrue(settings.getExists() && other.getExists());
        } finally {
            System.setProperty("user.home", userHome);
        }
    }
}
