/*
 * Runs SPVFrame.main on its own thread with user.home pointed at an empty temp folder, answers the
 * licence prompt with its last button, and expects main to end through System.exit(0) with
 * SPVFrame.instance still null. The SecurityManager allows every permission but records the exit
 * status and throws, so System.exit becomes a SecurityException that the thread swallows, and the
 * test JVM keeps running.
 */
package com.brabeza.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** main runs its start-up steps, then the licence gate on this system too, and ends when it refuses. */
class MainLicenceGateTest {

    @Test
    @SuppressWarnings("removal")
    void mainEndsWhenTheLicenceGateRefuses() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("gate").toFile().getPath());
        AtomicReference<Integer> exit = new AtomicReference<Integer>();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit.set(status);
                throw new SecurityException();
            }
        });
        try {
            Thread main = new Thread(() -> {
                try {
                    SPVFrame.main(new String[] {new File("plan.xml").getPath()});
                } catch (SecurityException ended) {
                }
            });
            main.start();
            InputDialog prompt = Dialogs.waitFor(InputDialog.class);
            List<JButton> buttons = Dialogs.buttons(prompt);
            Dialogs.click(buttons.get(buttons.size() - 1));
            // The wait is bounded at 10 s, so a main that never exits fails the assertion on the
            // status instead of hanging.
            main.join(10000);
        } finally {
            // Removed in finally, so later tests can exit normally even if the prompt never
            // appeared.
            System.setSecurityManager(null);
        }
        assertEquals(Integer.valueOf(0), exit.get());
        assertNull(SPVFrame.instance);
    }
}
