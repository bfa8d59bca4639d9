/*
 * Runs Environment.checkAccess on the event thread inside a FutureTask, so the test thread can
 * find and answer the modal registration prompt and then read the gate's Boolean with a timeout.
 * One prompt test presses Cancel straight away. The other types a key, presses OK, answers Yes to
 * the yes/no question that follows, and finds the same prompt back with the gate still pending.
 * The launcher test runs Environment.checkLicense in a child JVM whose PATH starts with a folder
 * holding a shell script named xdg-open, so the address handed to it lands in a file the test
 * reads.
 */
package com.brabeza.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The licence gate of both main methods (with the stand-in validator no key passes)
 * and the link launcher behind Environment.checkLicense.
 */
class LicenceTest {

    /**
     * Each test starts with no file at the path Environment.findDataFile returns, so no stored key
     * is found.
     */
    @BeforeAll
    static void noKeyFile() throws Exception {
        FrameFixture.frame();
        assertFalse(new File(Environment.findDataFile()).isFile());
    }

    /**
     * invokeLater returns at once, leaving the test thread free to click the gate's dialogs while
     * the event thread runs it; get() later blocks until the gate has answered.
     */
    private static FutureTask<Boolean> startGate() {
        FutureTask<Boolean> gate = new FutureTask<Boolean>(() -> Environment.checkAccess(false, 0, true, ""));
        SwingUtilities.invokeLater(gate);
        return gate;
    }

    @Test
    void cancelOnTheRegistrationPromptAnswersFalse() throws Exception {
        FutureTask<Boolean> gate = startGate();
        InputDialog prompt = Dialogs.waitFor(InputDialog.class);
        List<JButton> buttons = Dialogs.buttons(prompt);
        // The last button in the list is taken as Cancel.
        Dialogs.click(buttons.get(buttons.size() - 1));
        assertFalse(gate.get(10, TimeUnit.SECONDS));
    }

    @Test
    void aTypedKeyIsRefusedAsInvalidAndThePromptAsksAgain() throws Exception {
        FutureTask<Boolean> gate = startGate();
        InputDialog prompt = Dialogs.waitFor(InputDialog.class);
        List<JButton> buttons = Dialogs.buttons(prompt); // paste, the two links, OK, Cancel
        SwingUtilities.invokeAndWait(() -> FrameFixture.find(prompt.getContentPane(), JTextField.class).setText("ABCD-EFGH-1234"));
        // In the order listed above, index 3 presses OK with the typed key.
        Dialogs.click(buttons.get(3));
        JOptionPane invalidKey = Dialogs.waitForQuestion();
        assertEquals(JOptionPane.YES_NO_OPTION, invalidKey.getOptionType());
        // Setting the value on the JOptionPane closes the question as a click on Yes would.
        SwingUtilities.invokeAndWait(() -> invalidKey.setValue(JOptionPane.YES_OPTION));

        InputDialog again = Dialogs.waitFor(InputDialog.class);
        // The gate shows the very dialog object it showed before, and has not returned yet.
        assertSame(prompt, again);
        assertFalse(gate.isDone());
        // Because the dialog is the same object, the list read before the retry still holds its
        // Cancel at index 4.
        Dialogs.click(buttons.get(4));
        assertFalse(gate.get(10, TimeUnit.SECONDS));
    }

    /** run in a child process by the launcher test */
    public static class Open {
        /**
         * The child's exit code carries the result to the parent: 0 when checkLicense returns true
         * for the address in args[0], 1 otherwise.
         */
        public static void main(String[] args) {
            System.exit(Environment.checkLicense(args[0]) ? 0 : 1);
        }
    }

    @Test
    void anAddressReachesTheSystemOpener(@TempDir Path folder) throws Exception {
        Path opened = folder.resolve("opened.txt");
        Path opener = folder.resolve("xdg-open");
        // The script writes all its arguments to opened.txt; the single quotes keep a path with
        // spaces in one piece.
        Files.writeString(opener, "#!/bin/sh\necho \"$@\" > '" + opened + "'\n");
        assertTrue(opener.toFile().setExecutable(true));
        String address = "https://example.invalid/help/index.html";

        ProcessBuilder child = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.awt.headless=true",
                "-cp", System.getProperty("java.class.path"), Open.class.getName(), address);
        // With the temp folder first on PATH, the child finds this xdg-open before any installed
        // one.
        child.environment().put("PATH", folder + File.pathSeparator + System.getenv("PATH"));
        // The child's output goes to child.log rather than a pipe that nobody reads.
        child.redirectErrorStream(true).redirectOutput(folder.resolve("child.log").toFile());
        assertEquals(0, child.start().waitFor());
        // The opener can still be running after the child exits, so the file is polled up to 100
        // times at 100 ms, about 10 s.
        for (int i = 0; i < 100 && !Files.exists(opened); i++) {
            Thread.sleep(100);
        }
        // The extra pause lets the script finish writing before the file is read.
        Thread.sleep(200);
        assertEquals(address, Files.readString(opened).trim());
    }
}
