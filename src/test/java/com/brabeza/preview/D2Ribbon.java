package com.brabeza.preview;

import java.io.File;
import java.nio.file.Files;

import javax.swing.WindowConstants;

/**
 * For the D2 tests: the ribbon frame built as JFrameRibbonTest.main builds it once the licence
 * gate has let it pass (the gate itself is never passed).
 */
final class D2Ribbon {

    /** main's start-up steps behind the gate, with the file named on the command line (or null) */
    static JFrameRibbonTest start(String commandLineFile) throws Exception {
        File home = Files.createTempDirectory("d2home").toFile();
        System.setProperty("user.home", home.getPath());
        new File(home, SettingsStore2.getSecondaryKey() + ".properties").createNewFile();
        Environment.initialize();
        SettingsStore2.load();
        new StartupServices();
        SPVFrame.startupArgument = new ConfigLoader().readArgument();
        SPVFrame.currentFilePath = commandLineFile;
        return D1Frame.onEdt(() -> {
            SPVFrame.setSystemLookAndFeel();
            JFrameRibbonTest frame = new JFrameRibbonTest();
            frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
            return frame;
        });
    }

    static RibbonPanel page() {
        return JFrameRibbonTest.ribbon.getRibbonPage();
    }
}
