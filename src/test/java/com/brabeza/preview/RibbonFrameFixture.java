package com.brabeza.preview;

import javax.swing.WindowConstants;

/**
 * For the ribbon frame's tests: the ribbon frame built as JFrameRibbonTest.main builds it once the licence
 * gate has let it pass (the gate itself is never passed).
 */
final class RibbonFrameFixture {

    /** main's start-up steps behind the gate, with the file named on the command line (or null) */
    static JFrameRibbonTest start(String commandLineFile) throws Exception {
        ClassicFrameFixture.startUp(commandLineFile);
        return ClassicFrameFixture.onEdt(() -> {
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
